/*
 * Renders each tab under Robolectric's native graphics: it selects the tab, runs the main looper
 * for three seconds so loaded data lands, then draws the whole window into a bitmap.
 */
package com.lansadex.baseproject

import android.graphics.Bitmap
import android.graphics.Canvas
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app as a user does (README): the launcher against the stand-in server, then saves a
 * picture of each tab as target/screens/tab-N.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppScreens {
    @Test
    fun saveEveryTab() {
        // Reading url starts the server and sets the base URL property before the activity builds
        // its clients.
        TestServer.url
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val screen = activity.window.decorView
        File("target/screens").mkdirs()
        for (tab in 0 until activity.binding.tab.tabCount) {
            activity.binding.viewPager.currentItem = tab
            val shown = System.currentTimeMillis() + 3000
            // waitFor keeps idling the main looper until the deadline passes, so coroutine results
            // posted there are applied.
            waitFor { if (System.currentTimeMillis() > shown) true else null }
            val picture = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
            screen.draw(Canvas(picture))
            File("target/screens/tab-$tab.png").outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }
}
