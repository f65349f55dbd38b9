/*
 * Serves FilesActivity.pageViews to the ViewPager: each position maps to the view already built at
 * that index, which is added on instantiate and removed on destroy.
 */
package com.valtelio.breakthrough.pages.dvr.m2.ui.activity

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

class PagerAdapterImpl(private val activity: FilesActivity) : PagerAdapter() {

    override fun getCount(): Int {
        return activity.pageViews.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // Matches because instantiateItem returns the page view itself as the key.
        return (view == obj)
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(activity.pageViews[position])
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        container.addView(activity.pageViews[position])
        return activity.pageViews[position]
    }

}
