/*
 * Shows the push message screen from its inflated layout; data loading, view setup and event
 * handling are all left empty.
 */
package com.valtelio.breakthrough.pages

import app.binding.ActivityPushMessageBinding
import com.valtelio.breakthrough.base.BaseActivity

class PushMessageActivity : BaseActivity<ActivityPushMessageBinding>() {
    override fun initData() {
    }

    override fun initViews() {
    }

    override fun addEvents() {
    }

    override fun getViewBing(): ActivityPushMessageBinding {
        return ActivityPushMessageBinding.inflate(
            layoutInflater
        )
    }

}
