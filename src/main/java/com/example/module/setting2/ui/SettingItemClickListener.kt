/*
 * Routes a settings row tap by its item's type. The privacy and about rows navigate by ARouter
 * path strings, and the cache row calls clear() on the owning fragment.
 */
package com.example.module.setting2.ui

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

internal class SettingItemClickListener(
    private val item: SettingData2,
    private val fragment: SettingFragment2
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (item.type) {
            SettingItemType.YinSiZhengCe -> ARouter
                .getInstance()
                .build("/PermissionCenter/route/PRIVACY_SETTING_ACTIVITY")
                .navigation()

            SettingItemType.QingLiHuanCun -> fragment.clear()
            SettingItemType.GuanYuWoMen -> ARouter
                .getInstance()
                .build("/setting/route/ABOUT_US_PAGE")
                .navigation()
        }
    }
}
