package com.lansadex.baseproject

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.kongzue.dialogx.interfaces.BaseDialog
import com.lansadex.lib_net.client.RetrofitClient
import com.lansadex.stubs.ApiServer
import java.io.File
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** The stand-in API server, started once, with the app pointed at it. */
object TestServer {
    val server = ApiServer()
    val url: String by lazy {
        server.start().also { System.setProperty(RetrofitClient.BASE_URL_PROPERTY, it) }
    }
    private val data: JsonObject = JsonParser.parseString(File("stubs/api/data.json").readText()).asJsonObject

    /** The server's templates of a category, in data file order. */
    fun materials(category: String): List<JsonObject> =
        data.getAsJsonArray("materials").map { it.asJsonObject }.filter { it["category_id"].asString == category }

    fun names(category: String) = materials(category).map { it["material_name"].asString }

    /** Every child category as (name, id), parents in order. */
    fun categories(): List<Pair<String, String>> = data.getAsJsonArray("categories")
        .flatMap { it.asJsonObject.getAsJsonArray("children") }
        .map { it.asJsonObject["category_name"].asString to it.asJsonObject["id"].asString }
}

/** Runs the main looper until check gives a value, as the app's background work lands there. */
fun <T> waitFor(seconds: Int = 10, check: () -> T?): T {
    val end = System.currentTimeMillis() + seconds * 1000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        check()?.let { return it }
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
    }
}

/** Lets background work run for a while. */
fun settle(millis: Long = 500) {
    val end = System.currentTimeMillis() + millis
    waitFor { if (System.currentTimeMillis() > end) true else null }
}

fun launch(): MainActivity {
    TestServer.url
    // ARouter keeps the first test's Application for good; each test has its own
    Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
        .apply { isAccessible = true }.set(null, RuntimeEnvironment.getApplication())
    return Robolectric.buildActivity(MainActivity::class.java).setup().get()
}

/** Switches the launcher to a tab and gives its fragment. */
@Suppress("UNCHECKED_CAST")
fun <F : Fragment> MainActivity.tab(index: Int): F {
    binding.viewPager.currentItem = index
    return waitFor { supportFragmentManager.findFragmentByTag("f$index")?.takeIf { it.isResumed } } as F
}

/** The activity the app asked to start last, taken off the list. */
fun started(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

@Suppress("UNCHECKED_CAST")
fun <A : Activity> open(intent: Intent): A =
    Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<A>, intent).setup().get()

/** The dialogs shown in this test's app (DialogX keeps those of earlier tests too). */
fun dialogs(): List<BaseDialog> =
    BaseDialog.getRunningDialogList().orEmpty().filter { it.ownActivity?.application === RuntimeEnvironment.getApplication() }

/** No background task of the screens failed (lib_base logs each failure), e.g. by touching views off the main thread. */
fun assertNoFailedTasks() = assertEquals(emptyList<String>(), ShadowLog.getLogsForTag("lib_base").map { "${it.throwable}" })

fun RecyclerView.filled(): RecyclerView? = takeIf { (adapter?.itemCount ?: 0) > 0 }

/** Lays out a list so its rows can be read. */
fun RecyclerView.rows(): RecyclerView = apply {
    measure(1080, 5000)
    layout(0, 0, 1080, 5000)
}

/** The text of a view of each row, laid out first. */
fun RecyclerView.texts(id: Int) = rows().run { 0 until childCount }.map { getChildAt(it).findViewById<TextView>(id)!!.text.toString() }
