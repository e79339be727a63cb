/*
 * Lists PPT template categories fetched off the main thread, each row showing a cover and a stored
 * random download count. Tapping a row opens PPTDownloadCategory3Activity with the item's name and
 * category. Each bind starts its own IO fetch for that category's first cover. An information-flow
 * ad is loaded on every resume and destroyed in onDestroy.
 */
package com.lansadex.module_ppt_download.ui.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.lansadex.lib_base.adapter.binding.BaseBindingHolder
import com.lansadex.lib_base.adapter.binding.BindingRvAdapter
import com.lansadex.lib_base.app.BaseFragment
import com.lansadex.lib_base.app.BaseViewModel
import com.lansadex.lib_base.recycler.load
import com.lansadex.lib_base.utils.MMKVUtils
import com.lansadex.module_ppt_download.databinding.FragmentPptDownloadTubiao3Binding
import com.lansadex.module_ppt_download.databinding.ItemPptDownloadTubiao3Binding
import com.lansadex.module_ppt_download.net.PPTCategoryItem
import com.lansadex.module_ppt_download.net.PPTRequestUtil
import com.lansadex.module_ppt_download.ui.activity.PPTDownloadCategory3Activity
import com.sc.lib_ad.destroyInformationFlowAd
import com.sc.lib_ad.loadInformationFlowAd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PPTDownloadTuBiao3Fragment: BaseFragment<BaseViewModel, FragmentPptDownloadTubiao3Binding>(FragmentPptDownloadTubiao3Binding::inflate) {

    override fun onResume() {
        super.onResume()
        loadInformationFlowAd(this, binding.ad)
    }

    override fun onDestroy() {
        super.onDestroy()
        destroyInformationFlowAd(this)
    }

    override fun initView() {
        // 设置头部
        setTopView(binding.tvTitle)
        // 添加数据
        val adapter = object : BindingRvAdapter<PPTCategoryItem, ItemPptDownloadTubiao3Binding>() {
            override fun onBind(holder: BaseBindingHolder<ItemPptDownloadTubiao3Binding>, item: PPTCategoryItem) {
                val name = item.name
                // Runs in the fragment's lifecycleScope on IO, so the fetch is cancelled with the
                // fragment, not with the row.
                lifecycleScope.launch(Dispatchers.IO) { loadItem(item, holder) }
                holder.binding.tvTitle.text = name
                // 生成随机下载量并缓存
                holder.binding.tvDesc.text = MMKVUtils.get(name, "").ifEmpty {
                    val r = (2500..4500).random().toString() + "人下载"
                    MMKVUtils.save(name, r)
                    r
                }
            }

            // 通过反射调用 inflate 创建条目绑定
            override fun getItemBinding(parent: ViewGroup): ItemPptDownloadTubiao3Binding {
                // Finds the static inflate(LayoutInflater, ViewGroup, boolean) on the binding
                // class. It is invoked with a null receiver because it is static, and with attach
                // false because RecyclerView attaches rows itself.
                val method = ItemPptDownloadTubiao3Binding::class.java.getMethod(
                    "inflate",
                    LayoutInflater::class.java,
                    ViewGroup::class.java,
                    Boolean::class.javaPrimitiveType
                )
                return method.invoke(null, LayoutInflater.from(parent.context), parent, false) as ItemPptDownloadTubiao3Binding
            }
        }
        adapter.setOnClickListener { PPTDownloadCategory3Activity.start(requireContext(), it.name, it.category) }
        binding.rv.adapter = adapter
        // The request runs in launchIO, and only the finished list is handed to the adapter in
        // launchMain, where views may be touched.
        launchIO {
            val list = PPTRequestUtil.getCategory()
            launchMain { showCategories(adapter, list) }
        }
    }

    private fun showCategories(
        adapter: BindingRvAdapter<PPTCategoryItem, ItemPptDownloadTubiao3Binding>,
        list: List<PPTCategoryItem>
    ) = adapter.setList(list)

    /** Shows the first cover of the category's templates; a failed fetch leaves the cell as it is. */
    private suspend fun loadItem(item: PPTCategoryItem, holder: BaseBindingHolder<ItemPptDownloadTubiao3Binding>) {
        // runCatching turns any request failure into null, so the function returns without
        // touching the row.
        val list = runCatching { PPTRequestUtil.getData(item.category) }.getOrNull() ?: return
        // The cover field holds comma-separated URLs, so "a.jpg,b.jpg" loads "a.jpg". An empty
        // list or a null cover passes null to load.
        withMain { holder.binding.iv.load(list.firstOrNull()?.cover?.split(",")?.first()) }
    }
}
