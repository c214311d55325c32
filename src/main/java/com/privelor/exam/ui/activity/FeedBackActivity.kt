/*
 * Collects feedback: one type from four fixed options, a description, an optional phone number and
 * up to four images, and submits them through FeedBackViewModel. Type selection is single choice,
 * because a click clears every other entry before redrawing. imageList is shared by the grid
 * adapter, the picker callback that replaces its contents, the delete callback that removes one
 * item, and the submit call that sends it. Submitting opens a WaitDialog that the mFeedBack
 * observer closes when the response arrives.
 */
package com.privelor.exam.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.privelor.exam.R
import com.privelor.exam.entity.FeedBackTypeListEntity
import com.privelor.exam.ui.adapter.FeedBackTypeListAdapter
import com.privelor.exam.ui.adapter.FeedbackAdapter
import com.privelor.exam.ui.viewModel.FeedBackViewModel
import com.privelor.exam.view.LimitEditText
import com.privelor.exam.view.chooser.ChooserPresenter
import com.kongzue.dialog.v3.WaitDialog
import com.module.base.activity.BaseViewModelActivity
import com.module.common.ext.click
import com.module.common.toast.ToastUtils
import com.module.common.weight.xpopup.XPopup
import com.module.common.weight.xpopup.util.XPopupImageLoaderImpl
import com.ypx.imagepicker.ImagePicker
import com.ypx.imagepicker.bean.ImageItem
import com.ypx.imagepicker.bean.MimeType
import com.ypx.imagepicker.bean.PickerError
import com.ypx.imagepicker.data.OnImagePickCompleteListener2

class FeedBackActivity : BaseViewModelActivity<FeedBackViewModel>(),
    FeedbackAdapter.onImageClickListener, OnImagePickCompleteListener2 {
    companion object {
        fun start(context: Context?, keyValue: HashMap<String, String>? = HashMap()) =
            context?.startActivity(Intent(context, FeedBackActivity::class.java).apply {
                keyValue?.forEach {
                    putExtra(it.key, it.value)
                }
            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // ADJUST_PAN moves the window up instead of resizing it when the keyboard opens; it is set
        // before super.onCreate so it is in place before the base class sets up the screen.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        super.onCreate(savedInstanceState)
    }

    private var feedbackAdapter: FeedbackAdapter? = null

    /**
     * Images currently chosen; the adapter shows this same list, so changes to it need
     * notifyDataSetChanged.
     */
    private val imageList = ArrayList<ImageItem>()

    override fun layoutRes(): Int {
        return R.layout.activity_feedback;
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Three columns, so the four type entries lay out as a row of three and a row of one.
        val layoutManager = GridLayoutManager(this, 3, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = layoutManager
        val feedTypeList = ArrayList<FeedBackTypeListEntity>()
        feedTypeList.add(FeedBackTypeListEntity(1, "内容建议", false))
        feedTypeList.add(FeedBackTypeListEntity(2, "产品建议", false))
        feedTypeList.add(FeedBackTypeListEntity(3, "技术建议", false))
        feedTypeList.add(FeedBackTypeListEntity(4, "其他", false))
        val adapter = FeedBackTypeListAdapter(feedTypeList)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        // Clicking position 2 marks only that entry selected and clears the other three, then
        // redraws all items.
        adapter.setOnItemClickListener { _, _, position ->
            for (index in feedTypeList.indices){
                feedTypeList[index].isSelect = index == position
            }
            adapter.notifyDataSetChanged()
        }

        //gridView展示图片
        feedbackAdapter = FeedbackAdapter(this, imageList, this)
        findViewById<GridView>(R.id.gridView).adapter = feedbackAdapter

        findViewById<TextView>(R.id.tv_submit).click {
            // The description must be non-null and non-empty before the type is checked; otherwise
            // a prompt is shown.
            if(findViewById<LimitEditText>(R.id.etDesc).contentText != null&&findViewById<LimitEditText>(R.id.etDesc).contentText!="") {
                //获取选择的反馈类型
                var type:Int? =  null
                var isSelect = false
                // Keeps the type of the selected entry; type stays null when nothing was clicked,
                // which leads to the prompt below.
                for (index in feedTypeList.indices){
                    if(feedTypeList[index].isSelect){
                        isSelect = true
                        type = feedTypeList[index].type
                    }
                }
                if(isSelect&&type!=null){
                    WaitDialog.show(this, "提交中...")
                    // Sends imageList itself and the phone text as typed, which may be an empty
                    // string.
                    viewModel.feedback(this, type, findViewById<LimitEditText>(R.id.etDesc).contentText.toString(), imageList, phone = findViewById<EditText>(R.id.et_phone).text.toString())
                }
                else{
                    ToastUtils.show("请选择您的反馈类型")
                }
            }else{
                ToastUtils.show("请输入您的反馈")
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        viewModel.mFeedBack.observe(this) {
            // The wait dialog closes on every response. Only code 200 shows success and closes the
            // screen; any other answer shows its message.
            WaitDialog.dismiss()

            if(it.code == 200){
                ToastUtils.show("反馈成功")
                finish()
            } else ToastUtils.show(it.msg ?: it.errorMsg)
        }
    }

    override fun onSelectPhoto(imageItemList: ArrayList<ImageItem>?) {
        // Passes the current images as the last list, so the picker opens with them already
        // chosen; at most four images can be picked.
        ImagePicker.withMulti(ChooserPresenter()) // 指定presenter
            .setMaxCount(4)
            .setColumnCount(4)
            .setOriginal(true)
            .mimeTypes(MimeType.ofImage())
            .setSelectMode(1)
            .setDefaultOriginal(false)
            .setPreviewVideo(false)
            .showCamera(true)
            .setLastImageList(imageItemList)
            .showCameraOnlyInAllMediaSet(true)
            .setPreview(false)
            .setVideoSinglePick(false)
            .setSinglePickWithAutoComplete(true)
            .setSinglePickImageOrVideoType(true) //设置单击单项时的类型

            .pick(this, this)
    }

    override fun onDeletePhoto(imageItem: ImageItem) {
        // Removes the item from the shared list, and the grid redraws from it.
        imageList.remove(imageItem)
        feedbackAdapter?.notifyDataSetChanged()
    }

    /**
     * Opens a full-screen viewer animated from the tapped view, with no save button.
     */
    override fun onShowPhoto(imageView: ImageView, imageUrl: String) {
        XPopup.Builder(this)
            .asImageViewer(imageView, imageUrl, XPopupImageLoaderImpl())
            .isShowSaveButton(false)
            .show();
    }

    /**
     * A failed pick leaves imageList as it was.
     */
    override fun onPickFailed(error: PickerError?) {

    }

    override fun onImagePickComplete(items: java.util.ArrayList<ImageItem>?) {
        // The picker returns the whole selection, so the list is replaced rather than appended to;
        // a null result leaves it empty.
        imageList.clear()
        if (items != null) {
            imageList.addAll(items )
        }
        feedbackAdapter?.notifyDataSetChanged()
    }
}
