/*
 * Shows one agreement page in a WebView, chosen by the "url" extra, which names a stored MMKV key
 * rather than holding an address. onCreate sets the layout, locks portrait, styles the status bar,
 * then reads the extras and configures the WebView. With type 0 it always fetches the agreement
 * config first, stores each URL under its key, then loadWebView reads the key. With any other type
 * it loads the cached URL at once and fetches only when that entry is empty. A "title" extra, when
 * given, replaces the page's own title.
 */
package com.rs.camera.universal.ui.webview

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.KeyEvent
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.gyf.immersionbar.ImmersionBar
import com.rs.camera.universal.R
import com.rs.camera.universal.net.NEW_URL
import com.rs.camera.universal.net.RetrofitClient
import com.rs.camera.universal.util.MmkvUtil
import com.rs.camera.universal.util.StatusBarUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WebviewActivity : AppCompatActivity() {
    /**
     * Holds a key name, not an address; a missing "url" extra gives "", which matches no key and
     * ends on the error page in loadWebView.
     */
    var mUrl: String? = null
    /**
     * Null when no "title" extra was passed, in which case the page's reported title is shown.
     */
    var mInitTitle: String? = null
    /**
     * 0 forces a network fetch before loading; any other value tries the cached URL first.
     */
    var mType = 0
    val webChromeClient: WebChromeClient = object : WebChromeClient() {

        // Runs each time the page reports a title, so a fixed mInitTitle is rewritten over every
        // reported title.
        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)
            if (mInitTitle != null) {
                findViewById<TextView>(R.id.tv_title).text = mInitTitle
            } else {
                findViewById<TextView>(R.id.tv_title).text = title
            }
        }
    }
    /**
     * Setting any client keeps link navigation inside this WebView rather than handing it to an
     * outside browser.
     */
    val webViewClient: WebViewClient = object : WebViewClient() {
    }

    /**
     * loadWebView runs after success, after a non-200 or empty reply, and after an exception, so
     * the page always loads something; with no cached value that is the error URL.
     */
    private fun getAgreement() {
        lifecycleScope.launch(Dispatchers.Main) {
            try {
                val result = RetrofitClient(NEW_URL).service.getAgreementConfig()
                // A non-200 code or null data leaves earlier stored URLs in place, so older cached
                // values are still used.
                if (result.code == 200 && result.data != null) {
                    for (item in result.data!!) {
                        if (item == null) {
                            continue
                        }
                        // Example: an item with protocolType 2 and protocolUrl X stores X under
                        // "user_agreement"; types other than 1, 2, 7 and 8 are ignored, and a
                        // later item of the same type overwrites an earlier one.
                        if (item.protocolType != null && item.protocolType == 1) {
                            MmkvUtil.set("privacy_agreement", item.protocolUrl)
                        }
                        if (item.protocolType != null && item.protocolType == 2) {
                            MmkvUtil.set("user_agreement", item.protocolUrl)
                        }
                        if (item.protocolType != null && item.protocolType == 7) {
                            MmkvUtil.set("sdk_list_agreement", item.protocolUrl)
                        }
                        if (item.protocolType != null && item.protocolType == 8) {
                            MmkvUtil.set("detailed_list_agreement", item.protocolUrl)
                        }
                    }
                }
                loadWebView()
            }catch (e: Exception){
                loadWebView()
            }
        }
    }

    private fun initD() {
        // Extras must be read before initViews, which branches on mType and mUrl.
        val bundle = intent.extras
        if (null != bundle) getBundleExtras(bundle)
        initViews()
    }

    /**
     * Clients are attached here, before any loadUrl, so the title callback covers every load this
     * activity makes.
     */
    private fun initWebView() {
        val localWebSettings = findViewById<WebView>(R.id.webView).settings
        localWebSettings.javaScriptEnabled = true
        localWebSettings.domStorageEnabled = true
        findViewById<WebView>(R.id.webView).webViewClient = webViewClient
        findViewById<WebView>(R.id.webView).webChromeClient = webChromeClient
        localWebSettings.javaScriptCanOpenWindowsAutomatically = true
        localWebSettings.cacheMode = WebSettings.LOAD_DEFAULT
        localWebSettings.setSupportZoom(true)
        localWebSettings.useWideViewPort = true
        localWebSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        localWebSettings.displayZoomControls = true // 显示默认缩放工具
        localWebSettings.defaultFontSize = 12
        // This switch is static and applies to every WebView in the process.
        WebView.setWebContentsDebuggingEnabled(true)
    }

    private fun loadWebView() {
        // Each known key reads the MMKV entry of the same name; an empty or missing entry, or an
        // unknown key, loads the error URL.
        when (mUrl) {
            "privacy_agreement" -> {
                if (MmkvUtil.getString("privacy_agreement").isNullOrEmpty()) {
                    findViewById<WebView>(R.id.webView)?.loadUrl("https://error/")
                } else {
                    findViewById<WebView>(R.id.webView)?.loadUrl(
                        MmkvUtil.getString("privacy_agreement")
                    )
                }
            }

            "user_agreement" -> {
                if (MmkvUtil.getString("user_agreement").isNullOrEmpty()) {
                    findViewById<WebView>(R.id.webView)?.loadUrl("https://error/")
                } else {
                    findViewById<WebView>(R.id.webView)?.loadUrl(
                        MmkvUtil.getString("user_agreement")
                    )
                }
            }

            "sdk_list_agreement" -> {
                if (MmkvUtil.getString("sdk_list_agreement").isNullOrEmpty()) {
                    findViewById<WebView>(R.id.webView)?.loadUrl("https://error/")
                } else {
                    findViewById<WebView>(R.id.webView)?.loadUrl(
                        MmkvUtil.getString("sdk_list_agreement")
                    )
                }
            }

            "detailed_list_agreement" -> {
                if (MmkvUtil.getString("detailed_list_agreement").isNullOrEmpty()) {
                    findViewById<WebView>(R.id.webView)?.loadUrl("https://error/")
                } else {
                    findViewById<WebView>(R.id.webView)?.loadUrl(
                        MmkvUtil.getString("detailed_list_agreement")
                    )
                }
            }

            else -> {
                findViewById<WebView>(R.id.webView)?.loadUrl("https://error/")
            }
        }
    }

    fun getBundleExtras(extras: Bundle) {
        // The default "" is used both when the key is absent and when it maps to null.
        mUrl = extras.getString("url", "")
        mInitTitle = extras.getString("title")
        mType = extras.getInt("type", 0)
    }

    fun initImmersionBar() {
        val immersionBar: ImmersionBar = ImmersionBar.with(this) //初始化
        immersionBar.statusBarDarkFont(true, 0.2f) //状态栏字体深色
            .statusBarColor(R.color.white)
        immersionBar.init()
    }

    fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { this@WebviewActivity.finish() }
    }

    fun initViews() {
        val rl_top = findViewById<RelativeLayout>(R.id.rl_top)
        // Pads the top bar so it sits below the status bar.
        StatusBarUtil.setPaddingSmart(this@WebviewActivity, rl_top)
        StatusBarUtil.darkMode(this@WebviewActivity, true)
        initWebView()
        // Example: type 1 with "user_agreement" already cached loads it without any request; with
        // that entry empty it fetches, then loadWebView picks it up.
        if (mType == 0) {
            getAgreement()
        } else {
            // Unlike loadWebView there is no else branch, so an unknown key with a nonzero type
            // loads nothing and leaves the WebView blank.
            when (mUrl) {
                "privacy_agreement" -> {
                    if (MmkvUtil.getString("privacy_agreement").isNullOrEmpty()) {
                        getAgreement()
                    } else {
                        findViewById<WebView>(R.id.webView)?.loadUrl(
                            MmkvUtil.getString("privacy_agreement")
                        )
                    }
                }

                "user_agreement" -> {
                    if (MmkvUtil.getString("user_agreement").isNullOrEmpty()) {
                        getAgreement()
                    } else {
                        findViewById<WebView>(R.id.webView)?.loadUrl(
                            MmkvUtil.getString("user_agreement")
                        )
                    }
                }

                "sdk_list_agreement" -> {
                    if (MmkvUtil.getString("sdk_list_agreement").isNullOrEmpty()) {
                        getAgreement()
                    } else {
                        findViewById<WebView>(R.id.webView)?.loadUrl(
                            MmkvUtil.getString("sdk_list_agreement")
                        )
                    }
                }

                "detailed_list_agreement" -> {
                    if (MmkvUtil.getString("detailed_list_agreement").isNullOrEmpty()) {
                        getAgreement()
                    } else {
                        findViewById<WebView>(R.id.webView)?.loadUrl(
                            MmkvUtil.getString("detailed_list_agreement")
                        )
                    }
                }
            }
        }

        initListener()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must exist before initImmersionBar and initD, which look up its views.
        setContentView(setLayoutId())
        // Any exception from locking orientation is swallowed and setup continues in the current
        // orientation.
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        } catch (e: Exception) {
        }
        initImmersionBar()
        initD()
    }

    override fun onDestroy() {
        // Destroys the WebView before the base class tears down the activity.
        findViewById<WebView>(R.id.webView).destroy()
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back closes the activity outright instead of stepping back through the WebView's
        // history, and the event still reaches the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this@WebviewActivity.finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        //激活WebView为活跃状态，能正常执行网页的响应
        findViewById<WebView>(R.id.webView).resumeTimers()
        findViewById<WebView>(R.id.webView).onResume()
    }

    private fun setLayoutId(): Int {
        // The only layout this activity uses; it must contain webView, tv_title, iv_back and
        // rl_top.
        return R.layout.activity_webview
    }
}
