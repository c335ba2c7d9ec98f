// Not a stand-in itself: starts the three stand-ins (BackendStub, BaiduStub, KuyinStub) and points the app at them.
package com.rs.camera.universal.stub

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.rs.camera.universal.net.HOSTS_SETTING
import com.rs.camera.universal.net.NEW_URL
import com.rs.camera.universal.net.OTHER_URL
import com.rs.camera.universal.net.RING_URL
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

/** The three stand-ins, started together; [hosts] is the value of the setting "universal.hosts". */
class StubServers(val backend: BackendStub, val baidu: BaiduStub, val kuyin: KuyinStub) {

    val hosts: String
        get() = "$NEW_URL=${backend.baseUrl},$OTHER_URL=${baidu.baseUrl},$RING_URL=${kuyin.baseUrl}"

    fun stop() {
        listOf(backend, baidu, kuyin).forEach { it.stop() }
        if (System.getProperty(HOSTS_SETTING) == hosts) System.clearProperty(HOSTS_SETTING)
    }

    companion object {
        /** Starts the three on the given ports (0: a free one) and sets "universal.hosts" to them. */
        @JvmStatic
        fun start(backendPort: Int = 0, baiduPort: Int = 0, kuyinPort: Int = 0): StubServers {
            val servers = StubServers(BackendStub(backendPort), BaiduStub(baiduPort), KuyinStub(kuyinPort))
            listOf(servers.backend, servers.baidu, servers.kuyin).forEach { it.start() }
            System.setProperty(HOSTS_SETTING, servers.hosts)
            return servers
        }

        /** Runs the three on their own until killed; optional arguments: the three ports. */
        @JvmStatic
        fun main(args: Array<String>) {
            val ports = args.map { it.toInt() } + listOf(0, 0, 0)
            val servers = start(ports[0], ports[1], ports[2])
            println("backend (RetrofitClient(2)): ${servers.backend.baseUrl}")
            println("baidu   (RetrofitClient(3)): ${servers.baidu.baseUrl}")
            println("kuyin   (RetrofitClient(4)): ${servers.kuyin.baseUrl}")
            println("-D$HOSTS_SETTING=${servers.hosts}")
        }
    }
}

/** A request as the stand-ins read it: path without the leading '/', query and body parameters. */
class StubRequest(exchange: HttpExchange) {
    val method: String = exchange.requestMethod
    val path: String = exchange.requestURI.path.trimStart('/')
    val body: ByteArray = exchange.requestBody.readBytes()
    private val contentType = exchange.requestHeaders.getFirst("Content-Type") ?: ""

    /** Query parameters, then form or multipart body parameters. */
    val params: Map<String, String> by lazy {
        val fromBody = when {
            contentType.startsWith("multipart/", true) ->
                multipart(contentType.substringAfter("boundary=").substringBefore(';').trim('"'))
            contentType.startsWith("application/x-www-form-urlencoded", true) -> form(String(body, Charsets.UTF_8))
            else -> emptyMap()
        }
        form(exchange.requestURI.rawQuery) + fromBody
    }

    fun json(): JsonObject = JsonParser.parseString(String(body, Charsets.UTF_8).ifBlank { "{}" }).asJsonObject

    private fun form(text: String?): Map<String, String> =
        text.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            val pair = it.split('=', limit = 2)
            URLDecoder.decode(pair[0], "UTF-8") to URLDecoder.decode(pair.getOrElse(1) { "" }, "UTF-8")
        }

    /** Text parts of a multipart body; a part sent as JSON (Retrofit's Gson converter quotes a String) is unquoted. */
    private fun multipart(boundary: String): Map<String, String> =
        String(body, Charsets.ISO_8859_1).split("--$boundary").mapNotNull { part ->
            val split = part.indexOf("\r\n\r\n")
            if (split < 0) return@mapNotNull null
            val head = part.substring(0, split)
            val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: return@mapNotNull null
            var value = String(part.substring(split + 4).removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1), Charsets.UTF_8)
            if (head.contains("application/json", true)) {
                val json = JsonParser.parseString(value)
                value = if (json.isJsonPrimitive) json.asString else json.toString()
            }
            name to value
        }.toMap()
}

class StubReply(val status: Int, val type: String, val body: ByteArray)

/** A stand-in on the JDK's HttpServer, bound to this machine on [port] (0: a free one). */
abstract class StubServer(port: Int) {
    private val server: HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    protected val gson = Gson()

    /** Where the stand-in answers, also the base of the URLs it hands back. */
    val baseUrl: String
        get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/") { exchange ->
            val reply = try {
                handle(StubRequest(exchange)) ?: text(404, "no ${exchange.requestURI.path} here")
            } catch (e: Exception) {
                text(500, e.toString())
            }
            exchange.responseHeaders.add("Content-Type", reply.type)
            exchange.sendResponseHeaders(reply.status, if (reply.body.isEmpty()) -1 else reply.body.size.toLong())
            exchange.responseBody.use { it.write(reply.body) }
        }
    }

    /** The reply to a request, or null when the stand-in serves nothing at its path. */
    protected abstract fun handle(request: StubRequest): StubReply?

    fun start() = server.start()

    fun stop() = server.stop(0)

    protected fun json(value: Any?) = StubReply(200, "application/json;charset=utf-8", gson.toJson(value).toByteArray())

    protected fun text(status: Int, text: String, type: String = "text/plain;charset=utf-8") =
        StubReply(status, type, text.toByteArray())

    /** The data file of this stand-in, shipped beside it in stubs/. */
    protected fun data(name: String): JsonObject =
        javaClass.getResourceAsStream(name)!!.reader(Charsets.UTF_8).use { JsonParser.parseReader(it).asJsonObject }
}
