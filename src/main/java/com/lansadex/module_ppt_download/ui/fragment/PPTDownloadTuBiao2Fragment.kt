/*
 * Builds a screen showing an information-flow ad, a sample of six categories and two buttons that
 * open a video screen with fixed string ids. The category list is fetched off the main thread and
 * trimmed before it is handed to the adapter on the main thread.
 */
package com.lansadex.module_ppt_download.ui.fragment

import androidx.lifecycle.lifecycleScope
import com.lansadex.lib_base.app.BaseFragment
import com.lansadex.lib_base.app.BaseViewModel
import com.lansadex.module_ppt_download.adapter.PPTCategoryAdapter
import com.lansadex.module_ppt_download.databinding.FragmentPptDownloadTubiao2Binding
import com.lansadex.module_ppt_download.net.PPTRequestUtil
import com.sc.lib_ad.destroyInformationFlowAd
import com.sc.lib_ad.loadInformationFlowAd
import com.zengwl.module_video3.ui.PidVideo3Activity
import kotlin.random.Random

class PPTDownloadTuBiao2Fragment :
    BaseFragment<BaseViewModel, FragmentPptDownloadTubiao2Binding>(FragmentPptDownloadTubiao2Binding::inflate) {
    override fun onResume() {
        super.onResume()
        loadInformationFlowAd(
            this,
            binding.ad
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        destroyInformationFlowAd(this)
    }

    override fun initView() {
        setTopView(binding.ivTitle)
        val adapter = PPTCategoryAdapter(lifecycleScope)
        binding.rv.adapter = adapter
        launchIO {
            val data = PPTRequestUtil.getCategory()
            // The fixed seed 7 makes the shuffle repeatable: for the same fetched list, the same
            // six categories appear in the same order every time, and a list shorter than six is
            // shown whole.
            val list = data.shuffled(Random(7)).take(6)
            launchMain {
                adapter.setList(list)
            }
        }
        binding.ivJiChuJiJiao.setOnClickListener {
            PidVideo3Activity.start(requireContext(), "bilibili_BV1zM4y137t2")
        }
        binding.ivJinJieJiQiao.setOnClickListener {
            PidVideo3Activity.start(requireContext(), "bilibili_BV1sK4y1E7jB")
        }
    }
}
