/*
 * Lets the user pick a route's start and end, and optionally up to 15 via points, and returns them
 * as Tip extras through setResult. Two fragments share one container: a shortcut panel, whose
 * listener reports home, company, favorite and current-location picks, is shown while the active
 * query is empty, and a suggestion list, filled by requestTips, is shown while it is not. In the
 * two-field layout a picked place fills whichever field last had focus, and the activity finishes
 * once both ends are set. In the via-point layout the rows live in points and can be dragged, and
 * they are returned only when tvComplete is tapped. The chosen ends are kept in companion fields,
 * so they outlive any one instance, and initData resets them from the launching Intent.
 */
package com.valtelio.breakthrough.pages.navigation.activity

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.text.Editable
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.binding.SearchLocationBinding
import app.map.ui.TipAdapter
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.help.Tip
import com.blankj.utilcode.util.LogUtils
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.BaseActivity
import com.valtelio.breakthrough.pages.navigation.fragment.SearchLocationFragment
import com.valtelio.breakthrough.pages.navigation.fragment.SearchLocationListFragment
import com.valtelio.breakthrough.pojo.MyFavoriteLoc
import util.setOnClick

class SearchLocationActivity : BaseActivity<SearchLocationBinding>() {
    /**
     * Both fragments are assigned in initFragments; the many !! uses below assume it has already
     * run.
     */
    private var searchFragment: SearchLocationFragment? = null
    private var searchListFragment: SearchLocationListFragment? = null
    /**
     * True while llAddPoint is shown; it makes applyTip write into a row of points instead of into
     * the two fields.
     */
    private var isPointMode = false
    private lateinit var mMapAddPointAdapter: TipAdapter
    /**
     * Row of points that last reported focus; applyTip writes the picked tip here, and text
     * changes from other rows are ignored.
     */
    private var selectedIndex: Int = 0

    /**
     * True when a picked place should become the start, false for the destination; the focus
     * listeners below keep it in step.
     */
    private var isLocationMode = true
    /**
     * Route rows in order: start, via points, destination. It may hold nulls (ivAdd adds startTip
     * and endTip even when null) and blank Tip() placeholders. It is passed to TipAdapter as its
     * data, and every change is followed by a notify call.
     */
    private val points = ArrayList<Tip?>()

    private val dragCallback = ItemTouchCallback()

    override fun addEvents() {
        val binding = viewBinding
        // 输入监听
        binding.etMyLocation.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // The start field reuses filterSearch; the destination watcher below repeats the same
            // logic inline.
            override fun afterTextChanged(s: Editable?) {
                val result = s.toString()
                filterSearch(result)
            }
        })

        binding.etMyLocation.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus){
                isLocationMode = true
            }
        }
        binding.etDestinationLocation.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus){
                isLocationMode = false
            }
        }

        binding.etDestinationLocation.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val result = s.toString()
                if (result.isEmpty()) {
                    // Hide the list only when it is showing, so typing does not commit a
                    // transaction on every keystroke.
                    if (searchListFragment!!.isVisible) {
                        supportFragmentManager.beginTransaction().apply {
                            hide(searchListFragment!!)
                            show(searchFragment!!)
                            commitAllowingStateLoss()
                        }
                    }
                } else {
                    if (searchFragment!!.isVisible) {
                        supportFragmentManager.beginTransaction().apply {
                            hide(searchFragment!!)
                            show(searchListFragment!!)
                            commitAllowingStateLoss()
                        }
                    }
                    searchListFragment?.requestTips(result, this@SearchLocationActivity)
                }
            }
        })
        binding.ivBack.setOnClick {
            finish()
        }
        binding.ivBackAdd.setOnClick {
            finish()
        }
        // Swaps the first and last rows and keeps the middle in order, e.g. [A,B,C,D] becomes
        // [D,B,C,A] and [A,B] becomes [B,A]; with 0 or 1 rows the list is unchanged.
        binding.ivChange.setOnClick {
            val temp = ArrayList<Tip?>()
            if (points.size==2){
                val first = points.firstOrNull()
                val last = points.lastOrNull()
                temp.add(last)
                temp.add(first)

                points.clear()
                temp.forEach {
                    points.add(it)
                }
            }else if (points.size>2){
                val first = points.firstOrNull()
                val last = points.lastOrNull()
                // The range runs from 1 up to but not including size-1, so it selects every row
                // except the ends; e.g. size 3 gives only index 1.
                val center = points.slice(1..<points.size - 1)

                temp.add(last)
                temp.addAll(center)
                temp.add(first)

                points.clear()
                temp.forEach {
                    points.add(it)
                }
            }
            mMapAddPointAdapter.notifyDataSetChanged()
            if (!isPointMode) {
                val tempTip = startTip
                startTip = endTip
                endTip = tempTip
                // setText fires each field's text watcher, which can switch to the suggestion
                // list. The transaction below runs afterwards, so the shortcut panel ends up
                // shown.
                val tempText = binding.etMyLocation.text.toString()
                binding.etMyLocation.setText(binding.etDestinationLocation.text.toString())
                binding.etDestinationLocation.setText(tempText)
                supportFragmentManager.beginTransaction().apply {
                    hide(searchListFragment!!)
                    show(searchFragment!!)
                    commitAllowingStateLoss()
                }
            }
        }
        binding.ivAdd.setOnClick {
            // With fewer than two rows the list is rebuilt from the current ends; otherwise only
            // its first and last rows are overwritten and any via points are kept.
            if (points.size < 2) {
                points.clear()
                points.add(startTip)
                points.add(endTip)
            } else {
                points[0] = startTip
                points[points.size - 1] = endTip
            }
            mMapAddPointAdapter.notifyDataSetChanged()
            binding.llSearch.visibility = View.GONE
            binding.llAddPoint.visibility = View.VISIBLE
            isPointMode = true
            // 17 rows means 15 via points plus the two ends, matching max in updateRemainingHint.
            // For example, 2 rows become 3 after addEmptyPoint, and the hint shows 15 - 1 = 14.
            if (points.size < 17){
                addEmptyPoint()
                updateRemainingHint()
            }
        }
        binding.ivAddPoint.setOnClick {
            if (points.size < 17){
                addEmptyPoint()
                updateRemainingHint()
            }
        }
        binding.tvComplete.setOnClick {
            val center = ArrayList<Tip?>()
            // Start and end are re-derived only with two or more rows; otherwise the current
            // companion values are used and no via points are sent.
            if (points.size >= 2) {
                // The ends are the first and last rows with a non-empty name, so blank placeholder
                // rows at either end are skipped. For example, [blank, A, B, blank, C] gives start
                // A and end C.
                startTip =
                    points.firstOrNull { it?.name?.isNotEmpty() == true }
                endTip =
                    points.lastOrNull { it?.name?.isNotEmpty() == true }
                // Rows strictly between the two ends become via points only if they have a name
                // and coordinates; with the example above, only B is sent. When one named row is
                // both start and end, the range is empty and no via points are sent.
                points.slice(points.indexOf(startTip) + 1..< points.lastIndexOf(endTip)).apply {
                    LogUtils.d("===========================$points")
                forEach {tip->
                    if (tip?.name?.isNotEmpty() == true && tip.point!=null){
                        center.add(tip)
                    }
                }
                }
            }
            // Nothing happens when no row has a name, because then both ends are null.
            if (startTip!=null && endTip!=null){
                val intent = Intent().apply {
                    putExtra("intent_start_tip", startTip)
                    putExtra("intent_end_tip", endTip)
                    putParcelableArrayListExtra("intent_point_tip", center)
                }
                setResult(RESULT_OK, intent)
                finish()
            }
        }
        // Safe calls mean no listener is registered if the fragments do not exist yet.
        searchFragment?.setListener(object : SearchLocationFragment.Listener {
            override fun onTipSelected(tip: Tip) {
                applyTip(tip)
            }

            override fun onHomeSelected(myFavoriteLoc: MyFavoriteLoc) {
                applyFavoriteLoc(myFavoriteLoc)
            }

            override fun onFavoriteSelected(myFavoriteLoc: MyFavoriteLoc) {
                applyFavoriteLoc(myFavoriteLoc)
            }

            override fun onCompanySelected(myFavoriteLoc: MyFavoriteLoc) {
                applyFavoriteLoc(myFavoriteLoc)
            }

            // Builds a MyFavoriteLoc from the app's current location; when no location is known
            // the pick is ignored.
            override fun onMyLocationSelected() {
                val myTip = MyFavoriteLoc()
                val currentLocation = BreakthroughApp.appState.getCurrentLocation()
                currentLocation?.let {
                    myTip.apply {
                        lat = currentLocation.latitude
                        lon = currentLocation.longitude
                        name = this@SearchLocationActivity.getString(R.string.my_location)
                        address = currentLocation.address
                    }
                    applyFavoriteLoc(myTip)
                }
            }
        })
        searchListFragment?.setListener(object : SearchLocationListFragment.Listener {
            override fun onTipSelected(tip: Tip) {
                applyTip(tip)
            }
        })
    }

    /**
     * Inserts a blank Tip just before the last row, e.g. [A,B] becomes [A, blank, B], so the
     * destination stays last. With fewer than two rows nothing is inserted.
     */
    private fun addEmptyPoint() {
        try {
            if (points.size>=2){
                val temp = ArrayList<Tip?>()
                val last = points.lastOrNull()
                val center = points.slice(0..<points.size - 1)
                temp.addAll(center)
                temp.add(Tip())
                temp.add(last)
                points.clear()
                temp.forEach {
                    points.add(it)
                }
                mMapAddPointAdapter.notifyDataSetChanged()
            }
        }catch (e :Exception){
            LogUtils.d("index error")
        }
    }

    override fun initData() {
        val binding = viewBinding
        val intent = intent
        // The start and end are read even when the extras are absent, so the companion fields are
        // overwritten with null rather than keeping an earlier pick.
        isLocationMode = intent.getBooleanExtra("intent_location", true)
        startTip = intent.getParcelableExtra("intent_start_tip")
        endTip = intent.getParcelableExtra("intent_end_tip")
        val tempPoint = intent.getParcelableArrayListExtra<Tip>("intent_point_tip")
        isPointMode = intent.getBooleanExtra("intent_is_point",false)

        startTip?.let {
            binding.etMyLocation.setText(it.name)
        }
        endTip?.let {
            binding.etDestinationLocation.setText(it.name)
        }
        if (isLocationMode){
            binding.etMyLocation.requestFocus()
        }else{
            binding.etDestinationLocation.requestFocus()
        }

        // The rows are rebuilt as start, given via points, end. A null start or end is left out,
        // so the first and last rows are the ends only when both tips were passed in.
        points.clear()
        startTip?.let {
            points.add(it)
        }
        tempPoint?.forEach { tip->
            points.add(tip)
        }
        endTip?.let {
            points.add(it)
        }

        mMapAddPointAdapter = TipAdapter(layoutResId = R.layout.view_map_add_point, data = points)
        binding.ryPoint.adapter = mMapAddPointAdapter
        mMapAddPointAdapter.addChildClickViewIds(R.id.iv_delete)
        // Deleting a row that leaves exactly two returns to the two-field layout. Each end is
        // taken from its row only if it has a name, and focus goes to the destination so the next
        // pick fills it.
        mMapAddPointAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.iv_delete) {
                points.removeAt(position)
                mMapAddPointAdapter.notifyDataSetChanged()

                if (points.size==2){
                    isPointMode = false
                    isLocationMode =false
                    startTip = points.first()?.takeIf { it.name?.isNotEmpty() == true }
                    endTip = points.last()?.takeIf { it.name?.isNotEmpty() == true }
                    binding.etMyLocation.setText(startTip?.name)
                    binding.etDestinationLocation.setText(endTip?.name)
                    binding.llAddPoint.visibility = View.GONE
                    binding.llSearch.visibility = View.VISIBLE
                    // Runs after the setText calls so that their text watchers cannot leave the
                    // suggestion list showing.
                    supportFragmentManager.beginTransaction().apply {
                        hide(searchListFragment!!)
                        show(searchFragment!!)
                        commitAllowingStateLoss()
                    }
                    binding.etDestinationLocation.requestFocus()
                }
            }
        }
        ItemTouchHelper(dragCallback).attachToRecyclerView(binding.ryPoint)
        mMapAddPointAdapter.setFocusListener(object : TipAdapter.OnPointActionListener {
            override fun onItemFocused(position: Int) {
                LogUtils.d("-----------------------------$position")
                selectedIndex = position
            }

            // Only the focused row drives the search, so changes to other rows' text are ignored.
            override fun onTipTextChanged(text: String, position: Int) {
                if (selectedIndex == position) {
                    filterSearch(text)
                }
            }
        })

        if (isPointMode){
            binding.llSearch.visibility = View.GONE
            binding.llAddPoint.visibility = View.VISIBLE
            // When opening in via-point mode without via points, a blank row is added to type
            // into; addEmptyPoint does nothing unless both ends are present.
            if (tempPoint.isNullOrEmpty()){
                addEmptyPoint()
            }
            updateRemainingHint()
        }
    }

    override fun initViews() {
        initFragments()
    }

    override fun getViewBing() = SearchLocationBinding.inflate(layoutInflater)

    /**
     * Returns only the two ends, with no via points, and requires coordinates on the destination
     * but not on the start.
     */
    private fun finishIfReady() {
        if (startTip != null && endTip != null && endTip!!.point != null) {
            val intent = Intent().apply {
                putExtra("intent_start_tip", startTip)
                putExtra("intent_end_tip", endTip)
            }
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    /**
     * In via-point mode the pick replaces the focused row and the activity stays open; the bounds
     * check guards against a row index left over from a deleted row.
     */
    private fun applyTip(tip: Tip) {
        if (isPointMode){
            if (selectedIndex < points.size) {
                points[selectedIndex] = tip
                mMapAddPointAdapter.setTipName(tip.name)
                mMapAddPointAdapter.notifyItemChanged(selectedIndex)
            }
        }else{
            val binding = viewBinding
            if (isLocationMode){
                binding.etMyLocation.setText(tip.name)
                // Moving focus to the destination sets isLocationMode to false through its focus
                // listener, so the next pick fills the destination.
                binding.etDestinationLocation.requestFocus()
                startTip = tip
                supportFragmentManager.beginTransaction().apply {
                    hide(searchListFragment!!)
                    show(searchFragment!!)
                    commitAllowingStateLoss()
                }
            }else{
                binding.etDestinationLocation.setText(tip.name)
                endTip = tip
                supportFragmentManager.beginTransaction().apply {
                    hide(searchListFragment!!)
                    show(searchFragment!!)
                    commitAllowingStateLoss()
                }
            }
            finishIfReady()
        }
    }

    /**
     * Turns a saved place into a Tip. A position is set only when both lat and lon are non-null,
     * so a destination without coordinates does not trigger finishIfReady.
     */
    private fun applyFavoriteLoc(myFavoriteLoc: MyFavoriteLoc) {
        val binding = viewBinding
        if (isLocationMode){
            binding.etMyLocation.setText(myFavoriteLoc.name)
            binding.etDestinationLocation.requestFocus()
            val tip = Tip()
            tip.apply {
                name = myFavoriteLoc.name
                address = myFavoriteLoc.address
                myFavoriteLoc.lat?.let {
                    myFavoriteLoc.lon?.let {
                        setPostion(LatLonPoint(myFavoriteLoc.lat!!,myFavoriteLoc.lon!!))
                    }
                }
            }
            startTip = tip
        }else{
            binding.etDestinationLocation.setText(myFavoriteLoc.name)
            val tip = Tip()
            tip.apply {
                name = myFavoriteLoc.name
                address = myFavoriteLoc.address
                myFavoriteLoc.lat?.let {
                    myFavoriteLoc.lon?.let {
                        setPostion(LatLonPoint(myFavoriteLoc.lat!!,myFavoriteLoc.lon!!))
                    }
                }
            }
            endTip = tip
        }
        supportFragmentManager.beginTransaction().apply {
            hide(searchListFragment!!)
            show(searchFragment!!)
            commitAllowingStateLoss()
        }

        finishIfReady()
    }



    /**
     * After recreation the fragment manager already holds the fragments, so they are reused rather
     * than added again; new ones are created unless both are found.
     */
    private fun initFragments() {
        val restored = supportFragmentManager.fragments
        val oldSearch = restored.filterIsInstance<SearchLocationFragment>().firstOrNull()
        val oldList = restored.filterIsInstance<SearchLocationListFragment>().firstOrNull()
        if (oldSearch != null && oldList != null) {
            searchFragment = oldSearch
            searchListFragment = oldList
            return
        }
        searchFragment = SearchLocationFragment.newInstance()
        searchListFragment= SearchLocationListFragment.newInstance()

        supportFragmentManager.beginTransaction().apply {

            add(R.id.container,searchFragment!!)
            add(R.id.container,searchListFragment!!)
            // Both fragments stay added, and only their visibility is switched from here on; the
            // shortcut panel starts visible.
            hide(searchListFragment!!)
            show(searchFragment!!)
            commitAllowingStateLoss()
        }
    }

    /**
     * An empty query brings back the shortcut panel; any other text shows the suggestion list and
     * requests suggestions for that text.
     */
    private fun filterSearch(result: String) {
            if (result.isEmpty()) {
                if (searchListFragment!!.isVisible) {
                    supportFragmentManager.beginTransaction().apply {
                        hide(searchListFragment!!)
                        show(searchFragment!!)
                        commitAllowingStateLoss()
                    }
                }
            } else {
                if (searchFragment!!.isVisible) {
                    supportFragmentManager.beginTransaction().apply {
                        hide(searchFragment!!)
                        show(searchListFragment!!)
                        commitAllowingStateLoss()
                    }
                }
                searchListFragment?.requestTips(result, this@SearchLocationActivity)
            }
    }

    /**
     * The two ends are not counted, so 5 rows leave 15 - 3 = 12 via points to add.
     */
    private fun updateRemainingHint() {
        val max = 15
        val binding = viewBinding
        // start and end points are not counted as via points
        val remaining = max - (points.size - 2)
        binding.tvCount.text = "还可添加${remaining}个"
    }


    /**
     * These static fields are shared by every instance and keep their values after finish, until
     * the next initData call overwrites them.
     */
    companion object {
        @JvmStatic
        var startTip: Tip? = null

        @JvmStatic
        var endTip: Tip? = null
    }


    /**
     * Drag-to-reorder for the rows in points, in any direction, with swiping disabled. The start
     * and end rows can be dragged too; tvComplete later takes the ends from the first and last
     * named rows.
     */
    inner class ItemTouchCallback : ItemTouchHelper.Callback() {
        override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ): Int {
            val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN or
                    ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
            return makeMovementFlags(dragFlags, 0)
        }

        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            val fromPosition = viewHolder.adapterPosition
            val toPosition = target.adapterPosition
            // Moves the row by adjacent swaps so the rows in between keep their order. For
            // example, moving index 1 to 3 in [A,B,C,D] swaps (1,2) then (2,3), giving [A,C,D,B].
            if (fromPosition < toPosition) {
                for (i in fromPosition until toPosition) {
                    java.util.Collections.swap(points, i, i + 1)
                }
            } else {
                for (i in fromPosition downTo toPosition + 1) {
                    java.util.Collections.swap(points, i, i - 1)
                }
            }
            mMapAddPointAdapter.notifyItemMoved(fromPosition, toPosition)
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            // no-op (swipe disabled)
        }

        /**
         * After a drop every row is rebound, since notifyItemMoved updates only the two moved
         * positions.
         */
        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            mMapAddPointAdapter.notifyDataSetChanged()
        }
    }
}
