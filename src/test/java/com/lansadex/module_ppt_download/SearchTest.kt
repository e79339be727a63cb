/*
 * These tests cover the template search page. Search must wait until the category lists are
 * loaded, a word must open exactly the names that contain it, a miss must show the no-data view,
 * and history must be stored, capped and clearable only after confirmation. openSearch reaches the
 * page from the first home tab. search types a word, submits it by button or keyboard action and
 * returns the intent that started, or null when nothing opened.
 */
package com.lansadex.module_ppt_download

import android.view.View
import android.view.inputmethod.EditorInfo
import com.google.gson.Gson
import com.kongzue.dialogx.dialogs.MessageDialog
import com.lansadex.baseproject.TestServer
import com.lansadex.baseproject.dialogs
import com.lansadex.baseproject.launch
import com.lansadex.baseproject.open
import com.lansadex.baseproject.started
import com.lansadex.baseproject.tab
import com.lansadex.baseproject.texts
import com.lansadex.baseproject.waitFor
import com.lansadex.module_ppt_download.net.PPTItem
import com.lansadex.module_ppt_download.ui.activity.PPTDownloadSearchActivity
import com.lansadex.module_ppt_download.ui.activity.PPTDownloadSearchResultActivity
import com.lansadex.module_ppt_download.ui.fragment.PPTDownloadHomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SearchTest {
    /**
     * Names of every category in TestServer order, flattened, so the expected matches keep the
     * order the server lists them in.
     */
    private val everyName get() = TestServer.categories().flatMap { TestServer.names(it.second) }

    private fun openSearch(): PPTDownloadSearchActivity {
        launch().tab<PPTDownloadHomeFragment>(0).binding.ivSearch.performClick()
        return open(started()!!)
    }

    private fun PPTDownloadSearchActivity.search(word: String, enter: Boolean = false) = run {
        binding.etText.setText(word)
        if (enter) binding.etText.onEditorAction(EditorInfo.IME_ACTION_SEARCH) else binding.tvSearch.performClick()
        // Returns the latest started intent; the tests treat null as "no page opened".
        started()
    }

    /** Waits until the lists are loaded, searching the first word until that opens results. */
    private fun PPTDownloadSearchActivity.loaded(word: String) = waitFor { search(word) }

    private fun PPTDownloadSearchActivity.history() = binding.rv.texts(R.id.tv)

    @Test
    fun searchWaitsForTheListsThenOpensExactlyTheMatches() {
        TestServer.url
        // Built directly, so searching runs before any lists have loaded and only a toast appears.
        val early = Robolectric.buildActivity(PPTDownloadSearchActivity::class.java).create().get()
        early.search("汇报")
        assertEquals("数据未初始化,请稍后...", ShadowToast.getTextOfLatestToast())
        val search = openSearch()
        val byButton = search.loaded("汇报")
        val expected = everyName.filter { it.contains("汇报") }
        // The result extra is a JSON array of PPTItem, compared by name and in order.
        val found = Gson().fromJson(byButton.getStringExtra("result"), Array<PPTItem>::class.java).map { it.material_name }
        assertEquals(expected, found)
        // Submitting with the keyboard's search action opens the result page with the same titles.
        assertEquals(expected, open<PPTDownloadSearchResultActivity>(search.search("汇报", enter = true)!!).binding.rv.texts(R.id.item_title))
    }

    @Test
    fun noMatchShowsNoDataAndBlankDoesNothing() {
        val search = openSearch()
        search.loaded("PPT")
        // "ppt" finds nothing although "PPT" did, so matching is case-sensitive. The miss is still
        // kept in history.
        assertNull(search.search("ppt"))
        assertEquals(View.VISIBLE, search.binding.layoutNotData.visibility)
        // A blank word opens nothing and is not added to history, which stays newest first.
        assertNull(search.search("  "))
        assertEquals(listOf("ppt", "PPT"), PPTSearchHelper.history)
    }

    @Test
    fun historyIsNewestFirstKeptAndSearchesAgain() {
        val search = openSearch()
        search.loaded("校园")
        search.search("毕业")
        assertEquals(listOf("毕业", "校园"), search.history())
        val again = openSearch()
        assertEquals(listOf("毕业", "校园"), again.history())
        // dataList is private, so it is read by reflection to wait until this second page has its
        // own lists loaded before a history row is tapped.
        val lists = PPTDownloadSearchActivity::class.java.getDeclaredField("dataList").apply { isAccessible = true }
        waitFor { (lists.get(again) as List<*>).ifEmpty { null } }
        // Row 1 is "校园". Tapping it searches again and puts the word at the front without removing
        // the older entry, which is why it appears twice.
        again.binding.rv.getChildAt(1).performClick()
        val found = Gson().fromJson(started()!!.getStringExtra("result"), Array<PPTItem>::class.java).map { it.material_name }
        assertEquals(everyName.filter { it.contains("校园") }, found)
        assertEquals(listOf("校园", "毕业", "校园"), again.history())
    }

    @Test
    fun historyKeepsTheNewestMax() {
        launch()
        (1..31).forEach { PPTSearchHelper.add("w$it") }
        assertEquals((31 downTo 2).map { "w$it" }, PPTSearchHelper.history)
    }

    @Test
    fun clearAsksFirst() {
        val search = openSearch()
        search.loaded("PPT")
        search.binding.tvClear.performClick()
        val ask = waitFor { dialogs().filterIsInstance<MessageDialog>().singleOrNull() }
        assertEquals("确认清除搜索记录", ask.message)
        // Dismissing without confirming leaves the history untouched.
        ask.dismiss()
        assertEquals(listOf("PPT"), PPTSearchHelper.history)
        search.binding.tvClear.performClick()
        // Only the positive button clears the history, and clearing hides the history section.
        waitFor { dialogs().filterIsInstance<MessageDialog>().singleOrNull()?.dialogImpl?.btnSelectPositive }.performClick()
        assertEquals(emptyList<String>(), PPTSearchHelper.history)
        assertEquals(View.GONE, search.binding.layoutHistory.visibility)
    }
}
