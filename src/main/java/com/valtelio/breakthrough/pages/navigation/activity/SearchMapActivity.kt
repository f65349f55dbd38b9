/*
 * Runs a map search screen on which a search-history fragment and a result-list fragment share one
 * container, and the text in the search field picks which one is shown. showInitialFragments adds
 * both fragments, or reuses ones already restored. The text watcher then swaps them: empty text
 * shows history, and any other text shows the list and asks it for tips. The search button opens
 * PoiResultActivity with the typed text, and the keyboard is shown on resume and hidden on pause.
 */
package com.valtelio.breakthrough.pages.navigation.activity

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import com.blankj.utilcode.util.ToastUtils
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.BaseActivity
import com.valtelio.breakthrough.pages.navigation.fragment.SearchHistoryFragment
import com.valtelio.breakthrough.pages.navigation.fragment.SearchListFragment
import app.binding.SearchMapBinding
import util.KeyboardHelper
import util.ViewUtils

class SearchMapActivity : BaseActivity<SearchMapBinding>() {
    /**
     * Set only by showInitialFragments, and the watcher in addEvents dereferences both fragment
     * fields with !!, so they must be set before the first text change.
     */
    var historyFragment: SearchHistoryFragment? = null
    var listFragment: SearchListFragment? = null

    override fun getViewBing(): SearchMapBinding {
        return SearchMapBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        showInitialFragments()
    }

    override fun initData() {
    }

    fun showInitialFragments() {
        // The lookup by tag reuses the instances the fragment manager restored after recreation,
        // so a second copy is not added to the container.
        val restoredHistory = supportFragmentManager.findFragmentByTag("search_history") as? SearchHistoryFragment
        val restoredList = supportFragmentManager.findFragmentByTag("search_list") as? SearchListFragment
        historyFragment = restoredHistory ?: SearchHistoryFragment.newInstance(true)
        listFragment = restoredList ?: SearchListFragment.newInstance()
        // Restored fragments keep their saved visibility
        if (restoredHistory != null && restoredList != null) return
        // If only one fragment was restored, the missing one is added and the visibility is reset
        // so that history is shown.
        val transaction = supportFragmentManager.beginTransaction()
        // Both fragments share the container; the result list stays hidden until text is entered
        if (restoredHistory == null) transaction.add(R.id.container, historyFragment!!, "search_history")
        if (restoredList == null) transaction.add(R.id.container, listFragment!!, "search_list")
        transaction.hide(listFragment!!)
        transaction.show(historyFragment!!)
        // The commit goes through even after the state has been saved, but then the change may be
        // lost if the activity is restored.
        transaction.commitAllowingStateLoss()
    }

    override fun addEvents() {
        viewBinding.tvSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                // Kotlin's toString on a null Editable returns "null", which is not empty, so that
                // case takes the list branch.
                val search = editable.toString()
                if (search.isEmpty()) {
                    // The isVisible checks mean a transaction is committed only when the shown
                    // fragment actually changes, not on every keystroke.
                    if (listFragment!!.isVisible) {
                        val transaction = supportFragmentManager.beginTransaction()
                        transaction.hide(listFragment!!)
                        transaction.show(historyFragment!!)
                        transaction.commitAllowingStateLoss()
                    }
                } else {
                    if (historyFragment!!.isVisible) {
                        val transaction = supportFragmentManager.beginTransaction()
                        transaction.hide(historyFragment!!)
                        transaction.show(listFragment!!)
                        transaction.commitAllowingStateLoss()
                    }
                    // This runs on every non-empty change, so each keystroke sends a new tip
                    // request.
                    listFragment?.requestTips(search, this@SearchMapActivity)
                }
            }
        })

        ViewUtils.setOnClick(viewBinding.ivBack) {
            finish()
        }

        ViewUtils.setOnClick(viewBinding.searchResult) {
            // Reads the field directly, so the button works on the current text whatever the
            // watcher has done.
            val search = viewBinding.tvSearch.text.toString()
            if (search.isEmpty()) {
                ToastUtils.showLong("请输入搜索内容")
            } else {
                val i = Intent(this, PoiResultActivity::class.java)
                i.putExtra("key_search", search)
                startActivity(i)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        KeyboardHelper.showKeyboard(viewBinding.tvSearch)
    }

    override fun onPause() {
        super.onPause()
        KeyboardHelper.hideKeyboard(viewBinding.tvSearch)
    }
}
