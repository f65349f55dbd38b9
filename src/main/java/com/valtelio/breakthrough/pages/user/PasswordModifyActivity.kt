package com.valtelio.breakthrough.pages.user

import android.view.View
import android.widget.CompoundButton
import com.blankj.utilcode.util.ToastUtils
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.MvpActivity
import app.binding.PasswordModifyBinding
import app.dialog2.TipDialog
import app.mvp.view.RefreshView
import app.presenter.UserPresenter
import util.ViewUtils

class PasswordModifyActivity : MvpActivity<PasswordModifyBinding>(), RefreshView {
    override fun getMPresenter(): UserPresenter = UserPresenter(this)

    override fun getViewBing(): PasswordModifyBinding = PasswordModifyBinding.inflate(getLayoutInflater())

    override fun showLoading3() {
        val successDialog = TipDialog(
            getString(R.string.modify_success),
            object : TipDialog.TipListener {
                override fun onConfirm() {
                    this@PasswordModifyActivity.getMPresenter()!!.logout()
                }
            })

        successDialog.showAllowingStateLoss(
            this.supportFragmentManager,
            TipDialog::class.simpleName
        )
    }

    override fun onRefreshDone() {
        jumpToLogin()
    }

    override fun loadData() {
    }

    override fun initData() {
    }

    override fun initViews() {
    }

    override fun addEvents() {
        ViewUtils.setClickListener(getViewBinding()!!.btConfirm, View.OnClickListener { v: View? ->
            this.submitPasswordChange() })

        getViewBinding()!!.cbOld.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
            changeEditViewType(getViewBinding()!!.etOldPwd, isChecked)
        })

        getViewBinding()!!.cbNew.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
            changeEditViewType(getViewBinding()!!.etNewPwd, isChecked)
        })

        getViewBinding()!!.cbConfirm.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
            changeEditViewType(getViewBinding()!!.etConfirmPwd, isChecked)
        })
    }


    private val isOldPasswordFilled: Boolean
        get() = if ((getViewBinding()!!.etOldPwd.text.toString().length == 0)) {
            this.hideInput(getViewBinding()!!.etOldPwd)
            getViewBinding()!!.etOldPwd.requestFocus()
            ToastUtils.showShort(R.string.hint_enter_old_pwd)
            false
        } else true

    private val isNewPasswordValid: Boolean
        get() = if ((getViewBinding()!!.etNewPwd.text.toString().length < 6)) {
            this.hideInput(getViewBinding()!!.etNewPwd)
            getViewBinding()!!.etNewPwd.requestFocus()
            ToastUtils.showShort(R.string.tips_password_invalid)
            false
        } else true

    private val isConfirmMatching: Boolean
        get() {
            val newPassword = getViewBinding()!!.etNewPwd.text.toString()
            val confirmPassword = getViewBinding()!!.etConfirmPwd.text.toString()

            if (newPassword != confirmPassword) {
                this.hideInput(getViewBinding()!!.etConfirmPwd)
                getViewBinding()!!.etConfirmPwd.requestFocus()
                ToastUtils.showShort(R.string.tips_password_not_same)
                return false
            }

            return true
        }

    private fun submitPasswordChange() {
        // 验证是否输入了原密码
        if (!this.isOldPasswordFilled) {
            return
        }

        // 验证新密码长度是否符合
        if (!this.isNewPasswordValid) {
            return
        }

        // 验证新密码是否匹配
        if (!this.isConfirmMatching) {
            return
        }

        getMPresenter()!!.modifyPassword(
            getViewBinding()!!.etOldPwd.text.toString(),
            getViewBinding()!!.etNewPwd.text.toString())
    }
}
