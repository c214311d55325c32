/*
 * Posts exam-paper requests through CoroutineHttp inside launchGo and publishes each parsed
 * response in a LiveData field. The paper list call only stores its result, while the delete,
 * reset and set-begin calls also check the reply and either run the caller's callback or show a
 * toast. deleteRecord and resetBegin both write mCommonEntity, so an observer of that field sees
 * whichever of the two answered last. Each method returns its LiveData at once, before the request
 * has finished.
 */
package com.privelor.exam.ui.viewModel

import androidx.lifecycle.MutableLiveData
import com.privelor.exam.R
import com.privelor.exam.entity.ExamPagerListEntity
import com.privelor.exam.entity.ExamPagerSetbeginEntity
import com.privelor.exam.http.ExamHttpPath
import com.privelor.exam.manager.UserManager
import com.module.base.model.BaseViewModel
import com.module.common.http.CommonEntity
import com.module.common.http.CoroutineHttp
import com.module.common.toast.ToastUtils

class BrushQuestionsViewModel : BaseViewModel<ExamHttpPath>() {

    val mExamPaperList = MutableLiveData<ExamPagerListEntity>()
    /**
     * Shared by deleteRecord and resetBegin.
     */
    val mCommonEntity = MutableLiveData<CommonEntity>()
    val mPagerSetbegin = MutableLiveData<ExamPagerSetbeginEntity>()

     /**
      * The uid sent to the server is taken from UserManager's current user id.
      */
     fun getExamPaperList(catId: String = "",
                          page: String = "1",
                          size: String = "10",
                          seriesId: String = "",    //系列ID
                          uid: String = ""): MutableLiveData<ExamPagerListEntity> {
         launchGo({
             // Each param is chained onto the request path before the JSON post, and the parsed
             // entity replaces the list value.
             mExamPaperList.value = CoroutineHttp.instance().postJson(ExamHttpPath.HOME_EXAM_PAPER_LISTS_REQUEST.putParam(
                 "catId",catId
             ).putParam(
                 "page",page
             ).putParam(
                 "size",size
             ).putParam(
                 "seriesId",seriesId
             ).putParam(
                 "uid",UserManager.getInstance().userId.toString()
             ),ExamPagerListEntity::class.java) {}
         },{},{},false)
         return mExamPaperList
     }

    fun deleteRecord(paperId: String,result: () -> Unit):MutableLiveData<CommonEntity>{
        launchGo({
            mCommonEntity.value = CoroutineHttp.instance().post(ExamHttpPath.DELETE_RECORD.putParam(
                "uid",UserManager.getInstance().userId.toString()
            ).putParam(
                "paperId",paperId
            ),CommonEntity::class.java) {}
            // The callback runs only for a non-null reply whose success() is true. An errorCode of
            // "-1" shows the network-error string, and any other failure, including a null reply,
            // shows the server's msg.
            if (mCommonEntity.value != null && mCommonEntity.value!!.success()){
                result.invoke()
            }else{
                if (mCommonEntity.value?.errorCode == "-1"){
                    ToastUtils.show(R.string.aura_network_error)
                }else{
                    ToastUtils.show(mCommonEntity.value?.msg)
                }
            }
        },{},{ },false)
        return mCommonEntity
    }

    fun resetBegin(paperId: String,result: () -> Unit):MutableLiveData<CommonEntity>{
        launchGo({
            mCommonEntity.value = CoroutineHttp.instance().post(ExamHttpPath.RESET_BEGIN.putParam(
                "uid",UserManager.getInstance().userId.toString()
            ).putParam(
                "paperId",paperId
            ),CommonEntity::class.java) {}
            // Uses the same success and error rules as deleteRecord.
            if (mCommonEntity.value != null && mCommonEntity.value!!.success()){
                result.invoke();
            }else{
                if (mCommonEntity.value?.errorCode == "-1"){
                    ToastUtils.show(R.string.aura_network_error)
                }else{
                    ToastUtils.show(mCommonEntity.value?.msg)
                }
            }
        },{},{ },false)
        return mCommonEntity
    }

    fun getPagerSetbegin(paperId: String = "",
                         result: () -> Unit):MutableLiveData<ExamPagerSetbeginEntity>{
        launchGo({
            mPagerSetbegin.value = CoroutineHttp.instance().postJson(ExamHttpPath.HOME_EXAM_PAPER_SETBEGIN_REQUEST.putParam(
                "paperId",paperId
            ).putParam(
                "uid",UserManager.getInstance().userId.toString()
            ),ExamPagerSetbeginEntity::class.java) {}
            // Success here is judged by code == 1 rather than success(). A null reply fails this
            // check and falls through to the toast branch.
            if (mPagerSetbegin.value?.code == 1){
                result.invoke()
            }else{
                if (mPagerSetbegin.value?.errorCode == "-1"){
                    ToastUtils.show(R.string.aura_network_error)
                }else{
                    ToastUtils.show(mPagerSetbegin.value?.msg)
                }
            }
        },{},{ },false)
        return mPagerSetbegin
    }
}
