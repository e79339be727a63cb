// Stands in for the pages of other modules (settings, permission center) that the app opens through ARouter.
package com.lansadex.stubs

import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/** A plain page naming itself. Named pageTitle because Activity already has a final getTitle(). */
abstract class RoutedPage : AppCompatActivity() {
    abstract val pageTitle: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val position = intent.getIntExtra("position", -1)
        val label = if (position != -1) "$pageTitle\nposition: $position" else pageTitle
        setContentView(TextView(this).apply {
            text = label
            setPadding(32, 32, 32, 32)
        })
    }
}

class AboutUsPage : RoutedPage() {
    override val pageTitle: String = "关于我们"
}

class FeedbackPage : RoutedPage() {
    override val pageTitle: String = "意见反馈"
}

class PrivacySettingPage : RoutedPage() {
    override val pageTitle: String = "隐私设置"
}

/** ARouter paths of the stand-in pages; the app registers them with ARouter itself. */
object StubRoutes {
    val pages: Map<String, Class<out Activity>> = mapOf(
        "/setting/route/ABOUT_US_PAGE" to AboutUsPage::class.java,
        "/setting/route/FEEDBACK_PAGE" to FeedbackPage::class.java,
        "/PermissionCenter/route/PRIVACY_SETTING_ACTIVITY" to PrivacySettingPage::class.java,
    )
}
