/*
 * Shows the profile settings as a fixed list and routes each tap. settingItems feeds both the
 * adapter and onItemClick, which looks items up by position and branches on titleTextId. Terms and
 * privacy open WebActivity with a web_url built by ApiConstants.host. Withdrawing consent asks for
 * confirmation first, exiting logs out at once, and onLoggedOut sends the user to login. Every
 * other item starts its cls with the item's title as the screen title.
 */
package com.valtelio.breakthrough.pages.profile.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.ActivityCommonListBinding
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.MvpActivity
import com.valtelio.breakthrough.pages.WebActivity
import com.valtelio.breakthrough.pages.user.DeleteAccountActivity
import com.valtelio.breakthrough.pages.user.LoginActivity
import com.valtelio.breakthrough.pages.user.PasswordModifyActivity
import com.valtelio.breakthrough.pojo.m2.SettingItem
import dialog.AlertDialog2
import adapter.ClickableListAdapter
import app.mvp.view.ProgressDismissView
import app.presenter.LogoutPresenter
import androidx.core.content.ContextCompat
import com.valtelio.breakthrough.network.ApiConstants

/**
 * 设置
 */
class ProfileSettingActivity : MvpActivity<ActivityCommonListBinding>(), ProgressDismissView, ClickableListAdapter.OnItemClickListener {

    /**
     * Order matters: onItemClick indexes this list by adapter position, so rows and handlers stay
     * aligned only while the adapter is built from this same list.
     */
    private val settingItems by lazy {
        arrayListOf(
            SettingItem(R.string.password_modify, cls = PasswordModifyActivity::class.java),
            SettingItem(R.string.use_terms, cls = WebActivity::class.java),
            SettingItem(R.string.privacy_policy, cls = WebActivity::class.java),
            SettingItem(R.string.withdraw_authorize, cls = LoginActivity::class.java),
            SettingItem(R.string.about_us, cls = AboutUsActivity::class.java),
            SettingItem(R.string.logout, cls = DeleteAccountActivity::class.java),
            SettingItem(R.string.exit_account, cls = LoginActivity::class.java)
        )
    }

    override fun getViewBing(): ActivityCommonListBinding {
        return ActivityCommonListBinding.inflate(layoutInflater)
    }

    /**
     * This is a getter, so each read builds a new LogoutPresenter with this activity as its view.
     */
    override val mPresenter get() = LogoutPresenter(this)

    override fun loadData() {}

    override fun initData() {}

    override fun initViews() {
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        viewBinding.recyclerView.setHasFixedSize(true)
        viewBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        viewBinding.recyclerView.adapter = object : ClickableListAdapter(settingItems) {
            override fun getLayoutId(position: Int): Int {
                return R.layout.item_common_setting
            }

            // Every entry in settingItems is a SettingItem, so the cast holds for each row.
            override fun convertItem(
                holder: ClickableListAdapter.SparseViewHolder, item: Any, position: Int
            ) {
                (item as SettingItem).apply {
                    val tvTitle = holder.getTextView(R.id.tvTitle)
                    val tvContent = holder.getTextView(R.id.tvContent)
                    // holder.getTextView is nullable, so each view is checked before use.
                    if (tvTitle != null) {
                        tvTitle.text = getString(titleTextId)
                    }
                    if (tvContent != null) {
                        tvContent?.text = contentText
                    }
                    // 使用自定义的图片
                    val drawableRight = ContextCompat.getDrawable(this@ProfileSettingActivity, R.mipmap.arrow_right_grey)
                    if (drawableRight != null) {
                        // setCompoundDrawables draws a drawable only when it has bounds, so they
                        // are first set to its minimum size.
                        drawableRight.setBounds(0, 0, drawableRight.minimumWidth, drawableRight.minimumHeight)
                        if (tvContent != null) {
                            tvContent.setCompoundDrawables(null, null, drawableRight, null)
                        }
                    }
                }
            }

            override fun getItemClickListener(): ClickableListAdapter.OnItemClickListener {
                return this@ProfileSettingActivity
            }
        }
    }

    override fun onItemClick(view: View, position: Int) {
        // Every item sets cls, so the let block runs for each row; an item with a null cls would
        // make the tap do nothing.
        val cls = settingItems[position].cls
        cls?.let {
            val bundle = Bundle()
            when (settingItems[position].titleTextId) {
                // Terms and privacy only add web_url, then fall through to the shared
                // startActivity below.
                R.string.use_terms -> {
                    bundle.putString("web_url", ApiConstants.host("http://www.vendor.example/ws/html/protocol/AppUser.html"))
                }

                R.string.privacy_policy -> {
                    bundle.putString("web_url", ApiConstants.host("http://www.vendor.example/ws/html/protocol/AppPrivacy.html"))
                }

                R.string.withdraw_authorize -> {
                    // Withdraw and exit have LoginActivity as their cls but never start it
                    // directly. They return early and reach login through the logout flow ending
                    // in onLoggedOut.
                    showWithdrawDialog()
                    return
                }

                R.string.exit_account -> {
                    mPresenter.logout()
                    return
                }
            }
            // Reached for password change, terms, privacy, about us and the logout item; the
            // logout item opens DeleteAccountActivity with an empty bundle.
            startActivity(it, getString(settingItems[position].titleTextId), bundle)
        }
    }

    private fun showWithdrawDialog() {
        AlertDialog2.AlertDialogBuilder(this)
            .title("温馨提示")
            .message("撤回同意收集个人信息授权即不同意《服务协议》及《隐私政策》，APP将会退出并无法正常使用")
            .positiveButton("确定撤回", object : AlertDialog2.OnButtonClickListener {
                // The dialog is dismissed before logout is requested.
                override fun onButtonClick(dialog: AlertDialog2) {
                    dialog.dismiss()
                    mPresenter.logout()
                }
            })
            .negativeButton(
                text = "取消撤回",
                listener = object : AlertDialog2.OnButtonClickListener {
                    // Cancel only closes the dialog, leaving consent and login as they were.
                    override fun onButtonClick(dialog: AlertDialog2) {
                        dialog.dismiss()
                    }
                },
            )
            .show()
    }

    /**
     * Both withdrawal and exit request mPresenter.logout, so either one can end here.
     */
    override fun onLoggedOut() {
        jumpToLogin()
    }

    override fun addEvents() {
    }
}
