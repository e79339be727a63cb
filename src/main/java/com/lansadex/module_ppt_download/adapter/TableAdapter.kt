package com.lansadex.module_ppt_download.adapter

import android.view.View
import com.lansadex.lib_base.adapter.binding.BindingRvAdapter
import com.lansadex.module_ppt_download.databinding.ItemTableBinding

/** A two-column table: the first string is the heading row, then each following pair is a row. */
class TableAdapter : BindingRvAdapter<List<String>, ItemTableBinding>() {
    fun setNewData(cells: Array<String>) = setList(listOf(listOf(cells.first())) + cells.drop(1).chunked(2))

    override fun onBind(binding: ItemTableBinding, item: List<String>, position: Int) {
        binding.tvLeft.text = item[0]
        binding.tvRight.text = item.getOrNull(1)
        binding.tvRight.visibility = if (item.size > 1) View.VISIBLE else View.GONE
    }
}
