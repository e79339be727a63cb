package com.lansadex.module_ppt_download.net

interface ProgressListener {
    /** The downloaded share in percent, on the main thread. */
    fun onProgress(progress: Int)
}
