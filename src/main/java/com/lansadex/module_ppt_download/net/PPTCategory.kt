/*
 * A category name together with the list of its items.
 */
package com.lansadex.module_ppt_download.net

data class PPTCategory(
    val category_name: String,
    val items: List<PPTCategoryItem>
)
