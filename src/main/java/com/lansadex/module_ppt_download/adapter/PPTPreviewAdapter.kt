/*
 * Shows each preview image URL in a row's image view, loaded with Glide through load; the binding
 * class is taken from the type argument.
 */
package com.lansadex.module_ppt_download.adapter

import com.lansadex.lib_base.adapter.binding.BindingRvAdapter
import com.lansadex.lib_base.recycler.load
import com.lansadex.module_ppt_download.databinding.ItemPptPreviewBinding

/** One preview image URL a row. */
class PPTPreviewAdapter : BindingRvAdapter<String, ItemPptPreviewBinding>() {
    override fun onBind(binding: ItemPptPreviewBinding, item: String, position: Int) = binding.iv.load(item)
}
