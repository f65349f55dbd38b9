/*
 * Shows a mask that offers one entry action, chosen from the login state, a stored device id and
 * whether navigation is active. refreshEntryButtons makes one of four layouts visible and hides
 * the rest. initViews runs it once, and callers can run it again when those conditions change.
 * Three click handlers start another activity and finish the host, while the fourth does nothing.
 */
package app.galdera.ui

import android.content.Intent
import android.view.View
import app.binding.GalderaMaskBinding
import com.valtelio.breakthrough.base.BaseFragment
import com.valtelio.breakthrough.pages.MainActivity
import com.valtelio.breakthrough.pages.SplashActivity
import com.valtelio.breakthrough.pages.navigation.activity.HomeMapActivity
import com.valtelio.breakthrough.pages.navigation.activity.NaviGalderaActivity
import util.ViewUtils

/**
 * 启动选择遮罩 Fragment
 */
class LaunchChoiceFragment : BaseFragment<GalderaMaskBinding>() {

    override fun getViewBing(): GalderaMaskBinding {
        return GalderaMaskBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        refreshEntryButtons()
    }

    override fun addEvents() {
        // The active-navigation layout gets a handler that does nothing, so only the other three
        // layouts lead anywhere.
        ViewUtils.setOnClick(viewBinding.naviLayout)   { onNoOpClick(it) }
        ViewUtils.setOnClick(viewBinding.notSignLayout) {
            startActivity(Intent(requireContext(), SplashActivity::class.java))
            // Finishing the host after the launch means Back does not return to this mask.
            activity?.finish()
        }
        ViewUtils.setOnClick(viewBinding.notNaviLayout) {
            startActivity(Intent(requireContext(), HomeMapActivity::class.java))
            activity?.finish()
        }
        ViewUtils.setOnClick(viewBinding.notDeviceLayout) {
            startActivity(Intent(requireContext(), MainActivity::class.java))
            activity?.finish()
        }
    }

    fun refreshEntryButtons() {
        // -1 is the default when no device has been saved, and it counts as no device selected.
        val selectedDeviceId = myPreferences.getInt("selected_device_id", -1)
        // Conditions are checked in priority order, and the first one that fails wins. For
        // example, with a token but selected_device_id still -1, notDeviceLayout shows whatever
        // the navigation state is.
        when {
            !hasSessionToken() -> {
                viewBinding.naviLayout.visibility = View.GONE
                viewBinding.notSignLayout.visibility = View.VISIBLE
                viewBinding.notNaviLayout.visibility = View.GONE
                viewBinding.notDeviceLayout.visibility = View.GONE
            }
            selectedDeviceId == -1 -> {
                viewBinding.naviLayout.visibility = View.GONE
                viewBinding.notSignLayout.visibility = View.GONE
                viewBinding.notNaviLayout.visibility = View.GONE
                viewBinding.notDeviceLayout.visibility = View.VISIBLE
            }
            !NaviGalderaActivity.isNaviActive() -> {
                viewBinding.naviLayout.visibility = View.GONE
                viewBinding.notSignLayout.visibility = View.GONE
                viewBinding.notNaviLayout.visibility = View.VISIBLE
                viewBinding.notDeviceLayout.visibility = View.GONE
            }
            else -> {
                viewBinding.naviLayout.visibility = View.VISIBLE
                viewBinding.notSignLayout.visibility = View.GONE
                viewBinding.notNaviLayout.visibility = View.GONE
                viewBinding.notDeviceLayout.visibility = View.GONE
            }
        }
    }

    fun hasSessionToken(): Boolean {
        // A missing key returns the empty default, and both null and empty count as signed out.
        return !myPreferences.getString("session_token", "").isNullOrEmpty()
    }

    /** 点击无操作 */
    private fun onNoOpClick(v: View) = Unit
}
