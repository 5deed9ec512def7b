/*
 * Lets the user view and edit their profile. initPage asks the presenter for user info, and
 * onGetInfoSuccess fills the text views and the three region ids. Taps open a Router edit page
 * with a request code, a gender dialog, an address dialog, or the photo picker after a permission
 * request. onActivityResult writes edited text back into the views. Save sends the shown values
 * plus the stored ids, and success closes the screen.
 */
package com.fenrarix.client.ui.activity

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.support.v4.app.DialogFragment
import android.view.View

import com.fenrarix.client.R
import com.fenrarix.client.bean.CityBean
import com.fenrarix.client.bean.UserBean
import com.fenrarix.client.router.Router
import com.fenrarix.client.ui.BaseActivity
import com.fenrarix.client.ui.contract.MyInfoContract
import com.fenrarix.client.ui.dialog.AddressDialog
import com.fenrarix.client.util.AppInitializer
import com.fenrarix.client.util.EasyPhoto
import com.fenrarix.client.util.FieldKey
import com.fenrarix.client.util.PermissionUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import kotlinx.android.synthetic.main.activity_myinfo.*

import java.io.File

class MyInfoActivity : BaseActivity<MyInfoContract.Presenter, MyInfoContract.View>(), View.OnClickListener,
    MyInfoContract.View {
    /**
     * When true, the right bar text is shown in initPage, and tapping it leaves the screen the
     * same way back does.
     */
    @FieldKey("from_login")
    var isFromLogin = false
    /**
     * Region ids are kept outside the views. They are set from loaded info or the address dialog
     * and sent as they are on save; they stay 0 until one of those runs.
     */
    var cityId = 0
    var provinceId = 0
    var countryId = 0
    /**
     * A picked file is shown in the avatar view and uploaded in the same callback, without waiting
     * for a save.
     */
    private val photoPicker: EasyPhoto = EasyPhoto().setCallback{
        loadAvatar(it)
        mPresenter.uploadAvatar(it)
    }

    override fun createPresenter(): MyInfoContract.Presenter = MyInfoContract.Presenter(this)

    override fun initPage() {
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        // Fields are filled only when the presenter calls onGetInfoSuccess. Until then they keep
        // their layout contents.
        mPresenter.loadUserInfo()
        barBack.setOnClickListener(this)
        barRightTv.setOnClickListener(this)
        layoutUserHeader.setOnClickListener(this)
        ivHeadIcon.setOnClickListener(this)
        layoutNickName.setOnClickListener(this)
        layoutRealName.setOnClickListener(this)
        layoutSign.setOnClickListener(this)
        selfSignature.setOnClickListener(this)
        layoutIndividual.setOnClickListener(this)
        selfIntroduction.setOnClickListener(this)
        nickName.setOnClickListener(this)
        realName.setOnClickListener(this)
        layoutSex.setOnClickListener(this)
        sex.setOnClickListener(this)
        layoutCity.setOnClickListener(this)
        locCity.setOnClickListener(this)
        myInfoSave.setOnClickListener(this)
        barRightTv.visibility = if (isFromLogin) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    override fun onClick(v: View?) {
        // Each row and its value view share a branch, matched by identity, so tapping either one
        // does the same thing.
        if (v === layoutUserHeader || v === ivHeadIcon) {
            PermissionUtil.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA).setCallback {
                    // The picker opens only when the callback flag is true. Otherwise a toast is
                    // shown and nothing else happens.
                    if(!it) {
                        toast("请开启权限")
                        return@setCallback
                    }
                    photoPicker.setCrop(true).start(this)
                }.start(this)
        } else if (v === barBack || v === barRightTv) {
            onBackPressed()
        } else if (v === layoutNickName || v === nickName) {
            val hint = "请输入你的" + "昵称"
            // The edit page gets its title, hint, field height, current text (the only URI-encoded
            // value) and max length as query parameters. For the nickname that is height 50 and
            // max length 10; the result comes back under REQ_CODE_NICK_NAME.
            Router.build("blzk://page/edit_user_info?title=昵称&hint=" + hint + "&height=50&text=" + Uri.encode(nickName.text.toString()) + "&max_length=10").requestCode(REQ_CODE_NICK_NAME).navigate(this)
        } else if (v === layoutIndividual || v === selfIntroduction) {
            val hint = "请输入你的" + "个人简介"
            // Same pattern for the introduction, with height 140 and max length 200.
            Router.build("blzk://page/edit_user_info?title=个人简介&hint=" + hint + "&height=140&text=" + Uri.encode(selfIntroduction.text.toString()) + "&max_length=200").requestCode(REQ_CODE_INDIVIDUAL).navigate(this)
        } else if (v === layoutSign || v === selfSignature) {
            val hint = "请输入你的" + "个性签名"
            Router.build("blzk://page/edit_user_info?title=个性签名&hint=" + hint + "&height=140&text=" + Uri.encode(selfSignature.text.toString()) + "&max_length=200").requestCode(REQ_CODE_SIGN).navigate(this)
        } else if (v === layoutRealName || v === realName) {
            val hint = "请输入你的" + "真实姓名"
            // Same pattern for the real name, with height 50 and max length 5.
            Router.build("blzk://page/edit_user_info?title=真实姓名&hint=" + hint + "&height=50&text=" + Uri.encode(realName.text.toString()) + "&max_length=5").requestCode(REQ_CODE_REAL_NAME).navigate(this)
        } else if (v === sex || v === layoutSex) {
            val builder = AlertDialog.Builder(this)
            val items = arrayOf("男", "女")
            // Index 0 is preselected only when the text equals the first option. Anything else,
            // including text not yet loaded, selects index 1.
            val ind = if (sex.text == "男") 0 else 1
            // A choice only changes the shown text. Nothing is sent until save.
            builder.setSingleChoiceItems(items, ind, DialogInterface.OnClickListener { dialog, which ->
                sex.text = items[which]
                if(dialog != null) {
                    dialog.dismiss()
                }
            })
            builder.setTitle("请选择性别")
            builder.show()
        } else if (v === locCity || v === layoutCity) {
            showAddressDialog()
        } else if (v === myInfoSave) {
            // Gender is sent as 0 when the text equals the first option and 1 otherwise. The
            // region ids come from the fields, not from locCity's text.
            mPresenter.updateUserInfo(
                nickName.text.toString(),
                realName.text.toString(),
                if (sex.text.toString() == "男") 0 else 1,
                provinceId,
                cityId,
                countryId,
                selfSignature.text.toString(),
                selfIntroduction.text.toString()
            )
        }
    }

    fun showAddressDialog() {
        // If no city data is available, the tap does nothing.
        val addressText = AppInitializer.getInstance()?.cities
        if (addressText != null) {
            val addressDialog = AddressDialog(this, addressText)
            addressDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialogStyle)
            addressDialog.setOnAddressSelectedListener(object : AddressDialog.OnAddressSelectedListener {
                // areaBean is not used. Only the label and the three ids that save will send are
                // updated.
                override fun onSelected(areaBean: CityBean, loc: String, provinceId: Int, cityId: Int, countryId: Int) {
                    locCity.text = loc
                    this@MyInfoActivity.provinceId = provinceId
                    this@MyInfoActivity.cityId = cityId
                    this@MyInfoActivity.countryId = countryId
                }
            })
            addressDialog.show(supportFragmentManager, "dialog")
        }
    }

    override fun onGetInfoFail(msg: String) {
        toast(msg)
    }

    override fun onGetInfoSuccess(userBean: UserBean) {
        nickName.text = userBean.nick
        realName.text = userBean.name
        // A sex value of 0 shows R.string.man, and every other value shows R.string.woman.
        sex.text = if (userBean.sex == 0) getText(R.string.man) else getText(R.string.woman)
        // The label is built from the three ids. It becomes null if AppInitializer has no
        // instance.
        locCity.text = AppInitializer.getInstance()?.regionName(userBean.provinceId, userBean.cityId, userBean.countryId)
        selfSignature.text = userBean.sign
        selfIntroduction.text = userBean.profile
        provinceId = userBean.provinceId
        cityId = userBean.cityId
        countryId = userBean.countryId
        // The memory cache is skipped for this load, so the avatar is re-read from disk or
        // network, while disk caching stays on.
        Glide.with(this).load(userBean.headImgUrl)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(ivHeadIcon)
    }

    private fun loadAvatar(f: File) {
        Glide.with(this).load(f).into(ivHeadIcon)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled edit pages leave the fields unchanged.
        if(resultCode != Activity.RESULT_OK) { return }
        // result is null when no data came back. Request codes that match no branch are ignored.
        val result = data?.getStringExtra("content")
        if (requestCode == REQ_CODE_NICK_NAME) {
            nickName.text = result
        } else if (requestCode == REQ_CODE_REAL_NAME) {
            realName.text = result
        } else if (requestCode == REQ_CODE_SIGN) {
            selfSignature.text = result
        } else if (requestCode == REQ_CODE_INDIVIDUAL) {
            selfIntroduction.text = result
        }
    }

    override fun onUpdateUserInfoFail(msg: String) {
        toast(msg)
    }

    override fun onUpdateUserInfoSuccess() {
        toast("更新成功")
        // The screen closes only on a successful update. On failure it stays open with the edits
        // kept.
        finish()
    }

    override fun getLayoutId(): Int = R.layout.activity_myinfo

    /**
     * These codes tie each edit page's result to its field in onActivityResult, so they must stay
     * distinct.
     */
    companion object {
        private const val REQ_CODE_NICK_NAME = 16
        private const val REQ_CODE_REAL_NAME = 17
        private const val REQ_CODE_SIGN = 18
        private const val REQ_CODE_INDIVIDUAL = 19
    }
}
