package com.privelor.exam.ui.viewModel

import androidx.lifecycle.MutableLiveData
import com.privelor.exam.entity.AppVersionsCheckEntity
import com.privelor.exam.entity.HomeBannerEntity
import com.privelor.exam.entity.HomeCaseListEntity
import com.privelor.exam.entity.ListenBookEntity
import com.privelor.exam.entity.UserInfoEntity
import com.privelor.exam.http.AppHttpPath
import com.privelor.exam.http.ExamHttpPath
import com.privelor.exam.http.ForumHttpPath
import com.privelor.exam.manager.UserManager
import com.module.base.model.BaseViewModel
import com.module.common.http.CoroutineHttp

/**
 * Each LiveData field here is created once and shared by every call of its matching request.
 */
class BrushModeViewModel : BaseViewModel<ExamHttpPath>() {
    val mAppVersionCheck: MutableLiveData<AppVersionsCheckEntity> = MutableLiveData()
    val mBanners: MutableLiveData<HomeBannerEntity> = MutableLiveData()
    val mHomeCaseClass: MutableLiveData<HomeCaseListEntity> = MutableLiveData()
    val mHomeListenBook: MutableLiveData<ListenBookEntity> = MutableLiveData()


    /**
     * 版本更新检查
     */
    fun getAppVersionCheckNew(): MutableLiveData<AppVersionsCheckEntity> {
        launchGo({
            // Platform and version are sent as fixed values.
            val caseRequest = ForumHttpPath.APP_VERSIONS_CHECK_NEW_REQUEST.putQuery("platform", "android")
                .putQuery("version", "2.0.0")

            val result = CoroutineHttp.instance().get(caseRequest, AppVersionsCheckEntity::class.java) {
            }
            mAppVersionCheck.value = result

        }, { }, { }, false)
        // Returns the same LiveData on every call before the request finishes; observers receive
        // the result later, and each call overwrites the previous value.
        return mAppVersionCheck
    }


    /**
     * 获取用户信息
     */
    fun getUserinfo(uid: String = "") {
        launchGo({
            val userinfo = AppHttpPath.USER_GETUSERINFO_REQUEST
                .putQuery("uid", UserManager.getInstance().userId.toString())
            val result = CoroutineHttp.instance()
                .get(userinfo, UserInfoEntity::class.java) { }
            // When data is null the stored profile is left unchanged; a null field inside it is
            // stored as the text "null" by toString().
            result.data?.let {
                UserManager.getInstance().phone = it.phone.toString()
                UserManager.getInstance().email = it.email.toString()
                UserManager.getInstance().realName = it.real_name.toString()
                UserManager.getInstance().nickName = it.nick_name.toString()
                UserManager.getInstance().avater = it.avater.toString()

            }

        }, { }, { }, false)
    }

    /**
     * 获取轮播图
     */
    fun getBannerAlone(): MutableLiveData<HomeBannerEntity> {
        launchGo({
            mBanners.value = CoroutineHttp.instance().get(ForumHttpPath.HOME_BANNER, HomeBannerEntity::class.java) { }
        }, { }, { }, false)
        return mBanners
    }

    /**
     * 获取所有方案
     */
    fun getHomeCaseClassAlone(): MutableLiveData<HomeCaseListEntity> {
        launchGo({
            mHomeCaseClass.value =
                CoroutineHttp.instance().get(ForumHttpPath.HOME_CASE_CLASS, HomeCaseListEntity::class.java) { }
        }, { }, { }, false)
        return mHomeCaseClass
    }

    /**
     * 获取听书列表
     */
    fun getHomeListenBookList(page: String = "1"): MutableLiveData<ListenBookEntity> {
        launchGo({
            // The page is passed through as text, "1" when not given.
            val listenRequest = ForumHttpPath.LISTEN_BOOK_HOME_LIST.putQuery("page", page)
            mHomeListenBook.value = CoroutineHttp.instance().get(listenRequest, ListenBookEntity::class.java) {}
        }, { }, { }, false)
        return mHomeListenBook
    }
}
