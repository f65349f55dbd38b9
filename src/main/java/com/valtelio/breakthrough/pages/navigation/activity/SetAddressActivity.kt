/*
 * Hosts an address search screen in which two fragments share one container and the search field's
 * text decides which one is visible. initFragments either reuses both fragments restored by the
 * fragment manager or adds a fresh pair, with the list hidden and the history shown. The text
 * watcher then swaps them: an empty field shows the history, and non-empty text shows the list and
 * sends the query to it. The keyboard is hidden on pause and shown on resume, and the back icon
 * finishes the activity.
 */
package com.valtelio.breakthrough.pages.navigation.activity

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import app.binding.ActivitySetAddressBinding
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.BaseActivity
import com.valtelio.breakthrough.pages.navigation.fragment.SearchHistoryFragment
import com.valtelio.breakthrough.pages.navigation.fragment.SearchListFragment
import util.KeyboardHelper
import util.ViewUtils

class SetAddressActivity : BaseActivity<ActivitySetAddressBinding>() {
    /**
     * Both fields are set by initFragments, and the text watcher dereferences them with !!, so
     * initFragments must run before any text change arrives.
     */
    private var historyFragment: SearchHistoryFragment? = null
    private var listFragment: SearchListFragment? = null

    private fun onBackClick(view: View) {
        finish()
    }

    override fun getViewBing(): ActivitySetAddressBinding {
        return ActivitySetAddressBinding.inflate(layoutInflater)
    }

    private fun initFragments() {
        // After a recreation the fragment manager already holds the earlier fragments, so adding
        // new ones here would stack duplicates in the container.
        val restored = supportFragmentManager.fragments
        val oldHistory = restored.filterIsInstance<SearchHistoryFragment>().firstOrNull()
        val oldList = restored.filterIsInstance<SearchListFragment>().firstOrNull()
        // Reuse happens only when both types were restored; if just one was found, a fresh pair is
        // added next to it.
        if (oldHistory != null && oldList != null) {
            this.historyFragment = oldHistory
            this.listFragment = oldList
            return
        }
        this.historyFragment = SearchHistoryFragment.Factory.newInstance(false)
        this.listFragment = SearchListFragment.newInstance()
        val beginTransaction = supportFragmentManager.beginTransaction()
        beginTransaction.add(R.id.container, historyFragment!!)
        beginTransaction.add(R.id.container, listFragment!!)
        // The list starts hidden, so an empty search field first shows the history.
        beginTransaction.hide(listFragment!!)
        beginTransaction.show(historyFragment!!)
        beginTransaction.commitAllowingStateLoss()
    }

    override fun addEvents() {
        viewBinding.tvSearch.addTextChangedListener(object : TextWatcher {
            // An empty query shows the history, any other text shows the search results.
            override fun afterTextChanged(charSequence: Editable?) {
                val key = charSequence.toString()
                if (!key.isEmpty()) {
                    // The transaction runs only on the switch from history to list, so later
                    // keystrokes only send the new query.
                    if (historyFragment!!.isVisible) {
                        val beginTransaction2 = supportFragmentManager.beginTransaction()
                        beginTransaction2.hide(historyFragment!!)
                        beginTransaction2.show(listFragment!!)
                        beginTransaction2.commitAllowingStateLoss()
                    }
                    val searchListFragment = listFragment ?: return
                    // Every non-empty change forwards the whole current text, not only the typed
                    // character, together with this activity.
                    searchListFragment.requestTips(key, this@SetAddressActivity)
                    return
                }
                // Clearing the field swaps back only when the list is showing, which avoids a
                // transaction on every empty edit.
                if (listFragment!!.isVisible) {
                    val beginTransaction3 = supportFragmentManager.beginTransaction()
                    beginTransaction3.hide(listFragment!!)
                    beginTransaction3.show(historyFragment!!)
                    beginTransaction3.commitAllowingStateLoss()
                }
            }

            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {

            }
        })
        ViewUtils.setOnClick(viewBinding.ivBack) { view -> onBackClick(view) }
    }

    override fun initData() {

    }

    override fun initViews() {
        initFragments()
    }

    override fun onPause() {
        super.onPause()
        KeyboardHelper.hideKeyboard(viewBinding.tvSearch)
    }

    override fun onResume() {
        super.onResume()
        KeyboardHelper.showKeyboard(viewBinding.tvSearch)
    }
}
