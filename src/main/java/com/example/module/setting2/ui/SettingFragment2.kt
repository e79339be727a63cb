package com.example.module.setting2.ui

import com.example.module.setting2.R

internal fun getData(): List<SettingData2> {
    // One entry per enum constant in declaration order, so the list follows SettingItemType; a new
    // constant must be mapped here.
    return SettingItemType.entries.map {
        when (it) {
            SettingItemType.YinSiZhengCe -> SettingData2(
                it,
                R.mipmap.tpsp2_icon_yinsi,
                "隐私条款",
                "Privacy policy"
            )

            SettingItemType.QingLiHuanCun -> SettingData2(
                it,
                R.mipmap.tpsp2_icon_huancun,
                "清理缓存",
                "Clear up cache"
            )

            SettingItemType.GuanYuWoMen -> SettingData2(
                it,
                R.mipmap.tpsp2_icon_women,
                "关于我们",
                "About us"
            )
        }
    }
}
