package com.lansadex.lib_base.utils

import android.os.Environment
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

object FileUtils {
    private val client by lazy { OkHttpClient() }

    /** The shared Documents folder, where downloads are kept. */
    fun getDocumentFile(): File = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)

    /**
     * Downloads url into file off the main thread, then reports on the main thread: true once the
     * whole body is written, false on an HTTP error or a failed transfer.
     */
    suspend fun downloadFile(url: String, file: File, onResult: (Boolean) -> Unit) {
        val written = withContext(Dispatchers.IO) {
            runCatching {
                client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    if (response.isSuccessful) {
                        file.parentFile?.mkdirs()
                        file.outputStream().use { response.body!!.byteStream().copyTo(it) }
                    }
                    response.isSuccessful
                }
            }.getOrDefault(false)
        }
        withContext(Dispatchers.Main) { onResult(written) }
    }
}
