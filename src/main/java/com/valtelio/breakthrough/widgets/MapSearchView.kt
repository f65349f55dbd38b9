/*
 * A route-planning header with start and destination fields, an add-stop button, a back button and
 * a travel-mode radio group. Clicks on the fields and buttons call straight into the hosting
 * RoutePlanActivity and do nothing when the view sits in any other context. The chosen mode is
 * stored as an int under travel_type in the app preferences, reset to 0 each time the view is
 * created. The listener is told after every change so the host can re-read the stored value.
 */
package com.valtelio.breakthrough.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioGroup

import androidx.constraintlayout.widget.ConstraintLayout

import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.pages.navigation.activity.RoutePlanActivity

import app.binding.MapSearchBinding

import util.ViewUtils

class MapSearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: MapSearchBinding =
        MapSearchBinding.inflate(LayoutInflater.from(context), this, true)
    private var listener: MapSearchListener? = null

    init {
        // Resets the stored mode to 0 on each construction, whatever value was saved before.
        resetTravelType()
        bindListeners()
    }

    fun setMapSearchListener(listener: MapSearchListener) {
        this.listener = listener
    }

    private fun bindListeners() {
        ViewUtils.click(binding.ivBack, ::onCloseClick)
        ViewUtils.click(binding.etMyLocation, ::onStartFieldClick)
        ViewUtils.click(binding.etDestinationLocation, ::onDestinationFieldClick)
        ViewUtils.click(binding.ivAdd, ::onAddPointClick)
        binding.rgType.setOnCheckedChangeListener(::onTravelTypeChecked)
    }

    private fun resetTravelType() {
        BreakthroughApp.getPreferences().edit().apply {
            putInt("travel_type", 0)
            apply()
        }
    }

    fun onCloseClick(view: View) {
        // Works only when the view was inflated with the activity itself as its context; a wrapped
        // context fails the is check, and the click does nothing.
        if (context is RoutePlanActivity) {
            (context as RoutePlanActivity).finish()
        }
    }

    private fun onStartFieldClick(view: View) {
        // Passing true asks the activity to search for the start point, while the destination
        // field passes false.
        if (context is RoutePlanActivity) {
            (context as RoutePlanActivity).launchSearchLocationForMyLocation(true)
        }
    }

    private fun onDestinationFieldClick(view: View) {
        if (context is RoutePlanActivity) {
            (context as RoutePlanActivity).launchSearchLocationForMyLocation(false)
        }
    }

    private fun onAddPointClick(view: View) {
        if (context is RoutePlanActivity) {
            (context as RoutePlanActivity).launchSearchLocation()
        }
    }

    private fun onTravelTypeChecked(group: RadioGroup?, checkedId: Int) {
        // Maps radio ids to the stored code: moto is 0, car is 1 and foot is 2. Any other id,
        // including the -1 that RadioGroup sends when the group is cleared, falls back to 0.
        when (checkedId) {
            R.id.rb_moto -> {
                BreakthroughApp.getPreferences().edit().apply {
                    putInt("travel_type", 0)
                    apply()
                }
            }
            R.id.rb_car -> {
                BreakthroughApp.getPreferences().edit().apply {
                    putInt("travel_type", 1)
                    apply()
                }
            }
            R.id.rb_foot -> {
                BreakthroughApp.getPreferences().edit().apply {
                    putInt("travel_type", 2)
                    apply()
                }
            }
            else -> {
                BreakthroughApp.getPreferences().edit().apply {
                    putInt("travel_type", 0)
                    apply()
                }
            }
        }
        // Called after apply(), which updates the in-memory preferences at once, so the listener
        // reads the new value.
        listener?.onTravelTypeChanged()
    }

    interface MapSearchListener {
        fun onTravelTypeChanged()
    }

    fun setRoute(startName: String, endName: String) {
        binding.etMyLocation.setText(startName)
        binding.etDestinationLocation.setText(endName)
    }

    fun setHintText(point: String) {
        // An empty string hides the hint row entirely instead of showing blank text.
        if (point.length > 0) {
            binding.tvPoint.visibility = View.VISIBLE
            binding.tvPoint.text = point
        } else {
            binding.tvPoint.visibility = View.GONE
        }
    }

    fun setEndName(name: String) {
        binding.etDestinationLocation.setText(name)
    }
}
