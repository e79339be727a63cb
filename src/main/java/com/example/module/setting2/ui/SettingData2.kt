package com.example.module.setting2.ui

/**
 * One settings row: what it does, its icon and its two titles.
 */
internal data class SettingData2(
    val type: SettingItemType,
    val icon: Int,
    val title: String,
    val subtitle: String
)
