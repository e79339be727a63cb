/*
 * These tests cover the template lists across the home tabs. They check cover visibility, that
 * category tiles and the "more" list open the right category, that download counts in Home3 stay
 * the same when rows are rebound and across launches, the seeded category pick in TuBiao2, the
 * counts in TuBiao3, and the request signatures. Expected names and categories come from
 * TestServer, so the lists must keep the server's order. Most tests follow the same steps: launch,
 * pick a tab, wait for the list to fill, then compare texts and the intent started by a click.
 */
package com.lansadex.module_ppt_download

import android.view.View.GONE
import android.view.View.VISIBLE
import com.lansadex.baseproject.TestServer
import com.lansadex.baseproject.assertNoFailedTasks
import com.lansadex.baseproject.filled
import com.lansadex.baseproject.launch
import com.lansadex.baseproject.open
import com.lansadex.baseproject.rows
import com.lansadex.baseproject.started
import com.lansadex.baseproject.tab
import com.lansadex.baseproject.texts
import com.lansadex.baseproject.waitFor
import com.lansadex.lib_base.utils.MMKVUtils
import com.lansadex.module_ppt_download.databinding.ItemPptDownloadBinding
import com.lansadex.module_ppt_download.net.PPTItem
import com.lansadex.module_ppt_download.net.PPTRequestUtil
import com.lansadex.module_ppt_download.ui.activity.PPTDownloadCategory3Activity
import com.lansadex.module_ppt_download.ui.activity.PPTDownloadCategoryActivity
import com.lansadex.module_ppt_download.ui.activity.PPTDownloadMoreActivity
import com.lansadex.module_ppt_download.ui.activity.PPTDownloadPreview3Activity
import com.lansadex.module_ppt_download.ui.fragment.PPTDownloadHome3Fragment
import com.lansadex.module_ppt_download.ui.fragment.PPTDownloadHome3PagerFragment
import com.lansadex.module_ppt_download.ui.fragment.PPTDownloadHomeFragment
import com.lansadex.module_ppt_download.ui.fragment.PPTDownloadTuBiao2Fragment
import com.lansadex.module_ppt_download.ui.fragment.PPTDownloadTuBiao3Fragment
import com.zengwl.module_video3.ui.PidVideo3Activity
import java.security.MessageDigest
import kotlin.random.Random
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TemplateListsTest {
    /**
     * The category id whose names the home and Home3 template lists are expected to show.
     */
    private val guess = "63b7ce43944b711dcbfa6d73"

    /**
     * Fails unless the last started intent targets page, and returns that intent.
     */
    private fun opened(page: Class<*>) = started()!!.also { assertEquals(page.name, it.component!!.className) }

    @Test
    fun homeShowsUpToThreeCoversAndOpensPreview3() {
        val home = launch().tab<PPTDownloadHomeFragment>(0)
        val list = waitFor { home.binding.rv.filled() }.rows()
        val shown = (0..1).map { row ->
            with(ItemPptDownloadBinding.bind(list.getChildAt(row))) {
                listOf(itemPreviewImage1, itemPreviewImage2, itemPreviewImage3).map { it.visibility }
            }
        }
        // Row 0's template shows two covers with the third hidden; row 1 shows all three.
        assertEquals(listOf(listOf(VISIBLE, VISIBLE, GONE), listOf(VISIBLE, VISIBLE, VISIBLE)), shown)
        list.getChildAt(1).performClick()
        // The template reaches the preview page as a Serializable PPTItem extra.
        val item = opened(PPTDownloadPreview3Activity::class.java).getSerializableExtra("data") as PPTItem
        assertEquals(TestServer.names(guess)[1], item.material_name)
    }

    @Test
    fun tilesOpenTheirCategoryList() {
        val home = launch().tab<PPTDownloadHomeFragment>(0)
        val tiles = with(home.binding) {
            listOf(iv1Zongjiehuibao, iv2Xuexijiaoyu, iv3Chanpincehua, iv4Zhiyeguihua,
                iv5Jieriqingdian, iv6Yuangongpeixun, iv7Xiaoyuanzhaopin, iv8Qiyexuanchuan)
        }
        for (tile in tiles) {
            tile.performClick()
            val screen = open<PPTDownloadCategoryActivity>(opened(PPTDownloadCategoryActivity::class.java))
            val category = screen.intent.getStringExtra("category")!!
            assertEquals(tile.text, screen.binding.titleBar.title)
            // The category extra must map back, through TestServer's name-to-id pairs, to the
            // tile's own name.
            assertEquals(tile.text, TestServer.categories().single { it.second == category }.first)
            assertEquals(TestServer.names(category), waitFor { screen.binding.rv.filled() }.texts(R.id.item_title))
        }
        // Run after all eight tiles, so a background task that failed on any of them still fails
        // the test.
        assertNoFailedTasks()
    }

    @Test
    fun moreListsCategoriesThatOpenTheirList() {
        launch().tab<PPTDownloadHomeFragment>(0).binding.tvMore.performClick()
        val more = open<PPTDownloadMoreActivity>(opened(PPTDownloadMoreActivity::class.java))
        val list = waitFor { more.binding.rv.filled() }.rows()
        assertEquals(TestServer.categories().map { it.first }, list.texts(R.id.tv_title))
        list.getChildAt(4).performClick()
        val intent = opened(PPTDownloadCategoryActivity::class.java)
        // The fifth row passes exactly the fifth name and id pair as its title and category
        // extras.
        assertEquals(TestServer.categories()[4], intent.getStringExtra("title") to intent.getStringExtra("category"))
    }

    @Test
    fun home3KeepsCountsAndCoursesOpenTheirVideo() {
        fun counts() = launch().tab<PPTDownloadHome3Fragment>(1).let { home3 ->
            val list = waitFor { home3.binding.rvMoBan.filled() }.rows()
            assertEquals(TestServer.names(guess), list.texts(R.id.tv_title))
            // With no item animator, notifyItemChanged rebinds the existing row, so the re-read
            // texts come from a fresh bind.
            list.itemAnimator = null
            val shown = list.texts(R.id.tv_desc)
            list.adapter!!.notifyItemChanged(0)
            // Rebinding must not change the counts, so they are fixed once and not redrawn on each
            // bind.
            assertEquals(shown, list.texts(R.id.tv_desc))
            shown to home3
        }
        val (first, home3) = counts()
        // For example, "3000人下载" loses its suffix to give 3000, which must lie within 2500..4500.
        assertTrue(first.all { it.removeSuffix("人下载").toInt() in 2500..4500 })
        // A second launch must show the same counts, so they persist across launches.
        assertEquals(first, counts().first)
        val pages = (0..3).map { page ->
            home3.binding.viewPager.currentItem = page
            // ViewPager2's FragmentStateAdapter tags each page "f" plus its item id, here the page
            // position.
            waitFor { home3.childFragmentManager.findFragmentByTag("f$page") as PPTDownloadHome3PagerFragment? }
        }
        // The four course pages hold 6, 5, 4 and 4 courses.
        assertEquals(listOf(6, 5, 4, 4), pages.map { it.binding.rvKeCheng.adapter!!.itemCount })
        pages[1].binding.rvKeCheng.rows().getChildAt(0).performClick()
        assertEquals("bilibili_BV1H34y1r7WP", opened(PidVideo3Activity::class.java).getStringExtra("pid"))
    }

    @Test
    fun tuBiao2ShowsSixSeededCategoriesAndOpensVideos() {
        val charts = launch().tab<PPTDownloadTuBiao2Fragment>(2)
        val list = waitFor { charts.binding.rv.filled() }.rows()
        // The page is expected to pick the same six categories, in the same order, that a shuffle
        // seeded with 7 gives.
        val picked = TestServer.categories().shuffled(Random(7)).take(6)
        assertEquals(picked.map { it.first }, list.texts(R.id.tv_title))
        // Counts appear after the titles, so the test waits until no description is empty. Each
        // one must read as the category's template count followed by "个模板".
        assertEquals(picked.map { "${TestServer.names(it.second).size}个模板" }, waitFor {
            list.texts(R.id.tv_desc).takeIf { texts -> texts.none { it.isEmpty() } }
        })
        charts.binding.ivJiChuJiJiao.performClick()
        assertEquals("bilibili_BV1zM4y137t2", opened(PidVideo3Activity::class.java).getStringExtra("pid"))
        charts.binding.ivJinJieJiQiao.performClick()
        assertEquals("bilibili_BV1sK4y1E7jB", opened(PidVideo3Activity::class.java).getStringExtra("pid"))
    }

    @Test
    fun tuBiao3CellsOpenCategory3WithCountsAndPreview() {
        val charts = launch().tab<PPTDownloadTuBiao3Fragment>(3)
        val list = waitFor { charts.binding.rv.filled() }.rows()
        assertEquals(TestServer.categories().map { it.first }, list.texts(R.id.tv_title))
        // Each description equals the value stored in MMKV under the category name, or "" when
        // none is stored.
        assertEquals(TestServer.categories().map { MMKVUtils.get(it.first, "") }, list.texts(R.id.tv_desc))
        // Waits for the first cell's image to load before clicking it.
        waitFor { list.getChildAt(0).findViewById<android.widget.ImageView>(R.id.iv)!!.drawable }
        list.getChildAt(0).performClick()
        val screen = open<PPTDownloadCategory3Activity>(opened(PPTDownloadCategory3Activity::class.java))
        assertEquals(TestServer.categories()[0].first, screen.binding.titleBar.title)
        val rows = waitFor { screen.binding.rv.filled() }.rows()
        assertEquals(TestServer.names(TestServer.categories()[0].second), rows.texts(R.id.tv_title))
        // Counts on this page fall within 500..1500, lower than the Home3 range.
        assertTrue(rows.texts(R.id.tv_desc).all { it.removeSuffix("人下载").toInt() in 500..1500 })
        rows.getChildAt(1).performClick()
        val item = opened(PPTDownloadPreview3Activity::class.java).getSerializableExtra("data") as PPTItem
        assertEquals(rows.texts(R.id.tv_title)[1], item.material_name)
    }

    @Test
    fun requestsAreSignedWithTheSentTimestampAndCategoriesFlattened() {
        TestServer.url
        val categories = runBlocking { PPTRequestUtil.getCategory() }
        // The server's nested groups arrive flattened into name and id pairs, in server order.
        assertEquals(TestServer.categories(), categories.map { it.name to it.category })
        runBlocking { PPTRequestUtil.getGuessYouLikeData() }
        // The last two queries are the category request followed by the guess-you-like request.
        // They are split by hand, so values stay undecoded.
        val signs = TestServer.server.queries.takeLast(2).map { query ->
            val params = query.split("&").associate { it.substringBefore("=") to it.substringAfter("=") }
            params["sign"] to params["timestamp"]
        }
        // Lower-case hex with two digits per byte, giving 32 characters for MD5.
        val md5 = { text: String -> MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) } }
        // The sign must be the MD5 of "app_id=" plus an app id plus "&timestamp=" plus the
        // timestamp that was sent. The category call and the list call use different app_id
        // values.
        assertEquals(md5("app_id=YOUR_SIGN_APP_ID&timestamp=" + signs[0].second), signs[0].first)
        assertEquals(md5("app_id=YOUR_APP_ID&timestamp=" + signs[1].second), signs[1].first)
        assertTrue(signs.all { it.first!!.matches(Regex("[0-9a-f]{32}")) })
    }
}
