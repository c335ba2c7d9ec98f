// Stands in for the Kuyin ringtone API (ApiConfig BaseRingUrl, RetrofitClient(4)) and the audio files its audiourl points at.
package com.rs.camera.universal.stub

import com.google.gson.JsonObject
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.sin

/** Answers from the catalogue kuyin.json: columns, column pages, search, hot words (ranked by searches), audio. */
class KuyinStub(port: Int = 0) : StubServer(port) {

    private val data = data("kuyin.json")
    private val columns = data["columns"].asJsonObject
    private val rings = data["rings"].asJsonArray.map { it.asJsonObject }.associateBy { it["id"].asString }
    private val searches = LinkedHashMap<String, Int>().apply { data["hotWords"].asJsonArray.forEach { put(it.asString, 0) } }

    override fun handle(request: StubRequest): StubReply? {
        val p = request.params
        val audio = Regex("audio/(\\w+)\\.wav").matchEntire(request.path)
        return when {
            audio != null -> rings[audio.groupValues[1]]?.let { wav(it) }
            request.path == "p/q_col_sub" -> column(p["id"]) { col ->
                answer(mapOf("cols" to col["subs"].asJsonArray.map { mapOf("id" to it.asString, "name" to columns[it.asString].asJsonObject["name"].asString) }))
            }
            request.path == "p/q_colres" -> column(p["id"]) { col -> page(col["items"].asJsonArray.map { rings.getValue(it.asString) }, p) }
            request.path == "p/search" -> search(p)
            request.path == "p/q_skw" -> synchronized(searches) {
                answer(searches.entries.sortedByDescending { it.value }.take(10).map { it.key })
            }
            else -> null
        }
    }

    private fun answer(data: Any?, total: Int? = null) =
        json(mapOf("retcode" to "0000", "retdesc" to "成功", "total" to total, "data" to data))

    private fun column(id: String?, answer: (JsonObject) -> StubReply): StubReply {
        val col = id?.let { columns[it] }?.asJsonObject
            ?: return json(mapOf("retcode" to "1001", "retdesc" to "栏目不存在: $id"))
        return answer(col)
    }

    /** Page px (from 0) of ps items; a page past the end is empty. */
    private fun page(items: List<JsonObject>, p: Map<String, String>): StubReply {
        val size = (p["ps"]?.toIntOrNull() ?: 20).coerceIn(1, 100)
        val from = (p["px"]?.toIntOrNull() ?: 0).coerceAtLeast(0) * size
        return answer(items.drop(from).take(size).map { ring ->
            JsonObject().also { item ->
                ring.entrySet().forEach { (k, v) -> item.add(k, v) }
                item.addProperty("audiourl", baseUrl + "audio/" + ring["id"].asString + ".wav")
                item.addProperty("aacurl", item["audiourl"].asString)
            }
        }, items.size)
    }

    /** Ringtones whose title or singer holds the word; data null when none does. */
    private fun search(p: Map<String, String>): StubReply {
        val word = p["w"].orEmpty().trim()
        val found = if (word.isEmpty()) emptyList() else rings.values.filter {
            it["title"].asString.contains(word, true) || it["singer"].asString.contains(word, true)
        }
        if (found.isEmpty()) return answer(null, 0)
        synchronized(searches) { searches[word] = (searches[word] ?: 0) + 1 }
        return page(found, p)
    }

    /** A short tone (8 kHz, 8-bit mono WAV) of the ringtone's duration (at most 5 s), its pitch from its id. */
    private fun wav(ring: JsonObject): StubReply {
        val rate = 8000
        val n = rate * (ring["duration"]?.asString?.toIntOrNull() ?: 1).coerceIn(1, 5)
        val hz = 330 + abs(ring["id"].asString.hashCode() % 8) * 55
        val b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN)
        b.put("RIFF".toByteArray()).putInt(36 + n).put("WAVEfmt ".toByteArray()).putInt(16)
            .putShort(1).putShort(1).putInt(rate).putInt(rate).putShort(1).putShort(8)
            .put("data".toByteArray()).putInt(n)
        for (i in 0 until n) b.put((128 + 90 * sin(2 * PI * hz * i / rate)).toInt().toByte())
        return StubReply(200, "audio/wav", b.array())
    }
}
