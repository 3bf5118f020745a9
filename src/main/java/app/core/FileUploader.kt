/*
 * Uploads a file or an in-memory byte array in two steps: it first asks UGCApi for upload
 * credentials keyed by the MIME type, then posts a multipart form built from them through
 * FileUploadApi. Both entry points share one chain: credentials are requested, buildPolicyFields
 * turns the returned fields into form parts, the content becomes a part named file, and
 * postMultipart sends the form wrapped in ProgressRequestBody so the listener sees byte counts.
 * Fresh credentials are requested for every upload and nothing is cached. Instances come only from
 * UploadBuilder, which requires both API objects.
 */
package app.core

import android.net.Uri
import com.qualevik.premium.feature.uploadvideo.entity.Bucket
import com.qualevik.premium.feature.uploadvideo.service.protocol.CredentialsRequest
import com.qualevik.premium.feature.uploadvideo.service.protocol.CredentialsResponse
import com.qualevik.premium.feature.uploadvideo.service.protocol.PostResponse
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import rx.Observable
import java.io.File
import java.net.URLEncoder

class FileUploader private constructor(private val ugcApi: UGCApi, private val uploadApi: FileUploadApi) {

    companion object

    private fun reqCredentials(type: String) : Observable<CredentialsResponse> {
        val request = CredentialsRequest().apply {
            this.type = type
        }
        return ugcApi.requestCredentials(request)
    }


    fun uploadBytes(fileName:String,
                    content: ByteArray,
                    mimeType: String,
                    transferListener: TransferListener<PostResponse>
    ): Observable<PostResponse> {
        // flatMap starts the post only after credentials arrive, so an error from the credentials
        // call ends the returned Observable before any upload.
        return reqCredentials(mimeType).flatMap {
            postBytes(it, fileName, content, mimeType,transferListener)
        }
    }


    fun uploadFile(file: File,
                   mimeType: String,
                   transferListener: TransferListener<PostResponse>
    ): Observable<PostResponse> {
        return reqCredentials(mimeType).flatMap {
            postFile(it, file, mimeType, transferListener)
        }
    }

    private fun postFile(
            response: CredentialsResponse,
            file: File,
            mimeType: String,
            transferListener: TransferListener<PostResponse>): Observable<PostResponse> {

        val multipartBuilder = buildPolicyFields(response)
        // MediaType.parse returns null for a malformed type string, and the part is then sent
        // without a content type.
        val fileBody = RequestBody.create(MediaType.parse(mimeType), file)
        // The name is URL-encoded with the platform default charset, so "my clip.mp4" is sent as
        // "my+clip.mp4".
        val multipartBody = MultipartBody.Part.createFormData("file", URLEncoder.encode(file.name), fileBody)
        return postMultipart(response, multipartBuilder, multipartBody, transferListener)
    }

    private fun postBytes(
            response: CredentialsResponse,
            fileName: String,
            content: ByteArray,
            mimeType: String, transferListener: TransferListener<PostResponse>): Observable<PostResponse> {

        val multipartBuilder = buildPolicyFields(response)
        val fileBody = RequestBody.create(MediaType.parse(mimeType), content)
        val multipartBody = MultipartBody.Part.createFormData("file", URLEncoder.encode(fileName), fileBody)
        return postMultipart(response, multipartBuilder, multipartBody, transferListener)
    }

    private fun buildPolicyFields(response: CredentialsResponse): MultipartBody.Builder {
        // A response without fields throws here, inside the flatMap, so the upload fails instead
        // of posting a form with no policy.
        val fields = response.fields ?: throw Exception("credentials Data is null")
        val multipartBuilder = MultipartBody.Builder()
        // Each field becomes a form part only when non-null, so absent values are skipped rather
        // than sent empty; the quoted form names, not the property names, are what go on the wire.
        fields.key?.let {
            multipartBuilder.addFormDataPart("key", it)
        }
        fields.content_type?.let {
            multipartBuilder.addFormDataPart("content-type", it)
        }
        fields.success_action_status?.let {
            multipartBuilder.addFormDataPart("success_action_status", it)
        }
        fields.bucket?.let {
            multipartBuilder.addFormDataPart("bucket", it)
        }
        fields.x_amz_algorithm?.let {
            multipartBuilder.addFormDataPart("X-Amz-Algorithm", it)
        }
        fields.x_amz_credential?.let {
            multipartBuilder.addFormDataPart("X-Amz-Credential", it)
        }
        fields.x_amz_date?.let {
            multipartBuilder.addFormDataPart("X-Amz-Date", it)
        }
        fields.x_amz_security_token?.let {
            multipartBuilder.addFormDataPart("X-Amz-Security-Token", it)
        }
        fields.policy?.let {
            multipartBuilder.addFormDataPart("Policy", it)
        }
        fields.x_amz_signature?.let {
            multipartBuilder.addFormDataPart("X-Amz-Signature", it)
        }
        fields.cache_control?.let {
            multipartBuilder.addFormDataPart("cache-control", it)
        }
        return multipartBuilder
    }

    private fun postMultipart(credentialsRes: CredentialsResponse, builder: MultipartBody.Builder, part: MultipartBody.Part, transferListener: TransferListener<PostResponse>): Observable<PostResponse> {

        // The content part is appended after every policy field; S3-style POST policy uploads
        // ignore fields that follow the file, so this order matters.
        builder.addPart(part)
        val uri = Uri.parse(credentialsRes.url)
        // Only the path of the credentials URL is passed on; a URL with no path yields an empty
        // string.
        val path = uri.path ?: ""
        // The whole form, policy fields plus content, is wrapped, so progress counts every byte of
        // the multipart body and not just the file.
        val progressRequestBody = ProgressRequestBody(builder.build(), transferListener)

        return uploadApi.upload(path, progressRequestBody)
    }

    class UploadBuilder protected constructor() {

        companion object {
            fun create(): UploadBuilder {
                return UploadBuilder()
            }
        }

        private var ugcApi: UGCApi? = null
        private var bucket: Bucket = Bucket.VIDEO
        private var uploadApi: FileUploadApi? = null

        fun setBucket(bucket: Bucket) = apply { this.bucket = bucket }
        fun setUgcApi(ugcApi: UGCApi) = apply { this.ugcApi = ugcApi }
        fun setUploadApi(uploadApi: FileUploadApi) = apply { this.uploadApi = uploadApi }

        fun build(): FileUploader {
            // Throws IllegalArgumentException when either API was never set, so a built
            // FileUploader always holds both.
            val ugc = ugcApi ?: throw IllegalArgumentException("UGCApi is required, please build it")
            val upload = uploadApi ?: throw IllegalArgumentException("FileUploadApi is required , please build it")

            return FileUploader(ugc, upload)
        }
    }


}
