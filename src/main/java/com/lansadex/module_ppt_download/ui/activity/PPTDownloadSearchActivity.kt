/*
 * Lets the user search a locally held list of PPT items by keyword and opens the result screen
 * with the matches, or shows a no-data layout when there are none. initView fills the history list
 * from PPTSearchHelper. It then loads every category and each category's items in parallel on a
 * background coroutine and merges them into dataList. Only after that does it swap the search
 * button's placeholder toast for the real handlers. Button, keyboard and history-item searches all
 * pass through search(key), which records the keyword in history before filtering.
 */
package com.lansadex.module_ppt_download.ui.activity

import com.lansadex.lib_base.app.BaseActivity
import com.lansadex.lib_base.app.BaseViewModel
import com.lansadex.lib_base.recycler.hide
import com.lansadex.lib_base.recycler.doOnKeyboardEnter
import com.lansadex.lib_base.recycler.show
import com.lansadex.lib_dialog.dialog.DialogBuilder
import com.lansadex.module_ppt_download.PPTSearchHelper
import com.lansadex.module_ppt_download.adapter.PPTSearchHistoryAdapter
import com.lansadex.module_ppt_download.adapter.SearchHistoryItemDecoration
import com.lansadex.module_ppt_download.databinding.ActivityPptDownloadSearchBinding
import com.lansadex.module_ppt_download.net.PPTItem
import com.lansadex.module_ppt_download.net.PPTRequestUtil
import com.sc.lib_ad.destroyInformationFlowAd
import com.sc.lib_ad.loadInformationFlowAd
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

class PPTDownloadSearchActivity :
    BaseActivity<BaseViewModel, ActivityPptDownloadSearchBinding>(ActivityPptDownloadSearchBinding::inflate) {

    private lateinit var adapter: PPTSearchHistoryAdapter
    /**
     * Filled once by the background load in initView; history clicks are wired before that load
     * ends, so a click made earlier filters an empty list and shows the no-data layout.
     */
    private val dataList = mutableListOf<PPTItem>()

    override fun onResume() {
        super.onResume()
        loadInformationFlowAd(this, binding.ad)
    }

    override fun onDestroy() {
        super.onDestroy()
        destroyInformationFlowAd(this)
    }

    override fun initView() {
        adapter = PPTSearchHistoryAdapter()
        adapter.setOnClickListener { key ->
            search(key)?.let { PPTDownloadSearchResultActivity.start(this, it) } ?: run {
                hide(binding.layoutHistory)
                show(binding.layoutNotData)
            }
        }
        binding.rv.adapter = adapter
        binding.rv.addItemDecoration(SearchHistoryItemDecoration())
        val history = PPTSearchHelper.history
        if (history.isEmpty()) {
            hide(binding.layoutHistory)
        } else {
            adapter.setNewData(history)
        }
        binding.ivBack.setOnClickListener {
            finish()
        }
        binding.tvClear.setOnClickListener {
            DialogBuilder(this)
                .createTipDialogBuilder()
                .setTitleText("提示")
                .setMessageText("确认清除搜索记录")
                .setOkButtonClickListener {
                    PPTSearchHelper.clear()
                    hide(binding.layoutHistory)
                }
                .show()
        }
        // Placeholder until the item list has loaded; the handler set inside withMain below
        // replaces it.
        binding.tvSearch.setOnClickListener {
            showToast("数据未初始化,请稍后...")
        }
        launchIO {
            val category = PPTRequestUtil.getCategory()
            // coroutineScope waits for every category request; if one throws, the others are
            // cancelled and the error leaves this block, so the real search handlers are never
            // installed.
            val data = coroutineScope {
                category.map { async { PPTRequestUtil.getPPTList(it) } }.awaitAll().flatten()
            }
            dataList.addAll(data)
            // Searching is only enabled once the data has been loaded
            withMain {
                binding.tvSearch.setOnClickListener {
                    search()
                }
                binding.etText.doOnKeyboardEnter {
                    search()
                }
            }
        }
    }

    private fun search() {
        search(binding.etText.text.toString())?.let {
            PPTDownloadSearchResultActivity.start(this, it)
        } ?: run {
            hide(binding.layoutHistory)
            show(binding.layoutNotData)
        }
    }

    private fun changeStatus(isNotData: Boolean) {

    }

    /**
     * Every non-blank key is saved to history and the history is shown again, even when nothing
     * matches. The match is a case-sensitive substring test on material_name, so "工作" finds "工作总结"
     * but "Work" does not find "work plan".
     */
    private fun search(key: String): List<PPTItem>? {
        if (key.isBlank()) return null
        PPTSearchHelper.add(key)
        adapter.setNewData(PPTSearchHelper.history)
        show(binding.layoutHistory)
        return dataList.filter {
            it.material_name.contains(key)
        }.ifEmpty { return null }
    }
}
