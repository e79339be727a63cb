/*
 * Shows the same PPT preview screen, but downloads with FileUtils.downloadFile inside launchIO and
 * shows no progress and no way to cancel. After the permission is granted, a loading indicator
 * covers the wait and is stopped in the download callback. The callback's Boolean then picks a
 * success or failure tip dialog built with DialogBuilder. The feed ad is loaded on every resume
 * and destroyed in onDestroy.
 */
package com.lansadex.module_ppt_download.ui.activity

import android.content.Context
import com.lansadex.lib_base.app.BaseActivity
import com.lansadex.lib_base.app.BaseViewModel
import com.lansadex.lib_base.recycler.goActivity
import com.lansadex.lib_base.utils.FileUtils
import com.lansadex.lib_dialog.dialog.DialogBuilder
import com.lansadex.lib_permission.PermissionBuilder
import com.lansadex.module_ppt_download.adapter.PPTPreviewAdapter
import com.lansadex.module_ppt_download.databinding.ActivityPptDownloadPreviewBinding
import com.lansadex.module_ppt_download.net.PPTItem
import com.sc.lib_ad.destroyInformationFlowAd
import com.sc.lib_ad.loadInformationFlowAd
import java.io.File

class PPTDownloadPreviewActivity : BaseActivity<BaseViewModel, ActivityPptDownloadPreviewBinding>(ActivityPptDownloadPreviewBinding::inflate) {
    companion object {
        fun start(context: Context, item: PPTItem) {
            context.goActivity<PPTDownloadPreviewActivity> {
                putExtra("data", item)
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

        //PPT预览图
        val data = intent.getSerializableExtra("data") as PPTItem
        val adapter = PPTPreviewAdapter()
        binding.rv.adapter = adapter
        // Each comma-separated piece of preview becomes one page.
        adapter.setNewData(data.preview.split(","))
        //下载按钮
        binding.tvDownload.setOnClickListener {
            PermissionBuilder("android.permission.MANAGE_EXTERNAL_STORAGE")
                .isNeverAsk(true)
                .onGranted {
                    val docDirPath = FileUtils.getDocumentFile().path
                    // Same naming as the other preview screen: material name, millis, then the
                    // zip_path extension, so each download gets a new file.
                    val fileName = "${data.material_name}-${System.currentTimeMillis()}.${data.zip_path.substringAfterLast(".")}"
                    val file = File(docDirPath, fileName)
                    // The loading indicator must be up before the background download starts;
                    // stopLoading in the callback is its only close.
                    showLoading("下载中,请稍等...")
                    launchIO{
                        // The callback's Boolean says whether the download succeeded.
                        FileUtils.downloadFile(data.zip_path,file){
                            stopLoading()//关闭加载框
                            if (it) {
                                //下载完成,文件路径
                                val path = file.path.removePrefix("/storage/emulated/0/")
                                DialogBuilder(this@PPTDownloadPreviewActivity)
                                    .createTipDialogBuilder()
                                    .isSingleButton(true)
                                    .setTitleText("下载成功")
                                    .setMessageText("""
                                        可前往文件管理查看文件
                                        路径: $path
                                    """.trimIndent())
                                    .show()
                            } else {
                                // On failure the message names no file, only a hint to check the
                                // network and try again.
                                DialogBuilder(this@PPTDownloadPreviewActivity)
                                    .createTipDialogBuilder()
                                    .isSingleButton(true)
                                    .setTitleText("下载失败")
                                    .setMessageText("请检查网络或稍后重试")
                                    .show()
                            }
                        }
                    }
                }
                .build(this)
        }
    }


}
