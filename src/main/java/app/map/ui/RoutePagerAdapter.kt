/*
 * Serves a fixed list of fragments as pager pages: the page count is the list size, and each
 * position returns the fragment at that index.
 */
package app.map.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class RoutePagerAdapter(fm: FragmentManager, private val fragments: ArrayList<Fragment>) : FragmentPagerAdapter(fm) {
    override fun getCount(): Int {
        return fragments.size
    }

    public override fun getItem(position: Int): Fragment {
        return fragments.get(position)
    }
}
