/*
 * Loads the category list on an IO coroutine and hands it to the adapter on the main thread. Each
 * cell then fetches its own cover and template count in the activity's lifecycle scope.
 */
package com.lansadex.module_ppt_download.ui.activity

import androidx.lifecycle.lifecycleScope
import com.lansadex.lib_base.app.BaseActivity
import com.lansadex.lib_base.app.BaseViewModel
import com.lansadex.module_ppt_download.adapter.PPTCategoryAdapter
import com.lansadex.module_ppt_download.databinding.ActivityPptDownloadBinding
import com.lansadex.module_ppt_download.net.PPTRequestUtil

/** Every category; tapping one lists its templates. */
class PPTDownloadMoreActivity :
    BaseActivity<BaseViewModel, ActivityPptDownloadBinding>(ActivityPptDownloadBinding::inflate) {
    override fun initView() {
        setTopView(binding.titleBar)
        binding.titleBar.setTitle("全部分类")
        val adapter = PPTCategoryAdapter(lifecycleScope)
        adapter.setOnClickListener { PPTDownloadCategoryActivity.start(this, it.name, it.category) }
        binding.rv.adapter = adapter
        launchIO {
            val list = PPTRequestUtil.getCategory()
            // setList redraws the list, so it must run on the main thread.
            withMain { adapter.setList(list) }
        }
    }
}
