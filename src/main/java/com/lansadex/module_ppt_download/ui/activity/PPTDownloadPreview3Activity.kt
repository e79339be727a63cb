/*
 * Shows the preview pages of the PPTItem passed under the "data" extra and downloads its file with
 * a live progress dialog. Tapping download asks for the MANAGE_EXTERNAL_STORAGE permission, and
 * only its onGranted callback opens the progress dialog. The progress dialog starts the download
 * itself and keeps the returned call, so its cancel button can stop it. When onSuccess fires, the
 * progress dialog closes and a second dialog reports the result. The feed ad is loaded on every
 * resume and destroyed in onDestroy.
 */
package com.lansadex.module_ppt_download.ui.activity

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.animation.LinearInterpolator
import com.lansadex.lib_base.app.BaseActivity
import com.lansadex.lib_base.app.BaseViewModel
import com.lansadex.lib_base.recycler.goActivity
import com.lansadex.lib_base.utils.FileUtils
import com.lansadex.lib_permission.PermissionBuilder
import com.lansadex.module_ppt_download.R
import com.lansadex.module_ppt_download.adapter.PPTPreviewAdapter
import com.lansadex.module_ppt_download.databinding.ActivityPptDownloadPreviewBinding
import com.lansadex.module_ppt_download.databinding.DialogDownloadEndBinding
import com.lansadex.module_ppt_download.databinding.DialogDownloadProgressBinding
import com.lansadex.module_ppt_download.net.FileDownloadUtils
import com.lansadex.module_ppt_download.net.PPTItem
import com.lansadex.module_ppt_download.net.ProgressListener
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.sc.lib_ad.destroyInformationFlowAd
import com.sc.lib_ad.loadInformationFlowAd
import java.io.File

class PPTDownloadPreview3Activity : BaseActivity<BaseViewModel, ActivityPptDownloadPreviewBinding>(ActivityPptDownloadPreviewBinding::inflate) {
    companion object {
        /**
         * initView reads the item back under the same "data" key with getSerializableExtra and a
         * cast, so the key must match.
         */
        fun start(context: Context, item: PPTItem) {
            context.goActivity<PPTDownloadPreview3Activity> {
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
        // preview is one comma-separated string, and each piece becomes one page, e.g.
        // "a.jpg,b.jpg" gives two items; an empty string still gives one empty item.
        adapter.setNewData(data.preview.split(","))
        //下载按钮
        binding.tvDownload.setOnClickListener {
            PermissionBuilder("android.permission.MANAGE_EXTERNAL_STORAGE")
                .onGranted { showDownloadDialog(data) }
                .build(this)
        }
    }

    private fun showDownloadDialog(data: PPTItem) {
        val docDirPath = FileUtils.getDocumentFile().path
        // Name is material name, current millis and the text after the last dot of zip_path, e.g.
        // "Plan-<millis>.zip"; the millis keep repeat downloads from overwriting each other. With
        // no dot in zip_path, the whole URL becomes the extension.
        val fileName = "${data.material_name}-${System.currentTimeMillis()}.${data.zip_path.substringAfterLast(".")}"
        val file = File(docDirPath, fileName)
        CustomDialog.show(object : OnBindView<CustomDialog>(R.layout.dialog_download_progress) {
            override fun onBind(dialog: CustomDialog, v: View) {
                val binding = DialogDownloadProgressBinding.bind(v)
                //动画
                ObjectAnimator.ofFloat(binding.ivLoading, "rotation", 0f, 360f).apply {
                    duration = 2000
                    repeatCount = ValueAnimator.INFINITE
                    interpolator = LinearInterpolator()
                }.start()
                //下载进度监听
                val progressListener = object : ProgressListener {
                    override fun onProgress(progress: Int) {
                        binding.tvProgress.text = "$progress%"
                    }
                }
                //下载
                val downloadCall = FileDownloadUtils.downloadFile(
                    url = data.zip_path,
                    outputFile = file,
                    listener = progressListener,
                    onSuccess = {
                        dialog.dismiss()
                        if (it) {
                            //下载完成,文件路径
                            val path = file.path.removePrefix("/storage/emulated/0/")
                            println("--------下载完成，路径$path")
                            showDownloadEndDialog("下载成功,可前往文件管理查看文件\n路径: $path")
                        } else {
                            // Null marks failure, so the end dialog keeps its layout's default
                            // text.
                            showDownloadEndDialog(null)
                        }
                    },
                    onCancel = {
                        println("--------下载取消")
                    }
                )
                //点击取消
                binding.tvCancel.setOnClickListener {
                    // The call is cancelled before the dialog closes; the onCancel callback above
                    // only logs.
                    downloadCall.cancel()
                    dialog.dismiss()
                }
            }
        })
            .setMaskColor(Color.parseColor("#77000000"))
            .setCancelable(false)
            .setAlign(CustomDialog.ALIGN.CENTER)
    }

    /**
     * Despite its name, path is the whole message to show; null leaves the layout's default text
     * in place.
     */
    fun showDownloadEndDialog(path: String?) {
        CustomDialog.show(object : OnBindView<CustomDialog>(R.layout.dialog_download_end) {
            override fun onBind(dialog: CustomDialog, v: View) {
                val binding = DialogDownloadEndBinding.bind(v)
                //null 表示下载失败，保留布局中的默认文字
                if (path != null) {
                    binding.tvContent.text = path
                }
                binding.tvConfirm.setOnClickListener {
                    dialog.dismiss()
                }
            }
        })
            .setMaskColor(Color.parseColor("#77000000"))
            .setCancelable(false)
            .setAlign(CustomDialog.ALIGN.CENTER)
    }
}
