/*
 * Sends a feedback form after uploading its images. `feedback` stores the form fields and then
 * starts `recursionUploadImage`, which uploads one image at a time through `OssService` and
 * collects each returned URL. When no images remain, it posts the form with the comma-joined URLs.
 * The outcome is published through `mFeedBack`, which `feedback` returns at once, before any
 * upload or post has finished.
 */
package com.privelor.exam.ui.viewModel

import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.privelor.exam.entity.FeedBackEntity
import com.privelor.exam.http.ForumHttpPath
import com.kongzue.dialog.v3.WaitDialog
import com.module.base.model.BaseViewModel
import com.module.common.http.CoroutineHttp
import com.module.common.weight.xpopup.util.oss.OssService
import com.ypx.imagepicker.bean.ImageItem

class FeedBackViewModel : BaseViewModel<ForumHttpPath>() {
    var imageUrl="" //上传的图片的地址
    var ossAsyncTask: OSSAsyncTask<*>? = null
    private var content: String?=null//反馈内容
    private var type:Int=0//类型
    private var phone:String?=null//电话
    private var version:String?=null//版本
    val mFeedBack = MutableLiveData<FeedBackEntity>()

    fun feedback(
        context: Context,
        type: Int = 0,
        content: String = "",
        img: ArrayList<ImageItem>,
        version:String="2.0.0",//版本
        phone:String=""
    ): MutableLiveData<FeedBackEntity> {
        this.content = content
        this.type = type
        this.phone = phone
        this.version = version

        OssService.getInstance().init(context)
        // Reset so that URLs from an earlier submission are not sent again.
        imageUrl=""
        // Uploads work on this copy, so removing items never alters the caller's list.
        val imageItems = ArrayList<ImageItem>()
        imageItems.addAll(img)
        recursionUploadImage(imageItems)
        return mFeedBack
    }


    fun recursionUploadImage(imageItems: ArrayList<ImageItem>?) {
        // A null or empty list ends the chain and posts the form; with no images at all, `img` is
        // sent as "".
        if (imageItems == null || imageItems.size == 0) {
            //完成上传
            launchGo({
                mFeedBack.value = CoroutineHttp.instance().post(
                    ForumHttpPath.FEEDBACK
                        .putParam("type", type.toString())
                        .putParam("content", content!!)
                        .putParam("img",substring(imageUrl))
                        .putParam("version",version!!)
                        .putParam("phone",phone!!) ,
                    FeedBackEntity::class.java,
                    {
                        Log.e("1111111", it.toString())
                    })
            }, {
                Log.e("1111111","错误")
            }, {
                Log.e("1111111","结束")
            },false)
        } else {
            ossAsyncTask = OssService.getInstance().uploadFile(imageItems[0].path, object : OssService.ALiCallBack {
                override fun onSuccess(putObjectRequest: PutObjectRequest, result: PutObjectResult?, url: String) {
                    imageItems.removeAt(0)
                    // Two uploads returning a and b leave "a,b,"; `substring` turns that into
                    // "a,b".
                    imageUrl = "$imageUrl$url,"
                    recursionUploadImage(imageItems)
                    Log.e("caicm", "成功:$url")
                }

                // On failure the chain stops here and the screen is told.
                override fun onError() {
                    Log.e("caicm", "失败")
                    mFeedBack.value = FeedBackEntity(0, "图片上传失败")
                    WaitDialog.dismiss()
                }

                override fun process(process: Long, total: Long) {
                    // For example, 50 of 200 bytes logs 25%.
                    Log.e("caicm", "上传中:" + process * 100 / total + "%")
                }
            })
        }
    }

    /**
     * Drops at most one trailing comma; null or empty input gives "".
     */
    private fun substring(s: String?): String {
        if (s == null || s == "") {
            return ""
        }
        var ss = s

        if (s[s.length - 1] == ',') {
            ss = s.substring(0, s.length - 1)
        }
        return ss
    }
}
