/*
 * Declares the two sides of the file browser screen. The presenter receives back, edit, delete,
 * download, select-all, filter and page-change actions. The view shows a pager of file lists,
 * toggles the edit-mode UI and tab clickability, and reports which page is showing.
 */
package com.valtelio.breakthrough.pages.dvr.m15.mvp.contract

import android.content.SharedPreferences
import androidx.fragment.app.FragmentPagerAdapter
import com.valtelio.breakthrough.base.MvpView
import com.valtelio.breakthrough.pages.dvr.m15.ui.file.M15FileFilter

class M15FileContract {
    interface IView : MvpView {
        val mPreferences: SharedPreferences?
        fun setViewPageAdapter(adapter: FragmentPagerAdapter)
        fun setViewPageCurrentItem(item: Int)
        fun setTabLayoutClickable(value: Boolean)
        fun updateOperationMode(isEditMode: Boolean)
        fun setFilterItemVisibility(visibility: Boolean)
        /**
         * The presenter uses this index to send commands to the fragment on the page now shown.
         */
        val viewPageIndex: Int
    }

    interface IPresenter {
        fun submitAppInfo()

        fun isAppBackground()

        fun removeActivity()

        fun loadViewPager()

        fun setSdCardEventListener()

        fun reback()

        fun enterEditMode()

        fun deleteSelected()

        fun downloadSelected()

        fun selectAll(selectAll: Boolean)

        fun updateViewpagerStatus(position: Int)

        fun setFileFilter(fileFilter: M15FileFilter?)

        fun reset()

        fun setView(view: IView)
    }
}
