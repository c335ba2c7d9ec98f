/*
 * Displays a ring-tone browser: columns and their paged tone lists loaded from the ring service, a
 * search mode with saved history and hot words, short previews played through one MediaPlayer, and
 * setting a chosen tone as the default ring. Startup goes initFView, then initFData, then
 * toGetData, which fetches the columns (getData) and the hot words. getData selects the first
 * column and loads its list through getDataList. The status field records the last kind of load,
 * so the no-network retry button reruns the matching loader. Setting a tone runs in order: storage
 * permission, download, write-settings permission, then RingSetUtil.
 */
package com.rs.camera.universal.ui.home

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ring.download.DownloadListener
import app.ring.download.DownloadTask
import app.ring.download.RingDownloadUtils
import com.rs.camera.universal.R
import com.rs.camera.universal.adapter.QnColumnListAdapter
import com.rs.camera.universal.adapter.QnColumnSubAdapter
import com.rs.camera.universal.adapter.QnSearchHiAdapter
import com.rs.camera.universal.adapter.QnSearchListAdapter
import com.rs.camera.universal.bean.QnColumnListBean
import com.rs.camera.universal.bean.QnColumnSubBean
import com.rs.camera.universal.dialogutils.QnCancelReminderDialog
import com.rs.camera.universal.dialogutils.QnSetRingShowDialog
import com.rs.camera.universal.net.RING_URL
import com.rs.camera.universal.net.RetrofitClient
import com.rs.camera.universal.ui.base.BaseFragment
import com.rs.camera.universal.util.isInternetAvailable
import com.rs.camera.universal.util.QnSearchHiUtils
import com.rs.camera.universal.util.RingSetUtil
import com.rs.camera.universal.util.RxUtils
import com.rs.camera.universal.util.StatusBarUtil
import com.rs.camera.universal.view.FlowLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.analytics.MobclickAgent
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Collections
import java.util.UUID
import java.util.concurrent.TimeoutException
import javax.net.ssl.SSLHandshakeException
import retrofit2.HttpException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Implements OnCompletionListener so that when a preview ends, the playing flag on the list item
 * that started it is cleared.
 */
class RingFragment :BaseFragment(),MediaPlayer.OnCompletionListener {

    /**
     * One player is shared by the column list and the search list. It is created in initFView and
     * released and nulled in onDestroy, after which isPlaying and isPreparing report false.
     */
    private var mMideaPlayer: MediaPlayer? = null
    private var QnColumnListAdapter: QnColumnListAdapter?=null
    private var QnSearchListAdapter: QnSearchListAdapter?=null
    private var QnColumnSubAdapter: QnColumnSubAdapter?=null
    /**
     * Holds the columns left after filtering; the column strip's click handler indexes into this
     * list by adapter position.
     */
    private var columnSub : List<QnColumnSubBean.Data.Col>?=null
    /**
     * The tone chosen through either adapter's set listener. Both downloadRing and toSetRing read
     * its url, title and singer.
     */
    private var mAudioBeanQn: QnColumnListBean.Data?=null
    /**
     * Id of the selected column. getDataList dereferences it with !!, so getData must set it
     * before the first list request.
     */
    private var subId:String?=null
    var columnSubJob: Job?=null
    var columnListJob: Job?=null
    var searchListJob: Job?=null
    var hotSearchJob: Job?=null
    var QnSearchHiAdapter: QnSearchHiAdapter?=null
    var QnSearchHiUtils: QnSearchHiUtils?=null
    /**
     * Holds the trimmed query sent as the "w" parameter. It is reset to an empty string when the
     * search box is emptied.
     */
    var searchContent:String?=null
    /**
     * Page indexes sent as "px" for the search list (searchFrom) and the column list (from). A
     * value of 0 means refresh, which replaces the list; higher values append.
     */
    var searchFrom = 0
    var from = 0
    /**
     * Records which list started the current preview: 0 for the column list, 1 for the search
     * list. onCompletion and toCancelSearch read it to know which flags to clear.
     */
    var type = 0
    /**
     * Set to "ring" for column loads and to "flow", "history", "search" or "editText" for search
     * loads. The retry button uses it to choose toGetData or toRefreshSearchData.
     */
    var status = "ring"
    /**
     * Adapter position last tapped in each list, -1 until the first tap. Tapping the same position
     * while a preview is playing pauses it instead of restarting.
     */
    private var mPosition = -1
    private var mSearchPosition = -1
    /**
     * True from prepareAsync until the prepared callback. While it is true, pause returns without
     * doing anything.
     */
    private var isPreparing=false
    /**
     * Backing lists for the two adapters. A page-0 response replaces the list object; later pages
     * are appended to it.
     */
    private var searchListQn: MutableList<QnColumnListBean.Data> = ArrayList()
    private var qnColumnList: MutableList<QnColumnListBean.Data> = ArrayList()

    /**
     * Request code for the write-settings screen, matched again in onActivityResult.
     */
    private val REQUEST_CODE_GENERAL_SET_RING = 105 //通用铃声设置

    override fun setLayoutResId(): Int {
        return R.layout.qn_ring_fragment
    }

    override fun initFData() {
        toGetData()
    }

    /**
     * Shows the column view (yc1) and starts both the column load and the hot-word load when
     * online. Otherwise it shows only the no-network panel. The toast is shown only when isToast
     * is true, which happens only from the retry button.
     */
    private fun toGetData(isToast: Boolean? = false) {
        if (isInternetAvailable()) {
            requireView().findViewById<LinearLayout>(R.id.yc1).visibility=View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.yc2).visibility=View.GONE
            requireView().findViewById<NestedScrollView>(R.id.yc3).visibility=View.GONE
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout2).visibility=View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_no_network).visibility=View.GONE
           getData()
           getHotSearchList()
        } else {
            requireView().findViewById<LinearLayout>(R.id.yc1).visibility=View.GONE
            requireView().findViewById<RelativeLayout>(R.id.yc2).visibility=View.GONE
            requireView().findViewById<NestedScrollView>(R.id.yc3).visibility=View.GONE
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout2).visibility=View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_no_network).visibility=View.VISIBLE
            if (isToast!!) {
                Toast.makeText(requireContext(), "请检查网络是否连接!", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Starts playback once async preparation finishes and clears isPreparing, so pause works again
     * after this point.
     */
    private val mPreparedListener = MediaPlayer.OnPreparedListener {
        isPreparing=false
        mMideaPlayer?.start()
    }

    override fun initFView() {
        // Pads the top bar by the status bar height and logs an analytics event each time the view
        // is built.
        StatusBarUtil.setPaddingSmart(activity!!, requireView().findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.darkMode(requireActivity(), true)
        MobclickAgent.onEvent(requireActivity(),"Cool_Ring")
        mMideaPlayer = MediaPlayer()
        requireView().findViewById<RecyclerView>(R.id.rcv_sub_ring).layoutManager=LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL,false)
        QnColumnSubAdapter=QnColumnSubAdapter()
        requireView().findViewById<RecyclerView>(R.id.rcv_sub_ring).adapter=QnColumnSubAdapter
        requireView().findViewById<RecyclerView>(R.id.rcv_video_ring).layoutManager=LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL,false)
        QnColumnListAdapter=QnColumnListAdapter()
        requireView().findViewById<RecyclerView>(R.id.rcv_video_ring).adapter=QnColumnListAdapter
        requireView().findViewById<RecyclerView>(R.id.re_ring_sslb).layoutManager=LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL,false)
        QnSearchListAdapter=QnSearchListAdapter()
        requireView().findViewById<RecyclerView>(R.id.re_ring_sslb).adapter=QnSearchListAdapter
       // Retry reruns the loader for the last status. For example, a failed hot-word search leaves
       // status at "flow", so tapping retry calls toRefreshSearchData(true) with the same
       // searchContent and searchFrom.
       RxUtils.doubleClick(requireView().findViewById<TextView>(R.id.tv_try_again), object :RxUtils.OnEvent{
           override fun onEventClick() {
               when (status) {
                   "ring" -> {
                       toGetData(true)
                   }
                   "flow","history","search","editText" -> {
                       toRefreshSearchData(true)
                   }
               }
           }

       })
        // Load-more on the column list advances the page index and fetches the next page of the
        // current column. Refresh resets the index to 0 and pauses any preview before reloading.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                ++from
                status = "ring"
                toRefreshGetData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                from = 0
                status = "ring"
                if (isPlaying()) {
                    pause()
                }
                toRefreshGetData()
            }
        })
        // Same paging scheme for the search results, using searchFrom and status "search".
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout2).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                ++searchFrom
                status = "search"
                toRefreshSearchData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                searchFrom=0
                status="search"
                if (isPlaying()) {
                    pause()
                }
                toRefreshSearchData()
            }
        })
        // Tapping the search box opens the search panel (yc2) with the history and hot-word area
        // (yc3). The result list stays hidden until a query runs.
        requireView().findViewById<LinearLayout>(R.id.rl_ring_ssk).setOnClickListener {
            requireView().findViewById<LinearLayout>(R.id.yc1).visibility=View.GONE
            requireView().findViewById<RelativeLayout>(R.id.yc2).visibility=View.VISIBLE
            requireView().findViewById<NestedScrollView>(R.id.yc3).visibility=View.VISIBLE
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout2).visibility=View.GONE
        }
        // Cancel returns to the column view. Status goes back to "ring", so a later retry reloads
        // columns.
        requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            status="ring"
            toCancelSearch()
        }
        requireView().findViewById<ImageView>(R.id.iv_search_clear).setOnClickListener {
            // Emptying the box fires the TextWatcher below, which also resets searchFrom and
            // searchContent.
            requireView().findViewById<EditText>(R.id.ring_r).setText("")
        }
        QnSearchHiUtils = QnSearchHiUtils()
        QnSearchHiAdapter = QnSearchHiAdapter()
        // Removes one history entry and reverses the returned list before display, matching every
        // other place that shows history. This keeps adapter positions aligned with the reversed
        // order the item-click handler rebuilds.
        QnSearchHiAdapter?.setDeleteListener(object : QnSearchHiAdapter.Listener {
            override fun onClick(name: String) {
                val deleteHistoryList = QnSearchHiUtils!!.deleteHistoryList(name)
                if (deleteHistoryList.size <= 0) {
                    requireView().findViewById<LinearLayout>(R.id.ll_no_search_history).visibility=View.GONE
                } else {
                    requireView().findViewById<LinearLayout>(R.id.ll_no_search_history).visibility=View.VISIBLE
                    deleteHistoryList.reverse()
                    QnSearchHiAdapter?.setNewInstance(deleteHistoryList)
                    QnSearchHiAdapter?.notifyDataSetChanged()
                }
            }
        })
        // Any exception thrown while setting up the history list is caught and dropped, so the
        // rest of initFView still runs.
        try {
            requireView().findViewById<RecyclerView>(R.id.re_ring_ssls).layoutManager=LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            val historyList = QnSearchHiUtils!!.getHistoryList()
            if (historyList.size <= 0) {
                requireView().findViewById<LinearLayout>(R.id.ll_no_search_history).visibility=View.GONE
            } else {
                requireView().findViewById<LinearLayout>(R.id.ll_no_search_history).visibility=View.VISIBLE
            }
            requireView().findViewById<RecyclerView>(R.id.re_ring_ssls).adapter = QnSearchHiAdapter
            historyList.reverse()
            QnSearchHiAdapter?.setNewInstance(historyList)
            // Reloads history and reverses it again so the position maps to the entry shown on
            // screen. For example, stored [a, b, c] is shown as [c, b, a], so tapping position 0
            // searches for c.
            QnSearchHiAdapter?.setOnItemClickListener { adapter, view, position ->
                val list = QnSearchHiUtils!!.getHistoryList()
                Collections.reverse(list)
                val s = list[position].toString()
                searchFromHistory(s)
            }
        } catch (e: Exception) {
        }
        // Clears all history. The panel is hidden when storage reports no entries left; otherwise
        // the adapter is refilled with what remains.
        requireView().findViewById<LinearLayout>(R.id.ll_ring_qkls).setOnClickListener {
            QnSearchHiUtils!!.clearHistory()
            val s = QnSearchHiUtils!!.getHistoryList()
            if (s.size <= 0) {
                requireView().findViewById<LinearLayout>(R.id.ll_no_search_history).visibility=View.GONE
            } else {
                requireView().findViewById<LinearLayout>(R.id.ll_no_search_history).visibility=View.VISIBLE
                QnSearchHiAdapter?.setNewInstance(s)
                QnSearchHiAdapter?.notifyDataSetChanged()
            }
        }
        requireView().findViewById<EditText>(R.id.ring_r).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            // An empty box resets search paging and the query, so the next search starts at page
            // 0.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val text = requireView().findViewById<EditText>(R.id.ring_r).text
                if (text.length == 0) {
                    searchFrom = 0
                    searchContent = ""
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })
        // actionId 3 is EditorInfo.IME_ACTION_SEARCH. Other editor actions fall through to false
        // and are left to the default handling.
        requireView().findViewById<EditText>(R.id.ring_r).setOnEditorActionListener { v, actionId, event ->
            if (actionId == 3) {
                val text = requireView().findViewById<EditText>(R.id.ring_r).text
                if (text.length > 0) {
                    //隐藏键盘
                    toHideSoft()
                    // The query is trimmed, so text made only of spaces passes the length check
                    // but yields an empty query. In that case nothing is searched, yet the action
                    // is still consumed.
                    searchContent = requireView().findViewById<EditText>(R.id.ring_r).text.toString().trim()
                    // Moves the cursor to the end of the text.
                    requireView().findViewById<EditText>(R.id.ring_r).setSelection(requireView().findViewById<EditText>(R.id.ring_r).text.length)
                    if (!TextUtils.isEmpty(searchContent)) {
                        QnSearchHiUtils!!.insertHistory(searchContent!!)
                        val historyList = QnSearchHiUtils!!.getHistoryList()
                        if (historyList.size <= 0) {
                            requireView().findViewById<LinearLayout>(R.id.ll_no_search_history).visibility=View.GONE
                        } else {
                            requireView().findViewById<LinearLayout>(R.id.ll_no_search_history).visibility=View.VISIBLE
                            historyList.reverse()
                            QnSearchHiAdapter?.setNewInstance(historyList)
                            QnSearchHiAdapter?.notifyDataSetChanged()
                            requireView().findViewById<RecyclerView>(R.id.re_ring_ssls).adapter = QnSearchHiAdapter
                        }
                        // Status "editText" makes the retry button rerun this typed query.
                        status="editText"
                        if (isPlaying()) {
                            pause()
                        }
                        toRefreshSearchData()
                    }
                    return@setOnEditorActionListener true
                } else {
                    // An empty box shows a toast, and the method returns false, so the action is
                    // not consumed.
                    Toast.makeText(requireActivity(), "搜索内容不能为空！", Toast.LENGTH_SHORT).show()
                }
            }
            false
        }
    }

    /**
     * Runs a search for a tapped history entry. It fills the box, stores the term with
     * insertHistory, redraws the reversed history, pauses any preview and loads results with
     * status "history".
     */
    private fun searchFromHistory(s: String) {
        requireView().findViewById<EditText>(R.id.ring_r).setText(Editable.Factory.getInstance().newEditable(s))
        searchContent=s
        QnSearchHiUtils!!.insertHistory(s)
        val historyListQn = QnSearchHiUtils!!.getHistoryList()
        Collections.reverse(historyListQn)
        QnSearchHiAdapter?.setNewInstance(historyListQn)
        QnSearchHiAdapter?.notifyDataSetChanged()
        status="history"
        if (isPlaying()) {
            pause()
        }
        toRefreshSearchData()
    }

    /**
     * Switches to the result list inside the search panel and hides the history area and the "no
     * results" text before loading. Offline, it shows only the no-network panel, with a toast only
     * when isToast is true.
     */
    private fun toRefreshSearchData(isToast: Boolean? = false) {
        if (isInternetAvailable()) {
            requireView().findViewById<LinearLayout>(R.id.yc1).visibility= View.GONE
            requireView().findViewById<RelativeLayout>(R.id.yc2).visibility=View.VISIBLE
            requireView().findViewById<NestedScrollView>(R.id.yc3).visibility=View.GONE
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout2).visibility=View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.re_ring_sslb).visibility=View.VISIBLE
            requireView().findViewById<TextView>(R.id.wss).visibility=View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_no_network).visibility=View.GONE
            getSearchList()
        } else {
            requireView().findViewById<LinearLayout>(R.id.yc1).visibility=View.GONE
            requireView().findViewById<RelativeLayout>(R.id.yc2).visibility=View.GONE
            requireView().findViewById<NestedScrollView>(R.id.yc3).visibility=View.GONE
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout2).visibility=View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_no_network).visibility=View.VISIBLE
            if (isToast!!) {
                Toast.makeText(requireContext(), "请检查网络是否连接!", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Shows the column view and reloads only the list of the current subId. Unlike toGetData, it
     * does not refetch the columns or hot words.
     */
    private fun toRefreshGetData(isToast: Boolean? = false) {
        if (isInternetAvailable()) {
            requireView().findViewById<LinearLayout>(R.id.yc1).visibility=View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.yc2).visibility=View.GONE
            requireView().findViewById<NestedScrollView>(R.id.yc3).visibility=View.GONE
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout2).visibility=View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_no_network).visibility=View.GONE
            getDataList()
        } else {
            requireView().findViewById<LinearLayout>(R.id.yc1).visibility=View.GONE
            requireView().findViewById<RelativeLayout>(R.id.yc2).visibility=View.GONE
            requireView().findViewById<NestedScrollView>(R.id.yc3).visibility=View.GONE
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout2).visibility=View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_no_network).visibility=View.VISIBLE
            if (isToast!!) {
                Toast.makeText(requireContext(), "请检查网络是否连接!", Toast.LENGTH_SHORT).show()
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun checkAndRequestPermission() {
        MobclickAgent.onEvent(requireContext(),"Set_Cool_Ring")
        RxPermissions(this).request(
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
        ).subscribe { result ->
            if (result) {
                downloadRing()

            } else {
                QnCancelReminderDialog(requireActivity(), "设置铃声需要你允许获取系统存储权限！").setOpenListen(object : QnCancelReminderDialog.Listener {
                    override fun open() {
                        toShowPermissionFail()
                    }

                    override fun cancel() {
                        toShowPermissionFail()
                    }
                }).show()
            }
        }
    }

     /**
      * Downloads the chosen tone's audio url. When the file already exists or the download
      * completes, toRing starts the write-settings check. The other callbacks only post empty
      * blocks.
      */
     private fun downloadRing() {
        RingDownloadUtils.startDownload(mAudioBeanQn?.audiourl, object : DownloadListener {
            override fun onPrepare(task: DownloadTask?) {
            }

            override fun onAlreadyDownload() {
               toRing()
            }

            override fun onStart(task: DownloadTask) {
                requireActivity().runOnUiThread { }
            }

            override fun onDownloading(task: DownloadTask) {
                requireActivity().runOnUiThread { }
            }

            override fun onPause(task: DownloadTask) {
                requireActivity().runOnUiThread { }
            }

            override fun onCompleted(task: DownloadTask) {
                // Posts to the UI thread because toRing may show a dialog or start an activity.
                requireActivity().runOnUiThread { toRing() }
            }

            override fun onCancel(task: DownloadTask) {
                requireActivity().runOnUiThread { }
            }

            override fun onError(task: DownloadTask, status: Int) {
                requireActivity().runOnUiThread { }
            }
        })
    }

    /**
     * Loads the columns with "px" 0 and "ps" 20 and drops the column whose name equals the fixed
     * label. It selects the first remaining column, loads its list, and wires column clicks.
     * Coroutines run on Dispatchers.Main in the view's lifecycle scope; the Retrofit suspend call
     * does the network work itself.
     */
    private fun getData() {
        columnSubJob= viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            try {
                val map = HashMap<String,Any>()
                map["a"] = "YOUR_APP_ID"
                // Fixed id sent as the "id" parameter of the column request.
                map["id"] = "324821"
                map["px"] = 0
                map["ps"] = 20
                // A fresh random token for each request: a UUID with its four hyphens removed,
                // giving 32 hex characters.
                map["tc"] = UUID.randomUUID().toString().replace("-","")
                val columnSubBean = RetrofitClient(RING_URL).service.getColumnSub(map)
                if (columnSubBean.data?.cols!=null) {
                    columnSub = columnSubBean.data?.cols?.filter {
                        it.name != "轮播图"
                    }
                    // The first remaining column is preselected, and its id must be stored before
                    // getDataList runs, since that method needs subId.
                    columnSub?.get(0)!!.selected = true
                    subId = columnSub?.get(0)!!.id
                    QnColumnSubAdapter?.setNewInstance(columnSub as MutableList<QnColumnSubBean.Data.Col>?)
                    getDataList()
                    // Column click: pauses any preview, marks only the clicked column selected by
                    // comparing ids, resets the page to 0 and reloads that column's list.
                    QnColumnSubAdapter?.setOnItemClickListener { adapter, view, position ->
                        if (isPlaying()) {
                            pause()
                        }
                        subId = columnSub?.get(position)!!.id
                        for (bean in columnSub!!) {
                            bean.selected = bean.id == subId
                        }
                        from = 0
                        toRefreshGetData()
                        QnColumnSubAdapter?.notifyDataSetChanged()
                    }
                }
            }catch (e:Exception){
                toException(e)
            }
        }
    }

    /**
     * Fetches page "from" of column subId with page size 20. It ends the matching refresh or
     * load-more indicator first, then enables load-more only when a full page came back. For
     * example, 20 items keep load-more on, while 13 turn it off. A null data field returns right
     * after the indicator is closed.
     */
    private fun getDataList() {
       columnListJob = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
        try {
            val map = HashMap<String,Any>()
            map["a"]="YOUR_APP_ID"
            map["id"]=subId!!
            map["px"]=from
            map["ps"]=20
            map["tc"] = UUID.randomUUID().toString().replace("-","")
            val columnList = RetrofitClient(RING_URL).service.getColumnList(map)
           if (from == 0) {
               requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
           } else {
               requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
           }
           val data = columnList.data?:return@launch
           if (data.size < 20) {
               requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
           } else {
               requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
           }
           // Page 0 replaces the backing list with the response list; later pages are appended,
           // and the whole list is handed to the adapter again.
           if (from == 0) {
               qnColumnList = data as MutableList<QnColumnListBean.Data>
               QnColumnListAdapter?.setNewInstance(qnColumnList)
           } else {
               qnColumnList.addAll(data as MutableList<QnColumnListBean.Data>)
               QnColumnListAdapter?.setList(qnColumnList)
           }
           // Click listeners are set again after every page. Tapping the playing item pauses it
           // and clears all flags. Any other tap plays that item and flags only entries with the
           // same id, so duplicates of one id all show as playing.
           QnColumnListAdapter!!.setOnItemClickListener { adapter, view, position ->
               if (isPlaying() && mPosition == position) {
                   pause()
                   for (bean in qnColumnList) {
                       bean.isPlaying=(false)
                   }
                   QnColumnListAdapter?.notifyDataSetChanged()
               } else {
                   type = 0
                   play(qnColumnList[position].audiourl)
                   for (bean in qnColumnList) {
                       bean.isPlaying=(bean.id == qnColumnList[position].id)
                   }
                   QnColumnListAdapter?.notifyDataSetChanged()
               }
               mPosition = position
           }
           // The set action stores the tapped bean for the download and ring steps, then starts
           // the permission chain.
           QnColumnListAdapter!!.setSetListener {
               mAudioBeanQn = it
               checkAndRequestPermission()
           }
        }catch (e:Exception){
            // A cancelled coroutine, for example after the view is destroyed, returns without
            // touching the view; requireView would throw at that point.
            if (e is CancellationException) return@launch
            if (from == 0) {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            }
            toException(e)
        }
        }
    }

    /**
     * Searches for searchContent at page searchFrom with page size 20. Indicator handling and the
     * load-more rule match getDataList. A null first page shows the "not found" text with the
     * query in it instead of the list.
     */
    private fun getSearchList() {
        searchListJob = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            try {
                // A new layout manager is set on each search request.
                requireView().findViewById<RecyclerView>(R.id.re_ring_sslb).layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
                val map = HashMap<String,Any>()
                map["a"] = "YOUR_APP_ID"
                map["w"] = searchContent!!
                map["px"] = searchFrom
                map["ps"] = 20
                map["tc"] = UUID.randomUUID().toString().replace("-", "")
                val searchLbListBean = RetrofitClient(RING_URL).service.getSearchLbList(map)
                if (searchFrom == 0) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout2).finishRefresh()
                } else {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout2).finishLoadMore()
                }
                if (searchFrom == 0 && searchLbListBean.data == null) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout2).visibility=View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.re_ring_sslb).visibility=View.GONE
                    requireView().findViewById<TextView>(R.id.wss).visibility=View.VISIBLE
                    requireView().findViewById<TextView>(R.id.wss).text="未搜索到${searchContent}铃声"
                    return@launch
                }
                val data = searchLbListBean.data!!
                if ( data.size < 20) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout2).setEnableLoadMore(false)
                } else {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout2).setEnableLoadMore(true)
                }
                if (searchFrom == 0) {
                    searchListQn = data as MutableList<QnColumnListBean.Data>
                    QnSearchListAdapter?.setNewInstance(searchListQn)
                } else {
                    searchListQn.addAll(data as MutableList<QnColumnListBean.Data>)
                    QnSearchListAdapter?.setList(searchListQn)
                }
                // Search-list click works like the column-list click but sets type 1. Because one
                // player now plays a search item, it also clears every playing flag in the column
                // list.
                QnSearchListAdapter!!.setOnItemClickListener { adapter, view, position ->
                    if (isPlaying() && mSearchPosition == position) {
                        pause()
                        for (bean in searchListQn) {
                            bean.isPlaying=(false)
                        }
                        QnSearchListAdapter?.notifyDataSetChanged()
                    } else {
                        type = 1
                        play(searchListQn[position].audiourl)
                        for (bean in searchListQn) {
                            bean.isPlaying=(bean.id == searchListQn[position].id)
                        }
                        QnSearchListAdapter?.notifyDataSetChanged()
                        for (bean in qnColumnList) {
                            bean.isPlaying=(false)
                        }
                        QnColumnListAdapter?.notifyDataSetChanged()
                    }
                    mSearchPosition = position
                }
                // The set action from search results feeds the same permission, download and ring
                // chain as the column list.
                QnSearchListAdapter!!.setSetListener {
                    mAudioBeanQn = it
                    checkAndRequestPermission()
                }

            }catch (e:Exception){
                if (e is CancellationException) return@launch
                if (searchFrom == 0) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout2).finishRefresh()
                } else {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout2).finishLoadMore()
                }
                toException(e)
            }
        }
    }

    /**
     * Rebuilds the hot-word flow layout. Old labels are removed first, then one inflated label is
     * added per word, so repeated loads do not stack duplicates.
     */
    private fun getHotSearchList() {
        hotSearchJob = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            try {
                val map = HashMap<String,Any>()
                map["a"] = "YOUR_APP_ID"
                map["tc"] = UUID.randomUUID().toString().replace("-", "")
                val hotWordsBean = RetrofitClient(RING_URL).service.getRmSearchList(map)
                requireView().findViewById<FlowLayout>(R.id.fl_jishenyiqu).removeAllViews()
                for (i in 0 until hotWordsBean.data!!.size) {
                    val hotWordView: View = LayoutInflater.from(requireContext()).inflate(R.layout.flow_txt, null, false)
                    val tv_msg = hotWordView.findViewById<TextView>(R.id.tv_msg)
                    tv_msg.text=hotWordsBean.data!![i]
                    requireView().findViewById<FlowLayout>(R.id.fl_jishenyiqu).addView(hotWordView)
                    // Tapping a hot word hides the keyboard, fills the box, adds the word to
                    // history, refreshes the history panel and searches with status "flow".
                    tv_msg.setOnClickListener {
                        toHideSoft()
                        searchContent=hotWordsBean.data!![i]
                        requireView().findViewById<EditText>(R.id.ring_r).setText(Editable.Factory.getInstance().newEditable(hotWordsBean.data!![i]))
                        QnSearchHiUtils!!.insertHistory(hotWordsBean.data!![i])
                        val historyListQn = QnSearchHiUtils!!.getHistoryList()
                        if (historyListQn.size <= 0) {
                            requireView().findViewById<LinearLayout>(R.id.ll_no_search_history).visibility=View.GONE
                        } else {
                            requireView().findViewById<LinearLayout>(R.id.ll_no_search_history).visibility=View.VISIBLE
                            historyListQn.reverse()
                            QnSearchHiAdapter?.setNewInstance(historyListQn)
                            QnSearchHiAdapter?.notifyDataSetChanged()
                            requireView().findViewById<RecyclerView>(R.id.re_ring_ssls).adapter = QnSearchHiAdapter
                        }
                        status="flow"
                        if (isPlaying()) {
                            pause()
                        }
                        toRefreshSearchData()
                    }
                }
            }catch (e:Exception){
                toException(e)
            }
        }
    }


    /**
     * Timeout, connection, unknown-host, HTTP and SSL handshake errors all switch to the
     * no-network panel. Any other exception leaves the current view unchanged.
     */
    private fun toException(e: Exception) {

        when (e) {
            is TimeoutException, is SocketTimeoutException, is ConnectException, is UnknownHostException, is HttpException -> {
                requireView().findViewById<LinearLayout>(R.id.yc1).visibility=View.GONE
                requireView().findViewById<RelativeLayout>(R.id.yc2).visibility=View.GONE
                requireView().findViewById<NestedScrollView>(R.id.yc3).visibility=View.GONE
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout2).visibility=View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_no_network).visibility=View.VISIBLE
            }
            is SSLHandshakeException -> {
                requireView().findViewById<LinearLayout>(R.id.yc1).visibility=View.GONE
                requireView().findViewById<RelativeLayout>(R.id.yc2).visibility=View.GONE
                requireView().findViewById<NestedScrollView>(R.id.yc3).visibility=View.GONE
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout2).visibility=View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_no_network).visibility=View.VISIBLE
            }
        }
    }

    /**
     * Returns to the column view. Clearing the box resets searchFrom and searchContent through the
     * TextWatcher. Only a preview started from search results (type 1) is paused and unflagged; a
     * column preview keeps playing.
     */
    private fun toCancelSearch() {
        requireView().findViewById<LinearLayout>(R.id.yc1).visibility=View.VISIBLE
        requireView().findViewById<RelativeLayout>(R.id.yc2).visibility=View.GONE
        requireView().findViewById<NestedScrollView>(R.id.yc3).visibility=View.GONE
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout2).visibility=View.GONE
        requireView().findViewById<EditText>(R.id.ring_r).setText("")
        toHideSoft()
        if (type == 1) {
            if (isPlaying()) {
                pause()
                for (bean in searchListQn) {
                    bean.isPlaying=(false)
                }
                QnSearchListAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Hides the soft keyboard using the window token of the activity's decor view.
     */
    private fun toHideSoft() {
        val decorView: View = requireActivity().window.peekDecorView()
        val inputmanger = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputmanger.hideSoftInputFromWindow(decorView.windowToken, 0)
    }

    /**
     * Reports true only when a player exists and is currently playing.
     */
    fun isPlaying(): Boolean {
        if (mMideaPlayer != null) {
            if (mMideaPlayer!!.isPlaying) {
                return true
            }
        }
        return false
    }

    /**
     * Returns the isPreparing flag, or false once the player has been released.
     */
    fun isPreparing(): Boolean {
        return if (mMideaPlayer != null) {
            isPreparing
        }else false
    }

    /**
     * Does nothing while preparing or when not playing. A tap during preparation therefore cannot
     * stop the preview; the prepared listener still starts it.
     */
    fun pause() {
        if (isPreparing()) {
            return
        }
        if (!isPlaying()) {
            return
        }
        mMideaPlayer?.pause()
    }

    /**
     * Resets the player so a new data source can be set, then prepares asynchronously. Playback
     * begins in mPreparedListener. Only IOException from setDataSource is caught.
     */
    private fun play(audioUri: String?) {
        try {
            mMideaPlayer?.reset()
            mMideaPlayer?.setDataSource(audioUri)
            mMideaPlayer?.prepareAsync()
            isPreparing=true
            mMideaPlayer?.setOnPreparedListener(mPreparedListener)
            mMideaPlayer?.setOnCompletionListener(this)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Sets the ring right away if the app may write system settings. Otherwise a dialog offers the
     * system screen for this package, opened with the request code so onActivityResult can
     * re-check. That button also starts AActivity; cancel shows the failure dialog.
     */
    private fun toRequestRing() {
        if (Settings.System.canWrite(requireContext())) {
            toSetRing()
        }else{
            QnCancelReminderDialog(requireActivity(), "设置铃声需要你获取系统默认设置权限！").setOpenListen(object : QnCancelReminderDialog.Listener {
                override fun open() {
                    val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                    intent.setData(Uri.parse("package:" + requireActivity().packageName))
                    startActivityForResult(intent, REQUEST_CODE_GENERAL_SET_RING)
                    startActivity(Intent(requireActivity(), AActivity::class.java))
                }

                override fun cancel() {
                    toShowPermissionFail()
                }
            }).show()
        }
    }

    /**
     * Entry point used by the download callbacks once the audio file is available.
     */
    fun toRing() {
        toRequestRing()
    }

    private fun toSetRing() {
        // Passes the chosen tone's url, title and singer to RingSetUtil. Only success is handled
        // here, by showing the confirmation dialog.
        RingSetUtil.setDefaultRing(requireActivity(),mAudioBeanQn?.audiourl, mAudioBeanQn?.title, mAudioBeanQn?.singer, object : RingSetUtil.Listener {
            override fun onSuccess() {
                toSetSuccessDialog()
            }
        })
    }
    private fun toSetSuccessDialog() {
        QnSetRingShowDialog(requireActivity()).show()
    }

    fun toShowPermissionFail() {
        // The same dialog class, passed the argument 1, is used for every permission failure in
        // this class.
        QnSetRingShowDialog(requireActivity(),1).show()
    }

    /**
     * Back from the write-settings screen, the permission is checked again. Granted leads to the
     * ring being set; still denied shows the failure dialog.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_GENERAL_SET_RING) {
            if (Settings.System.canWrite(requireContext())) {
                toSetRing()
            }else{
                toShowPermissionFail()
            }
        }
    }

    /**
     * Clears the playing flag of the last tapped item in the list that started playback. The list
     * is chosen by type, and the item by mPosition or mSearchPosition.
     */
    override fun onCompletion(mp: MediaPlayer?) {
        when(type){
            0->{
                qnColumnList[mPosition].isPlaying=(false)
                QnColumnListAdapter?.notifyDataSetChanged()
            }
            1 ->{
                searchListQn[mSearchPosition].isPlaying=(false)
                QnSearchListAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Pauses first, then releases the player and nulls it, so later isPlaying and pause calls are
     * no-ops.
     */
    override fun onDestroy() {
        if (isPlaying()) {
            pause()
        }
        mMideaPlayer?.release()
        mMideaPlayer = null
        super.onDestroy()
    }
    /**
     * Leaving the screen pauses any preview and calls onCompletion by hand, so the item loses its
     * playing highlight as if the preview had ended.
     */
    override fun onPause() {
        super.onPause()
        if (isPlaying()) {
            pause()
            onCompletion(mMideaPlayer)
        }
    }



}
