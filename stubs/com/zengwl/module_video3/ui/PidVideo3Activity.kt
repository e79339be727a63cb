// Stands in for the video player of the module_video3 module; shows only the pid it was opened with.
package com.zengwl.module_video3.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

class PidVideo3Activity : AppCompatActivity() {
    companion object {
        @JvmStatic
        fun start(context: Context, pid: String) {
            val intent = Intent(context, PidVideo3Activity::class.java).putExtra("pid", pid)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val pid = intent.getStringExtra("pid") ?: ""
        setContentView(TextView(this).apply {
            text = "视频: $pid"
            setPadding(32, 32, 32, 32)
        })
    }
}
