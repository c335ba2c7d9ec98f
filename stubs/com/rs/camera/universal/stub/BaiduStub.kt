// Stands in for Baidu AI's OAuth and image processing (ApiConfig bd_api, RetrofitClient(3)); plain pixel filters, no AI.
package com.rs.camera.universal.stub

import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.security.SecureRandom
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import javax.imageio.ImageIO

/** Issues access tokens to clients, and answers each image-process endpoint with the posted image filtered. */
class BaiduStub(port: Int = 0) : StubServer(port) {

    private val random = SecureRandom()
    private val secrets = ConcurrentHashMap<String, String>()   // client id -> its secret (the first one seen)
    private val tokens = ConcurrentHashMap<String, String>()    // access token -> client id

    /** The filter of each endpoint of rest/2.0/image-process/v1/; null: a parameter it refuses. */
    private val filters: Map<String, (BufferedImage, Map<String, String>) -> BufferedImage?> = mapOf(
        "selfie_anime" to { img, _ -> posterize(img, 4) },
        "colourize" to { img, _ -> img.map { r, g, b -> lum(r, g, b).let { rgb(it + 40, it + 15, it - 25) } } },
        "contrast_enhance" to { img, _ -> stretch(img) },
        "style_trans" to { img, p ->
            when (p["option"]) {
                "cartoon" -> posterize(img, 3)
                "pencil" -> img.map { r, g, b -> lum(r, g, b).let { rgb(it, it, it) } }
                "warm" -> img.map { r, g, b -> rgb(r + 30, g + 10, b - 30) }
                else -> null
            }
        },
        "image_quality_enhance" to { img, _ -> resample(img, img.width * 2, img.height * 2) },
        "dehaze" to { img, _ -> dehaze(img) },
        "stretch_restore" to { img, _ -> resample(img, maxOf(1, img.width * 3 / 4), img.height) }
    )

    override fun handle(request: StubRequest): StubReply? {
        if (request.path == "oauth/2.0/token") return token(request.params)
        val filter = filters[request.path.removePrefix("rest/2.0/image-process/v1/")] ?: return null
        val p = request.params
        if (request.method != "POST") return error(3, "Unsupported openapi method")
        if (p["access_token"]?.let { tokens.containsKey(it) } != true) return error(110, "Access token invalid or no longer valid")
        val bytes = try {
            Base64.getMimeDecoder().decode(p["image"].orEmpty())
        } catch (e: IllegalArgumentException) {
            return error(216201, "image format error")
        }
        if (bytes.isEmpty()) return error(216200, "empty image")
        val image = ImageIO.read(ByteArrayInputStream(bytes)) ?: return error(216201, "image format error")
        // Only the cartoon, pencil and warm options of style_trans pass here; Baidu also takes
        // other options such as color_pencil, wave and gothic, which this stub answers with error
        // 216100.
        val result = filter(image, p) ?: return error(216100, "invalid param")
        val out = ByteArrayOutputStream()
        ImageIO.write(result, "png", out)
        return json(mapOf("log_id" to (random.nextLong() ushr 1), "image" to Base64.getEncoder().encodeToString(out.toByteArray())))
    }

    private fun error(code: Int, message: String) = json(mapOf("error_code" to code, "error_msg" to message))

    /** client_credentials grant: a new random token for a known (or first-seen) client id with its secret. */
    private fun token(p: Map<String, String>): StubReply {
        val id = p["client_id"].orEmpty()
        val secret = p["client_secret"].orEmpty()
        if (p["grant_type"] != "client_credentials")
            return oauthError("unsupported_grant_type", "The authorization grant type is not supported")
        if (id.isEmpty()) return oauthError("invalid_client", "unknown client id")
        // Any client id is accepted the first time it is seen and is bound to the first secret it
        // comes with, whereas Baidu issues tokens only for the API key and secret key of an app
        // registered with it and answers other ids with invalid_client.
        if (secret.isEmpty() || secrets.getOrPut(id) { secret } != secret)
            return oauthError("invalid_client", "Client authentication failed")
        val token = "24." + hex(16) + ".2592000." + System.currentTimeMillis() / 1000 + "." + hex(4)
        // A token stays valid for as long as the stub runs, even though the reply gives expires_in
        // as 2592000 seconds (30 × 86400); Baidu's tokens lapse after those 30 days.
        tokens[token] = id
        return json(mapOf("access_token" to token, "expires_in" to 2592000, "scope" to "public brain_all_scope",
            "refresh_token" to "25." + hex(16), "session_key" to hex(16), "session_secret" to hex(16)))
    }

    private fun oauthError(error: String, description: String) =
        StubReply(401, "application/json", gson.toJson(mapOf("error" to error, "error_description" to description)).toByteArray())

    private fun hex(bytes: Int) = ByteArray(bytes).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }

    private fun clamp(v: Int) = v.coerceIn(0, 255)
    private fun rgb(r: Int, g: Int, b: Int) = (clamp(r) shl 16) or (clamp(g) shl 8) or clamp(b)
    private fun lum(r: Int, g: Int, b: Int) = (r * 299 + g * 587 + b * 114) / 1000

    private fun BufferedImage.map(f: (Int, Int, Int) -> Int): BufferedImage {
        val out = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
        for (y in 0 until height) for (x in 0 until width) {
            val c = getRGB(x, y)
            out.setRGB(x, y, f(c shr 16 and 255, c shr 8 and 255, c and 255))
        }
        return out
    }

    /** Flat colour areas: each channel cut to [levels] steps, each step at its middle. */
    private fun posterize(img: BufferedImage, levels: Int): BufferedImage {
        val step = 256 / levels
        return img.map { r, g, b -> rgb(r / step * step + step / 2, g / step * step + step / 2, b / step * step + step / 2) }
    }

    /** The darkest..brightest luminance of the image stretched over 0..255. */
    private fun stretch(img: BufferedImage): BufferedImage {
        val lums = (0 until img.height).flatMap { y -> (0 until img.width).map { x -> img.getRGB(x, y) } }
            .map { lum(it shr 16 and 255, it shr 8 and 255, it and 255) }
        val low = lums.min()
        val high = lums.max()
        val span = maxOf(1, high - low)
        return img.map { r, g, b -> rgb((r - low) * 255 / span, (g - low) * 255 / span, (b - low) * 255 / span) }
    }

    /** Dark-channel haze removal with the air light taken as white. */
    private fun dehaze(img: BufferedImage) = img.map { r, g, b ->
        val t = maxOf(0.3, 1 - 0.6 * minOf(r, g, b) / 255)
        fun clear(c: Int) = ((c - 255 * (1 - t)) / t).toInt()
        rgb(clear(r), clear(g), clear(b))
    }

    /** Nearest-neighbour resize. */
    private fun resample(img: BufferedImage, w: Int, h: Int): BufferedImage {
        val out = BufferedImage(w, h, BufferedImage.TYPE_INT_RGB)
        for (y in 0 until h) for (x in 0 until w) out.setRGB(x, y, img.getRGB(x * img.width / w, y * img.height / h))
        return out
    }
}
