/*
 * Builds a message dialog step by step: each setter returns the builder so calls chain, and show()
 * creates the dialog from the values set so far, with an empty title and message by default.
 */
package com.lansadex.lib_dialog.dialog

import android.app.Activity
import com.kongzue.dialogx.dialogs.MessageDialog

class DialogBuilder(private val activity: Activity) {
    fun createTipDialogBuilder() = TipDialogBuilder(activity)

    /** A message dialog with an OK button and, unless single, a cancel button that just closes it. */
    class TipDialogBuilder(private val activity: Activity) {
        private var singleButton = false
        private var title = ""
        private var message = ""
        private var onOk: () -> Unit = {}

        fun isSingleButton(single: Boolean) = apply { singleButton = single }

        fun setTitleText(text: String) = apply { title = text }

        fun setMessageText(text: String) = apply { message = text }

        fun setOkButtonClickListener(listener: () -> Unit) = apply { onOk = listener }

        fun show() = MessageDialog(title, message, "确定", if (singleButton) null else "取消")
            .setOkButtonClickListener { _, _ ->
                onOk()
                // Returning false lets the dialog close after onOk runs.
                false
            }
            .show(activity)
    }
}
