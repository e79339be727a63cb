/*
 * Shows the settings screen as a list with one row per SettingItemType entry, built by getData()
 * in enum declaration order. Each row gets its icon, title and subtitle, plus a
 * SettingItemClickListener that holds the row's data and this fragment. Through that listener, the
 * cache row calls back into clear().
 */
package com.example.module.setting2.ui

import android.widget.Toast
import com.example.module.setting2.R
import com.example.module.setting2.databinding.FragmentSetting2Binding
import com.example.module.setting2.databinding.ItemSetting2Binding
import com.lansadex.lib_base.adapter.AdapterUtils
import com.lansadex.lib_base.app.BaseFragment
import com.lansadex.lib_base.app.BaseViewModel
import com.lansadex.lib_base.utils.CacheDataManager

/**
 * Settings as a list of rows, one for each of getData(); a row acts through SettingItemClickListener.
 */
class SettingFragment2 : BaseFragment<BaseViewModel, FragmentSetting2Binding>(FragmentSetting2Binding::inflate) {
    override fun initView() {
        val adapter = AdapterUtils.createBindingAdapter<SettingData2, ItemSetting2Binding> { holder, item ->
            holder.binding.iv.setImageResource(item.icon)
            holder.binding.tvTitle.text = item.title
            holder.binding.tvDesc.text = item.subtitle
            // A new listener is made on every bind, so a recycled row view always acts on the item
            // it currently shows.
            holder.itemView.setOnClickListener(SettingItemClickListener(item, this))
        }
        binding.rv.adapter = adapter
        adapter.setList(getData())
    }

    /** Empties the app's cache and tells the size left. */
    fun clear() {
        // The size is read only after clearing, so the toast reports what is left. The toast only
        // shows in onSuccess, so a failed size read shows nothing.
        CacheDataManager.clearAllCache(requireContext())
        CacheDataManager.getTotalCacheSize(requireContext()).onSuccess {
            Toast.makeText(requireContext(), "缓存已清理: $it", Toast.LENGTH_SHORT).show()
        }
    }
}

internal fun getData(): List<SettingData2> {
    // The when is used as a value and must be exhaustive, so adding an enum entry without a branch
    // here stops the build.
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
