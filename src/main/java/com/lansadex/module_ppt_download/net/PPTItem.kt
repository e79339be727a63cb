package com.lansadex.module_ppt_download.net

import java.io.Serializable

/**
 * One template. cover and preview hold comma-separated image URLs; zip_path is the file to
 * download.
 */
data class PPTItem(
    val material_name: String,
    val cover: String,
    val preview: String,
    val zip_path: String
) : Serializable
