/*
 * Shows a static table of presentation keyboard shortcuts beside an information-flow ad that is
 * requested on each resume and released on destroy. The table data is a hard-coded string array
 * handed to TableAdapter, with TableItemDecoration added to the same list.
 */
package com.lansadex.module_ppt_download.ui.fragment

import com.lansadex.lib_base.app.BaseFragment
import com.lansadex.lib_base.app.BaseViewModel
import com.lansadex.module_ppt_download.adapter.TableAdapter
import com.lansadex.module_ppt_download.adapter.TableItemDecoration
import com.lansadex.module_ppt_download.databinding.FragmentPptDownloadKuaijiejianBinding
import com.sc.lib_ad.destroyInformationFlowAd
import com.sc.lib_ad.loadInformationFlowAd

class PPTDownloadKuaiJieJianFragment : BaseFragment<BaseViewModel, FragmentPptDownloadKuaijiejianBinding>(
    FragmentPptDownloadKuaijiejianBinding::inflate
) {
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
        setRootStatusBarPadding()
        val adapter = TableAdapter()
        binding.rv.adapter = adapter
        binding.rv.addItemDecoration(TableItemDecoration())
        // The array holds 21 strings: one heading followed by ten pairs, each an action
        // description and then its key combination, so the pairing shifts if an entry is added or
        // removed without its partner.
        adapter.setNewData(arrayOf(
            "常用快捷键",
            "1.新建演示文稿", "Ctrl+N",
            "2.设置演示文稿主题", "按住Alt，依次按下G、H",
            "3.设置演示文稿版式", "按住Alt，依次按下H、L",
            "4.剪切文本、对象或幻灯片", "Ctrl+X",
            "5.复制文本、对象或幻灯片", "Ctrl+C",
            "6.粘贴剪切或复制的文本、对象或幻灯片", "Ctrl+V",
            "7.只复制格式", "Ctrl+Shift+C",
            "8.仅粘贴格式", "Ctrl+Shift+V",
            "9.选择所有对象", "Ctrl+A",
            "10.撤销/还原上一步", "Ctrl+Z"))
    }
}
