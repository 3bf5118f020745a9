package com.qualevik.premium.feature.uploadvideo.service.protocol

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * The XML answer of the storage server to a form upload (FileUploadApi.upload): where the file
 * now lives.
 */
@Root(name = "PostResponse", strict = false)
class PostResponse {
    @field:Element(name = "Location", required = false)
    var location: String? = null

    @field:Element(name = "Bucket", required = false)
    var bucket: String? = null

    @field:Element(name = "Key", required = false)
    var key: String? = null

    @field:Element(name = "ETag", required = false)
    var etag: String? = null
}
