package com.lansadex.baseproject

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.lansadex.lib_net.client.RetrofitClient
import com.lansadex.stubs.ApiServer
import java.io.File
import org.robolectric.Shadows.shadowOf

/** The stand-in API server, started once, with the app pointed at it. */
object TestServer {
    val url: String by lazy {
        ApiServer().start().also { System.setProperty(RetrofitClient.BASE_URL_PROPERTY, it) }
    }

    /** Names of the server's templates in a category, in data file order. */
    fun names(category: String): List<String> =
        JsonParser.parseString(File("stubs/api/data.json").readText()).asJsonObject.getAsJsonArray("materials")
            .map { it.asJsonObject }.filter { it["category_id"].asString == category }.map { it["material_name"].asString }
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

fun RecyclerView.filled(): RecyclerView? = takeIf { (adapter?.itemCount ?: 0) > 0 }

/** Lays out a list so its rows can be read. */
fun RecyclerView.rows(): RecyclerView = apply {
    measure(1080, 5000)
    layout(0, 0, 1080, 5000)
}
