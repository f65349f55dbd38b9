/*
 * Shows each navigation route as one page of a view pager inside a dialog, with one tab per route
 * titled by its duration. initViews builds a fragment and a title for each path in the same order,
 * so tab i belongs to page i.
 */
package app.dialog2

import androidx.fragment.app.Fragment
import android.os.Bundle
import android.view.View
import app.binding.RestrictDialogBinding
import app.galdera.ui.RestrictAreaFragment
import app.map.ui.RoutePagerAdapter
import com.amap.api.navi.model.AMapNaviPath
import com.valtelio.breakthrough.base.BaseDialogFragment
import util.DensityUtils
import com.blankj.utilcode.util.ScreenUtils

class RouteListDialog(
    private var naviPaths: ArrayList<AMapNaviPath> = ArrayList()
) : BaseDialogFragment<RestrictDialogBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Re-created by the system after a rotation or a restore, without what its caller gave it:
        // closed at once, and the user opens it again.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    private val fragments = ArrayList<Fragment>()
    private val tabTitles = ArrayList<String>()

    override fun createBinding(): RestrictDialogBinding {
        return RestrictDialogBinding.inflate(layoutInflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back presses and outside touches may close this dialog.
        isCancelable = true
    }

    override fun initEvents() {

    }

    override fun initViews() {
        // Cleared first so that running initViews again does not duplicate pages or tabs.
        tabTitles.clear()
        fragments.clear()
        for (path in naviPaths) {
            fragments.add(RestrictAreaFragment(path))
            tabTitles.add(formatDuration(path))
        }

        val viewPager = viewBinding.viewPager
        viewPager.adapter = RoutePagerAdapter(childFragmentManager, fragments)
        viewBinding.tabLayout.setViewPager(viewBinding.viewPager, tabTitles.toTypedArray())
    }

    fun formatDuration(path: AMapNaviPath): String {
        // allTime is split as seconds: 5400 gives 1小时30分钟, 1500 gives 25分钟, and leftover seconds
        // are dropped.
        return if (path.allTime / 3600 == 0) {
            "${(path.allTime % 3600) / 60}分钟"
        } else {
            "${path.allTime / 3600}小时${(path.allTime % 3600) / 60}分钟"
        }
    }

    override fun onResume() {
        super.onResume()
        // Sized on every resume to 90% of the screen width and 500 dp high.
        dialog?.window?.setLayout((ScreenUtils.getScreenWidth() * 0.9).toInt(), DensityUtils.dp2px(500f))
    }
}
