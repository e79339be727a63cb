/*
 * Lists the settings rows; their declaration order sets the order on screen.
 */
package com.example.module.setting2.ui

internal enum class SettingItemType {
    YinSiZhengCe,
    QingLiHuanCun,
    GuanYuWoMen
}
