/*
 * Swaps the child in R.id.container between a NaviGuidanceFragment tagged GalderaRenderFragment
 * and a NaviMapFragment tagged GalderaMapFragment, chosen by one boolean mode. selectNaviMode
 * first reports the mode to a NaviGalderaActivity host and then swaps the child. lastGaldeRaNavi
 * remembers the last committed mode, so a request for the child already shown is skipped.
 */
package app.galdera.ui

import app.binding.GalderaContentBinding
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.BaseFragment
import com.valtelio.breakthrough.pages.navigation.activity.NaviGalderaActivity
import com.valtelio.breakthrough.pages.navigation.fragment.NaviMapFragment

/**
 * Galdera 主界面内容切换
 */
class GalderaSwitchFragment : BaseFragment<GalderaContentBinding>() {

    companion object

    /**
     * Null until a transaction commits, so the first call never takes the early return.
     */
    private var lastGaldeRaNavi: Boolean? = null

    override fun getViewBing(): GalderaContentBinding {
        return GalderaContentBinding.inflate(layoutInflater)
    }

    override fun initViews() {}
    override fun addEvents() {}

    fun showNaviFragment(isGaldeRaNavi: Boolean) {
        // Returns early when the fragment is not attached or has no view, so the child manager is
        // never used without a container to fill.
        if (!isAdded || view == null) return

        val targetTag = if (isGaldeRaNavi) "GalderaRenderFragment" else "GalderaMapFragment"
        val currentFragment = childFragmentManager.findFragmentById(R.id.container)
        // Both the cached mode and the container's actual tag must match, so the swap still runs
        // if the child was replaced elsewhere.
        if (lastGaldeRaNavi == isGaldeRaNavi && currentFragment?.tag == targetTag) return

        // Looks up an existing child under the target tag first and creates a new one only when
        // none of the right type is found.
        val targetFragment = if (isGaldeRaNavi) {
            (childFragmentManager.findFragmentByTag("GalderaRenderFragment") as? NaviGuidanceFragment)
                ?: NaviGuidanceFragment()
        } else {
            (childFragmentManager.findFragmentByTag("GalderaMapFragment") as? NaviMapFragment)
                ?: NaviMapFragment()
        }

        try {
            // commitNow replaces synchronously, so the mode is stored only once the new child is
            // in place; it throws IllegalStateException when, for example, state has already been
            // saved.
            childFragmentManager.beginTransaction()
                .setReorderingAllowed(true)
                .replace(R.id.container, targetFragment, targetTag)
                .commitNow()
            lastGaldeRaNavi = isGaldeRaNavi
        } catch (e: IllegalStateException) {
            // 无法立即提交时改为异步提交，提交完成后再记录状态
            childFragmentManager.beginTransaction()
                .setReorderingAllowed(true)
                .replace(R.id.container, targetFragment, targetTag)
                .runOnCommit { lastGaldeRaNavi = isGaldeRaNavi }
                .commitAllowingStateLoss()
        }
    }

    /**
     * The host is notified before the swap, so it hears every request even when the cache skips
     * the swap.
     */
    fun selectNaviMode(isGaldeRaNavi: Boolean) {
        applyToActivity(isGaldeRaNavi)
        showNaviFragment(isGaldeRaNavi)
    }

    fun applyToActivity(isGaldeRaNavi: Boolean) {
        // Hosts other than NaviGalderaActivity are ignored; requireActivity throws when detached.
        val act = requireActivity() as? NaviGalderaActivity ?: return
        act.notifyNaviStatus(isGaldeRaNavi)
    }

    fun resetActivityNavi() {
        val act = requireActivity() as? NaviGalderaActivity ?: return
        act.refreshNaviStatus()
    }
}
