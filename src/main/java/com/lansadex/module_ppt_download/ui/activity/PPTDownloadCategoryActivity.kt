/*
 * Lists the PPT items of the category named in the intent, using PPTAdapter, with the same ad
 * lifecycle as the other category screen. It fetches the list on an IO coroutine and fills the
 * adapter on the main thread.
 */
package com.lansadex.module_ppt_download.ui.activity

import android.content.Context
import com.lansadex.lib_base.app.BaseActivity
import com.lansadex.lib_base.app.BaseViewModel
import com.lansadex.lib_base.recycler.goActivity
import com.lansadex.module_ppt_download.adapter.PPTAdapter
import com.lansadex.module_ppt_download.databinding.ActivityPptDownloadBinding
import com.lansadex.module_ppt_download.net.PPTRequestUtil
import com.sc.lib_ad.destroyInformationFlowAd
import com.sc.lib_ad.loadInformationFlowAd

class PPTDownloadCategoryActivity :
    BaseActivity<BaseViewModel, ActivityPptDownloadBinding>(ActivityPptDownloadBinding::inflate) {
    companion object {
        fun start(context: Context, title: String, category: String) {
            context.goActivity(PPTDownloadCategoryActivity::class.java) {
                putExtra("title", title)
                putExtra("category", category)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        loadInformationFlowAd(binding.ad)
    }

    override fun onDestroy() {
        super.onDestroy()
        destroyInformationFlowAd()
    }

    override fun initView() {
        // The title bar is positioned with setTopView, not setRootStatusBarPadding.
        setTopView(binding.titleBar)
        val title = intent.getStringExtra("title")!!
        // Both extras are required; use start to launch, or this line throws.
        val category = intent.getStringExtra("category")!!
        binding.titleBar.setTitle(title)
        val adapter = PPTAdapter()
        binding.rv.adapter = adapter
        launchIO {
            val list = PPTRequestUtil.getData(category)
            // setList runs on the main thread because adapter changes must happen there.
            withMain { adapter.setList(list) }
        }
    }
}
