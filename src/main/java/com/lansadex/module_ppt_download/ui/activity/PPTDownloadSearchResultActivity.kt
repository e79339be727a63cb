/*
 * Shows a list of PPT items handed over by the search screen. start serializes the list to JSON
 * under the "result" extra, and initView parses it back and gives it to PPTAdapter. The activity
 * must be opened through start, because the !! on the extra throws when it is missing.
 */
package com.lansadex.module_ppt_download.ui.activity

import android.content.Context
import com.lansadex.lib_base.app.BaseActivity
import com.lansadex.lib_base.app.BaseViewModel
import com.lansadex.lib_base.recycler.goActivity
import com.lansadex.module_ppt_download.adapter.PPTAdapter
import com.lansadex.module_ppt_download.databinding.ActivityPptDownloadBinding
import com.lansadex.module_ppt_download.net.PPTItem
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sc.lib_ad.destroyInformationFlowAd
import com.sc.lib_ad.loadInformationFlowAd

class PPTDownloadSearchResultActivity :
    BaseActivity<BaseViewModel, ActivityPptDownloadBinding>(ActivityPptDownloadBinding::inflate) {

    companion object {
        fun start(context: Context, result: List<PPTItem>) {
            context.goActivity(PPTDownloadSearchResultActivity::class.java) {
                // The whole result list travels as a single JSON string, so the intent's size
                // grows with the number of matches.
                putExtra("result", Gson().toJson(result))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        loadInformationFlowAd(this, binding.ad)
    }

    override fun onDestroy() {
        super.onDestroy()
        destroyInformationFlowAd(this)
    }

    override fun initView() {
        // The anonymous TypeToken keeps the element type, so Gson builds PPTItem objects rather
        // than generic maps.
        val result: List<PPTItem> = Gson().fromJson(
            intent.getStringExtra("result")!!,
            object : TypeToken<List<PPTItem>>() {}.type
        )
        binding.titleBar.setTitle("搜索结果")
        val adapter = PPTAdapter()
        binding.rv.adapter = adapter
        adapter.setNewData(result)
    }
}
