/*
 * Lists the PPT items of one category, named by the intent, through a reflection-inflated binding
 * adapter and opens the preview screen when an item is clicked. initView fetches the list on an IO
 * coroutine and only touches the adapter back on the main thread. An information-flow ad is
 * reloaded on every resume and destroyed with the activity. Launch through start, since initView
 * asserts that both extras exist.
 */
package com.lansadex.module_ppt_download.ui.activity

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.lansadex.lib_base.adapter.binding.BaseBindingHolder
import com.lansadex.lib_base.adapter.binding.BindingRvAdapter
import com.lansadex.lib_base.app.BaseActivity
import com.lansadex.lib_base.app.BaseViewModel
import com.lansadex.lib_base.recycler.goActivity
import com.lansadex.lib_base.recycler.load
import com.lansadex.lib_base.utils.MMKVUtils
import com.lansadex.module_ppt_download.databinding.ActivityPptDownloadBinding
import com.lansadex.module_ppt_download.databinding.ItemPptDownloadTubiao3Binding
import com.lansadex.module_ppt_download.net.PPTItem
import com.lansadex.module_ppt_download.net.PPTRequestUtil
import com.sc.lib_ad.destroyInformationFlowAd
import com.sc.lib_ad.loadInformationFlowAd

class PPTDownloadCategory3Activity :
    BaseActivity<BaseViewModel, ActivityPptDownloadBinding>(ActivityPptDownloadBinding::inflate) {
    companion object {
        fun start(context: Context, title: String, category: String) {
            context.goActivity(PPTDownloadCategory3Activity::class.java) {
                putExtra("title", title)
                putExtra("category", category)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        loadInformationFlowAd(binding.ad)
    }

    override fun onDestroy() {
        super.onDestroy()
        destroyInformationFlowAd()
    }

    override fun initView() {
        setRootStatusBarPadding()
        // Throws a NullPointerException if the activity is opened without start, because both
        // extras are asserted non-null.
        val title = intent.getStringExtra("title")!!
        val category = intent.getStringExtra("category")!!
        binding.titleBar.setTitle(title)
        val adapter = object : BindingRvAdapter<PPTItem, ItemPptDownloadTubiao3Binding>() {
            override fun onBind(holder: BaseBindingHolder<ItemPptDownloadTubiao3Binding>, item: PPTItem) {
                val name = item.material_name
                // cover can hold several comma-separated URLs and only the first is shown; an
                // empty cover splits to a single empty string.
                val icon = item.cover.split(",")
                holder.binding.iv.load(icon.getOrNull(0))
                holder.binding.tvTitle.text = name
                // The shown download label is cached in MMKV under the item name. An item
                // therefore keeps the same number across binds and launches, and items with equal
                // names share it. On the first bind a random value from 500 to 1500 inclusive is
                // stored.
                holder.binding.tvDesc.text = MMKVUtils.get<String>(name, "").ifEmpty {
                    val text = (500..1500).random().toString() + "人下载"
                    MMKVUtils.save(name, text)
                    text
                }
            }

            // Inflates the item binding through its generated static inflate method
            override fun getItemBinding(parent: ViewGroup): ViewBinding {
                // Boolean::class.javaPrimitiveType matches the primitive boolean parameter; the
                // boxed class would make getMethod throw NoSuchMethodException.
                val method = ItemPptDownloadTubiao3Binding::class.java.getMethod(
                    "inflate",
                    LayoutInflater::class.java,
                    ViewGroup::class.java,
                    Boolean::class.javaPrimitiveType
                )
                // The receiver is null because inflate is static, and attachToParent is false
                // because RecyclerView attaches item views itself.
                return method.invoke(
                    null,
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ) as ItemPptDownloadTubiao3Binding
            }

        }.apply {
            setOnClickListener {
                PPTDownloadPreview3Activity.start(this@PPTDownloadCategory3Activity, it)
            }
        }
        binding.rv.adapter = adapter
        // The request runs off the main thread, and the adapter is updated only inside withMain.
        launchIO {
            val list = PPTRequestUtil.getData(category)
            withMain { adapter.setData(list) }
        }
    }


}
