/*
 * Feeds a fixed list of fragments and their tab titles to a view pager. titles must be at least as
 * long as fragments, or getPageTitle reads past its end. BEHAVIOR_SET_USER_VISIBLE_HINT keeps the
 * behaviour in which pages learn they are shown through setUserVisibleHint.
 */
package com.valtelio.breakthrough.pages.dvr.m15.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * One page per fragment, each with the title at the same index.
 */
class TabPagerAdapter(
    fm: FragmentManager,
    private val fragments: List<Fragment>,
    private val titles: List<String>
) : FragmentPagerAdapter(fm, BEHAVIOR_SET_USER_VISIBLE_HINT) {

    override fun getCount(): Int = fragments.size

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
