/*
 * Builds a home screen with an information-flow ad, a recommended list and eight category tiles.
 * Each resume asks the ad library to fill binding.ad, and onDestroy hands the fragment back to
 * that same library. initView wires navigation to search, to the category screens and to a more
 * screen, then fetches the list in the background.
 */
package com.lansadex.module_ppt_download.ui.fragment

import com.lansadex.lib_base.app.BaseFragment
import com.lansadex.lib_base.app.BaseViewModel
import com.lansadex.lib_base.recycler.goActivity
import com.lansadex.module_ppt_download.adapter.PPTAdapter
import com.lansadex.module_ppt_download.databinding.FragmentPptDownloadHomeBinding
import com.lansadex.module_ppt_download.net.PPTRequestUtil
import com.lansadex.module_ppt_download.ui.activity.PPTDownloadCategoryActivity
import com.lansadex.module_ppt_download.ui.activity.PPTDownloadMoreActivity
import com.lansadex.module_ppt_download.ui.activity.PPTDownloadSearchActivity
import com.sc.lib_ad.destroyInformationFlowAd
import com.sc.lib_ad.loadInformationFlowAd

class PPTDownloadHomeFragment :
    BaseFragment<BaseViewModel, FragmentPptDownloadHomeBinding>(FragmentPptDownloadHomeBinding::inflate) {
    /**
     * Runs on every resume, not just once, so returning to this screen requests the ad again into
     * the same container.
     */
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
        binding.ivSearch.setOnClickListener {
            goActivity(PPTDownloadSearchActivity::class.java)
        }
        val adapter = PPTAdapter()
        binding.rv.adapter = adapter
        // The request result is only applied inside withMain, because RecyclerView adapters must
        // be changed on the main thread; until it arrives the new adapter shows nothing.
        launchIO {
            val data = PPTRequestUtil.getGuessYouLikeData()
            withMain {
                adapter.setList(data)
            }
        }
        // Each of the eight tiles opens the same category screen with its own display title and id
        // string, so adding a tile means adding one more such title and id pair.
        binding.iv1Zongjiehuibao.setOnClickListener {
            PPTDownloadCategoryActivity.start(requireContext(), "项目汇报", "63b7ce43944b711dcbfa6d77")
        }
        binding.iv2Xuexijiaoyu.setOnClickListener {
            PPTDownloadCategoryActivity.start(requireContext(), "毕业答辩", "63b7ce43944b711dcbfa6d74")

        }
        binding.iv3Chanpincehua.setOnClickListener {
            PPTDownloadCategoryActivity.start(requireContext(), "招聘人才", "63b7ce43944b711dcbfa6d78")

        }
        binding.iv4Zhiyeguihua.setOnClickListener {
            PPTDownloadCategoryActivity.start(requireContext(), "人力资源", "63b7ce43944b711dcbfa6d6e")

        }
        binding.iv5Jieriqingdian.setOnClickListener {
            PPTDownloadCategoryActivity.start(requireContext(), "校园生活", "63b7ce43944b711dcbfa6d70")

        }
        binding.iv6Yuangongpeixun.setOnClickListener {
            PPTDownloadCategoryActivity.start(requireContext(), "日常办公", "63b7ce43944b711dcbfa6d6f")

        }
        binding.iv7Xiaoyuanzhaopin.setOnClickListener {
            PPTDownloadCategoryActivity.start(requireContext(), "招聘面试", "63b7ce43944b711dcbfa6d72")

        }
        binding.iv8Qiyexuanchuan.setOnClickListener {
            PPTDownloadCategoryActivity.start(requireContext(), "产品发布", "63b7ce43944b711dcbfa6d75")

        }
        binding.tvMore.setOnClickListener {
            goActivity(PPTDownloadMoreActivity::class.java)
        }
    }
}
