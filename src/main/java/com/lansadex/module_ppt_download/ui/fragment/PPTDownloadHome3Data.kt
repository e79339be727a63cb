package com.lansadex.module_ppt_download.ui.fragment

/**
 * One course entry of the Home3 pager pages.
 */
data class PPTDownloadHome3Data(val title: String, val pid: String, val desc: String, val resId: Int)
