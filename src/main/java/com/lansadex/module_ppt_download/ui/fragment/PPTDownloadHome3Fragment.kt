/*
 * Shows a home screen with a horizontal list of PPT templates, a four-tab pager of course pages
 * and an information-flow ad. initView sets the title view, then the template list, then the tab
 * pager. The template list is loaded on a background coroutine and handed to the adapter on the
 * main thread. The tab titles and the pager pages are both built from the same list of labels, so
 * they stay the same length.
 */
package com.lansadex.module_ppt_download.ui.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lansadex.lib_base.adapter.AdapterUtils
import com.lansadex.lib_base.app.BaseFragment
import com.lansadex.lib_base.app.BaseViewModel
import com.lansadex.lib_base.recycler.load
import com.lansadex.lib_base.recycler.putData
import com.lansadex.lib_base.utils.MMKVUtils
import com.lansadex.module_ppt_download.databinding.FragmentPptDownloadHome3Binding
import com.lansadex.module_ppt_download.databinding.ItemPptDownloadHome3Binding
import com.lansadex.module_ppt_download.databinding.ItemTabStyleTv3Binding
import com.lansadex.module_ppt_download.net.PPTItem
import com.lansadex.module_ppt_download.net.PPTRequestUtil
import com.lansadex.module_ppt_download.ui.activity.PPTDownloadPreview3Activity
import com.google.android.material.tabs.TabLayoutMediator
import com.sc.lib_ad.destroyInformationFlowAd
import com.sc.lib_ad.loadInformationFlowAd

class PPTDownloadHome3Fragment : BaseFragment<BaseViewModel, FragmentPptDownloadHome3Binding>(FragmentPptDownloadHome3Binding::inflate) {

    override fun onResume() {
        super.onResume()
        // This runs on every resume, not only when the view is first created.
        loadInformationFlowAd(binding.adFlow)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the ad that onResume loaded once the fragment is destroyed.
        destroyInformationFlowAd()
    }

    override fun initView() {
        setTopView(binding.tvTitle)

        initMoBanAdapter()
        initKeChengTab()
    }

    private fun initMoBanAdapter() {
        val adapter = AdapterUtils.createBindingAdapter<PPTItem, ItemPptDownloadHome3Binding> { holder, itemData ->
            val title = itemData.material_name
            // split always returns at least one element, so index 0 is the first URL, or the whole
            // string when it has no comma.
            val cover = itemData.cover.split(",")
            holder.binding.iv.load(cover.getOrNull(0))
            holder.binding.tvTitle.text = title
            // The download count is generated once per title and cached
            holder.binding.tvDesc.text = MMKVUtils.get(title, "").ifEmpty { ((2500..4500).random().toString() + "人下载").also { MMKVUtils.save(title, it) } }
        }
        binding.rvMoBan.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        binding.rvMoBan.adapter = adapter

        // The click callback's argument goes straight to the preview screen's start method.
        adapter.setOnClickListener { PPTDownloadPreview3Activity.start(requireContext(), it) }

        // The request runs on the IO coroutine; submitList is called only inside withMain.
        launchIO {
            val data = PPTRequestUtil.getGuessYouLikeData()
            withMain {
                adapter.submitList(data)
            }
        }
    }

    private fun initKeChengTab() {
        val items = listOf("基础入门", "速成教学", "进阶训练", "职场必备")
        binding.viewPager.apply {
            // With a limit equal to the page count (4), every page stays alive when tabs are
            // switched.
            offscreenPageLimit = items.size

            adapter = AdapterUtils.createViewPagerAdapter(this@PPTDownloadHome3Fragment, items.size) { position ->
                PPTDownloadHome3PagerFragment().putData {
                    putInt("position", position)
                }
            }
        }

        // Tab labels are read by index from the list that also set the pager's page count.
        TabLayoutMediator(binding.tab, binding.viewPager) { tab, position ->
            val itemTabBinding = ItemTabStyleTv3Binding.inflate(layoutInflater)
            itemTabBinding.tv.text = items[position]
            tab.customView = itemTabBinding.root
        }.attach()
    }
}
