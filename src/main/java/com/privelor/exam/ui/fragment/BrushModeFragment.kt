/*
 * Runs a home screen that shows a banner carousel, a row of category tabs over a pager of
 * question-list pages, a floating icon and, for logged-out users, a countdown panel shown at most
 * once a day. The view model supplies banners, categories and a version check as observable
 * responses; the observers fill mDatas and mTitleTextList, build the pager and tabs once, and
 * switch the state view between content and retry. A version response can open the update download
 * dialog, and a 72-hour snooze is stored in SetManager. The field position is shared by the page
 * listener, the tab clicks and initTab, and holds the index of the current page and tab. The
 * countdown panel and the floating view both read the login state and a stored day string.
 */
package com.privelor.exam.ui.fragment

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.CountDownTimer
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
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.privelor.exam.R
import com.privelor.exam.entity.ExamCateListDataEntity
import com.privelor.exam.entity.HomeBannerDataEntity
import com.privelor.exam.manager.LoginInterceptNewManager
import com.privelor.exam.manager.SetManager
import com.privelor.exam.manager.UserManager
import com.privelor.exam.ui.activity.LoginCodeActivity
import com.privelor.exam.ui.activity.SearchActivity
import com.privelor.exam.ui.activity.WebDetailsActivity
import com.privelor.exam.ui.adapter.BrushModeBannerAdapter
import com.privelor.exam.ui.adapter.MyFragmentPagerAdapter
import com.privelor.exam.ui.viewModel.BrushModeViewModel
import com.privelor.exam.view.NumIndicator
import com.imuxuan.floatingview.FloatingMagnetView
import com.imuxuan.floatingview.FloatingView
import com.imuxuan.floatingview.MagnetViewListener
import com.module.base.fragment.LazyViewModelFragment
import com.module.base.tools.ResourcesUtil
import com.module.common.ext.click
import com.module.common.imageLoader.RXImageLoader
import com.module.common.imageLoader.imageUtils.ImgLoadParams
import com.module.common.imageLoader.imageUtils.enumUtils.DiskCacheStrategyEnum
import com.module.common.imageLoader.loaderStrategy.control.IntoDrawableTarget
import com.module.common.tools.StatusBarUtil
import com.module.common.toast.ToastUtils
import com.module.common.util.countDownTimer.DateUtils
import com.module.common.weight.magicindicator.ViewPagerHelper
import com.module.common.weight.magicindicator.buildins.commonnavigator.CommonNavigator
import com.module.common.weight.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import com.module.common.weight.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import com.module.common.weight.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import com.module.common.weight.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView
import com.module.update.listener.OnButtonClickListener
import com.module.update.manager.DownloadManager
import com.scwang.smart.refresh.header.ClassicsHeader
import com.youth.banner.Banner
import com.youth.banner.config.IndicatorConfig
import kotlinx.android.synthetic.main.fragment_brush_mode.*

class BrushModeFragment : LazyViewModelFragment<BrushModeViewModel>() {

    override fun injectTarget(): View = coordinatorLayout

    // Refetches only what is still missing: banners when mDatas is empty, categories when
    // mTitleTextList is empty, both when both are empty.
    override fun onStateViewRetryClick() {
        if (mDatas.isEmpty())
            viewModel.getBannerAlone()
        if (mTitleTextList.isEmpty())
            viewModel.getHomeCaseClassAlone()
    }

    // Built on first use from the host activity and mDatas; it stays null if there is no activity
    // then, and every use goes through ?., so a null adapter skips those calls.
    private val bannerAdapter by lazy { activity?.let { BrushModeBannerAdapter(it, mDatas) } }
    // Banner items; the mBanners observer clears and refills this list, and its emptiness decides
    // the banner's visibility, retry and refetching.
    val mDatas = ArrayList<HomeBannerDataEntity>()
    // Category titles, filled only once; an index into this list is also the page index and the
    // tab index.
    val mTitleTextList = ArrayList<ExamCateListDataEntity>()
    // One page per title, in the same order as mTitleTextList, so page i shows category i.
    private val mFragmentList = ArrayList<Fragment>()
    // Starts at 0, so initTab first shows the first title; page selection and tab clicks keep it
    // in step with the shown page.
    var position: Int = 0
    // Reused for every page in initPager: the "state" key is overwritten on each pass, and a title
    // whose id is null leaves the previous title's value in place.
    private val map = HashMap<String, String>()

    override fun layoutRes(): Int = R.layout.fragment_brush_mode

    override fun isOpenStateView(): Boolean = true

    companion object {
        /**
         * Copies each entry into the arguments as a string; a null map or the default empty map
         * gives an empty bundle.
         */
        fun newInstance(keyValue: HashMap<String, String>? = HashMap()): BrushModeFragment {
            val fragment = BrushModeFragment()
            val args = Bundle()
            keyValue?.let { map ->
                map.forEach {
                    args.putString(it.key, it.value)
                }
            }
            fragment.arguments = args
            return fragment
        }
    }

    // Shows the loading state here; it ends only when one of the observers in initData calls
    // showContent or showRetry.
    override fun initView(view: View, savedInstanceState: Bundle?) {
        StatusBarUtil.setMargin(context, header_cl)
        initBanner()
        search_home_aciv.click {
            SearchActivity.start(context)
        }
        stateView?.showLoading()
        // The cast throws ClassCastException if the refresh header is not a ClassicsHeader.
        smartRefreshLayout.refreshHeader?.let {
            (it as ClassicsHeader).setPrimaryColors(
                ResourcesUtil.getColor(
                    R.color.color_FAFAFA
                )
            )
        }
        // Pull-to-refresh fetches nothing; it only closes the refresh indicator after 1000 ms.
        smartRefreshLayout.setOnRefreshListener {
            it.layout.postDelayed({
                it.finishRefresh()
            }, 1000)
        }
        initRightBottomLayout()
    }

    override fun initData(view: View, savedInstanceState: Bundle?) {
        super.initData(view, savedInstanceState)
        viewModel.mAppVersionCheck.observe(viewLifecycleOwner) {
            // Responses with a code other than 200, or with no data, are ignored and no dialog
            // opens.
            if (it.code != 200) return@observe
            val versionData = it.data ?: return@observe
            val isForce = 1 == versionData.forceupdate
            // closeAppVersionTime holds the moment a snooze ends; while the current time is before
            // it, a non-forced update is not offered.
            val isSnoozed = System.currentTimeMillis() < SetManager.instance.closeAppVersionTime
            // A forced update (forceupdate == 1) opens the dialog even during a snooze, so it
            // comes back on every check that returns it.
            if (isForce || !isSnoozed) {
                // The version code tells the dialog whether the server's version is newer than the
                // installed one (see versionCodeOf).
                activity?.let { act ->
                    DownloadManager.Builder(act)
                        .apkUrl(versionData.addr) // “服务器上的APK的下载地址”
                        .apkSize(versionData.size) // “服务器上的文件大小”
                        .apkName("aura_exam.apk") // “下载时的APK应用名字”
                        .smallIcon(R.mipmap.aura_logo_mine) // “通知栏上小图标”
                        .showNewerToast(true) // “弹出已是最新版本的提示”
                        .apkVersionCode(viewModel.versionCodeOf(versionData.version)) // “服务器上的APK的VersionCode”
                        .apkVersionName("V" + versionData.version) // “服务器上APK的VersionName”
                        .apkDescription(versionData.desp) // “服务器上APK的更新信息”
                        .enableLog(false) // “是否开启调试”
                        .jumpInstallPage(true) // “是否跳转安装界面”
                        .dialogButtonTextColor(Color.WHITE) // “弹窗上按钮的字体颜色”
                        .showNotification(true) // “是否显示下载进度的通知”
                        .showBgdToast(false) // “当app处于后台弹出下载进度的提示”
                        .forcedUpgrade(isForce) // “App是否为强制升级”
                        .onButtonClickListener(object : OnButtonClickListener {
                            // Button id 1 snoozes the offer: 72 * 3600 * 1000 = 259,200,000 ms,
                            // which still fits in an Int before it is added to the Long time.
                            override fun onButtonClick(id: Int) {
                                if (id == 1)
                                    SetManager.instance.closeAppVersionTime =
                                        System.currentTimeMillis() + 72 * 3600 * 1000
                            }
                        })
                        .build()
                        .download()
                }
            }
        }
        // No version check is made while SetManager reports the app's first open.
        if (!SetManager.instance.isFirstOpenApp())
            viewModel.getAppVersionCheckNew()
        if (UserManager.instance.isLogin())
            viewModel.getUserinfo()

        // Replaces the banner list with the response's items and hides the banner when that gives
        // zero items.
        viewModel.mBanners.observe(viewLifecycleOwner, {
            bannerAdapter?.apply {
                mDatas.clear()
                mDatas.addAll(it.data)
                setDatas(mDatas)
            }
            bannerAdapter?.notifyDataSetChanged()
            if (mDatas.size == 0) {
                banner.visibility = View.GONE
            } else {
                banner.visibility = View.VISIBLE
            }
            // Retry is shown only when both banners and categories are empty; either list alone is
            // enough to show content.
            if (mDatas.isEmpty() && mTitleTextList.isEmpty())
                stateView?.showRetry()
            else
                stateView?.showContent()
        })
        // The category titles build the tabs and their pages once, from the first response that
        // has any.
        viewModel.mHomeCaseClass.observe(viewLifecycleOwner, {
            // The isNullOrEmpty check lets it.data.cate be read as non-null on the next line.
            if (mTitleTextList.isEmpty() && !it.data?.cate.isNullOrEmpty()) {
                // Each category id becomes a string, and its single img fills both the normal and
                // the selected image.
                it.data.cate.forEach { cate ->
                    mTitleTextList.add(ExamCateListDataEntity(cate.id.toString(), cate.img, cate.img, cate.name))
                }
                // initPager must run before initTab, which reads mTitleTextList[position] and
                // binds the tabs to the pager, so the list is non-empty and the pages exist by
                // then.
                initPager()
                initTab()
            }
            if (mDatas.isEmpty() && mTitleTextList.isEmpty())
                stateView?.showRetry()
            else
                stateView?.showContent()
        })
    }

    /**
     * 加载轮播图
     */
    private fun initBanner() {
        // Sets up the carousel once per view with a number indicator on the right, and lets the
        // banner follow this fragment's lifecycle.
        banner.run {
            setScrollTime(100)
            setIndicator(NumIndicator(this@BrushModeFragment.context))
            setIndicatorGravity(IndicatorConfig.Direction.RIGHT)
            addBannerLifecycleObserver(this@BrushModeFragment)
            (this as Banner<HomeBannerDataEntity, BrushModeBannerAdapter>).setAdapter(bannerAdapter)
        }
        // The type is compared as a string, so a numeric 1 and the text "1" both match; type "2"
        // and any other type do nothing on click.
        banner.setOnBannerListener { data, position ->
            val bean = data as HomeBannerDataEntity
            /**
             * 1.文章类型,跳转文章详情页，显示html链接
             */
            if (bean.type.toString() == "1") {
                val web = HashMap<String, String>()
                // toString() on a null url or name yields the text "null", which would be passed
                // on as is.
                web["webUrl"] = bean.url.toString()
                web["title"] = bean.name.toString()
                WebDetailsActivity.start(activity as AppCompatActivity, web)
            } else if (bean.type.toString() == "2") {
            }
        }
    }

    // Creates one BrushQuestionsListFragment per title, each given the shared map with that
    // title's id under "state".
    private fun initPager() {
        mTitleTextList.forEach { homeTitle ->
            homeTitle.id?.let { map.put("state", it) }
            val fragment = BrushQuestionsListFragment.newInstance(map)
            mFragmentList.add(fragment)
        }
        viewPager.adapter =
            MyFragmentPagerAdapter(
                childFragmentManager,
                mFragmentList
            )
        // A limit equal to the page count keeps every page alive while the user switches between
        // them.
        viewPager.offscreenPageLimit = mTitleTextList.size
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            /**
             * 侧滑监听
             * @param position 当前View的position
             * @param positionOffset 滚动的百分比
             * @param positionOffsetPixels 滚动的像素值（px）
             */
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            /**
             * 选中监听
             */
            override fun onPageSelected(index: Int) {
                // Records the page index and forwards it to the tab strip, so swiping the pager
                // also moves the tab selection.
                position = index
                magicIndicator.onPageSelected(index)
            }
        })
    }

    private fun initTab() {
        // Shows the title at position, which is 0 when the tabs are first built, until a tab's
        // onSelected replaces it.
        title_actv.text = mTitleTextList[position].name
        val commonNavigator = CommonNavigator(context)
        // Adjust mode spreads the tabs evenly across the strip's width.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = mTitleTextList.size

            /**
             * 重写此方法,返回对应的标题item样式
             */
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                // Each tab inflates its own image-and-text layout; title_img and title_text are
                // captured by the listener below, so each listener changes only its own tab.
                val simplePagerTitleView = CommonPagerTitleView(context)
                val customLayout =
                    LayoutInflater.from(context).inflate(R.layout.tab_main_content_layout, null)
                val title_img = customLayout.findViewById<AppCompatImageView>(R.id.title_img)
                val title_text = customLayout.findViewById<AppCompatTextView>(R.id.title_text)
                title_text.text = mTitleTextList[index].name
                simplePagerTitleView.contentView = customLayout

                simplePagerTitleView.onPagerTitleChangeListener =
                    object : CommonPagerTitleView.OnPagerTitleChangeListener {
                        /**
                         * 选中,文字颜色变黑
                         */
                        override fun onSelected(index: Int, totalCount: Int) {
                            // The header title follows whichever tab is selected.
                            title_actv.text = mTitleTextList[index].name
                            // Loads the selected image into this tab's icon; with no activity, or
                            // when intoDrawableTarget returns null, the icon keeps its old image.
                            activity?.let { ct ->
                                ImgLoadParams(ct)
                                    .load(mTitleTextList[index].imgSelected)
                                    .diskcacheStrategy(DiskCacheStrategyEnum.ALL)
                                    .intoDrawableTarget(object : IntoDrawableTarget {
                                        override fun onResourceReady(resource: Drawable) {
                                            title_img.setImageDrawable(resource)
                                        }

                                        override fun onLoadCleared() {
                                        }
                                    })?.let { RXImageLoader.loadImage(it) }
                            }
                            // Dark text marks the selected tab, grey text marks the others.
                            title_text.setTextColor(ResourcesUtil.getColor(R.color.color_333333))
                        }

                        /**
                         * 未被选择,文字颜色变灰色
                         */
                        override fun onDeselected(index: Int, totalCount: Int) {
                            // Loads the normal image; the observer filled img and imgSelected with
                            // the same URL, so the icon looks the same either way and only the
                            // text colour changes.
                            activity?.let { ct ->
                                ImgLoadParams(ct)
                                    .load(mTitleTextList[index].img)
                                    .diskcacheStrategy(DiskCacheStrategyEnum.ALL)
                                    .intoDrawableTarget(object : IntoDrawableTarget {
                                        override fun onResourceReady(resource: Drawable) {
                                            title_img.setImageDrawable(resource)
                                        }

                                        override fun onLoadCleared() {
                                        }
                                    })?.let { RXImageLoader.loadImage(it) }
                            }
                            title_text.setTextColor(ResourcesUtil.getColor(R.color.color_666666))
                        }

                        override fun onLeave(
                            index: Int,
                            totalCount: Int,
                            leavePercent: Float,
                            leftToRight: Boolean
                        ) {

                        }

                        override fun onEnter(
                            index: Int,
                            totalCount: Int,
                            enterPercent: Float,
                            leftToRight: Boolean
                        ) {

                        }
                    }
                //点击标题item切换,magicIndicator和viewpager同步切换
                simplePagerTitleView.click {
                    // Setting position and the indicator first and then currentItem keeps the tab,
                    // header and page in step; onPageSelected then sets position to the same index
                    // again.
                    position = index
                    magicIndicator.onPageSelected(index)
                    viewPager.currentItem = position
                }
                return simplePagerTitleView
            }

            /**
             * 不显示指示器
             */
            override fun getIndicator(context: Context?): IPagerIndicator? {
                // Returning null means no underline indicator is drawn under the tabs.
                return null
            }
        }
        magicIndicator.navigator = commonNavigator
        ViewPagerHelper.bind(magicIndicator, viewPager)
    }

    override fun onVisible(isFirstVisible: Boolean) {
        super.onVisible(isFirstVisible)
        // The first showing loads the banner and the titles; the version check then is made by
        // initData. Later showings refetch only the data that is missing.
        if (!isFirstVisible) {
            if (mDatas.isEmpty())
                viewModel.getBannerAlone()
            if (mTitleTextList.isEmpty())
                viewModel.getHomeCaseClassAlone()
            // Unlike the data refetch, the version check repeats on every later showing, except
            // during the app's first open; the snooze only hides non-forced offers.
            if (!SetManager.instance.isFirstOpenApp())
                viewModel.getAppVersionCheckNew()
        } else {
            viewModel.getBannerAlone()
            viewModel.getHomeCaseClassAlone()
        }
    }

    // Counts down 5 s, ticking every second. Integer division truncates, so 4,999 ms shows "4s".
    // onTick needs the view to exist, which is why the timer is cancelled on a panel click and in
    // onDestroyView; a new view starts it again from initRightBottomLayout.
    private var countDownTimer: CountDownTimer? =
        object : CountDownTimer(5 * 1000, 1000) {//5*1000-----设置的是总共需要倒计时的时间
            // With millisUntilFinished = 3,200, time is 3 and the label reads "3s".
            override fun onTick(millisUntilFinished: Long) {//回调函数，显示用
                val time = millisUntilFinished / 1000
                // requireView() throws if no view exists when a tick arrives.
                requireView().findViewById<TextView>(R.id.tv_second).text = "${time}s"
            }

            // When the 5 s run out, the panel animates away, and the dismissal is stored for the
            // day.
            override fun onFinish() {//回调函数，倒计时完毕时被调用
                dismissAnimation()
            }
        }

    // Sets up the FloatingView singleton on the host activity and chooses between the floating
    // icon and the countdown panel by login state.
    private fun initRightBottomLayout() {
        FloatingView.get().attach(activity)
        FloatingView.get().icon(R.mipmap.icon_home_free_collection)
        FloatingView.get().customView(R.layout.layout_floating_view)
        FloatingView.get().layoutParams(FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.BOTTOM or Gravity.RIGHT
            // setMargins takes pixels, so these margins are not scaled to the screen density.
            setMargins(13, topMargin, 13, 330)
        });
        FloatingView.get().add()
        FloatingView.get().listener(object : MagnetViewListener {

            override fun onRemove(magnetView: FloatingMagnetView) {
            }

            override fun onClick(magnetView: FloatingMagnetView) {
                // Tapping the floating icon only shows a toast.
                ToastUtils.show("点到我了")
            }
        })
        // Logged-in users get the floating icon and never see the countdown panel.
        if (UserManager.instance.isLogin()) {
            cl_seven_days_view.visibility = View.GONE

            FloatingView.get().view.visibility = View.VISIBLE
        } else {
            Log.e(
                "devlog", "这是未登录" +
                        " 是否为当天：" +
                        (SetManager.instance.currentDay == DateUtils.format(
                            System.currentTimeMillis(),
                            "yyyy-MM-dd"
                        ))
            )
            // Logged-out users get no floating icon; dismissAnimation and onHiddenChanged keep it
            // hidden for them.
            FloatingView.get().view.visibility = View.GONE
            // currentDay holds the day string stored by dismissAnimation; if it equals today's
            // date, the panel was already dismissed today, so the method returns here without
            // starting the timer or setting the click listener.
            if (SetManager.instance.currentDay == DateUtils.format(
                    System.currentTimeMillis(),
                    "yyyy-MM-dd"
                )
            ) {
                return
            }
            cl_seven_days_view.visibility = View.VISIBLE
            // start() on the same timer object restarts the full 5 s countdown each time a new
            // view is set up.
            countDownTimer?.start()
        }

        // Clicking the panel hides it without storing today's date, so a logged-out user sees it
        // again the next time the view is created that day.
        cl_seven_days_view.setOnClickListener {
            countDownTimer?.cancel()
            cl_seven_days_view.visibility = View.GONE
            // Opens the login code screen through the login check; nothing else runs after it.
            LoginInterceptNewManager.get().checkLogin(loginAction = {
                LoginCodeActivity.start(context)
            }, nextAction = {}, context = context)
        }

    }

    // For logged-out users the floating icon is left as it is; for logged-in users it is hidden
    // and shown together with this fragment.
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!UserManager.instance.isLogin()) {
            return
        }
        if (hidden) {
            FloatingView.get().view.visibility = View.GONE
        } else {
            FloatingView.get().view.visibility = View.VISIBLE
        }
    }


    // Shrinks the panel toward its top-left corner, fades it out and moves it 370 px right and 300
    // px down, all over 500 ms; fillAfter holds the last frame until the end callback hides the
    // panel.
    fun dismissAnimation() {
        val aniSet = AnimationSet(false)
        val translateAnim =
            TranslateAnimation(0f, 370f, 0f, 300f)
        val alphaAnim = AlphaAnimation(1.0f, 0.0f)
        val scaleAnimation =
            ScaleAnimation(
                1f, 0f, 1f, 0f,
                Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF, 0f
            )
        aniSet.addAnimation(alphaAnim)
        aniSet.addAnimation(scaleAnimation)
        aniSet.addAnimation(translateAnim)
        aniSet.duration = 500
        aniSet.repeatMode = Animation.REVERSE
        aniSet.interpolator = AccelerateDecelerateInterpolator()
        aniSet.fillAfter = true
        aniSet.cancel() //先去除之前的动画
        aniSet.reset()
        cl_seven_days_view.startAnimation(aniSet)
        // The listener is attached after startAnimation, but the animation only runs on later
        // frames, so onAnimationEnd still arrives.
        aniSet.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            // Hides the panel and clears its animation, then stores today's date, so the panel
            // does not come back today.
            override fun onAnimationEnd(animation: Animation) {
                cl_seven_days_view.visibility = View.GONE

                cl_seven_days_view.clearAnimation(); //清除动画
                // Uses the same "yyyy-MM-dd" format that initRightBottomLayout compares against,
                // so the two strings match on the same day.
                val currentDate = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd")
                SetManager.instance.currentDay = currentDate
                Log.e("devlog", "currentDate: $currentDate")
                // Only logged-in users get the floating icon back after the dismissal.
                if (!UserManager.instance.isLogin()) {
                    return
                }
                FloatingView.get().view.visibility = View.VISIBLE
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
    }

    // Cancelling stops onTick from reaching a destroyed view.
    override fun onDestroyView() {
        countDownTimer?.cancel()
        super.onDestroyView()
    }

    // The floating view is removed from the activity.
    override fun onDestroy() {
        super.onDestroy()
        FloatingView.get().remove()
    }
}
