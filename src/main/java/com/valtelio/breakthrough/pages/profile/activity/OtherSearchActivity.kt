/*
 * Collects a search keyword and returns it to the calling screen as the "search_keyword" extra
 * with RESULT_OK, taken either from the typed text or from a tapped keyword view. The back button
 * finishes without setting a result.
 */
package com.valtelio.breakthrough.pages.profile.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import app.binding.OtherSearchBinding
import com.valtelio.breakthrough.base.BaseActivity
import app.settings2.ToolbarHelper
import util.ViewUtils

class OtherSearchActivity : BaseActivity<OtherSearchBinding>() {
    override fun initData() {
    }

    override fun getViewBing(): OtherSearchBinding {
        return OtherSearchBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        // Pads the search bar so it sits below the status bar.
        ToolbarHelper.addStatusBarPadding(this, viewBinding.topSearch)
    }

    override fun addEvents() {
        ViewUtils.setOnClick(viewBinding.btnLeft) {
            finish()
        }
        ViewUtils.setOnClick(viewBinding.searchBtn) {
            val content = viewBinding.keyword.text.toString()
            // Empty input is ignored and the screen stays open.
            if (content.isNotEmpty()) {
                val intent = Intent().apply {
                    putExtra("search_keyword", content)
                }
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    fun onKeywordClick(view: View) {
        // The view must be a TextView, or the cast throws; its text goes back as a CharSequence
        // extra.
        val keyword = (view as TextView).text
        val intent = Intent().apply {
            putExtra("search_keyword", keyword)
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

}
