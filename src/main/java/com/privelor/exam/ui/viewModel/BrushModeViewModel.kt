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
import com.module.common.util.AppUtils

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
            // The platform is fixed; the version is the installed app's version name.
            val versionRequest = ForumHttpPath.APP_VERSIONS_CHECK_NEW_REQUEST.putQuery("platform", "android")
                .putQuery("version", AppUtils.versionName)

            mAppVersionCheck.value = CoroutineHttp.instance().get(versionRequest, AppVersionsCheckEntity::class.java) {
            }

        }, { }, { }, false)
        // Returns the same LiveData on every call before the request finishes; observers receive
        // the result later, and each call overwrites the previous value.
        return mAppVersionCheck
    }

    /**
     * The version code to hand the update dialog for the server's [version]: one above the
     * installed code when [version] is newer than the installed version name, else the installed
     * code. The names are compared part by part as numbers, so "2.10.0" is newer than "2.9.0", and
     * a non-digit suffix of a part ("0-beta") is left out.
     */
    fun versionCodeOf(version: String): Int {
        val parts = { name: String -> name.split(".").map { it.takeWhile(Char::isDigit).toIntOrNull() ?: 0 } }
        val server = parts(version)
        val installed = parts(AppUtils.versionName)
        val diff = (0 until maxOf(server.size, installed.size))
            .map { server.getOrElse(it) { 0 } - installed.getOrElse(it) { 0 } }.firstOrNull { it != 0 } ?: 0
        return if (diff > 0) AppUtils.versionCode + 1 else AppUtils.versionCode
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
            // When data is null the stored profile is left unchanged; a null field inside it clears
            // the stored value, which then reads as "".
            result.data?.let {
                UserManager.getInstance().phone = it.phone
                UserManager.getInstance().email = it.email
                UserManager.getInstance().realName = it.real_name
                UserManager.getInstance().nickName = it.nick_name
                UserManager.getInstance().avater = it.avater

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
