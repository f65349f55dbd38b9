/*
 * Handles the confirm and cancel buttons of a MapDestinationView for one TeamDestination: both
 * hide the view, and confirm also posts a ChangeTeamDestination on the default EventBus and shows
 * a long toast.
 */
package com.valtelio.breakthrough.pages.navigation.activity

import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.valtelio.breakthrough.pojo.ChangeTeamDestination
import com.valtelio.breakthrough.pojo.TeamDestination
import com.valtelio.breakthrough.widgets.MapDestinationView
import org.greenrobot.eventbus.EventBus

class DestinationActionHandler(
    private val view: MapDestinationView?,
    private val destination: TeamDestination,
) : MapDestinationView.MapDestinationListener {

    override fun onConfirm() {
        // The view is nullable, so hiding is skipped when none was given, but the event is still
        // posted.
        view?.visibility = View.GONE
        EventBus.getDefault().post(
            ChangeTeamDestination(
                destination.lon,
                destination.lat,
                destination.address,
            ),
        )
        ToastUtils.showLong("修改目的地成功")
    }

    override fun onCancel() {
        view?.visibility = View.GONE
    }
}
