package com.privelor.exam.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.widget.ImageView
import android.widget.TextView
import com.privelor.exam.R
import com.privelor.exam.manager.UserManager
import com.privelor.exam.ui.dialog.ModifyMailDialog
import com.privelor.exam.ui.dialog.ModifyNickNameDialog
import com.privelor.exam.ui.dialog.ModifyPasswordDialog
import com.privelor.exam.ui.dialog.ModifyPhoneDialog
import com.privelor.exam.ui.dialog.ModifyUserIconDialog
import com.privelor.exam.ui.viewModel.ModifyUserInfoViewModel
import com.privelor.exam.view.chooser.ChooserPresenter
import com.module.base.activity.BaseViewModelActivity
import com.module.common.ext.click
import com.module.common.imageLoader.RXImageLoader
import com.module.common.imageLoader.imageUtils.ImgLoadParams
import com.module.common.toast.ToastUtils
import com.module.common.view.CircleImageView
import com.module.common.weight.xpopup.XPopup
import com.ypx.imagepicker.ImagePicker
import com.ypx.imagepicker.bean.MimeType
import com.ypx.imagepicker.data.OnImagePickCompleteListener
import java.io.File
import java.io.FileOutputStream

/**
 * 编辑个人资料：头像、昵称、邮箱、密码、手机号
 */
class EditUserInfoActivity : BaseViewModelActivity<ModifyUserInfoViewModel>() {

    companion object {
        const val REQUEST_TAKE_PHOTO = 1001

        fun start(context: Context?) {
            context?.startActivity(Intent(context, EditUserInfoActivity::class.java))
        }
    }

    private var nickName = ""
    private var mail = ""
    private var iconDialog: ModifyUserIconDialog? = null

    override fun layoutRes(): Int {
        return R.layout.activity_edit_user_info
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_left).click { finish() }
        showUserInfo()
        findViewById<TextView>(R.id.tv_nick_name).click {
            XPopup.Builder(this).asCustom(ModifyNickNameDialog(this, object : ModifyNickNameDialog.OnClickListener {
                override fun onOkClick(nickName: String) {
                    this@EditUserInfoActivity.nickName = nickName
                    viewModel.modifyNickName(UserManager.getInstance().getUserId(), nickName)
                }
            })).show()
        }
        findViewById<TextView>(R.id.tv_mail).click {
            XPopup.Builder(this).asCustom(ModifyMailDialog(this, object : ModifyMailDialog.OnClickListener {
                override fun onMailOkClick(mail: String) {
                    this@EditUserInfoActivity.mail = mail
                    viewModel.modifyMail(UserManager.getInstance().getUserId(), mail)
                }
            })).show()
        }
        findViewById<TextView>(R.id.tv_password).click {
            lateinit var dialog: ModifyPasswordDialog
            dialog = ModifyPasswordDialog(this, object : ModifyPasswordDialog.OnClickListener {
                override fun onGetCodeClick(phone: String) {
                    viewModel.getCode(phone).observe(this@EditUserInfoActivity) {
                        ToastUtils.show(it.msg)
                        if (it.status == 1) dialog.countdownTime()
                    }
                }

                override fun onPasswordOKClick(phone: String, code: String, password: String, password1: String) {
                    viewModel.modifyPassword(phone, code, password, password1)
                }
            })
            XPopup.Builder(this).asCustom(dialog).show()
        }
        findViewById<TextView>(R.id.tv_phone).click {
            XPopup.Builder(this).asCustom(ModifyPhoneDialog(this, object : ModifyPhoneDialog.OnClickListener {
                override fun onCallClick() {
                    startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "1234567890")))
                }
            })).show()
        }
        findViewById<CircleImageView>(R.id.avatar_aciv).click {
            iconDialog = ModifyUserIconDialog(this, object : ModifyUserIconDialog.OnClickListener {
                override fun onTakePhotoClick() {
                    startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE_PHOTO)
                }

                override fun onSelectPhotoClick() {
                    ImagePicker.withMulti(ChooserPresenter()).setMaxCount(1).mimeTypes(MimeType.ofImage())
                        .pick(this@EditUserInfoActivity, OnImagePickCompleteListener { items ->
                            items?.firstOrNull()?.let { uploadIcon(File(it.path)) }
                        })
                }
            })
            XPopup.Builder(this).asCustom(iconDialog!!).show()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        viewModel.mModifyNickName.observe(this) {
            ToastUtils.show(it.msg)
            if (it.status == 1) UserManager.getInstance().nickName = nickName
            showUserInfo()
        }
        viewModel.mModifyMail.observe(this) {
            ToastUtils.show(it.msg)
            if (it.status == 1) UserManager.getInstance().email = mail
            showUserInfo()
        }
        viewModel.mModifyPassword.observe(this) {
            ToastUtils.show(it.msg)
        }
        // 头像：先上传图片，再保存到用户资料
        viewModel.mModifyUserIcon.observe(this) {
            if (it?.status == 1 && it.data != null) {
                viewModel.upDate(UserManager.getInstance().getUserId(), it.data?.big_img ?: "", it.data?.small_img ?: "")
            } else {
                ToastUtils.show(it?.msg ?: "上传失败")
            }
        }
        viewModel.mUpdate.observe(this) {
            ToastUtils.show(it.msg)
            if (it.status == 1) UserManager.getInstance().avater = viewModel.mModifyUserIcon.value?.data?.small_img
            showUserInfo()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val bitmap = data?.extras?.get("data") as? Bitmap
        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK && bitmap != null) {
            val file = File(cacheDir, "avatar.jpg")
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            uploadIcon(file)
        }
    }

    private fun uploadIcon(file: File) {
        iconDialog?.dismiss()
        viewModel.modifyUserIcon(file)
    }

    private fun showUserInfo() {
        val user = UserManager.getInstance()
        findViewById<TextView>(R.id.tv_nick_name).text = user.nickName
        findViewById<TextView>(R.id.tv_mail).text = user.email
        findViewById<TextView>(R.id.tv_phone).text = user.phone
        RXImageLoader.loadImage(
            ImgLoadParams(this).load(user.avater).placeholder(R.mipmap.aura_moren).error(R.mipmap.aura_moren)
                .into(findViewById<CircleImageView>(R.id.avatar_aciv))
        )
    }
}
