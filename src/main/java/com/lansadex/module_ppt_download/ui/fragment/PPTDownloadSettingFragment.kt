/*
 * Builds a settings screen with a cache size row, a clear-cache action, and about, feedback and
 * privacy pages reached through ARouter paths. The fragment itself is the one click listener for
 * four rows. Clearing goes from a confirm dialog to a wait dialog, then a synchronous clear, then
 * a coroutine that closes the wait dialog and re-reads the size.
 */
package com.lansadex.module_ppt_download.ui.fragment

import android.graphics.Color
import android.view.Gravity
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.lansadex.lib_base.app.BaseFragment
import com.lansadex.lib_base.app.BaseViewModel
import com.lansadex.lib_base.utils.CacheDataManager
import com.lansadex.module_ppt_download.databinding.FragmentSettingBinding
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import com.kongzue.dialogx.util.TextInfo
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope

class PPTDownloadSettingFragment :
    BaseFragment<BaseViewModel, FragmentSettingBinding>(FragmentSettingBinding::inflate),
    View.OnClickListener {
    override fun initView() {
        initDisplay()
        initButton()
    }

    override fun onClick(v: View) {
        // Views are compared by identity with the binding's rows; a click from any other view
        // falls through every branch and does nothing.
        if (v === binding.stHuanCun) {
            clear()
        } else if (v === binding.stGuanYu) {
            ARouter.getInstance().build("/setting/route/ABOUT_US_PAGE").navigation()
        } else if (v === binding.stYiJian) {
            ARouter.getInstance().build("/setting/route/FEEDBACK_PAGE")
                .withInt("position", 0).navigation()
        } else if (v === binding.stYinSi) {
            ARouter.getInstance().build("/PermissionCenter/route/PRIVACY_SETTING_ACTIVITY").navigation()
        }
    }

    /**
     * 绑定监听
     */
    private fun initButton() {
        binding.stYiJian.setOnClickListener(this)
        binding.stYinSi.setOnClickListener(this)
        binding.stHuanCun.setOnClickListener(this)
        binding.stGuanYu.setOnClickListener(this)
        binding.stAD.setOnClickListener { }
    }

    /**
     * 刷新显示
     */
    private fun initDisplay() {
        // The size text is only written when the lookup succeeds; on failure the row keeps
        // whatever it showed before.
        CacheDataManager.getTotalCacheSize(requireContext())
            .onSuccess {
                binding.stHuanCun.setRightString(it)
            }
    }

    /**
     * 清除缓存
     */
    private fun clear() {
        MessageDialog.show(
            "清理",
            "您确定要清除缓存吗?",
            "确定",
            "取消"
        ).setMessageTextInfo(TextInfo().setGravity(Gravity.CENTER))
            .setOkTextInfo(TextInfo().setFontColor(Color.RED))
            .setCancelTextInfo(TextInfo().setFontColor(Color.GRAY))
            .setOkButtonClickListener { _, _ ->
                WaitDialog.show("清理中!")

                CacheDataManager.clearAllCache(requireContext())

                // clearAllCache has already returned here, so the re-read size reflects the
                // cleared cache; lifecycleScope cancels this block if the fragment is destroyed
                // first.
                lifecycleScope.launch {
                    WaitDialog.dismiss()
                    initDisplay()
                }
                // Returning false from the OK listener lets DialogX close the confirm dialog as
                // usual.
                false
            }
    }
}
