/*
 * Supplies a fixed list of fragments as pager pages, titling each from the titles list at the same
 * index; only the visible page reaches the resumed state.
 */
package ui.dvr

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class FilePagerAdapter(
    fm: FragmentManager,
    private val fragments: List<Fragment>,
    private val titles: List<String>
) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    /**
     * titles needs an entry for every fragment index, or this lookup throws.
     */
    override fun getPageTitle(position: Int): String {
        return titles[position]
    }
}
