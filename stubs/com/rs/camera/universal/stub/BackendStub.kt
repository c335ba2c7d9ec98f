// Stands in for the app's own backend (ApiConfig newUrl, RetrofitClient(2)): agreement config, feedback, update info.
package com.rs.camera.universal.stub

import com.google.gson.JsonObject
import java.util.Collections

/** Answers from backend.json: the agreement list (with its policy pages) and the config entries; keeps feedback. */
class BackendStub(port: Int = 0) : StubServer(port) {

    private val data = data("backend.json")
    private val agreements = data["agreements"].asJsonArray.map { it.asJsonObject }
    private val configs = data["configs"].asJsonArray.map { it.asJsonObject }

    /** Every feedback received, as sent. */
    val feedbacks: MutableList<JsonObject> = Collections.synchronizedList(ArrayList())

    override fun handle(request: StubRequest): StubReply? {
        val page = Regex("policy/(\\d+)\\.html").matchEntire(request.path)
        if (page != null) return policyPage(page.groupValues[1].toInt())
        if (!request.path.startsWith("ntyyap/agmbrv/")) return null
        if (request.method != "POST") return text(405, "POST only")
        return when (request.path.removePrefix("ntyyap/agmbrv/")) {
            "protocol/config/getConfig.json" -> json(result(200, "success", agreements.map {
                mapOf(
                    "appSource" to it["appSource"].asString, "channel" to it["channel"].asString,
                    "protocolType" to it["protocolType"].asInt,
                    "protocolUrl" to baseUrl + "policy/" + it["protocolType"].asInt + ".html"
                )
            }))
            "feedback/add.json" -> feedback(request.json())
            "configInfo/list.json" -> config(request.json())
            else -> null
        }
    }

    private fun result(code: Int, message: String, data: Any?) = mapOf("code" to code, "message" to message, "data" to data)

    private fun policyPage(type: Int): StubReply? {
        val agreement = agreements.firstOrNull { it["protocolType"].asInt == type } ?: return null
        val title = agreement["title"].asString
        val body = agreement["text"].asString.split('\n').joinToString("") { "<p>$it</p>" }
        return text(200, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>$title</title></head>" +
                "<body><h1>$title</h1>$body</body></html>", "text/html;charset=utf-8")
    }

    private fun feedback(feedback: JsonObject): StubReply {
        val content = feedback["content"]?.takeIf { it.isJsonPrimitive }?.asString
        if (content.isNullOrBlank()) return json(result(400, "反馈内容不能为空", null))
        feedbacks.add(feedback)
        return json(result(200, "success", "感谢反馈，已收到您的第${feedbacks.count { same(it, feedback, "deviceId") }}条反馈"))
    }

    private fun same(a: JsonObject, b: JsonObject, key: String) = a[key]?.toString() == b[key]?.toString()

    /** The config entry for the asked key and app (an entry without channelName serves every channel). */
    private fun config(request: JsonObject): StubReply {
        val key = request["configKey"]?.asString
        val entry = configs.firstOrNull { e ->
            e["configKey"].asString == key && same(e, request, "appSource") &&
                    (e["channelName"] == null || same(e, request, "channelName"))
        } ?: return json(result(404, "未找到配置 $key", null))
        val bean = entry.deepCopy()
        val value = bean.remove("value").asJsonObject
        value["downloadUrl"]?.asString?.let { if (!it.contains("://")) value.addProperty("downloadUrl", baseUrl + it) }
        bean.addProperty("configValue", value.toString())
        if (bean["channelName"] == null) bean.add("channelName", request["channelName"])
        return json(result(200, "success", bean))
    }
}
