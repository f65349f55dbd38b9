/*
 * Lets a user change their password: the old, new and confirm fields are checked in order, and
 * then UserPresenter.modifyPassword receives the old and new values. When the change succeeds, a
 * TipDialog appears whose confirm button calls logout. onLoggedOut then sends the user back to the
 * login screen. Each of the three checkboxes switches its own field between visible and hidden
 * text.
 */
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
    override val mPresenter: UserPresenter get() = UserPresenter(this)

    override fun getViewBing(): PasswordModifyBinding = PasswordModifyBinding.inflate(getLayoutInflater())

    override fun onPasswordModified() {
        val successDialog = TipDialog(
            getString(R.string.modify_success),
            object : TipDialog.TipListener {
                override fun onConfirm() {
                    this@PasswordModifyActivity.mPresenter.logout()
                }
            })

        // showAllowingStateLoss lets the dialog appear even if the success callback arrives after
        // the activity's state has been saved.
        successDialog.showAllowingStateLoss(
            this.supportFragmentManager,
            TipDialog::class.simpleName
        )
    }

    override fun onLoggedOut() {
        jumpToLogin()
    }

    override fun loadData() {
    }

    override fun initData() {
    }

    override fun initViews() {
    }

    override fun addEvents() {
        ViewUtils.setClickListener(viewBinding.btConfirm, View.OnClickListener { v: View? ->
            this.submitPasswordChange() })

        viewBinding.cbOld.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
            changeEditViewType(viewBinding.etOldPwd, isChecked)
        })

        viewBinding.cbNew.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
            changeEditViewType(viewBinding.etNewPwd, isChecked)
        })

        viewBinding.cbConfirm.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
            changeEditViewType(viewBinding.etConfirmPwd, isChecked)
        })
    }


    /**
     * These validation getters have side effects: on failure each one hides the keyboard, focuses
     * its field and shows a toast, so every read can show UI.
     */
    private val isOldPasswordFilled: Boolean
        get() = if ((viewBinding.etOldPwd.text.toString().length == 0)) {
            this.hideInput(viewBinding.etOldPwd)
            viewBinding.etOldPwd.requestFocus()
            ToastUtils.showShort(R.string.hint_enter_old_pwd)
            false
        } else true

    private val isNewPasswordValid: Boolean
        get() = if ((viewBinding.etNewPwd.text.toString().length < 6)) {
            this.hideInput(viewBinding.etNewPwd)
            viewBinding.etNewPwd.requestFocus()
            ToastUtils.showShort(R.string.tips_password_invalid)
            false
        } else true

    private val isConfirmMatching: Boolean
        get() {
            val newPassword = viewBinding.etNewPwd.text.toString()
            val confirmPassword = viewBinding.etConfirmPwd.text.toString()

            // The match is exact, so case and trailing spaces both count.
            if (newPassword != confirmPassword) {
                this.hideInput(viewBinding.etConfirmPwd)
                viewBinding.etConfirmPwd.requestFocus()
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

        mPresenter.modifyPassword(
            viewBinding.etOldPwd.text.toString(),
            viewBinding.etNewPwd.text.toString())
    }
}
