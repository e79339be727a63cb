/*
 * Downloads a file over a Retrofit call and writes it to disk. The URL overload builds an
 * OkHttpClient whose network interceptor wraps each body in ProgressBody, gets the call from
 * PPTRequestUtil, starts the suspend overload on the main scope and returns the call so the caller
 * can cancel it. The suspend overload runs the blocking call on the IO dispatcher, copies the body
 * into the file and reports success, failure or cancellation on the main dispatcher.
 */
package com.lansadex.module_ppt_download.net

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.buffer
import retrofit2.Call

object FileDownloadUtils {
    suspend fun downloadFile(
        call: Call<ResponseBody>,
        destinationFile: File,
        onComplete: (Boolean) -> Unit,
        onCancel: () -> Unit
    ) {
        // execute and the file writes block, so they run on IO; every callback switches back to
        // Main.
        withContext(Dispatchers.IO) {
            try {
                val response = call.execute()
                if (response.isSuccessful) {
                    response.body()?.let { body ->
                        destinationFile.parentFile?.mkdirs()
                        if (!destinationFile.exists()) {
                            destinationFile.createNewFile()
                        }
                        // FileOutputStream without append truncates an existing file, so earlier
                        // contents are overwritten.
                        FileOutputStream(destinationFile).use { output ->
                            body.byteStream().use { input ->
                                input.copyTo(output)
                            }
                        }
                        withContext(Dispatchers.Main) {
                            onComplete(true)
                        }
                    } ?: withContext(Dispatchers.Main) {
                        onComplete(false)
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        onComplete(false)
                    }
                }
            } catch (e: IOException) {
                withContext(Dispatchers.Main) {
                    if (call.isCanceled) {
                        onCancel()
                    } else {
                        onComplete(false)
                    }
                }
            }
        }
    }

    /**
     * Downloads url into outputFile, reporting the percent received to listener on the main
     * thread, then onSuccess as above, or onCancel once the returned call is cancelled.
     */
    fun downloadFile(
        url: String,
        outputFile: File,
        listener: ProgressListener,
        onSuccess: (Boolean) -> Unit,
        onCancel: () -> Unit
    ): Call<ResponseBody> {
        // Reading the wrapped body during the copy is what drives the progress updates.
        val client = OkHttpClient.Builder().addNetworkInterceptor { chain ->
            val response = chain.proceed(chain.request())
            response.newBuilder().body(ProgressBody(response.body!!, listener)).build()
        }.build()
        val call = PPTRequestUtil.download(url, client)
        // Cancellation goes through the returned call, not through this coroutine.
        MainScope().launch { downloadFile(call, outputFile, onSuccess, onCancel) }
        return call
    }

    private class ProgressBody(private val body: ResponseBody, private val listener: ProgressListener) :
        ResponseBody() {
        private val main = Handler(Looper.getMainLooper())
        private val counted = object : ForwardingSource(body.source()) {
            var received = 0L
            // Starts at -1 so the first read, even at 0 percent, posts an update.
            var percent = -1

            override fun read(sink: Buffer, byteCount: Long): Long {
                val read = super.read(sink, byteCount)
                if (read > 0) received += read
                // 250 of 1000 bytes gives 25; an unknown (-1) or zero length reports 0 throughout.
                val now = if (contentLength() > 0) (received * 100 / contentLength()).toInt() else 0
                // received only grows, so with a known length each percent value is posted at most
                // once.
                if (now != percent) {
                    percent = now
                    main.post { listener.onProgress(now) }
                }
                return read
            }
        }.buffer()

        override fun contentType() = body.contentType()

        override fun contentLength() = body.contentLength()

        override fun source(): BufferedSource = counted
    }
}
