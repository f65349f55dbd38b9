/*
 * Account deletion screen built on MvpActivity. On open it shows a non-cancelable confirm dialog
 * whose cancel button closes the screen. After that, the confirm button sends the entered password
 * to DeleteAccountPresenter. Then onAccountDeleted shows a success tip whose button leads to
 * jumpToLogin.
 */
package com.valtelio.breakthrough.pages.user

import app.binding.DeleteAccountBinding
import app.dialog2.TipDialog
import app.dialog2.ConfirmDialog
import app.mvp.view.SyncView
import app.presenter.DeleteAccountPresenter
import util.ViewUtils
import com.blankj.utilcode.util.ToastUtils
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.MvpActivity

class DeleteAccountActivity : MvpActivity<DeleteAccountBinding>(), SyncView {


    /**
     * The getter builds a new DeleteAccountPresenter on each read.
     */
    override val mPresenter: DeleteAccountPresenter
        get() = DeleteAccountPresenter(this)


    override fun initViews() {
        showTipsDialog()

    }

    override fun getViewBing(): DeleteAccountBinding = DeleteAccountBinding.inflate(layoutInflater)

    override fun initData() {

    }

    override fun loadData() {
    }


    /**
     * 注销账号
     */
    private fun showTipsDialog() {
        val d = ConfirmDialog(getString(R.string.tips_delete_account), object : ConfirmDialog.ConfirmListener {
            override fun onConfirm() {
                super.onCancel()
            }

            override fun onCancel() {
                finish()
            }
        })
        // Back presses and outside taps cannot dismiss it, so the user must pick one of the
        // buttons.
        d.isCancelable = false
        d.showAllowingStateLoss(supportFragmentManager, TipDialog::class.simpleName)
    }

    private fun submitDelete() {
        val password = viewBinding.etPwd.text.toString()
        // An empty password shows a hint toast and no request is made.
        if (password.isEmpty()) {
            ToastUtils.showShort(R.string.hint_enter_login_password)
        } else {
            mPresenter.deleteAccount(password)
        }
    }

    override fun onAccountDeleted() {
        val d = TipDialog(getString(R.string.delete_account_success),
            object : TipDialog.TipListener {
                override fun onConfirm() {
                    jumpToLogin()
                }
            })
        d.showAllowingStateLoss(supportFragmentManager, TipDialog::class.simpleName)

    }

    override fun addEvents() {
        ViewUtils.setClickListener(viewBinding.btConfirm) { submitDelete() }
        // On each change, the checkbox state and the password field are passed to
        // changeEditViewType.
        viewBinding.cbPassword.setOnCheckedChangeListener { _, isChecked ->
            changeEditViewType(viewBinding.etPwd, isChecked)
        }
    }


}
