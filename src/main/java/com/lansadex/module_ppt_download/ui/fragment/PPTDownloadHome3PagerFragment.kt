/*
 * Shows a two-column grid of course cards whose contents come from fixed in-code lists chosen by
 * the integer "position" argument. initAdapter creates an adapter through AdapterUtils that binds
 * each PPTDownloadHome3Data's image, title and description into an item view. Tapping a card opens
 * PidVideo3Activity with that item's pid. The grid layout and the adapter are attached to the
 * RecyclerView first, and the chosen list is handed over last through setNewData.
 */
package com.lansadex.module_ppt_download.ui.fragment

import androidx.recyclerview.widget.GridLayoutManager
import com.lansadex.lib_base.adapter.AdapterUtils
import com.lansadex.lib_base.app.BaseFragment
import com.lansadex.lib_base.app.BaseViewModel
import com.lansadex.module_ppt_download.R
import com.lansadex.module_ppt_download.databinding.FragmentPptDownloadHome3PagerBinding
import com.lansadex.module_ppt_download.databinding.ItemPptDownloadHome3PagerBinding
import com.zengwl.module_video3.ui.PidVideo3Activity

/**
 * Typed on the generic BaseViewModel and given the binding's inflate reference. It keeps no
 * fields, so everything it shows comes from the arguments bundle and the literal lists in
 * initAdapter.
 */
class PPTDownloadHome3PagerFragment :
    BaseFragment<BaseViewModel, FragmentPptDownloadHome3PagerBinding>(
        FragmentPptDownloadHome3PagerBinding::inflate
    ) {
    /**
     * All setup is delegated to initAdapter, so view wiring and data loading happen in this single
     * call.
     */
    override fun initView() {
        initAdapter()
    }

    private fun initAdapter() {
        // The bind lambda sets the image, the title and the description on every bind. A recycled
        // holder therefore never keeps the picture or text of the item it showed before.
        val adapter = AdapterUtils.createBindingAdapter<PPTDownloadHome3Data, ItemPptDownloadHome3PagerBinding> { holder, data ->
            holder.binding.iv.setImageResource(data.resId)
            holder.binding.tvTitle.text = data.title
            holder.binding.tvDesc.text = data.desc
        }
        // The listener receives the tapped data item and passes only its pid on. requireContext
        // throws if the fragment is no longer attached when the click arrives.
        adapter.setOnClickListener {
            PidVideo3Activity.start(requireContext(), it.pid)
        }
        // A span count of 2 puts cards side by side, so the six items of position 0 fill three
        // rows and the five items of position 1 leave the last row half filled.
        binding.rvKeCheng.layoutManager = GridLayoutManager(requireContext(), 2)
        binding.rvKeCheng.adapter = adapter
        // A missing argument or position falls back to the first page
        val dataList = when (arguments?.getInt("position") ?: 0) {
            // Each branch builds a new immutable list on every call. The cards are ordered as
            // written and have no sorting or dedup step, and the same image resource can appear in
            // more than one branch.
            0 -> {
                listOf(
                    PPTDownloadHome3Data(
                        "PPT美颜计划：PPT文字太多排版很难？教你这五个清晰易懂的方法，轻松搞定！",
                        "bilibili_BV1SR4y1t74u", "1.5万人观看", R.mipmap.kecheng_pic_001
                    ),
                    PPTDownloadHome3Data(
                        "PPT小技巧：不要错过！一个画面呈现多张图片，这个效果绝了！",
                        "bilibili_BV1Cg411Q77m", "2.1万人观看", R.mipmap.kecheng_pic_002
                    ),
                    PPTDownloadHome3Data(
                        "PPT放文字原来这么多讲究？掌握这个公式，排版基本不会出错",
                        "bilibili_BV1cr4y1X73v", "1.4万人观看", R.mipmap.kecheng_pic_003
                    ),
                    PPTDownloadHome3Data(
                        "【PPT教程】PPT封面简约大气三要素：景深、遮挡与取色，简单操作一学就会",
                        "bilibili_BV1kf4y1U7a9", "2.0万人观看", R.mipmap.kecheng_pic_004
                    ),
                    PPTDownloadHome3Data(
                        "【PPT教程】想做出高端大气的PPT，理清内容逻辑是关键，我教你3步法",
                        "bilibili_BV1Ke411476g", "1.7万人观看", R.mipmap.kecheng_pic_005
                    ),
                    PPTDownloadHome3Data(
                        "如何用PPT做出高逼格的PPT动画？【超炫酷】",
                        "bilibili_BV1nh411Z7oj", "1.9万人观看", R.mipmap.kecheng_pic_008
                    )
                )
            }

            // This page has five cards, and its last entry is followed by a trailing comma, which
            // Kotlin accepts in argument lists.
            1 -> {
                listOf(
                    PPTDownloadHome3Data(
                        "上会PPT案例精讲—满篇文字不让删，我该怎么修改美化？",
                        "bilibili_BV1H34y1r7WP", "1.4万人观看", R.mipmap.kecheng_pic_005
                    ),
                    PPTDownloadHome3Data(
                        "这样的3D效果，PPT也能轻松实现【PPT技能小练习】",
                        "bilibili_BV1t5411h7Rb", "1.3万人观看", R.mipmap.kecheng_pic_004
                    ),
                    PPTDownloadHome3Data(
                        "【PPT教程】PPT图文搭配制作技巧，简单三步，帮你提升幻灯片高级感",
                        "bilibili_BV1QT4y137n9", "1.1万人观看", R.mipmap.kecheng_pic_006
                    ),
                    PPTDownloadHome3Data(
                        "一根小小的线条，如何做出高大上的效果！",
                        "bilibili_BV1u541157ss", "1.0万人观看", R.mipmap.kecheng_pic_007
                    ),
                    PPTDownloadHome3Data(
                        "3个你不知道的最简单PPT配色方法	",
                        "bilibili_BV1354y1D7b2", "1.9万人观看", R.mipmap.kecheng_pic_001
                    ),
                )
            }

            // Several titles here end with a tab character inside the string literal. That tab
            // becomes part of the text shown in tvTitle.
            2->{
                listOf(
                    PPTDownloadHome3Data(
                        "PPT小技巧：小白也能学会的渐变蒙版教程，快速上手，秒变高级！	",
                        "bilibili_BV1eR4y1w7Li", "2.0万人观看", R.mipmap.kecheng_pic_002
                    ),
                    PPTDownloadHome3Data(
                        "只改变PPT中的一个小细节，就能让它瞬间变高级！【必看的8个细节】	",
                        "bilibili_BV1ar4y1y77S", "1.2万人观看", R.mipmap.kecheng_pic_006
                    ),
                    PPTDownloadHome3Data(
                        "一个PPT中不可忽视的神奇形状，能解锁出很多新玩法！【强烈推荐】	",
                        "bilibili_BV1xb4y1s7XK", "3.1万人观看", R.mipmap.kecheng_pic_003
                    ),
                    PPTDownloadHome3Data(
                        "如何做一个高级感十足的人物介绍PPT？	",
                        "bilibili_BV1bM4y1c7zU", "1.5万人观看", R.mipmap.kecheng_pic_008
                    ),
                )
            }

            // Positions 2 and 3 each produce four cards, so both pages fill exactly two grid rows.
            3 -> {
                listOf(
                    PPTDownloadHome3Data(
                        "无论新手还是老手，80%的人可能还不会制作PPT母版！	",
                        "bilibili_BV1AF411h7sb", "2.3万人观看", R.mipmap.kecheng_pic_008
                    ),
                    PPTDownloadHome3Data(
                        "90%的人都容易忽视的PPT技能！强烈推荐！PPT的四种背景填充用法，非常非常非常实用！	",
                        "bilibili_BV1bi4y1u7NV", "1.5万人观看", R.mipmap.kecheng_pic_001
                    ),
                    PPTDownloadHome3Data(
                        "PPT的神奇线框，瞬间提升N个档次	",
                        "bilibili_BV1zM4y137t2", "1.6万人观看", R.mipmap.kecheng_pic_005
                    ),
                    PPTDownloadHome3Data(
                        "一定要掌握PPT排版的四大法则！【很重要】	",
                        "bilibili_BV1sK4y1E7jB", "2.2万人观看", R.mipmap.kecheng_pic_007
                    )
                )
            }

            else -> {
                // This branch repeats the position 3 list item for item. Any position outside 0 to
                // 3, for example 7 or -1, shows the same four cards as position 3, so an
                // unexpected index still fills the grid instead of leaving it empty.
                listOf(
                    PPTDownloadHome3Data(
                        "无论新手还是老手，80%的人可能还不会制作PPT母版！	",
                        "bilibili_BV1AF411h7sb", "2.3万人观看", R.mipmap.kecheng_pic_008
                    ),
                    PPTDownloadHome3Data(
                        "90%的人都容易忽视的PPT技能！强烈推荐！PPT的四种背景填充用法，非常非常非常实用！	",
                        "bilibili_BV1bi4y1u7NV", "1.5万人观看", R.mipmap.kecheng_pic_001
                    ),
                    PPTDownloadHome3Data(
                        "PPT的神奇线框，瞬间提升N个档次	",
                        "bilibili_BV1zM4y137t2", "1.6万人观看", R.mipmap.kecheng_pic_005
                    ),
                    PPTDownloadHome3Data(
                        "一定要掌握PPT排版的四大法则！【很重要】	",
                        "bilibili_BV1sK4y1E7jB", "2.2万人观看", R.mipmap.kecheng_pic_007
                    )
                )
            }
        }

        // The data is handed to the adapter only after the layout manager and the adapter are
        // attached to rvKeCheng, so the grid fills from the chosen list in one step.
        adapter.setNewData(dataList)
    }
}
