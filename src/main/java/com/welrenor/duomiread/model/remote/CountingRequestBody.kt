/*
 * Counts upload progress by routing the wrapped body's output through a forwarding sink that adds
 * up each chunk. Content type and length come straight from the wrapped body.
 */
package com.welrenor.duomiread.model.remote

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.Okio

/**
 * 上传进度：包住一个 RequestBody，写出时把已写字节数报给 listener
 */
class CountingRequestBody(private val delegate: RequestBody, private val listener: Listener) : RequestBody() {

    override fun contentType(): MediaType? = delegate.contentType()

    override fun contentLength(): Long = delegate.contentLength()

    override fun writeTo(sink: BufferedSink) {
        // Local to each writeTo, so a body written again counts from zero.
        var bytesWritten = 0L
        val countingSink = Okio.buffer(object : ForwardingSink(sink) {
            override fun write(source: Buffer, byteCount: Long) {
                super.write(source, byteCount)
                bytesWritten += byteCount
                listener.onRequestProgress(bytesWritten, contentLength())
            }
        })
        delegate.writeTo(countingSink)
        // Flushing pushes the last buffered bytes through the counting sink, so the final report
        // reaches the full length; contentLength is -1 when the wrapped body doesn't know it.
        countingSink.flush()
    }

    fun interface Listener {
        fun onRequestProgress(bytesWritten: Long, contentLength: Long)
    }
}
