/*
 * Checks that the first tab's list shows the server's template names for one category, in data
 * order, and that the launcher has seven tabs.
 */
package com.lansadex.baseproject

import com.lansadex.module_ppt_download.R
import com.lansadex.module_ppt_download.ui.fragment.PPTDownloadHomeFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun launcherShowsGuessYouLikeFromServer() {
        val activity = launch()
        val home = activity.tab<PPTDownloadHomeFragment>(0)
        // Waits until the adapter has rows, then lays the list out so its row views exist.
        val list = waitFor { home.binding.rv.filled() }.rows()
        assertEquals(TestServer.names("63b7ce43944b711dcbfa6d73"), list.texts(R.id.item_title))
        assertEquals(7, activity.binding.tab.tabCount)
    }
}
