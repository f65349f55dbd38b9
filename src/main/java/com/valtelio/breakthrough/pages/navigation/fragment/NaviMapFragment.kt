/*
 * Shows the car screen's map with the device's location and a search panel that stays hidden until
 * the search button is pressed. The MapView must receive the fragment's lifecycle: it is created
 * in initViews, then resumed, paused and destroyed from the matching callbacks. showSearch places
 * a fresh SearchGaldeRaFragment into search_container and hideSearch removes it. enterNavigation
 * asks the parent GalderaSwitchFragment to switch to guidance, and does nothing under any other
 * parent.
 */
package com.valtelio.breakthrough.pages.navigation.fragment

import android.view.View
import app.binding.GalderaMapBinding
import app.galdera.ui.GalderaSwitchFragment
import app.navi.MapNaviSetup
import com.amap.api.maps.model.MyLocationStyle
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.BaseFragment

/**
 * 车机地图：车机屏上不导航时显示的地图，可打开车机键盘搜索（SearchGaldeRaFragment），
 * 搜索算路成功后切换到导航界面
 */
class NaviMapFragment : BaseFragment<GalderaMapBinding>() {

    override fun getViewBing(): GalderaMapBinding = GalderaMapBinding.inflate(layoutInflater)

    override fun initViews() {
        // No saved map state is passed, so the map starts fresh each time the view is built.
        viewBinding.mapView.onCreate(null)
        val aMap = viewBinding.mapView.map
        MapNaviSetup(aMap)
        // The location marker turns with the heading, but the camera is not moved to keep it
        // centred.
        aMap.myLocationStyle = MyLocationStyle().myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER)
        aMap.isMyLocationEnabled = true
        viewBinding.searchContainer.visibility = View.GONE
    }

    override fun addEvents() {
        viewBinding.searchButton.setOnClickListener { showSearch() }
    }

    private fun showSearch() {
        viewBinding.searchContainer.visibility = View.VISIBLE
        // replace leaves at most one search fragment in the container however often the button is
        // pressed, and commitAllowingStateLoss lets the commit happen even after state has been
        // saved.
        childFragmentManager.beginTransaction()
            .replace(R.id.search_container, SearchGaldeRaFragment.newInstance())
            .commitAllowingStateLoss()
    }

    fun hideSearch() {
        // When no panel is shown nothing is removed, and the container is only hidden.
        childFragmentManager.findFragmentById(R.id.search_container)?.let {
            childFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
        }
        viewBinding.searchContainer.visibility = View.GONE
    }

    /** The route is calculated: the car screen switches to guidance. */
    fun enterNavigation() {
        (parentFragment as? GalderaSwitchFragment)?.selectNaviMode(true)
    }

    override fun onResume() {
        super.onResume()
        viewBinding.mapView.onResume()
    }

    override fun onPause() {
        // The map is paused and destroyed before the fragment's own teardown, the reverse of
        // resume, where super runs first.
        viewBinding.mapView.onPause()
        super.onPause()
    }

    override fun onDestroyView() {
        viewBinding.mapView.onDestroy()
        super.onDestroyView()
    }
}
