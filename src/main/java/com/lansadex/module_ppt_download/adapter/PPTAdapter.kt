/*
 * Binds each PPTItem to a list row: splits its comma-separated cover into up to three preview
 * images, hides views without an entry, sets the title, and opens the preview screen for that item
 * on tap.
 */
package com.lansadex.module_ppt_download.adapter

import android.view.View.GONE
import android.view.View.VISIBLE
import com.lansadex.lib_base.adapter.binding.BindingRvAdapter
import com.lansadex.lib_base.recycler.load
import com.lansadex.module_ppt_download.databinding.ItemPptDownloadBinding
import com.lansadex.module_ppt_download.net.PPTItem
import com.lansadex.module_ppt_download.ui.activity.PPTDownloadPreview3Activity

class PPTAdapter : BindingRvAdapter<PPTItem, ItemPptDownloadBinding>() {
    override fun onBind(
        binding: ItemPptDownloadBinding,
        item: PPTItem,
        position: Int
    ) {
        with(binding) {
            // A cover "a,b" gives two entries, so the third view loads null and is hidden; an
            // empty cover splits into one empty entry, so the first view stays visible.
            val images = item.cover.split(",")

            itemPreviewImage1.load(images.getOrNull(0))

            itemPreviewImage2.load(images.getOrNull(1))

            itemPreviewImage3.load(images.getOrNull(2))

            itemPreviewImage1.visibility = if (images.isNotEmpty()) VISIBLE else GONE

            itemPreviewImage2.visibility = if (images.size > 1) VISIBLE else GONE

            itemPreviewImage3.visibility = if (images.size > 2) VISIBLE else GONE

            itemTitle.text = item.material_name

            root.setOnClickListener {
                PPTDownloadPreview3Activity.start(it.context, item)
            }
        }
    }
}
