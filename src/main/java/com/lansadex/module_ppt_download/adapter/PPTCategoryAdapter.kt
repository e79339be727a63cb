package com.lansadex.module_ppt_download.adapter

import com.lansadex.lib_base.adapter.binding.BindingRvAdapter
import com.lansadex.lib_base.recycler.load
import com.lansadex.module_ppt_download.databinding.ItemPptDownloadTubiao3Binding
import com.lansadex.module_ppt_download.net.PPTCategoryItem
import com.lansadex.module_ppt_download.net.PPTRequestUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Category cells: the name, then the first cover and the number of the category's templates,
 * fetched in scope. A failed fetch leaves the cell with its name only.
 */
class PPTCategoryAdapter(private val scope: CoroutineScope) :
    BindingRvAdapter<PPTCategoryItem, ItemPptDownloadTubiao3Binding>() {
    override fun onBind(binding: ItemPptDownloadTubiao3Binding, item: PPTCategoryItem, position: Int) {
        binding.tvTitle.text = item.name
        binding.tvDesc.text = ""
        scope.launch {
            val list = withContext(Dispatchers.IO) { runCatching { PPTRequestUtil.getData(item.category) } }
            list.onSuccess {
                binding.iv.load(it.firstOrNull()?.cover?.split(",")?.first())
                binding.tvDesc.text = "${it.size}个模板"
            }
        }
    }
}
