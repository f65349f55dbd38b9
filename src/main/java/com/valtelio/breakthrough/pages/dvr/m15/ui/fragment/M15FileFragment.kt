/*
 * Shows a two-column grid of File items for the hosting M11FileActivity. The activity fills and
 * refreshes the list through getFileInfoList and getFileListAdapter. Tapping an item opens
 * M11VideoActivity or M11AlbumActivity with the item's f passed as "extra_file". Pull-to-refresh
 * and the initial load are delegated to the activity. initViews must run first, because the
 * adapter is lateinit.
 */
package com.valtelio.breakthrough.pages.dvr.m15.ui.fragment

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import app.binding.M11FileBinding
import com.blankj.utilcode.util.ActivityUtils
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.BaseFragment
import com.valtelio.breakthrough.pages.dvr.m11.protocol.File
import com.valtelio.breakthrough.pages.dvr.m11.ui.activity.M11AlbumActivity
import com.valtelio.breakthrough.pages.dvr.m11.ui.activity.M11FileActivity
import com.valtelio.breakthrough.pages.dvr.m11.ui.activity.M11VideoActivity
import ui.dvr.RalraViaAdapter

class M15FileFragment : BaseFragment<M11FileBinding>() {
    /**
     * The adapter holds this same list instance, so callers must change it in place for the grid
     * to show their changes.
     */
    private var mFileInfoList = mutableListOf<File>()
    /**
     * Becomes true only after initViews has attached the adapter.
     */
    var mIsCreate = false


    private lateinit var mFileListAdapter: RalraViaAdapter

    companion object {
        /**
         * Values for the type passed to newInstance, which is stored under "TYPE".
         */
        val videoType = 0
        val albumType = 1

        @JvmStatic
        fun newInstance(type: Int): M15FileFragment {
            val arg = Bundle()
            arg.putInt("TYPE", type)
            val instance = M15FileFragment()
            instance.arguments = arg
            return instance
        }
    }

    fun getFileListAdapter(): RalraViaAdapter {
        return mFileListAdapter
    }

    fun getFileInfoList(): MutableList<File> {
        return mFileInfoList
    }


    override fun addEvents() {
        mFileListAdapter.setOnItemClickListener { adapter, view, position ->
            if (mFileInfoList[position].isVideo) {
                val intent = Intent(context, M11VideoActivity::class.java)
                intent.putExtra("extra_file", mFileInfoList[position].f)
                ActivityUtils.startActivity(intent)
            } else {
                val intent = Intent(context, M11AlbumActivity::class.java)
                intent.putExtra("extra_file", mFileInfoList[position].f)
                ActivityUtils.startActivity(intent)
            }
        }
    }

    override fun initViews() {
        mFileListAdapter = RalraViaAdapter(mFileInfoList)
        viewBinding.ryFile.layoutManager = GridLayoutManager(context, 2)
        viewBinding.ryFile.adapter = mFileListAdapter
        mFileListAdapter.setEmptyView(R.layout.view_empty)
        mIsCreate = true
        viewBinding.swipeRefreshLayout.setOnRefreshListener {
            (requireActivity() as M11FileActivity).refreshFiles()
        }
        (requireActivity() as M11FileActivity).reloadPresenter()
    }


    fun setIsRefreshing(isRefreshing: Boolean) {
        // Reads viewBinding, so call it only while the fragment's view exists.
        viewBinding.swipeRefreshLayout.isRefreshing = isRefreshing
    }



    override fun getViewBing(): M11FileBinding {
        return M11FileBinding.inflate(layoutInflater)
    }


}
