/*
 * Shows the user's saved places as a home slot, a company slot and a list of other favorites, and
 * lets each one be opened for route planning, set, edited or deleted. getFavorites loads the list
 * from the server with Gson into favorites. splitFavorites then moves the HOME and COMPANY entries
 * into homeLoc and companyLoc and the rest into favoriteList, which backs the adapter. A place
 * picked in SetAddressActivity comes back through addressLauncher, fills the slot chosen by
 * selectingHome and is posted, after which the list is fetched again. The click handlers, the
 * popup, the launcher result and the network callbacks all read selectingHome, so each entry point
 * sets it before acting.
 */
package com.valtelio.breakthrough.pages.navigation.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import app.map.ui.FavoriteLocAdapter
import app.binding.FavoritesBinding
import com.valtelio.breakthrough.pojo.FavoriteLocType
import ui.widget.DeletePopup
import com.amap.api.maps.model.LatLng
import com.amap.api.services.help.Tip
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.BaseActivity
import com.valtelio.breakthrough.pojo.BaseResponse
import com.valtelio.breakthrough.pojo.MyFavoriteLoc
import dialog.AlertDialog2
import util.onClick
import com.valtelio.breakthrough.network.ApiConstants

class FavoritesActivity : BaseActivity<FavoritesBinding>() {

    /**
     * Assigned in initViews. addEvents registers click listeners on it, so it must be assigned
     * before addEvents runs.
     */
    lateinit var mFavoritesListAdapter: FavoriteLocAdapter
    private var actionPopup: DeletePopup? = null
    /**
     * Holds the full parsed server list. splitFavorites is the only code that reads it.
     */
    private val favorites = ArrayList<MyFavoriteLoc>()
    /**
     * A null name means the slot is unset. The click handlers and refreshHomeAndCompanyViews all
     * branch on that, and splitFavorites may replace the object with one from the server.
     */
    private var homeLoc: MyFavoriteLoc = MyFavoriteLoc()
    private var companyLoc: MyFavoriteLoc = MyFavoriteLoc()
    /**
     * This list is handed to the adapter. This class never reassigns it; it only clears, refills
     * or removes from it, and then calls notifyDataSetChanged.
     */
    var favoriteList: ArrayList<MyFavoriteLoc> = ArrayList()
    /**
     * True means the home slot is the target, false means the company slot. It is read when
     * callbacks fire, not when requests are sent.
     */
    private var selectingHome = true
    /**
     * Acts only on RESULT_OK with a Tip in the result. The tip's fields are copied into whichever
     * slot object selectingHome names, the label updates at once, and then the slot is posted.
     */
    private val addressLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        if (result.resultCode == RESULT_OK) {
            val resultTip: Tip? = result.data?.getParcelableExtra("intent_bundle")
            if (resultTip != null) {
                if (selectingHome) {
                    homeLoc.name = resultTip.name
                    homeLoc.lat = resultTip.point.latitude
                    homeLoc.lon = resultTip.point.longitude
                    homeLoc.address = resultTip.address
                    homeLoc.type = FavoriteLocType.HOME
                    viewBinding.homeContentText.text = homeLoc.name
                    addFavoriteAddress(homeLoc)
                } else {
                    companyLoc.name = resultTip.name
                    companyLoc.lat = resultTip.point.latitude
                    companyLoc.lon = resultTip.point.longitude
                    companyLoc.address = resultTip.address
                    companyLoc.type = FavoriteLocType.COMPANY
                    viewBinding.companyContentText.text = companyLoc.name
                    addFavoriteAddress(companyLoc)
                }
            }
        }
    }

    override fun getViewBing(): FavoritesBinding {
        return FavoritesBinding.inflate(layoutInflater)
    }

    override fun initData() {
    }

    override fun initViews() {
        viewBinding.titleBar.tvTitle.text = getString(R.string.favorites)
        // The adapter receives favoriteList itself, so later in-place changes to it show up after
        // notifyDataSetChanged.
        mFavoritesListAdapter = FavoriteLocAdapter(R.layout.view_map_search_item, favoriteList)
        val recyclerView = viewBinding.collectListView
        recyclerView.adapter = mFavoritesListAdapter
        // The empty layout is looked up right after it is set so its text can read as an empty
        // favorites list rather than an empty search history.
        mFavoritesListAdapter.setEmptyView(R.layout.empty_search_history)
        val emptyLayout: View? = mFavoritesListAdapter.emptyLayout
        val view: TextView? = emptyLayout?.findViewById(R.id.tv_empty)
        view?.text = getString(R.string.no_collection)
        // Starts the first server load. splitFavorites later sets the slot labels and edit icons
        // from the result.
        getFavorites()
        actionPopup = DeletePopup(this, object: DeletePopup.DeletePopupListener {
            override fun onEditClick() {
                actionPopup?.dismiss()
                // The picker result overwrites the slot named by selectingHome, which the edit
                // icon click set before showing this popup.
                addressLauncher.launch(Intent(this@FavoritesActivity, SetAddressActivity::class.java))
            }

            override fun onDeleteClick() {
                actionPopup?.dismiss()
                if (selectingHome) {
                    // deleteLocationOnServer does nothing for a slot without an id.
                    deleteLocationOnServer(homeLoc)
                } else {
                    deleteLocationOnServer(companyLoc)
                }
            }

            override fun onDismiss() {
            }
        })
    }

    override fun addEvents() {
        viewBinding.homeContentText.onClick {
            selectingHome = true
            // An unset slot opens the address picker; a set slot opens route planning. The lat and
            // lon are asserted non-null, so a set slot needs coordinates.
            if (homeLoc.name == null) {
                addressLauncher.launch(Intent(this, SetAddressActivity::class.java))
            } else {
                val intent = Intent(this, RoutePlanActivity::class.java)
                intent.putExtra("intent_latlng", LatLng(homeLoc.lat!!, homeLoc.lon!!))
                intent.putExtra("intent_name", homeLoc.name)
                intent.putExtra("intent_address", homeLoc.address)
                startActivity(intent)
            }
        }
        viewBinding.companyContentText.onClick {
            selectingHome = false
            if (companyLoc.name == null) {
                addressLauncher.launch(Intent(this, SetAddressActivity::class.java))
            } else {
                val intent = Intent(this, RoutePlanActivity::class.java)
                intent.putExtra("intent_latlng", LatLng(companyLoc.lat!!, companyLoc.lon!!))
                intent.putExtra("intent_name", companyLoc.name)
                intent.putExtra("intent_address", companyLoc.address)
                startActivity(intent)
            }
        }
        // The flag is set before the popup is shown, so its edit and delete actions land on this
        // slot.
        viewBinding.homeEditIcon.onClick {
            selectingHome = true
            actionPopup?.show(it)
        }
        viewBinding.companyEditIcon.onClick {
            selectingHome = false
            actionPopup?.show(it)
        }
        // The position indexes favoriteList. Unlike the slots, no address extra is sent here.
        mFavoritesListAdapter.setOnItemClickListener { _, _, position: Int ->
            val intent = Intent(this, RoutePlanActivity::class.java)
            intent.putExtra("intent_latlng", LatLng(favoriteList[position].lat!!, favoriteList[position].lon!!))
            intent.putExtra("intent_name", favoriteList[position].name)
            startActivity(intent)
        }
        mFavoritesListAdapter.setOnItemLongClickListener { _, _, position: Int ->
            val favoriteLoc = favoriteList[position]
            AlertDialog2.AlertDialogBuilder(this)
                .setMessage(getString(R.string.delete_favorite_tip))
                .setOnCancelClickListener { obj: AlertDialog2? -> obj?.dismiss() }
                .setOnConfirmClickListener { dialog: AlertDialog2? ->
                    deleteFavoriteRequest(favoriteLoc)
                    dialog?.dismiss()
                    // The item leaves the list right after the request is sent, not in its
                    // callback.
                    favoriteList.remove(favoriteLoc)
                    mFavoritesListAdapter.notifyDataSetChanged()
                }
                .show()
            // Returning true consumes the long press so it is not also handled as a click.
            true
        }
    }

    /**
     * Sends the slot's fields and the stored session token as query parameters. lon, lat and type
     * are asserted non-null. On success it shows the current slot's edit icon and refetches the
     * list, which rebuilds homeLoc and companyLoc from server data.
     */
    private fun addFavoriteAddress(favoriteLoc: MyFavoriteLoc) {
        val sp = BreakthroughApp.getInstance().getSharedPreferences("breakthrough_", MODE_PRIVATE)
        val token = sp.getString("session_token", "")
        OkGo.get<String>(ApiConstants.host("https://www.server.example/ws/app/map/addFavoriteAddress"))
            .params("token", token)
            .params("lon", favoriteLoc.lon!!)
            .params("lat", favoriteLoc.lat!!)
            .params("name", favoriteLoc.name)
            .params("address", favoriteLoc.address)
            .params("type", favoriteLoc.type!!)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String?>?) {
                    if (selectingHome) {
                        viewBinding.homeEditIcon.visibility = View.VISIBLE
                    } else {
                        viewBinding.companyEditIcon.visibility = View.VISIBLE
                    }
                    getFavorites()
                }
            })
    }

    /**
     * Used for list items. The id is asserted non-null, and DeleteFavoriteCallback shows a toast
     * on success.
     */
    private fun deleteFavoriteRequest(favoriteLoc: MyFavoriteLoc) {
        val sp = BreakthroughApp.getInstance().getSharedPreferences("breakthrough_", MODE_PRIVATE)
        val token = sp.getString("session_token", "")
        OkGo.get<String>(ApiConstants.host("https://www.server.example/ws/app/map/deleteFavoriteAddress"))
            .params("token", token)
            .params("id", favoriteLoc.id!!)
            .execute(DeleteFavoriteCallback())
    }

    private fun deleteLocationOnServer(favoriteLoc: MyFavoriteLoc) {
        // A slot with no id returns here without a request, so nothing changes on screen.
        val id = favoriteLoc.id ?: return
        val sp = BreakthroughApp.getInstance().getSharedPreferences("breakthrough_", MODE_PRIVATE)
        val token = sp.getString("session_token", "")
        OkGo.get<String?>(ApiConstants.host("https://www.server.example/ws/app/map/deleteFavoriteAddress"))
            .params("token", token)
            .params("id", id)
            .execute(object : StringCallback() {
                // Only the name is cleared, but every check treats a null name as unset. The next
                // tap on the label then opens the picker instead of route planning.
                override fun onSuccess(response: Response<String?>?) {
                    if (selectingHome) {
                        viewBinding.homeContentText.text = getString(R.string.setting_home)
                        viewBinding.homeEditIcon.visibility = View.GONE
                        homeLoc.name = null
                    } else {
                        viewBinding.companyContentText.text = getString(R.string.setting_company)
                        viewBinding.companyEditIcon.visibility = View.GONE
                        companyLoc.name = null
                    }
                }
            })
    }

    /**
     * Derives both labels and edit icons only from whether each slot's name is null.
     */
    private fun refreshHomeAndCompanyViews() {
        if (homeLoc.name == null) {
            viewBinding.homeContentText.text = getString(R.string.setting_home)
            viewBinding.homeEditIcon.visibility = View.GONE
        } else {
            viewBinding.homeContentText.text = homeLoc.name
            viewBinding.homeEditIcon.visibility = View.VISIBLE
        }
        if (companyLoc.name == null) {
            viewBinding.companyContentText.text = getString(R.string.setting_company)
            viewBinding.companyEditIcon.visibility = View.GONE
        } else {
            viewBinding.companyContentText.text = companyLoc.name
            viewBinding.companyEditIcon.visibility = View.VISIBLE
        }
    }


    /**
     * A nested, not inner, class, so it holds no activity reference and can only show the toast.
     */
    class DeleteFavoriteCallback : StringCallback() {
        override fun onSuccess(response: Response<String?>) {
            ToastUtils.showShort(com.valtelio.breakthrough.R.string.delete_favorite_address)
        }
    }

    // The home and company addresses take their slots, everything else goes to the list
    private fun splitFavorites() {
        // The list is rebuilt from scratch on every load. If several entries share the HOME or
        // COMPANY type, the last one wins the slot.
        favoriteList.clear()
        for (loc in favorites) {
            if (loc.type == FavoriteLocType.HOME) {
                homeLoc = loc
                continue
            }
            if (loc.type == FavoriteLocType.COMPANY) {
                companyLoc = loc
                continue
            }
            favoriteList.add(loc)
        }
        // When no HOME or COMPANY entry arrives, that slot keeps its previous object. On screen, a
        // slot is cleared only by deleteLocationOnServer.
        mFavoritesListAdapter.notifyDataSetChanged()
        refreshHomeAndCompanyViews()
    }

    private fun getFavorites() {
        val sp = BreakthroughApp.getInstance().getSharedPreferences("breakthrough_", MODE_PRIVATE)
        val token = sp.getString("session_token", "")
        // Called from initViews and after each successful add. Every call replaces favorites
        // wholesale.
        OkGo.get<String?>(ApiConstants.host("https://www.server.example/ws/app/map/getFavoriteAddressList"))
            .params("token", token)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String?>?) {
                    // A missing response or body returns quietly, leaving the lists and views as
                    // they were.
                    if (response == null) {
                        return
                    }
                    if (response.body() == null) {
                        return
                    }
                    try {
                        val collectResp: BaseResponse<List<MyFavoriteLoc>> = Gson().fromJson(response.body(), object : TypeToken<BaseResponse<List<MyFavoriteLoc>>>() {}.type)
                        favorites.clear()
                        // A null data field gives an empty favorites list, so favoriteList ends up
                        // empty as well.
                        if (collectResp.data != null) {
                            favorites.addAll(collectResp.data!!)
                        }
                        splitFavorites()
                    } catch (e: JsonSyntaxException) {
                        e.printStackTrace()
                    }
                }
            })
    }

}
