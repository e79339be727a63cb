/*
 * These tests cover the settings tabs (index 5 and index 6), the shortcut table tab (index 4) and
 * six view bindings. cacheHolds sets an exact cache size before a page measures or clears it, and
 * opened checks which activity the last click started. The settings checks cover cache-size text,
 * the clear confirmation and which page each row starts. The binding test only confirms that each
 * generated binding finds its TextView under the expected id.
 */
package com.lansadex.module_ppt_download

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.example.module.setting2.ui.SettingFragment2
import com.kongzue.dialogx.dialogs.MessageDialog
import com.lansadex.baseproject.R as AppR
import com.lansadex.baseproject.databinding.ComquwangjptkcomQuwangJptkZhqpfv21ActivityJwzhcc2Binding
import com.lansadex.baseproject.databinding.ComquwangjptkcomQuwangJptkZhqpfv21ActivityRgcivb1Binding
import com.lansadex.baseproject.databinding.ComquwangjptkcomQuwangJptkZhqpfv21ActivityXhnhha0Binding
import com.lansadex.baseproject.databinding.ComquwangjptkcomQuwangJptkZvkzgl11ActivityHonova0Binding
import com.lansadex.baseproject.databinding.ComquwangjptkcomQuwangJptkZvkzgl11ActivityMqlcsb1Binding
import com.lansadex.baseproject.databinding.ComquwangjptkcomQuwangJptkZvkzgl11ActivityPqowkc2Binding
import com.lansadex.baseproject.dialogs
import com.lansadex.baseproject.launch
import com.lansadex.baseproject.rows
import com.lansadex.baseproject.started
import com.lansadex.baseproject.tab
import com.lansadex.baseproject.texts
import com.lansadex.baseproject.waitFor
import com.lansadex.module_ppt_download.ui.fragment.PPTDownloadKuaiJieJianFragment
import com.lansadex.module_ppt_download.ui.fragment.PPTDownloadSettingFragment
import com.lansadex.stubs.AboutUsPage
import com.lansadex.stubs.FeedbackPage
import com.lansadex.stubs.PrivacySettingPage
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * A getter, so each use reads the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** Empties the cache folders, then puts a file of the given size there. */
    private fun cacheHolds(bytes: Int): File {
        // Both cache folders are emptied but kept. listOfNotNull skips an external cache dir that
        // is null.
        listOfNotNull(app.cacheDir, app.externalCacheDir).forEach { dir -> dir.listFiles()?.forEach { it.deleteRecursively() } }
        // Zero-filled bytes of the exact size, so the reported size equals what was written here.
        return File(app.cacheDir, "cached").apply { writeBytes(ByteArray(bytes)) }
    }

    /**
     * Fails unless the last started intent targets page, then returns that intent for extra
     * checks.
     */
    private fun opened(page: Class<*>) = started()!!.also { assertEquals(page.name, it.component!!.className) }

    @Test
    fun settingsShowsTheCacheSizeAndClearsItAfterAsking() {
        val main = launch()
        // Filled after launch but before tab 5 is opened, so the page measures 2048 bytes, shown
        // as "2.00KB" (2048 / 1024 = 2).
        cacheHolds(2048)
        val settings = main.tab<PPTDownloadSettingFragment>(5)
        assertEquals("2.00KB", settings.binding.stHuanCun.rightText)
        settings.binding.stHuanCun.performClick()
        val ask = waitFor { dialogs().filterIsInstance<MessageDialog>().singleOrNull() }
        assertEquals("您确定要清除缓存吗?", ask.message)
        ask.dialogImpl.btnSelectPositive.performClick()
        // Polled, because the size text only changes to "0B" some time after the confirm click.
        assertEquals("0B", waitFor { settings.binding.stHuanCun.rightText.takeIf { it == "0B" } })
    }

    @Test
    fun settingsRowsOpenTheRoutedPages() {
        val settings = launch().tab<PPTDownloadSettingFragment>(5)
        settings.binding.stGuanYu.performClick()
        opened(AboutUsPage::class.java)
        settings.binding.stYiJian.performClick()
        // The default of -1 would show up if the position extra were missing; the page must
        // receive 0.
        assertEquals(0, opened(FeedbackPage::class.java).getIntExtra("position", -1))
        settings.binding.stYinSi.performClick()
        opened(PrivacySettingPage::class.java)
        settings.binding.stAD.performClick()
        // The AD row starts no activity.
        assertNull(started())
    }

    @Test
    fun settings2RowsShowAndAct() {
        val settings = launch().tab<SettingFragment2>(6)
        val rows = settings.binding.rv.rows()
        assertEquals(listOf("隐私条款", "清理缓存", "关于我们"), rows.texts(com.example.module.setting2.R.id.tv_title))
        // createdFromResId is Robolectric's record of the resource each drawable was loaded from.
        val icons = (0..2).map { shadowOf(rows.getChildAt(it).findViewById<ImageView>(com.example.module.setting2.R.id.iv)!!.drawable).createdFromResId }
        val mipmap = com.example.module.setting2.R.mipmap::class.java
        // Mipmap ids are looked up by field name, for example tpsp2_icon_yinsi, in row order.
        assertEquals(listOf("yinsi", "huancun", "women").map { mipmap.getField("tpsp2_icon_$it").getInt(null) }, icons)
        rows.getChildAt(0).performClick()
        opened(PrivacySettingPage::class.java)
        rows.getChildAt(2).performClick()
        opened(AboutUsPage::class.java)
        val cached = cacheHolds(100)
        rows.getChildAt(1).performClick()
        // The cache-cleaning row deletes the file at once, with no confirmation step.
        assertEquals(false, cached.exists())
    }

    @Test
    fun shortcutTableShowsTheHeadingThenPairs() {
        val table = launch().tab<PPTDownloadKuaiJieJianFragment>(4).binding.rv
        val left = table.texts(R.id.tv_left)
        val right = table.texts(R.id.tv_right)
        // 11 rows: one heading and ten numbered shortcut pairs.
        assertEquals(11, table.adapter!!.itemCount)
        assertEquals("常用快捷键", left[0])
        // The heading row hides its right-hand text.
        assertEquals(View.GONE, table.getChildAt(0).findViewById<View>(R.id.tv_right)!!.visibility)
        assertEquals("1.新建演示文稿" to "Ctrl+N", left[1] to right[1])
        // Numbering starts at row 1, so row n shows shortcut n.
        assertEquals("3.设置演示文稿版式" to "按住Alt，依次按下H、L", left[3] to right[3])
    }

    @Test
    fun shellBindingsInflateTheirTextViews() {
        val inflater = LayoutInflater.from(app)
        val ids = listOf(
            ComquwangjptkcomQuwangJptkZhqpfv21ActivityJwzhcc2Binding.inflate(inflater).tvTextCrzbdb.id to AppR.id.tv_text_crzbdb,
            ComquwangjptkcomQuwangJptkZhqpfv21ActivityRgcivb1Binding.inflate(inflater).tvTextGlfmzl.id to AppR.id.tv_text_glfmzl,
            ComquwangjptkcomQuwangJptkZhqpfv21ActivityXhnhha0Binding.inflate(inflater).tvTextMvpoxk.id to AppR.id.tv_text_mvpoxk,
            ComquwangjptkcomQuwangJptkZvkzgl11ActivityHonova0Binding.inflate(inflater).tvTextIzsqby.id to AppR.id.tv_text_izsqby,
            ComquwangjptkcomQuwangJptkZvkzgl11ActivityMqlcsb1Binding.inflate(inflater).tvTextHapvvw.id to AppR.id.tv_text_hapvvw,
            ComquwangjptkcomQuwangJptkZvkzgl11ActivityPqowkc2Binding.inflate(inflater).tvTextAasjpk.id to AppR.id.tv_text_aasjpk
        )
        // Each pair holds the id the binding found and the expected R id.
        ids.forEach { (found, expected) -> assertEquals(expected, found) }
    }
}
