package com.qualevik.premium.feature.uploadvideo.entity

/**
 * The storage bucket a file is uploaded to.
 */
enum class Bucket {
    VIDEO
}
