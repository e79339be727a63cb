package com.lansadex.baseproject

import com.lansadex.module_ppt_download.databinding.ItemPptDownloadBinding
import com.lansadex.module_ppt_download.ui.fragment.PPTDownloadHomeFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun launcherShowsGuessYouLikeFromServer() {
        TestServer.url
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = activity.supportFragmentManager.fragments.single() as PPTDownloadHomeFragment
        val list = waitFor { home.binding.rv.filled() }.rows()
        val titles = (0 until list.childCount).map { ItemPptDownloadBinding.bind(list.getChildAt(it)).itemTitle.text.toString() }
        assertEquals(TestServer.names("63b7ce43944b711dcbfa6d73"), titles)
        assertEquals(7, activity.binding.tab.tabCount)
    }
}
