/*
 * Builds the launcher's tabs from one ordered list of title and fragment-constructor pairs. The
 * pager adapter calls a constructor when a position is first needed, and the tab mediator reads
 * the title at the same index, so titles and pages stay matched as long as both read this list.
 */
package com.lansadex.baseproject

import androidx.fragment.app.Fragment
import com.example.module.setting2.ui.SettingFragment2
import com.google.android.material.tabs.TabLayoutMediator
import com.lansadex.baseproject.databinding.ActivityMainBinding
import com.lansadex.lib_base.adapter.AdapterUtils
import com.lansadex.lib_base.app.BaseActivity
import com.lansadex.lib_base.app.BaseViewModel
import com.lansadex.module_ppt_download.ui.fragment.PPTDownloadHome3Fragment
import com.lansadex.module_ppt_download.ui.fragment.PPTDownloadHomeFragment
import com.lansadex.module_ppt_download.ui.fragment.PPTDownloadKuaiJieJianFragment
import com.lansadex.module_ppt_download.ui.fragment.PPTDownloadSettingFragment
import com.lansadex.module_ppt_download.ui.fragment.PPTDownloadTuBiao2Fragment
import com.lansadex.module_ppt_download.ui.fragment.PPTDownloadTuBiao3Fragment

/** The launcher: the screens of the PPT module and the second settings screen, one tab each. */
class MainActivity : BaseActivity<BaseViewModel, ActivityMainBinding>(ActivityMainBinding::inflate) {
    /**
     * Order here is the tab order, with index 0 as the first tab. Constructors rather than
     * instances are kept so the pager can make a new fragment for each position it creates.
     */
    private val tabs = listOf<Pair<String, () -> Fragment>>(
        "首页" to ::PPTDownloadHomeFragment,
        "模板" to ::PPTDownloadHome3Fragment,
        "图表" to ::PPTDownloadTuBiao2Fragment,
        "分类" to ::PPTDownloadTuBiao3Fragment,
        "快捷键" to ::PPTDownloadKuaiJieJianFragment,
        "设置" to ::PPTDownloadSettingFragment,
        "设置2" to ::SettingFragment2
    )

    override fun initView() {
        // The page count comes from the list size, so adding a pair adds a page; with these seven
        // pairs, positions run from 0 to 6.
        binding.viewPager.adapter = AdapterUtils.createViewPagerAdapter(this, tabs.size) { tabs[it].second() }
        // attach() links the tabs to the pager and fills them, and each tab's text is the title at
        // that tab's position.
        TabLayoutMediator(binding.tab, binding.viewPager) { tab, position -> tab.text = tabs[position].first }.attach()
    }
}
