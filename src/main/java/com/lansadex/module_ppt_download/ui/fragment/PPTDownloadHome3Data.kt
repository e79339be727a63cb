package com.lansadex.module_ppt_download.ui.fragment

/**
 * File-private, so only code in this file can construct or read it.
 */
private data class PPTDownloadHome3Data(val title: String, val pid: String, val desc: String, val resId: Int)
