/*
 * Collects a feedback text and a contact entry and hands them to the presenter for sending. A text
 * watcher keeps a character counter in step with the feedback field. The confirm button submits
 * only when both fields are filled. When the presenter reports success, a tip dialog is shown, and
 * confirming it closes the screen.
 */
package com.valtelio.breakthrough.pages.profile.activity

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import app.binding.ActivityFeedBackBinding
import app.dialog2.TipDialog
import app.mvp.view.ReadyView
import app.presenter.FeedbackPresenter
import util.ViewUtils
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.MvpActivity

class FeedBackActivity : MvpActivity<ActivityFeedBackBinding>(), ReadyView {

    override fun getViewBing(): ActivityFeedBackBinding {
        return ActivityFeedBackBinding.inflate(layoutInflater)
    }

    override val mPresenter: FeedbackPresenter get() = FeedbackPresenter(this)

    override fun initData() {}

    override fun loadData() {}

    override fun addEvents() {
        ViewUtils.onClick(viewBinding.btConfirm) {
            onSubmit(it)
        }
        viewBinding.etDes.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(edt: Editable?) {
                edt?.let {
                    // Counts the UTF-16 characters of the whole text, so after every edit the
                    // counter shows the current length.
                    val count = it.toString().length
                    viewBinding.tvNumber.text = String.format(getString(R.string.max_number), count)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    override fun initViews() {
        // The title bar's title is its tv_title
        viewBinding.titleBar.tvTitle.text = barTitle
        // Starts the counter at 0 before any typing.
        viewBinding.tvNumber.text = String.format(getString(R.string.max_number), 0)
    }

    private fun onSubmit(view: View) {
        val feedback = viewBinding.etDes.text.toString()
        val contact = viewBinding.etContact.text.toString()
        // An empty field aborts the submit silently, with no message to the user.
        if (feedback.isEmpty() || contact.isEmpty())
            return
        mPresenter.submitFeedback(feedback, contact)
    }


    override fun onFeedbackSent() {
        val message = getString(R.string.feedback_success)
        // Confirming the dialog finishes the activity.
        TipDialog(message, object : TipDialog.TipListener {
            override fun onConfirm() {
                finish()
            }
        }).showAllowingStateLoss(supportFragmentManager, TipDialog::class.simpleName)
    }
}
