/*
 * Loads a study-camp feed and a course-card status, shows the feed in two vertical lists and sets
 * the card banner's image, height ratio and click action from the card state. Loading goes through
 * getInitData on first visibility, on pull-to-refresh, on retry and on later visibility while the
 * content list is empty; the view model's two LiveData results then drive the UI. topDataList and
 * dataList back the two adapters, which are created once and afterwards only notified. A login bus
 * event either resets the banner to its not-opened look or fetches the card again.
 */
package com.privelor.exam.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.privelor.exam.R
import com.privelor.exam.entity.HomeRecommendDataListBean
import com.privelor.exam.manager.LoginInterceptNewManager
import com.privelor.exam.ui.activity.LoginCodeActivity
import com.privelor.exam.ui.activity.SearchActivity
import com.privelor.exam.ui.activity.StudyCampAllActivity
import com.privelor.exam.ui.activity.WebDetailsActivity
import com.privelor.exam.ui.adapter.TabRecommendMicroCourseContentAdapter
import com.privelor.exam.ui.adapter.TabRecommendMicroCourseListAdapter
import com.privelor.exam.ui.viewModel.StudyCampViewModel
import com.module.base.fragment.LazyViewModelFragment
import com.module.common.bus.FlowBus
import com.module.common.ext.click
import com.module.common.toast.ToastUtils
import com.module.common.tools.StatusBarUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class TabStudyCampFragment : LazyViewModelFragment<StudyCampViewModel>(), OnRefreshListener {

    override fun isOpenStateView(): Boolean = true

    companion object {
        /**
         * Each map entry becomes a string argument, so newInstance(hashMapOf("k" to "v")) yields
         * arguments.getString("k") == "v"; a null map gives an empty Bundle.
         */
        fun newInstance(keyValue: HashMap<String, String>? = HashMap()): TabStudyCampFragment {
            val fragment = TabStudyCampFragment()
            val bundle = Bundle().apply {
                keyValue?.forEach { entry -> putString(entry.key, entry.value) }
            }
            fragment.arguments = bundle
            return fragment
        }

    }


    override fun layoutRes(): Int = R.layout.fragment_tab_study_camp

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // Loading stays visible until the list observer switches to content, empty or retry.
        stateView?.showLoading()
        StatusBarUtil.setMargin(context, requireView().findViewById(R.id.header_cl))
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener(this)
        // Only pull-to-refresh is enabled because each response replaces a whole list rather than
        // appending a page.
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableLoadMore(false)
        requireView().findViewById<AppCompatTextView>(R.id.studies_camp_more_actv).click {
            StudyCampAllActivity.start(activity, HashMap())
        }
        requireView().findViewById<AppCompatImageView>(R.id.search_home_aciv).click {
            SearchActivity.start(context)
        }
    }

    override fun injectTarget(): View = requireView().findViewById(R.id.rootView)

    /**
     * With items already in the content list a retry tap sends no request.
     */
    override fun onStateViewRetryClick() {
        if (dataList.isEmpty()) {
            getInitData()
        }
    }

    override fun initData(view: View, savedInstanceState: Bundle?) {
        initBusEvent()
        viewModel.mDatas.observe(this) {

            // Refresh is finished before any branch, so the spinner also stops on the early-return
            // and error paths.
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()


            // errorCode "-1" goes straight to retry only while nothing is shown; with items
            // present it falls through to the code check below.
            if (it.errorCode == "-1" && dataList.size == 0) {
                stateView?.showRetry()
                return@observe
            }
            if (it.code != null && it.code == 200) {
                if (it.data != null && it.data!!.isNotEmpty()) {
                    stateView?.showContent()
                    // module 8 feeds the top list, module 9 the content list
                    it.data!!.forEach { module ->
                        if (module.id != null && module.id == 8 && module.data != null && module.data!!.isNotEmpty()) {
                            // A list is replaced only when its module arrives with items, so a
                            // response carrying module 8 alone keeps the previous module 9 items
                            // on screen.
                            topDataList.clear()
                            topDataList.addAll(module.data!!)
                        }
                        if (module.id != null && module.id == 9 && module.data != null && module.data!!.isNotEmpty()) {
                            dataList.clear()
                            dataList.addAll(module.data!!)

                        }
                    }

                    requireView().findViewById<RecyclerView>(R.id.recyclerViewTop).layoutManager = LinearLayoutManager(context)
                    // The adapter is built once over the same list instance and later responses
                    // change that list in place, so notifyDataSetChanged is enough; assigning a
                    // new list to topDataList would leave the adapter showing the old one.
                    if (topAdapter == null) {
                        topAdapter = TabRecommendMicroCourseListAdapter(topDataList)
                    } else {
                        topAdapter?.notifyDataSetChanged()
                    }
                    requireView().findViewById<RecyclerView>(R.id.recyclerViewTop).adapter = topAdapter


                    requireView().findViewById<RecyclerView>(R.id.recyclerViewList).layoutManager = LinearLayoutManager(context)
                    if (contentAdapter == null) {
                        contentAdapter = TabRecommendMicroCourseContentAdapter(dataList)
                    } else {
                        contentAdapter?.notifyDataSetChanged()
                    }
                    requireView().findViewById<RecyclerView>(R.id.recyclerViewList).adapter = contentAdapter

                } else {
                    // Shown even if the lists still hold items from an earlier response.
                    stateView?.showEmpty()
                }
            } else {
                ToastUtils.show(it.msg)
                stateView?.showRetry()
            }
        }

        // The banner changes only when status is 1 and data is present; any other response leaves
        // its current image and click action.
        viewModel.mCourseCardBean.observe(this) { cardBean ->
            if (cardBean.status != null && cardBean.status == 1 && cardBean.data != null) {

                when (cardBean.data?.state) {
                    0 -> {
                        // 未开通
                        requireView().findViewById<ImageView>(R.id.iv_study_card_status).setImageResource(R.mipmap.icon_study_card_no)
                        // The "h," prefix makes ConstraintLayout derive height from width, so a
                        // 1035 px wide banner gets 189 px of height here and 159 px in the opened
                        // state.
                        requireView().findViewById<ImageView>(R.id.iv_study_card_status).layoutParams = (requireView().findViewById<ImageView>(R.id.iv_study_card_status).layoutParams as ConstraintLayout.LayoutParams).apply { dimensionRatio = "h,1035:189" }
                        requireView().findViewById<ImageView>(R.id.iv_study_card_status).click {
                            // The first callback opens LoginCodeActivity and the second does
                            // nothing.
                            LoginInterceptNewManager.get().checkLogin({
                                LoginCodeActivity.start(context)
                            }, {

                            }, context)
                        }
                    }
                    1 -> {
                        // 已开通
                        requireView().findViewById<ImageView>(R.id.iv_study_card_status).setImageResource(R.mipmap.icon_study_card_yes)
                        requireView().findViewById<ImageView>(R.id.iv_study_card_status).layoutParams = (requireView().findViewById<ImageView>(R.id.iv_study_card_status).layoutParams as ConstraintLayout.LayoutParams).apply { dimensionRatio = "h,1035:159" }
                        requireView().findViewById<ImageView>(R.id.iv_study_card_status).click {
                            // The url is read when tapped, and an empty or missing url opens
                            // nothing.
                            if (cardBean.data?.url?.isNotEmpty() == true) {
                                enterWebActivity(cardBean.data?.url!!)
                            }
                        }
                    }
                    2 -> {
                        // 已过期
                        requireView().findViewById<ImageView>(R.id.iv_study_card_status).setImageResource(R.mipmap.iicon_study_card_expired)
                        requireView().findViewById<ImageView>(R.id.iv_study_card_status).layoutParams = (requireView().findViewById<ImageView>(R.id.iv_study_card_status).layoutParams as ConstraintLayout.LayoutParams).apply { dimensionRatio = "h,1035:189" }
                        // The expired state gets a click action that does nothing.
                        requireView().findViewById<ImageView>(R.id.iv_study_card_status).click {

                        }
                    }
                    else -> {
                        // 未开通
                        requireView().findViewById<ImageView>(R.id.iv_study_card_status).setImageResource(R.mipmap.icon_study_card_no)
                        requireView().findViewById<ImageView>(R.id.iv_study_card_status).layoutParams = (requireView().findViewById<ImageView>(R.id.iv_study_card_status).layoutParams as ConstraintLayout.LayoutParams).apply { dimensionRatio = "h,1035:189" }
                        requireView().findViewById<ImageView>(R.id.iv_study_card_status).click {
                            LoginInterceptNewManager.get().checkLogin({
                                LoginCodeActivity.start(context)
                            }, {

                            }, context)
                        }
                    }
                }
            }
        }
    }

    /**
     * Both lists are created once and handed to their adapters, so they must only be cleared and
     * refilled, never reassigned.
     */
    private var topAdapter: TabRecommendMicroCourseListAdapter? = null
    private val topDataList = arrayListOf<HomeRecommendDataListBean>()

    private var contentAdapter: TabRecommendMicroCourseContentAdapter? = null
    private val dataList = arrayListOf<HomeRecommendDataListBean>()

    /**
     * Pull-to-refresh reloads the card status as well as the feed.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        getInitData()
    }

    private fun getInitData() {
        viewModel.getCourseCardBean()
        viewModel.getStudyCampList()
    }


    /**
     * The first visibility always loads; returning to a tab whose content list already has items
     * makes no request.
     */
    override fun onVisible(isFirstVisible: Boolean) {
        super.onVisible(isFirstVisible)
        if (isFirstVisible) {
            getInitData()
        } else {
            if (dataList.isEmpty()) {
                getInitData()
            }
        }
    }

    private fun initBusEvent() {
        // false restores the same not-opened image, ratio and login action as card state 0, while
        // true asks the view model for the card again, which reaches the UI through the
        // mCourseCardBean observer.
        FlowBus.withStick<Boolean>("is_login_or_register")
            .register(this) { isRefresh ->
                if (!isRefresh) {
                    requireView().findViewById<ImageView>(R.id.iv_study_card_status).setImageResource(R.mipmap.icon_study_card_no)
                    requireView().findViewById<ImageView>(R.id.iv_study_card_status).layoutParams = (requireView().findViewById<ImageView>(R.id.iv_study_card_status).layoutParams as ConstraintLayout.LayoutParams).apply { dimensionRatio = "h,1035:189" }
                    requireView().findViewById<ImageView>(R.id.iv_study_card_status).click {
                        LoginInterceptNewManager.get().checkLogin({
                            LoginCodeActivity.start(context)
                        }, {

                        }, context)
                    }
                } else {
                    viewModel.getCourseCardBean()
                }
            }
    }

    private fun enterWebActivity(url: String) {
        val conversionMap = HashMap<String, String>()
        conversionMap["webUrl"] = url
        // The web page title is fixed here, not taken from the card data.
        conversionMap["title"] = "学籍卡"
        WebDetailsActivity.start(context as AppCompatActivity, conversionMap)
    }
}
