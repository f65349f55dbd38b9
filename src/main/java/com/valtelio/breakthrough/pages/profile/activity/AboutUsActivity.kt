/*
 * Shows the installed version name and a two-row settings list. The first row opens the feedback
 * screen and the second asks the presenter to check for a newer version. The presenter replies
 * through showAppVersion, which offers a download dialog, or through showLatestVersion, which only
 * informs. Confirming the download sends the file to the app's external "download" folder.
 */
package com.valtelio.breakthrough.pages.profile.activity

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import adapter.ClickableListAdapter
import app.binding.AboutUsBinding
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.AppUtils
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.MvpActivity
import com.valtelio.breakthrough.pojo.AppVersion
import com.valtelio.breakthrough.pojo.m2.SettingItem
import app.mvp.view.AppVersionView
import app.dialog2.TipDialog
import download.FileDownloader
import app.presenter.AppVersionPresenter

/**
 * 关于我们
 */
class AboutUsActivity : MvpActivity<AboutUsBinding>(), AppVersionView, ClickableListAdapter.OnItemClickListener {

    /**
     * Built lazily on first use, when setupSettingList runs. onItemClick indexes this same list by
     * adapter position, so the row order here is the order of the display and of the click
     * mapping.
     */
    private val settingItems by lazy {
        val feedBack =
            SettingItem(titleTextId = R.string.feedback, titleDrawableId = R.mipmap.ic_feedback, contentText = "", cls = FeedBackActivity::class.java)
        val versionCheck =
            SettingItem(titleTextId = R.string.version_check, titleDrawableId = R.mipmap.ic_version_check, contentText = "")

        arrayListOf(feedBack, versionCheck)
    }

    override fun initData() {
    }

    override fun initViews() {
        viewBinding.tvVersion.text = AppUtils.getAppVersionName()

        setupSettingList()
    }

    private fun setupSettingList() {
        viewBinding.recyclerView.setHasFixedSize(true)
        viewBinding.recyclerView.layoutManager = LinearLayoutManager(this)

        // The adapter reads the same settingItems instance, which keeps positions aligned with
        // onItemClick.
        val settingAdapter = object : ClickableListAdapter(settingItems) {
            override fun getLayoutId(itemType: Int): Int = R.layout.item_common_setting

            override fun getItemClickListener(): ClickableListAdapter.OnItemClickListener? = this@AboutUsActivity

            override fun convertItem(holder: ClickableListAdapter.SparseViewHolder, item: Any, position: Int) {
                // The cast holds because every item in settingItems is a SettingItem.
                val data = item as SettingItem
                val titleText = holder.getTextView(R.id.tvTitle)
                val contentText = holder.getTextView(R.id.tvContent)

                titleText?.text = getString(data.titleTextId)
                contentText?.text = data.contentText

                //title icon
                data.titleDrawableId?.let { icon ->
                    ContextCompat.getDrawable(this@AboutUsActivity, icon)?.let { drawable ->
                        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                        titleText?.setCompoundDrawables(drawable, null, null, null)
                    }
                }

                //arrow icon for showing the intent
                ContextCompat.getDrawable(this@AboutUsActivity, R.mipmap.arrow_right_grey)?.let { arrowDrawable ->
                    arrowDrawable.setBounds(0, 0, arrowDrawable.minimumWidth, arrowDrawable.minimumHeight)
                    contentText?.setCompoundDrawables(null, null, arrowDrawable, null)
                }
            }

        }

        viewBinding.recyclerView.adapter = settingAdapter
    }

    override fun addEvents() {
    }

    override fun loadData() {
    }

    /**
     * Each read creates a new AppVersionPresenter; nothing is cached between clicks.
     */
    override val mPresenter: AppVersionPresenter get() {
        return AppVersionPresenter(this)
    }

    override fun getViewBing(): AboutUsBinding {
        return AboutUsBinding.inflate(layoutInflater)
    }

    /**
     * The two checks are independent, so a row with both a cls and the version_check title would
     * do both. In the current list only the feedback row has a cls.
     */
    override fun onItemClick(view: View, position: Int) {
        settingItems[position].cls?.let {
            this@AboutUsActivity.startActivity(it, getString(settingItems[position].titleTextId))
        }

        // The version row is identified by its title resource, not its position, so reordering the
        // list does not break this check.
        if (settingItems[position].titleTextId == R.string.version_check) {
            mPresenter.checkAppVersion()
        }
    }

    override fun showAppVersion(info: AppVersion) {
        // A null versionName is replaced by the default_text string in the message.
        val content = String.format(getString(R.string.found_new_version), info.versionName ?: getString(R.string.default_text))
        val listener = object : TipDialog.TipListener {
            override fun onConfirm() {
                downloadFile(info.url)
            }
        }

        val dialog = TipDialog(content, listener)
        dialog.showAllowingStateLoss(supportFragmentManager, TipDialog::class.simpleName)
    }

    override fun showLatestVersion() {
        val content = getString(R.string.latest_version_now)
        // Built without a listener, so this dialog has no download action.
        val dialog = TipDialog(content)
        dialog.showAllowingStateLoss(supportFragmentManager, TipDialog::class.simpleName)
    }

    private fun downloadFile(fileUrl: String?) {
        // A null or empty URL only shows a toast and starts nothing.
        if (fileUrl.isNullOrEmpty()) {
            ToastUtils.showShort(R.string.invalid_path)
        } else {
            ToastUtils.showShort(R.string.start_download)
            // getExternalFilesDir can return null when external storage is unavailable, so
            // configPath may be null here.
            val configPath = getExternalFilesDir("download")?.path
            FileDownloader()
                .download(fileUrl, configPath)
        }
    }

}
