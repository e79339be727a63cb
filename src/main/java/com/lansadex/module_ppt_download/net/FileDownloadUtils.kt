package com.lansadex.module_ppt_download.net

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.io.copyTo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Call

object FileDownloadUtils {
    /**
     * Executes the call blocking on the IO dispatcher and reports on the main thread. It reports
     * true after the body is fully written, and false on an HTTP error, a missing body or an
     * IOException.
     */
    suspend fun downloadFile(
        call: Call<ResponseBody>,
        destinationFile: File,
        onComplete: (Boolean) -> Unit,
        onCancel: () -> Unit
    ) {
        withContext(Dispatchers.IO) {
            try {
                val response = call.execute()
                if (response.isSuccessful) {
                    response.body()?.let { body ->
                        destinationFile.parentFile?.mkdirs()
                        if (!destinationFile.exists()) {
                            destinationFile.createNewFile()
                        }
                        // FileOutputStream truncates an existing file, so a repeat download
                        // replaces the old content.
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
                    // Cancelling the call surfaces here as an IOException, and isCanceled tells it
                    // apart from a real failure.
                    if (call.isCanceled) {
                        onCancel()
                    } else {
                        onComplete(false)
                    }
                }
            }
        }
    }
}
