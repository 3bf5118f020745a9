/*
 * Wraps another RequestBody and reports progress to the listener while it is written, keeping its
 * length and content type unchanged.
 */
package app.core

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.Okio
import okio.Sink

class ProgressRequestBody<T>(
        private val requestBody: RequestBody,
        private val transferListener: TransferListener<T>): RequestBody() {

    private lateinit var bufferedSink : BufferedSink

    override fun contentLength(): Long {
        return requestBody.contentLength()
    }

    override fun contentType(): MediaType? {
        return requestBody.contentType()
    }

    override fun writeTo(sink: BufferedSink) {
        bufferedSink = Okio.buffer(wrapSink(sink))
        requestBody.writeTo(bufferedSink)
        // The flush pushes the last buffered bytes through the counting sink before writeTo
        // returns; without it the final progress call would be missing.
        bufferedSink.flush()
    }

    private fun wrapSink(sink: Sink) = object : ForwardingSink(sink) {
        private var totalWritten  = 0L
        private var totalLength = 0L

        override fun write(source: Buffer, byteCount: Long) {
            super.write(source, byteCount)

            // Length is read once, on the first write; for a 1000-byte body sent as 400 then 600
            // bytes, the listener gets (400, 1000) then (1000, 1000).
            if (totalLength == 0L) {
                totalLength = contentLength()
            }
            totalWritten += byteCount

            transferListener.onProgress(totalWritten, totalLength)
        }
    }
}
