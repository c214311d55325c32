/*
 * Home screen fragment that shows a banner carousel, a list of question-bank categories topped by
 * a two-image header, and a paged list of audio books, each filled from LiveData in
 * BrushModeViewModel. initView builds the views and the refresh and load-more handlers, initData
 * registers the observers and asks for the version check and user info, and onVisible requests the
 * content. The three backing lists (mDatas, mClassificationList, bookList) are shared with their
 * adapters, are changed only by the observers, and are read by the retry paths to decide what to
 * reload. pagerNum is shared by the refresh, load-more, error and book-list code, and it steps
 * back when a later page brings nothing. A floating magnet view and a ten-second countdown panel
 * in the lower right are shown according to login state and a per-day date stored in SetManager.
 */
package com.privelor.exam.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.privelor.exam.R
import com.privelor.exam.entity.AppVersionsCheckEntity
import com.privelor.exam.entity.Banner
import com.privelor.exam.entity.BookData
import com.privelor.exam.entity.Cate
import com.privelor.exam.entity.HomeBannerDataEntity
import com.privelor.exam.entity.HomeBannerEntity
import com.privelor.exam.entity.HomeCaseListEntity
import com.privelor.exam.entity.ListenBookEntity
import com.privelor.exam.manager.LoginInterceptNewManager
import com.privelor.exam.manager.SetManager
import com.privelor.exam.manager.UserManager
import com.privelor.exam.ui.activity.BrushModeActivity
import com.privelor.exam.ui.activity.ListenBookDetailActivity
import com.privelor.exam.ui.activity.LoginCodeActivity
import com.privelor.exam.ui.activity.SearchActivity
import com.privelor.exam.ui.activity.TestActivity
import com.privelor.exam.ui.activity.WebDetailsActivity
import com.privelor.exam.ui.adapter.BrushModeBannerAdapter
import com.privelor.exam.ui.adapter.HomeClassificationListAdapter
import com.privelor.exam.ui.adapter.HomeListenBookListAdapter
import com.privelor.exam.ui.viewModel.BrushModeViewModel
import com.privelor.exam.view.NumIndicator
import com.imuxuan.floatingview.FloatingMagnetView
import com.imuxuan.floatingview.FloatingView
import com.imuxuan.floatingview.MagnetViewListener
import com.module.base.fragment.LazyViewModelFragment
import com.module.base.manager.PlaceholderViewManager
import com.module.base.network.ResponseThrowable
import com.module.base.tools.ResourcesUtil
import com.module.common.adapter.base.BaseQuickAdapter
import com.module.common.adapter.base.listener.OnItemClickListener
import com.module.common.bus.FlowBus
import com.module.common.ext.click
import com.module.common.tools.StatusBarUtil
import com.module.common.util.AppUtils
import com.module.common.util.countDownTimer.DateUtils
import com.module.common.weight.shapeview.shape.ShapeTextView
import com.module.update.listener.OnButtonClickListener
import com.module.update.manager.DownloadManager
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.youth.banner.config.IndicatorConfig

class HomeFragment : LazyViewModelFragment<BrushModeViewModel>() {


    /**
     * Backing list of the banner. The same instance is given to BrushModeBannerAdapter, and the
     * mBanners observer clears and refills it in place rather than replacing it.
     */
    private val mDatas: ArrayList<HomeBannerDataEntity> = ArrayList()
    /**
     * Built on first read, which is in initBanner. If the fragment has no activity at that moment
     * it stays null for good, and every later bannerAdapter?. call does nothing.
     */
    private val bannerAdapter by lazy { activity?.let { BrushModeBannerAdapter(it, mDatas) } }
    /**
     * HomeClassificationListAdapter holds this same list, so the category observer only needs
     * notifyDataSetChanged after refilling it. The item click reads it by adapter position.
     */
    private val mClassificationList: ArrayList<Cate> = ArrayList()//题库分类
    /**
     * Assigned in initRecycleView only when R.id.recyclerView is found. Until then, the observers'
     * ?. calls on it are skipped.
     */
    private var homeClassificationListAdapter: HomeClassificationListAdapter? = null

    /**
     * Refresh and the error-view reload set it back to 1. Load-more raises it before sending the
     * request, and the book-list observer uses "pagerNum == 1" to decide between replacing the
     * list and appending to it.
     */
    private var pagerNum = 1// 首页听书list页数
    /**
     * Shared with HomeListenBookListAdapter. A first-page response clears it and a later page
     * appends to it, so positions in the item click match the adapter.
     */
    private val bookList: ArrayList<BookData> = ArrayList()
    private var listenBookListAdapter: HomeListenBookListAdapter? = null
    /**
     * Entry with id 1 from the category response's banner list. The header's left image and the
     * floating view open its url. It stays null until such an entry arrives and is not cleared
     * when a later response lacks one.
     */
    var leftLinkData: Banner? = null
    /**
     * Entry with id 2 from the same banner list. Its url is copied into SetManager.freeInformation
     * each time a category response with a banner list arrives.
     */
    var rightLinkData: Banner? = null//获取right banner 数据

    /**
     * Latest category response, kept so the right header image can look up its link when clicked
     * rather than when the header is built.
     */
    var homeCateBean: HomeCaseListEntity? = null//中部区域

    /**
     * Returns the coordinatorLayout from the inflated view. Because it uses requireView, it can
     * only be called once the fragment's view exists.
     */
    override fun injectTarget(): View {
        return requireView().findViewById(R.id.coordinatorLayout)
    }

    /**
     * 点击重试 - 状态页面的view
     */
    override fun onStateViewRetryClick() {
        // Only sections that are still empty are requested again, so content that already loaded
        // is kept. The book list restarts from page 1.
        if (mDatas.isEmpty()) {
            viewModel.getBannerAlone()
        }
        if (mClassificationList.isEmpty()) {
            viewModel.getHomeCaseClassAlone()
        }
        if (bookList.isEmpty()) {
            pagerNum = 1
            viewModel.getHomeListenBookList(pagerNum.toString())
        }

    }


    /**
     * 初始化view
     *
     * @param savedInstanceState
     */
    override fun initView(view: View, savedInstanceState: Bundle?) {

        StatusBarUtil.setMargin(context, requireView().findViewById(R.id.header_cl))
        // The two RecyclerView setups create the adapters that the observers in initData notify;
        // while those adapters are null, the observers' adapter calls are skipped.
        initBanner()
        initRecycleView()
        initRecycleViewBottom()

        requireView().findViewById<AppCompatImageView>(R.id.search_home_aciv).click {
            SearchActivity.start(context)
        }

        stateView?.showLoading()//默认刚进入页面 显示loadingView

        (requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).refreshHeader as ClassicsHeader?)?.apply {
            setPrimaryColors(ResourcesUtil.getColor(R.color.color_FAFAFA))
        }
        // Pull-to-refresh waits 500 ms, resets to page 1 and asks again for all three sections.
        // finishRefresh runs as soon as the requests are issued, before any answer arrives; the
        // page-1 branch of the book observer calls it again.
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
            .setOnRefreshListener { layout: RefreshLayout ->
                layout.layout.postDelayed({
                    pagerNum = 1
                    viewModel.getHomeListenBookList(pagerNum.toString())
                    viewModel.getBannerAlone()
                    viewModel.getHomeCaseClassAlone()
                    layout.finishRefresh()
                }, 500)
            }

        // Load-more waits 500 ms, then raises the page before requesting it. For example, from
        // page 2 it asks for "3"; if page 3 comes back null or empty, the book observer lowers
        // pagerNum back to 2 and sets no-more-data.
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
            .setOnLoadMoreListener { layout: RefreshLayout ->
                layout.layout.postDelayed({
                    pagerNum++
                    viewModel.getHomeListenBookList(pagerNum.toString())
                    layout.finishLoadMore()
                }, 500)
            }


        // Called last because it reads views from the inflated layout and may start the countdown,
        // which writes into R.id.tv_second.
        initRightBottomLayout()

    }

    /**
     * 页面数据初始化方法
     *
     */
    override fun initData(view: View, savedInstanceState: Bundle?) {
        super.initData(view, savedInstanceState)

        // The bus listener is registered before the category observer exists; it only re-posts a
        // category value that is already held, so it has no effect until a first response arrives.
        initBusEvent()
        // Acts only on a response with code 200 and non-null data. Any other response is ignored,
        // and no update dialog appears.
        viewModel.mAppVersionCheck.observe(viewLifecycleOwner) { appVersionCheck: AppVersionsCheckEntity ->
            if (appVersionCheck.code == 200) {
                appVersionCheck.data?.let {
                    // A forceupdate value of 1 means a forced upgrade; any other value is treated
                    // as optional.
                    val force = if (1 == it.forceupdate) true else false// 是否强制更新

                    // closeAppVersionTime is a millisecond timestamp before which optional prompts
                    // are suppressed. A forced update ignores it. For example, if it holds now
                    // plus one hour, only a forced update shows the dialog.
                    val isSnoozed = System.currentTimeMillis() < SetManager.getInstance().closeAppVersionTime
                    if (force || !isSnoozed) {
                        activity?.let { activity ->
                            val builder = DownloadManager.Builder(activity)
                            builder.apkUrl(it.addr)
                                .apkSize(it.size)
                                .apkName("aura_exam.apk")
                                .smallIcon(R.mipmap.aura_logo_mine)
                                .showNewerToast(true)
                                .apkVersionCode(viewModel.versionCodeOf(it.version))
                                .apkVersionName("V" + it.version)
                                .apkDescription(it.desp)
                                .enableLog(false)
                                .jumpInstallPage(true)
                                .dialogButtonTextColor(Color.WHITE)
                                .showNotification(true)
                                .showBgdToast(false)
                                .forcedUpgrade(force)
                                .onButtonClickListener(object : OnButtonClickListener {
                                    override fun onButtonClick(id: Int) {
                                        // When the dialog reports button id 1, optional prompts
                                        // are muted for three days: 1000 * 60 * 60 * 24 * 3 =
                                        // 259,200,000 ms added to the current time. This product
                                        // still fits in an Int.
                                        if (id == 1) {
                                            SetManager.getInstance()
                                                .setCloseAppVersionTime(System.currentTimeMillis() + (1000 * 60 * 60 * 24 * 3))
                                        }
                                    }
                                })
                                .build().download()
                        }
                    }

                }
            }

        }
        // The same guard is repeated in onVisible, so the version check also runs on later visits,
        // but never while isFirstOpenApp is true.
        if (!SetManager.getInstance().isFirstOpenApp) {//第一次安装首页不进行任何请求
            viewModel.getAppVersionCheckNew()
        }


        if (UserManager.getInstance().isLogin)
            // User info is fetched only for a logged-in user. The result is not observed in this
            // fragment.
            viewModel.getUserinfo()


        // Each banner response replaces the carousel contents and the hidden state of the banner
        // view. It also sets the page state based on the banners alone.
        viewModel.mBanners.observe(
            viewLifecycleOwner
        ) { applyListBean: HomeBannerEntity ->

            // A failed request has no data and leaves the banner empty.
            bannerAdapter?.apply {
                // The list is cleared before adding so that repeated responses from refresh, retry
                // or onVisible never duplicate slides.
                mDatas.clear()
                applyListBean.data?.let { mDatas.addAll(it) }
                setDatas(mDatas)
            }
            bannerAdapter?.notifyDataSetChanged()

            // An empty carousel is hidden with GONE, so it takes up no space above the category
            // list.
            if (mDatas.size == 0) {
                requireView().findViewById<com.youth.banner.Banner<*, *>>(R.id.banner).visibility =
                    View.GONE
            } else {
                requireView().findViewById<com.youth.banner.Banner<*, *>>(R.id.banner).visibility =
                    View.VISIBLE
            }


            // The category observer uses a wider test (both sections empty), so whichever response
            // arrives last decides the page state. For example, empty banners with loaded
            // categories show retry here, then show content once the categories arrive.
            if (mDatas.isEmpty()) {
                stateView?.showRetry()
            } else {
                stateView?.showContent()
            }
            Log.e("homedbg", "轮播图个数:" + requireView().findViewById<com.youth.banner.Banner<*, *>>(R.id.banner).itemCount)
        }

        // Reaches here on a thrown request failure from any of the view model's calls, not only
        // the book list.
        viewModel.defUI.showNetworkError.observe(
            viewLifecycleOwner
        ) { t: ResponseThrowable? ->
            if (bookList.size == 0) {
                // The error placeholder is used only when no books are shown. Its reload button
                // restarts from page 1.
                listenBookListAdapter?.setEmptyView(errorView())
            }
            // Only a thrown failure ends here (failed responses reach their own observers). The
            // page number steps back so the next load-more asks for the same page again. Page 1
            // never drops below 1.
            if (pagerNum > 1) {
                pagerNum--
            }
        }


        // Each category response rebuilds the list, the two link entries and the list header. The
        // bus event in initBusEvent re-posts the held value so that this observer runs again.
        viewModel.mHomeCaseClass.observe(
            viewLifecycleOwner
        ) { homeCaseListBean: HomeCaseListEntity ->

            homeCateBean = homeCaseListBean
            // Cleared before refilling so that repeated responses replace the categories instead
            // of appending to them.
            mClassificationList.clear()
            // A failed request has no data and leaves the list empty.
            homeCaseListBean.data?.cate?.let { mClassificationList.addAll(it) }

            // Retry is shown only when both the banners and the categories are empty; one loaded
            // section is enough to show content.
            if (mDatas.isEmpty() && mClassificationList.isEmpty()) {
                stateView?.showRetry()
            } else {
                stateView?.showContent()
            }

            homeClassificationListAdapter?.notifyDataSetChanged()

            // The loop does not stop at the first match, so the last entry with id 1 wins. For
            // example, ids [1, 2, 1] pick the third entry.
            homeCateBean?.data?.banner?.apply {
                for (i in this.indices) {
                    if (homeCateBean?.data?.banner!![i].id == 1) {
                        leftLinkData = homeCateBean?.data?.banner!![i]
                    }
                }

            }

            // Same last-match scan for id 2. rightLinkData is not reset first, so if this response
            // has no id-2 entry, the earlier value is the one saved to freeInformation.
            homeCateBean?.data?.banner?.apply {
                for (i in this.indices) {
                    if (homeCateBean?.data?.banner!![i].id == 2) {
                        rightLinkData = homeCateBean?.data?.banner!![i]
                    }
                }
                SetManager.getInstance().freeInformation = rightLinkData?.url ?: ""
            }


            // A fresh header view is inflated for every response and replaces the previous one
            // further down, so its image and click choice follow the latest test state.
            val view =
                LayoutInflater.from(context).inflate(R.layout.layout_recycleview_header, null)

            // Formatted as yyyy-MM-dd, the same pattern used for the dates stored in SetManager.
            val currentDate = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd")
            // The left image becomes the free link when the test is finished or skipTestDay is
            // more than seven days back. When skipTestDay is empty, today's date is tested
            // instead.
            if (SetManager.getInstance().isFinishTest || DateUtils.isMoreThan7Days(if (SetManager.getInstance().skipTestDay != "") SetManager.getInstance().skipTestDay else currentDate)) {
                view.findViewById<ImageView>(R.id.iv_home_left)
                    .setImageResource(R.mipmap.icon_home_get_free)
                // Does nothing while leftLinkData is null, that is, until a category response has
                // held an id-1 entry.
                view.findViewById<ImageView>(R.id.iv_home_left).setOnClickListener {
                    leftLinkData?.let { banner ->
                        var params: HashMap<String, String> = HashMap()
                        params["webUrl"] = banner.url
                        params["title"] = banner.name
                        WebDetailsActivity.start(activity as AppCompatActivity, params)
                    }
                }
            } else {
                // Otherwise the left image shows the study-plan picture and opens TestActivity.
                view.findViewById<ImageView>(R.id.iv_home_left)
                    .setImageResource(R.mipmap.icon_home_study_plan)
                view.findViewById<ImageView>(R.id.iv_home_left).setOnClickListener {
                    TestActivity.start(context)
                }
            }


            // Removing before adding keeps exactly one header, however many category responses
            // arrive.
            homeClassificationListAdapter?.removeAllHeaderView()
            homeClassificationListAdapter?.addHeaderView(view)

            // Looks up the id-2 entry when clicked, using findLast so that it picks the same entry
            // as the loop above. A missing entry makes the click do nothing.
            view.findViewById<ImageView>(R.id.iv_home_right).setOnClickListener {
                val banner = homeCateBean?.data?.banner?.findLast {
                    it.id == 2
                }
                banner?.let {
                    var params: HashMap<String, String> = HashMap()
                    params["webUrl"] = banner.url
                    params["title"] = banner.name
                    WebDetailsActivity.start(
                        activity as AppCompatActivity,
                        params
                    )
                }
            }


        }


        // The no-data placeholder is set first, so it stays in place unless the page-1 error
        // branch below replaces it with the error view.
        viewModel.mHomeListenBook.observe(
            viewLifecycleOwner
        ) { bookDataBean: ListenBookEntity ->
            listenBookListAdapter?.setEmptyView(noDataView())
            val list = bookDataBean.data
            // Page 1 replaces the list and ends the pull-down animation. Later pages only append.
            if (pagerNum == 1) {
                bookList.clear()
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                    .finishRefresh()

                // A non-200 first page shows the error view and turns off load-more, leaving the
                // cleared list empty.
                if (bookDataBean.code != 200) {
                    listenBookListAdapter?.setEmptyView(errorView())
                    requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                        .setEnableLoadMore(false)
                    listenBookListAdapter?.notifyDataSetChanged()
                    return@observe
                }

                // A null or empty first page keeps the no-data placeholder and turns off
                // load-more, since there is no page 2 to ask for.
                if (list == null) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                        .setEnableLoadMore(false)
                    listenBookListAdapter?.notifyDataSetChanged()
                    return@observe
                }
                if (list.isEmpty()) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                        .setEnableLoadMore(false)
                    listenBookListAdapter?.notifyDataSetChanged()
                    return@observe
                }

                // A non-empty first page turns load-more back on, because an earlier empty or
                // failed first page may have turned it off.
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                    .setEnableLoadMore(true)
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                    .finishLoadMore()

                if (list == null) {
                    pagerNum--
                    requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                        .setNoMoreData(true)
                    listenBookListAdapter?.notifyDataSetChanged()
                    return@observe
                }

                if (list.isEmpty()) {
                    pagerNum--
                    requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                        .setNoMoreData(true)
                    listenBookListAdapter?.notifyDataSetChanged()
                    return@observe
                }


            } else {

                // A later page ends the load-more animation. A null or empty page lowers pagerNum
                // back to the last page that had data (for example, 4 becomes 3) and marks that no
                // more data remains.
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                    .finishLoadMore()

                if (list == null) {
                    pagerNum--
                    requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                        .setNoMoreData(true)
                    listenBookListAdapter?.notifyDataSetChanged()
                    return@observe
                }

                if (list.isEmpty()) {
                    pagerNum--
                    requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                        .setNoMoreData(true)
                    listenBookListAdapter?.notifyDataSetChanged()
                    return@observe
                }

            }

            // Reached only with a non-empty list: a first page fills the cleared list, and a later
            // page is added after the existing items.
            bookList.addAll(list)
            listenBookListAdapter?.notifyDataSetChanged()

        }

    }

    // 刷新首页测评状态
    private fun initBusEvent() {
        // On this bus event, the last category response is delivered again, so its observer
        // rebuilds the header for the new test state.
        FlowBus.withStick<Boolean>("首页测评结束后   刷新首页金刚区测评状态")
            .register(this) { _: Boolean ->
                viewModel.mHomeCaseClass.value?.let { viewModel.mHomeCaseClass.value = it }
            }
    }

    private fun initBanner() {

        requireView().findViewById<com.youth.banner.Banner<HomeBannerDataEntity, BrushModeBannerAdapter>>(R.id.banner).apply {
            this.setScrollTime(100)//自定义轮播图滑动速度
            this.setIndicator(NumIndicator(context))
            this.setIndicatorGravity(IndicatorConfig.Direction.RIGHT)
            this.addBannerLifecycleObserver(this@HomeFragment)//添加生命周期观察者
            // bannerAdapter is read here for the first time, which triggers its lazy creation.
            this.setAdapter(bannerAdapter)

            // 设置OnBannerListener监听
            this.setOnBannerListener { data: Any, position: Int ->
                data as HomeBannerDataEntity
                // type is compared through toString, so this works whatever its declared type.
                // Type 1 opens the url in WebDetailsActivity when it is not empty; type 2 and any
                // other type do nothing.
                if (data.type.toString() == "1") {
                    if (TextUtils.isEmpty(data.url)) {
                        return@setOnBannerListener
                    }
                    var params: HashMap<String, String> = HashMap()
                    params["webUrl"] = data.url
                    params["title"] = data.name
                    WebDetailsActivity.start(activity as AppCompatActivity, params)
                    return@setOnBannerListener
                }
                if (data.type.toString() == "2") {
                    return@setOnBannerListener
                }

            }

        }
    }

    private fun initRecycleView() {
        requireView().findViewById<RecyclerView?>(R.id.recyclerView)?.apply {
            layoutManager = LinearLayoutManager(activity)
            homeClassificationListAdapter = HomeClassificationListAdapter(mClassificationList)
            adapter = homeClassificationListAdapter
        }
        homeClassificationListAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                var params: HashMap<String, String> = HashMap()
                // The category id is passed as a string under "paperType" to the practice screen.
                params["paperType"] = mClassificationList[position].id.toString()
                context?.let { BrushModeActivity.start(it, params) }
            }
        })
    }

    private fun initRecycleViewBottom() {
        requireView().findViewById<RecyclerView?>(R.id.recyclerViewBottom)?.apply {
            layoutManager = LinearLayoutManager(activity)
            listenBookListAdapter = HomeListenBookListAdapter(bookList)
            adapter = listenBookListAdapter
        }
        listenBookListAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                var params: HashMap<String, String> = HashMap()
                // The book id is passed as a string under "bookID" to the detail screen.
                params["bookID"] = bookList[position].id.toString()
                ListenBookDetailActivity.start(context, params)
            }
        })
    }

    /* *
    *  翻页回来 列表重新刷新
    * */
    override fun onVisible(isFirstVisible: Boolean) {
        super.onVisible(isFirstVisible)
        // On later visits only the empty sections are requested again, using the current pagerNum,
        // and the version check repeats unless this is the first app open. On the first visit all
        // three sections are requested unconditionally.
        if (!isFirstVisible) {
            if (mDatas.isEmpty()) {
                viewModel.getBannerAlone()
            }
            if (mClassificationList.isEmpty()) {
                viewModel.getHomeCaseClassAlone()
            }
            if (bookList.isEmpty()) {
                viewModel.getHomeListenBookList(pagerNum.toString())
            }
            if (!SetManager.getInstance().isFirstOpenApp)
                viewModel.getAppVersionCheckNew()

        } else {
            viewModel.getBannerAlone()
            viewModel.getHomeCaseClassAlone()
            viewModel.getHomeListenBookList(pagerNum.toString())
        }
    }


    /*****
     * 首页 右下角悬浮至区域
     *
     */

    private fun initRightBottomLayout() {

        // FloatingView.get() is used for every call, so the attach, icon, layout and add calls all
        // configure one shared instance, which onDestroy removes.
        FloatingView.get().attach(activity)
        FloatingView.get().icon(R.mipmap.icon_home_free_collection)
        FloatingView.get().customView(R.layout.layout_floating_view)
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        params.gravity = Gravity.RIGHT or Gravity.BOTTOM
        // Margins are in pixels: 13 on the left and right, and 330 above the bottom edge, keeping
        // the top margin as it was.
        params.setMargins(13, params.topMargin, 13, 330)
        FloatingView.get().layoutParams(params)
        FloatingView.get().add()
        // Kept hidden right after being added; the login and date checks below decide when it
        // appears.
        FloatingView.get().getView().setVisibility(View.GONE)

        FloatingView.get().listener(object : MagnetViewListener {
            override fun onRemove(magnetView: FloatingMagnetView?) {
            }

            // Opens the same id-1 link as the header's left image and does nothing while that link
            // is null.
            override fun onClick(magnetView: FloatingMagnetView?) {
                leftLinkData?.let { banner ->
                    var params: HashMap<String, String> = HashMap()
                    params["webUrl"] = banner.url
                    params["title"] = banner.name
                    WebDetailsActivity.start(activity as AppCompatActivity, params)
                }

            }
        })


        // A logged-in user never sees the countdown panel. The floating view is shown at once,
        // unless the fragment is hidden.
        if (UserManager.getInstance().isLogin) {
            requireView().findViewById<ConstraintLayout>(R.id.cl_seven_days_view)
                .visibility = View.GONE
            FloatingView.get().getView().setVisibility(if (isHidden) View.GONE else View.VISIBLE)

        } else {
            // currentDay holds the date on which the panel was last closed or ran out. If that
            // date is today, the panel is skipped and the floating view is shown instead.
            val value = SetManager.getInstance().currentDay
            Log.e(
                "homedbg", "这是未登录 是否为当天：" +
                        ("" + (value == DateUtils.format(
                    System.currentTimeMillis(),
                    "yyyy-MM-dd"
                )))
            )
            // This early return also skips installing the panel's click listener below, which is
            // harmless because the panel is not shown on this path.
            if (value == DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd")) {
                FloatingView.get().getView().setVisibility(if (isHidden) View.GONE else View.VISIBLE)
                return
            }
            requireView().findViewById<ConstraintLayout>(R.id.cl_seven_days_view)
                .visibility = View.VISIBLE
            // Otherwise the panel is shown and the ten-second countdown starts; it ends in
            // onFinish unless the panel is clicked first.
            countDownTimer?.start()
        }


        // Clicking the panel stops the countdown, hides the panel, stores today so that it stays
        // away until tomorrow, shows the floating view and then asks LoginInterceptNewManager for
        // a login check, whose first lambda opens LoginCodeActivity.
        requireView().findViewById<ConstraintLayout>(R.id.cl_seven_days_view).setOnClickListener {
            countDownTimer?.cancel()
            requireView().findViewById<ConstraintLayout>(R.id.cl_seven_days_view).visibility =
                View.GONE
            val currentDate = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd")
            SetManager.getInstance().currentDay = currentDate
            FloatingView.get().getView().setVisibility(View.VISIBLE)
            LoginInterceptNewManager.get().checkLogin({
                LoginCodeActivity.start(context)
            }, {

            }, context)
        }


    }

    /**
     * A single timer is created with the fragment: 10,000 ms in total, ticking every 1,000 ms.
     * onDestroyView cancels it, and initRightBottomLayout starts it again for a new view.
     */
    private var countDownTimer: CountDownTimer? = object : CountDownTimer(10 * 1000, 1000) {
        override fun onTick(millisUntilFinished: Long) {

            // Whole seconds left, rounded down by Long division. For example, 9,400 ms shows "9s".
            val s = millisUntilFinished / 1000
            requireView().findViewById<TextView>(R.id.tv_second).setText("${s}s")
        }

        // Runs only if the countdown is not cancelled. It animates the panel away, stores today so
        // that the panel is not shown again that day, and reveals the floating view unless the
        // fragment is hidden.
        override fun onFinish() {
            dismissAnimation()
            val currentDate = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd")
            SetManager.getInstance().currentDay = currentDate
            Log.e("homedbg", "currentDate: " + currentDate)
            FloatingView.get().getView().setVisibility(if (isHidden) View.GONE else View.VISIBLE)
        }
    }

    /**
     * The shared floating view follows this fragment's hidden state, so it does not show over
     * other screens that replace this one.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            FloatingView.get().getView().setVisibility(View.GONE)
        } else {
            FloatingView.get().getView().setVisibility(View.VISIBLE)

        }
    }

    fun dismissAnimation() {

        // Fade from 1 to 0, shrink to zero around the panel's top-left corner, and move it 370 px
        // right and 300 px down, all within the same 500 ms.
        val set = AnimationSet(false)
        val alphaAnimation = AlphaAnimation(1f, 0f)
        val translateAnimation = TranslateAnimation(0f, 370f, 0f, 300f)
        val scaleAnimation =
            ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f)
        set.addAnimation(alphaAnimation)
        set.addAnimation(scaleAnimation)
        set.addAnimation(translateAnimation)
        set.duration = 500 // duration - half a second
        set.repeatMode = Animation.REVERSE
        set.interpolator = AccelerateDecelerateInterpolator()
        // Holds the faded end state until onAnimationEnd sets the panel to GONE and clears the
        // animation.
        set.setFillAfter(true)
        set.cancel()
        set.reset()

        requireView().findViewById<ConstraintLayout>(R.id.cl_seven_days_view).startAnimation(set)
        set.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation) {
                requireView().findViewById<ConstraintLayout>(R.id.cl_seven_days_view)
                    .visibility =
                    View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.cl_seven_days_view)
                    .clearAnimation()
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }

        })
    }

    private fun loadingView(): View {
        // The !! means this may only be called while the fragment is attached to an activity.
        return PlaceholderViewManager.getLoadingView((activity as AppCompatActivity?)!!)
    }

    private fun noDataView(): View {
        return PlaceholderViewManager.getNoDataView((activity as AppCompatActivity?)!!)
    }

    /**
     * The reload button waits 500 ms, shows the loading placeholder and asks again for page 1,
     * whether or not any books are already shown.
     */
    private fun errorView(): View {
        return PlaceholderViewManager.getErrorView((activity as AppCompatActivity?)!!).apply {
            findViewById<ShapeTextView>(R.id.reload_stv).setOnClickListener {
                AppUtils.runOnUIDelayed({
                    if (bookList.size == 0) {
                        listenBookListAdapter?.setEmptyView(loadingView())
                        pagerNum = 1
                        viewModel.getHomeListenBookList(pagerNum.toString())
                    } else if (bookList.size > 0) {
                        listenBookListAdapter?.setEmptyView(loadingView())
                        pagerNum = 1
                        viewModel.getHomeListenBookList(pagerNum.toString())
                    }
                }, 500)
            }
        }
    }

    // The countdown needs the view, so it stops with it; a new view starts it again from
    // initRightBottomLayout.
    override fun onDestroyView() {
        if (countDownTimer != null) {
            countDownTimer?.cancel()
        }
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the shared floating view that initRightBottomLayout added, so it does not
        // outlive this fragment.
        FloatingView.get().remove()
    }

    override fun isOpenStateView(): Boolean {
        return true
    }

    override fun layoutRes(): Int {
        return R.layout.fragment_home
    }

    companion object {
        /**
         * Each map entry is copied into the arguments bundle as a string. A null map gives an
         * empty bundle, and so does the default empty map.
         */
        fun newInstance(keyValue: HashMap<String, String>? = HashMap<String, String>()): HomeFragment {
            return HomeFragment().apply {
                arguments = Bundle().apply {
                    if (keyValue != null) {
                        for ((key, value) in keyValue) {
                            putString(key, value)
                        }
                    }
                }
            }
        }
    }

}
