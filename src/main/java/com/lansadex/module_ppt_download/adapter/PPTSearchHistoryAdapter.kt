/*
 * Shows each past search word as one row of text; taps reach the listener set with
 * setOnClickListener.
 */
package com.lansadex.module_ppt_download.adapter

import com.lansadex.lib_base.adapter.binding.BindingRvAdapter
import com.lansadex.module_ppt_download.databinding.ItemPptSearchHistoryBinding

class PPTSearchHistoryAdapter : BindingRvAdapter<String, ItemPptSearchHistoryBinding>() {
    override fun onBind(binding: ItemPptSearchHistoryBinding, item: String, position: Int) {
        binding.tv.text = item
    }
}
