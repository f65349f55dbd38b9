/*
 * A Robolectric shadow that turns the lifecycle and setter calls of AMapNaviView into no-ops. An
 * activity hosting the view can then go through create, resume, pause and destroy without ever
 * reaching the inner map. As a ShadowViewGroup it leaves the ordinary view-group behaviour in
 * place for every call not listed here.
 */
package com.valtelio.breakthrough

import android.os.Bundle
import com.amap.api.navi.AMapNaviView
import com.amap.api.navi.AMapNaviViewListener
import com.amap.api.navi.AMapNaviViewOptions
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowViewGroup

/**
 * Stand-in for the map of the navigation screen, com.amap.api.navi.AMapNaviView, registered for every test in
 * robolectric.properties: the view's inner map is drawn by a native engine (served for arm only), so on onCreate it
 * builds no inner view and each later call on it throws. Here the view stays blank: the calls the app makes on it do
 * nothing, and getMap() answers null as served.
 */
@Implements(AMapNaviView::class)
class NaviViewStandIn : ShadowViewGroup() {
    @Implementation fun onCreate(state: Bundle?) = Unit
    @Implementation fun onResume() = Unit
    @Implementation fun onPause() = Unit
    @Implementation fun onDestroy() = Unit
    @Implementation fun setAMapNaviViewListener(listener: AMapNaviViewListener?) = Unit
    @Implementation fun setViewOptions(options: AMapNaviViewOptions?) = Unit
    @Implementation fun setShowTrafficLightView(show: Boolean) = Unit
    @Implementation fun setTrafficLightsVisible(visible: Boolean) = Unit
    @Implementation fun setNaviMode(mode: Int) = Unit
}
