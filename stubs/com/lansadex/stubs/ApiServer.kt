// Stands in for the remote PPT template API behind the app's Retrofit service:
// a small local HTTP server that answers from stubs/api/data.json and serves stubs/api/files/.
package com.lansadex.stubs

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class ApiServer(private val dir: File = File("stubs/api")) {
    private val gson: Gson = GsonBuilder().disableHtmlEscaping().create()
    private var server: HttpServer? = null
    private var executor: ExecutorService? = null
    private var categories = JsonArray()
    private var materials = JsonArray()

    /** The query strings received, oldest first. */
    val queries: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

    /** Reads dir/data.json, starts listening on a free local port and returns the base URL. */
    fun start(): String {
        check(server == null) { "ApiServer already started" }
        val root = File(dir, "data.json").reader(Charsets.UTF_8).use {
            gson.fromJson(it, JsonObject::class.java)
        } ?: JsonObject()
        categories = root.getAsJsonArray("categories") ?: JsonArray()
        materials = root.getAsJsonArray("materials") ?: JsonArray()

        val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        http.createContext("/") { exchange -> handle(exchange) }
        val pool = Executors.newFixedThreadPool(4)
        http.executor = pool
        http.start()
        server = http
        executor = pool
        return "http://127.0.0.1:${http.address.port}/"
    }

    fun stop() {
        server?.stop(0)
        server = null
        executor?.shutdownNow()
        executor = null
    }

    private fun handle(exchange: HttpExchange) {
        try {
            val path = exchange.requestURI.path ?: ""
            queries += exchange.requestURI.rawQuery.orEmpty()
            when {
                exchange.requestMethod != "GET" -> sendText(exchange, 404, "not found")
                path == "/ppt/category" -> sendJson(exchange, categoryResponse())
                path == "/ppt/list" -> {
                    val categoryId = queryParams(exchange.requestURI.rawQuery)["category_id"]
                    if (categoryId.isNullOrEmpty()) {
                        sendText(exchange, 400, "missing category_id")
                    } else {
                        sendJson(exchange, listResponse(categoryId, hostOf(exchange)))
                    }
                }
                path.startsWith("/files/") -> sendFile(exchange, path.removePrefix("/files/"))
                else -> sendText(exchange, 404, "not found")
            }
        } catch (e: Exception) {
            try {
                sendText(exchange, 500, e.toString())
            } catch (ignored: Exception) {
                // headers were already sent; nothing more to tell the client
            }
        } finally {
            exchange.close()
        }
    }

    private fun categoryResponse(): JsonObject {
        val groups = JsonArray()
        for (element in categories) {
            val parent = element.asJsonObject
            val children = JsonArray()
            parent.getAsJsonArray("children")?.forEach { c ->
                val child = c.asJsonObject
                children.add(JsonObject().apply {
                    add("id", child.get("id"))
                    add("category_name", child.get("category_name"))
                    add("children", JsonArray())
                })
            }
            groups.add(JsonObject().apply {
                add("id", parent.get("id"))
                add("category_name", parent.get("category_name"))
                add("children", children)
            })
        }
        val data = JsonObject().apply {
            add("data", groups)
            addProperty("total", groups.size())
        }
        return JsonObject().apply {
            addProperty("request_id", UUID.randomUUID().toString())
            addProperty("code", 200)
            addProperty("msg", "ok")
            add("data", data)
        }
    }

    private fun listResponse(categoryId: String, host: String): JsonObject {
        val items = JsonArray()
        for (element in materials) {
            val material = element.asJsonObject
            if (material.get("category_id")?.asString != categoryId) continue
            items.add(JsonObject().apply {
                add("material_name", material.get("material_name"))
                addProperty("cover", absolute(material.get("cover")?.asString, host))
                addProperty("preview", absolute(material.get("preview")?.asString, host))
                addProperty("zip_path", absolute(material.get("zip_path")?.asString, host))
            })
        }
        return JsonObject().apply {
            addProperty("code", 200)
            add("data", items)
            addProperty("msg", "ok")
            addProperty("request_id", UUID.randomUUID().toString())
        }
    }

    /** Turns a comma-separated list of server-relative paths into absolute URLs on [host]. */
    private fun absolute(list: String?, host: String): String =
        (list ?: "").split(",")
            .map { it.trim() }
            .filter { it.isNotEmpty() }
            .joinToString(",") {
                if (it.startsWith("http://") || it.startsWith("https://")) it
                else "http://$host/${it.removePrefix("/")}"
            }

    private fun hostOf(exchange: HttpExchange): String =
        exchange.requestHeaders.getFirst("Host")?.takeIf { it.isNotBlank() }
            ?: "127.0.0.1:${exchange.localAddress.port}"

    private fun queryParams(raw: String?): Map<String, String> {
        if (raw.isNullOrEmpty()) return emptyMap()
        val result = HashMap<String, String>()
        for (pair in raw.split("&")) {
            if (pair.isEmpty()) continue
            val eq = pair.indexOf('=')
            val key = decode(if (eq < 0) pair else pair.substring(0, eq))
            val value = if (eq < 0) "" else decode(pair.substring(eq + 1))
            result.putIfAbsent(key, value)
        }
        return result
    }

    private fun decode(s: String): String =
        try {
            URLDecoder.decode(s, StandardCharsets.UTF_8)
        } catch (e: IllegalArgumentException) {
            s
        }

    private fun sendFile(exchange: HttpExchange, name: String) {
        val file = File(File(dir, "files"), name)
        if (name.isEmpty() || name.contains("..") || name.contains('/') || name.contains('\\') || !file.isFile) {
            sendText(exchange, 404, "not found")
            return
        }
        val type = if (name.lowercase().endsWith(".png")) "image/png" else "application/octet-stream"
        exchange.responseHeaders.set("Content-Type", type)
        val length = file.length()
        // 0 would mean "chunked" to HttpServer; -1 means "no body".
        exchange.sendResponseHeaders(200, if (length == 0L) -1 else length)
        if (length > 0L) {
            exchange.responseBody.use { out -> file.inputStream().use { it.copyTo(out) } }
        }
    }

    private fun sendJson(exchange: HttpExchange, body: JsonObject) =
        send(exchange, 200, "application/json; charset=utf-8", gson.toJson(body).toByteArray(Charsets.UTF_8))

    private fun sendText(exchange: HttpExchange, code: Int, text: String) =
        send(exchange, code, "text/plain; charset=utf-8", text.toByteArray(Charsets.UTF_8))

    private fun send(exchange: HttpExchange, code: Int, type: String, bytes: ByteArray) {
        exchange.responseHeaders.set("Content-Type", type)
        exchange.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
    }
}
