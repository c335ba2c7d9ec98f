/*
 * Runs the app's network layer against StubServers, which are started before and stopped after
 * every test. Each test reaches one stub through RetrofitClient: NEW_URL for agreements, feedback
 * and update config, OTHER_URL for token-based image processing, and RING_URL for ring columns,
 * search and hot words. The suspend calls run inside runBlocking. After each test the two key
 * properties are cleared, so the next test's getAuth starts with neither key set.
 */
package com.rs.camera.universal.net

import app.data.repository.FeedbackRepository
import app.data.repository.MaRepository
import app.data.source.DataSource
import com.google.gson.Gson
import com.rs.camera.universal.AppTest
import com.rs.camera.universal.bean.CommonResultData
import com.rs.camera.universal.bean.Feedback
import com.rs.camera.universal.bean.QnUpdateInfoBean
import com.rs.camera.universal.bean.QnUpdateRequest
import com.rs.camera.universal.stub.StubServers
import com.rs.camera.universal.util.AuthService
import com.rs.camera.universal.util.MmkvUtil
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Base64
import javax.imageio.ImageIO

/** The app's network code (RetrofitClient, DataSource, repositories, AuthService) against the three stand-ins. */
class ServersTest : AppTest() {

    private lateinit var servers: StubServers

    @Before
    fun startServers() {
        servers = StubServers.start()
    }

    @After
    fun stopServers() {
        // Clearing the properties here matters because baiduTokenImageCallAndBadToken begins by
        // asserting that no key is set.
        servers.stop()
        System.clearProperty(AuthService.API_KEY_SETTING)
        System.clearProperty(AuthService.SECRET_KEY_SETTING)
    }

    @Test
    fun backendAgreementsFeedbackAndUpdateInfo() = runBlocking {
        val agreements = RetrofitClient(NEW_URL).service.getAgreementConfig()
        assertEquals(200, agreements.code)
        // Four agreements come back in this type order. The first one's URL points at the backend
        // stub, which serves the page text itself.
        assertEquals(listOf(1, 2, 7, 8), agreements.data!!.map { it.protocolType })
        val privacyUrl = agreements.data!![0].protocolUrl!!
        assertTrue(privacyUrl.startsWith(servers.backend.baseUrl))
        assertTrue(String(URL(privacyUrl).readBytes()).contains("隐私政策"))

        val feedback = Feedback().apply { appSource = "qnzx"; content = "拍照后闪退"; contactInformation = "13800138000"; feedbackType = 3 }
        // A filled-in Feedback is accepted and recorded by the stub with its fields intact.
        assertTrue(FeedbackRepository(DataSource()).feedback(feedback) is CommonResultData.Success)
        val received = servers.backend.feedbacks.single()
        assertEquals("拍照后闪退", received["content"].asString)
        assertEquals(3, received["feedbackType"].asInt)
        // An empty Feedback yields Error and is not recorded, so the stub's count stays at 1.
        assertTrue(FeedbackRepository(DataSource()).feedback(Feedback()) is CommonResultData.Error)
        assertEquals(1, servers.backend.feedbacks.size)

        val request = QnUpdateRequest().apply { appSource = "qnzx"; channelName = "official"; configKey = "version_message_info" }
        val update = MaRepository(DataSource()).getUpdate(request) as CommonResultData.Success
        assertEquals("version_message_info", update.data.configKey)
        // configValue is itself a JSON string, so it is parsed a second time into
        // QnUpdateInfoBean.
        val info = Gson().fromJson(update.data.configValue, QnUpdateInfoBean::class.java)
        assertEquals("1.2.0", info.versionId)
        assertTrue(info.downloadUrl!!.startsWith(servers.backend.baseUrl))
        request.configKey = "no_such_key"
        // A config key the stub does not know yields Error rather than an empty Success.
        assertTrue(MaRepository(DataSource()).getUpdate(request) is CommonResultData.Error)
    }

    @Test
    fun baiduTokenImageCallAndBadToken() = runBlocking {
        assertNull(AuthService.getAuth()) // no key or secret set: nothing fetched
        assertEquals("", MmkvUtil.getString("access_token"))
        System.setProperty(AuthService.API_KEY_SETTING, "test-api-key")
        System.setProperty(AuthService.SECRET_KEY_SETTING, "test-secret-key")
        // Once both properties are set, getAuth returns a token and stores that same token under
        // "access_token".
        val token = AuthService.getAuth()!!
        assertEquals(token, MmkvUtil.getString("access_token"))

        val photo = BufferedImage(2, 1, BufferedImage.TYPE_INT_RGB).apply { setRGB(0, 0, 0x102030); setRGB(1, 0, 0xF0E0D0) }
        val png = ByteArrayOutputStream().also { ImageIO.write(photo, "png", it) }.toByteArray()
        // built as PictureHcActivity builds it
        val hashMap = LinkedHashMap<String, Any>()
        hashMap["image"] = Base64.getEncoder().encodeToString(png)
        hashMap["access_token"] = MmkvUtil.getString("access_token")
        val anime = RetrofitClient(OTHER_URL).service.getSelfieAnime(hashMap)
        assertNotNull(anime.log_id)
        val result = ImageIO.read(ByteArrayInputStream(Base64.getDecoder().decode(anime.image)))
        assertEquals(0x202020, result.getRGB(0, 0) and 0xFFFFFF) // four levels per channel
        assertEquals(0xE0E0E0, result.getRGB(1, 0) and 0xFFFFFF)
        hashMap["option"] = "cartoon"
        // The style-transfer reply decodes to an image of the same 2 px width as the input.
        assertEquals(2, RetrofitClient(OTHER_URL).service.getStyleTrans(hashMap).image.let {
            ImageIO.read(ByteArrayInputStream(Base64.getDecoder().decode(it))).width
        })

        hashMap["access_token"] = "24.not-issued"
        // A token the stub never issued still decodes without an exception, but with image and
        // log_id null. The raw call below shows what the body actually contains.
        val refused = RetrofitClient(OTHER_URL).service.getColourize(hashMap)
        assertNull(refused.image)
        assertNull(refused.log_id)
        // Going around Retrofit shows the stub's response body as sent, before the service type
        // drops the error fields.
        val raw = (URL(hostOf(OTHER_URL) + "rest/2.0/image-process/v1/colourize").openConnection() as HttpURLConnection).run {
            requestMethod = "POST"
            doOutput = true
            setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            outputStream.use { it.write("access_token=24.not-issued&image=AAAA".toByteArray()) }
            inputStream.reader().readText()
        }
        assertTrue(raw, raw.contains("\"error_code\":110"))
    }

    @Test
    fun kuyinColumnsPagesSearchHotWordsAndAudio() = runBlocking {
        val service = RetrofitClient(RING_URL).service
        val query = mapOf<String, Any>("a" to "YOUR_APP_ID", "tc" to "0123456789abcdef0123456789abcdef")
        val cols = service.getColumnSub(query + mapOf("id" to "324821", "px" to 0, "ps" to 20)).data!!.cols!!
        assertTrue(cols.any { it.name == "轮播图" })
        // The carousel column asserted just above is skipped. The first other sub-column is the
        // one paged through.
        val subId = cols.first { it.name != "轮播图" }.id!!
        val pages = (0..2).map { service.getColumnList(query + mapOf("id" to subId, "px" to it, "ps" to 3)).data!! }
        // Pages of 3 for px 0, 1 and 2 give 3, 3 and 1 items, all 7 distinct, so pages do not
        // overlap and the last one is partial.
        assertEquals(listOf(3, 3, 1), pages.map { it.size })
        assertEquals(7, pages.flatten().map { it.id }.distinct().size)
        // The first item's audio URL serves a file that starts with the RIFF container header.
        assertEquals("RIFF", String(URL(pages[0][0].audiourl).readBytes(), 0, 4))

        val found = service.getSearchLbList(query + mapOf("w" to "林海", "px" to 0, "ps" to 20)).data!!
        assertEquals(3, found.size)
        assertTrue(found.all { it.singer == "林海" })
        // A search with no hits returns data as null, not as an empty list.
        assertNull(service.getSearchLbList(query + mapOf("w" to "没有这首歌", "px" to 0, "ps" to 20)).data)

        val hot = service.getRmSearchList(query).data!!
        assertEquals("林海", hot.first()) // the word just searched ranks first
        assertTrue(hot.contains("少年"))
    }
}
