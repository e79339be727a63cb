/*
 * These Robolectric tests press the download button on the two template preview pages and check
 * the result against the local test server. They check the saved file's bytes and name, the
 * dialogs shown for success, failure and progress, and what happens when all-files access is
 * missing or the user cancels. The last test calls FileDownloadUtils.downloadFile directly and
 * checks each of its outcomes. The helpers work in a set order: preview prepares storage and
 * permission and opens the page, then saved, customView and caught read back the files and dialogs
 * the click produced.
 */
package com.lansadex.module_ppt_download

import android.app.AppOpsManager
import android.content.Intent
import android.os.Looper
import android.os.Process
import android.provider.Settings
import android.view.View
import android.widget.TextView
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import com.lansadex.baseproject.TestServer
import com.lansadex.baseproject.dialogs
import com.lansadex.baseproject.open
import com.lansadex.baseproject.settle
import com.lansadex.baseproject.started
import com.lansadex.baseproject.waitFor
import com.lansadex.lib_base.utils.FileUtils
import com.lansadex.module_ppt_download.net.FileDownloadUtils
import com.lansadex.module_ppt_download.net.PPTItem
import com.lansadex.module_ppt_download.net.PPTRequestUtil
import com.lansadex.module_ppt_download.ui.activity.PPTDownloadPreview3Activity
import com.lansadex.module_ppt_download.ui.activity.PPTDownloadPreviewActivity
import java.io.File
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment

@RunWith(RobolectricTestRunner::class)
class DownloadTest {
    /**
     * A getter rather than a stored value, so each use reads the application Robolectric has set
     * up for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** A template with three previews, and the same one pointing at a file the server lacks. */
    private val item: PPTItem by lazy { TestServer.url; runBlocking { PPTRequestUtil.getData("63b7ce43944b711dcbfa6d74") }[1] }
    /**
     * ApiServer.sendFile answers 404 for any name that is not a file under stubs/api/files, so
     * this copy makes every download attempt fail.
     */
    private val missing by lazy { item.copy(zip_path = TestServer.url + "files/missing.zip") }
    /**
     * Reads the same folder that ApiServer.sendFile serves from, keyed by the last path segment
     * (".../files/x.zip" gives "x.zip"), so matching bytes show the download saved exactly what
     * was sent.
     */
    private val served get() = File("stubs/api/files", item.zip_path.substringAfterLast("/")).readBytes()

    /**
     * Sets the MANAGE_EXTERNAL_STORAGE app-op for this uid and package: MODE_ALLOWED grants
     * all-files access and MODE_ERRORED denies it.
     */
    private fun allFiles(mode: Int) = app.getSystemService(AppOpsManager::class.java)!!
        .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.packageName, mode)

    /**
     * Adds an external "sdcard" dir and grants all-files access before the activity is created; a
     * test can still revoke access afterwards, as previewWithoutAllFilesAccessDownloadsNothing
     * does.
     */
    private fun <A> preview(page: Class<A>, data: PPTItem): A {
        TestServer.url
        ShadowEnvironment.addExternalDir("sdcard")
        allFiles(AppOpsManager.MODE_ALLOWED)
        return open(Intent(app, page).putExtra("data", data))
    }

    /**
     * orEmpty turns a null listing into an empty list, so "nothing saved" can be checked with
     * emptyList.
     */
    private fun saved() = FileUtils.getDocumentFile().listFiles().orEmpty().toList()

    /**
     * Looks only in shown CustomDialogs; singleOrNull gives null both when no dialog holds the id
     * and when more than one does.
     */
    private fun customView(id: Int) = dialogs().filterIsInstance<CustomDialog>().mapNotNull { it.customView?.findViewById<TextView>(id) }.singleOrNull()

    /** Runs the main looper one task at a time until a dialog shows the view, so none is missed. */
    private fun caught(id: Int): TextView {
        val looper = shadowOf(Looper.getMainLooper())
        // There is no timeout, so this loops forever if the view never appears. Running exactly
        // one task per pass lets the test see a dialog that a later task would replace.
        while (customView(id) == null) if (looper.isIdle) Thread.sleep(5) else looper.runOneTask()
        return customView(id)!!
    }

    @Test
    fun previewDownloadsTheServedFileAndTellsWhere() {
        val screen = preview(PPTDownloadPreviewActivity::class.java, item)
        assertEquals(3, screen.binding.rv.adapter!!.itemCount)
        screen.binding.tvDownload.performClick()
        // Checked right after the click, before the looper runs anything, so the wait dialog must
        // be shown synchronously.
        assertEquals("下载中,请稍等...", WaitDialog.getMessage())
        val told = waitFor { dialogs().filterIsInstance<MessageDialog>().singleOrNull() }
        val file = saved().single()
        assertEquals("下载成功", told.title)
        // The name must be the material name taken literally, then a dash, digits and ".zip". For
        // example, a name of "A" matches "A-42.zip".
        assertTrue(file.name.matches(Regex(Regex.escape(item.material_name) + "-\\d+\\.zip")))
        assertArrayEquals(served, file.readBytes())
        // The message needs to contain only the path relative to /storage/emulated/0/, not the
        // full absolute path.
        assertTrue(told.message.endsWith(file.path.removePrefix("/storage/emulated/0/")))
    }

    @Test
    fun previewTellsAFailedDownload() {
        preview(PPTDownloadPreviewActivity::class.java, missing).binding.tvDownload.performClick()
        assertEquals("下载失败", waitFor { dialogs().filterIsInstance<MessageDialog>().singleOrNull() }.title)
    }

    @Test
    fun previewWithoutAllFilesAccessDownloadsNothing() {
        val screen = preview(PPTDownloadPreviewActivity::class.java, item)
        // Access is revoked after the page opened, so only the click sees the denial. The click is
        // expected to open the system all-files settings page instead of downloading.
        allFiles(AppOpsManager.MODE_ERRORED)
        screen.binding.tvDownload.performClick()
        settle()
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, started()!!.action)
        assertEquals(emptyList<File>(), saved())
        assertEquals(emptyList<Any>(), dialogs())
    }

    @Test
    fun preview3ShowsProgressThenThePath() {
        val screen = preview(PPTDownloadPreview3Activity::class.java, item)
        assertEquals(3, screen.binding.rv.adapter!!.itemCount)
        screen.binding.tvDownload.performClick()
        // The same TextView is kept, so its text can be read again after the download ends and
        // must then say "100%".
        val progress = caught(R.id.tv_progress)
        val path = waitFor { customView(R.id.tv_content) }.text.toString()
        assertEquals("100%", progress.text)
        assertArrayEquals(served, saved().single().readBytes())
        assertTrue(path.endsWith(saved().single().path.removePrefix("/storage/emulated/0/")))
    }

    @Test
    fun preview3KeepsTheFailureTextOnAnError() {
        preview(PPTDownloadPreview3Activity::class.java, missing).binding.tvDownload.performClick()
        assertEquals("下载失败,请检查网络或稍后重试", waitFor { customView(R.id.tv_content) }.text)
    }

    @Test
    fun preview3CancelStopsTheDownload() {
        preview(PPTDownloadPreview3Activity::class.java, item).binding.tvDownload.performClick()
        // After cancelling, no dialog may remain and no file may be written.
        caught(R.id.tv_cancel).performClick()
        settle(1000)
        assertEquals(emptyList<Any>(), dialogs())
        assertEquals(emptyList<File>(), saved())
    }

    @Test
    fun downloadFileReportsWrittenFailedOrCancelled() {
        TestServer.url
        // Pre-filled so the later byte comparison proves that downloadFile replaces the old
        // content rather than appending to it.
        val file = File(app.filesDir, "a.zip").apply { writeText("old content") }
        fun download(url: String, cancel: Boolean = false): Any {
            var result: Any? = null
            // Cancelling before the launch hands downloadFile a call that is already cancelled.
            val call = PPTRequestUtil.download(url, OkHttpClient()).apply { if (cancel) cancel() }
            // The first callback gets the Boolean outcome: true when written, false when failed.
            // The second runs on cancel and is recorded as "cancelled".
            MainScope().launch { FileDownloadUtils.downloadFile(call, file, { result = it }, { result = "cancelled" }) }
            return waitFor { result }
        }
        assertEquals(true, download(item.zip_path))
        assertArrayEquals(served, file.readBytes())
        assertEquals(false, download(missing.zip_path))
        assertEquals("cancelled", download(item.zip_path, cancel = true))
    }
}
