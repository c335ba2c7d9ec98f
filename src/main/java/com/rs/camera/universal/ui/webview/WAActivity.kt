/*
 * Hosts a single WebView page. onCreate reads the URL and initial title from the launching
 * intent's extras. initViewsAndEvents then configures the WebView, loads the URL if there is one
 * and wires the back button. Navigation stays inside the WebView through webViewClient, except
 * links with a fixed payment-scheme prefix, which are handed to the system as a VIEW intent.
 * webChromeClient copies each page title into tv_title.
 */
package com.rs.camera.universal.ui.webview

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.rs.camera.universal.R
import com.rs.camera.universal.util.StatusBarUtil
import kotlinx.android.synthetic.main.activity_wa.*

class WAActivity : AppCompatActivity() {

    /**
     * 网页被打开的url
     */
    var mUrl: String? = null

    /**
     * 初始的标题
     */
    var mInitTitle: String? = null


    // Must run before loadUrl in initViewsAndEvents, so the clients and the cache mode apply to
    // the first request.
    @SuppressLint("JavascriptInterface")
    private fun initWebView() {
        webView.settings.let {
            //支持js
            it.javaScriptEnabled = true
            //开启DOM storage API 功能
            it.domStorageEnabled = true
            //允许JS自动打开新窗口
            webView.settings.javaScriptCanOpenWindowsAutomatically = true
            //禁用AppCache
            //设置缓存模式：优先使用缓存
            it.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
            //支持缩放
            it.setSupportZoom(true)
            //自适应屏幕
            it.useWideViewPort = true
            // SINGLE_COLUMN reflows content to the view width, together with useWideViewPort
            // above.
            it.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            //显示缩放控件
            it.displayZoomControls = true
            //默认字体大小
            it.defaultFontSize = 12
        }
        // 调试包开启远程调试
        WebView.setWebContentsDebuggingEnabled(
            (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        )
        // Both clients are fields set at construction, so they already exist when onCreate reaches
        // this method.
        webView.webViewClient = webViewClient
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Registers the activity as a page-script object named "android", on API 17 and above
            // only.
            webView.addJavascriptInterface(this, "android")
        }
        //设置WebChromeClient以接收标题
        webView.webChromeClient = webChromeClient
    }

    /**
     * 接收网页标题
     */
    val webChromeClient: WebChromeClient = object : WebChromeClient() {
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            // Replaces the header text each time the page reports a title; a null title leaves it
            // empty.
            tv_title.text = title
        }


    }


    val webViewClient: WebViewClient = object : WebViewClient() {
        // Returns true on every path, so the WebView never handles a navigation itself. A URL with
        // the payment prefix opens an external VIEW intent; any other URL is loaded here. If
        // either step throws, the page steps back one history entry instead.
        override fun shouldOverrideUrlLoading(wv: WebView, url: String): Boolean {
            try {
                //跳转微信需要的协议
                if (url.startsWith("weixin://wap/pay?")) {
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    intent.data = Uri.parse(url)
                    startActivity(intent)
                    return true
                }
                // Loading explicitly here keeps every other link, including other schemes, inside
                // this WebView.
                webView.loadUrl(url)
            } catch (e: Exception) {
                webView.goBack()
            }
            //设置在当前WebView中加载新页面，而不是打开新的应用或浏览器
            return true
        }


        //SSL证书错误时取消加载
        override fun onReceivedSslError(
            webView: WebView?,
            sslErrorHandler: SslErrorHandler,
            sslError: SslError?
        ) {
            // Cancelling aborts the load on any certificate error instead of proceeding.
            sslErrorHandler.cancel()
        }
    }

    /**
     * 是否安装微信
     */
    fun isWeixinAvailable(context: Context): Boolean {
        // Scans the full installed-package list for one exact package name; returns false when the
        // list is null or no entry matches.
        val packageManager: PackageManager = context.packageManager
        val packageInfo: List<PackageInfo>? = packageManager.getInstalledPackages(0)
        packageInfo?.let {
            for (element in packageInfo) {
                if (element.packageName == "com.tencent.mm") {
                    return true
                }
            }
        }
        return false
    }


    // Extras are read before initViewsAndEvents, because that step loads mUrl.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wa)
        val bundle = intent.extras
        if (bundle != null) {
            getBundleExtras(bundle)
        }
        initViewsAndEvents()
    }

    /**
     * 获取传递过来的参数
     */
    fun getBundleExtras(bundle: Bundle) {
        // A missing or null URL becomes an empty string, which initViewsAndEvents treats as having
        // nothing to load.
        mUrl = bundle.getString(WebConfig.ARG_URL, "")
        mInitTitle = bundle.getString(WebConfig.ARG_TITLE, "")
    }

    fun initViewsAndEvents() {
        StatusBarUtil.darkMode(this, true)
        initWebView()
        // isEmpty covers both null and empty, which is why the !! on the next line holds.
        if (!TextUtils.isEmpty(mUrl)) {
            webView.loadUrl(mUrl!!)
        }
        initListener()
    }

    fun initListener() {
        iv_back.setOnClickListener {
            finish()
        }
    }


    // The back key closes the activity outright rather than walking WebView history; the event is
    // still passed to super.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }


    // Teardown exceptions are swallowed, so a failed destroy does not crash the finishing
    // activity.
    override fun onDestroy() {
        super.onDestroy()
        try {
            webView.removeAllViews()
            webView.destroy()
        } catch (e: Exception) {
        }
    }

    override fun onResume() {
        super.onResume()
        // resumeTimers applies to all WebViews in the process, not just this one.
        webView.resumeTimers()
        webView.onResume()
    }


    override fun finish() {
        super.finish()
    }
}
