/*
 * Shows M11 device files in a two-column grid. The host activity loads and refreshes the data. The
 * adapter is built over `fileInfoList` itself, so the host fills that list and then notifies
 * through `getFileListAdapter()`. The fragment casts its activity to `M11FileActivity` for the
 * initial `loadData()` and for pull-to-refresh, so any other host fails with `ClassCastException`.
 * The host ends the spinner with `setIsRefreshing`. A tap opens either the video or the album
 * screen, passing the entry's `f` under `extra_file`.
 */
package dvr.files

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

class RalraViaListFragment : BaseFragment<M11FileBinding>() {
    /**
     * The adapter is only assigned in `initViews`. Reading it through `getFileListAdapter()`
     * earlier throws `UninitializedPropertyAccessException`.
     */
    private lateinit var mFileListAdapter: RalraViaAdapter
    val fileInfoList: MutableList<File> = ArrayList()

    /**
     * This is set to true once the adapter and grid exist, so the host can check it before
     * touching the adapter or the refresh layout.
     */
    var mIsCreate = false
        private set

    override fun initViews() {
        mFileListAdapter = RalraViaAdapter(fileInfoList)

        viewBinding.ryFile.layoutManager = GridLayoutManager(context, 2)
        viewBinding.ryFile.adapter = mFileListAdapter
        mFileListAdapter.setEmptyView(R.layout.view_empty)
        // The flag is raised before `loadData()`, so data the host delivers during that call sees
        // the fragment as ready.
        mIsCreate = true
        viewBinding.swipeRefreshLayout.setOnRefreshListener { (requireActivity() as M11FileActivity).refreshFiles() }
        (requireActivity() as M11FileActivity).loadData()
    }

    override fun addEvents() {
        mFileListAdapter.setOnItemClickListener { adapter, view, position ->
            if (fileInfoList[position].isVideo) {
                val intent = Intent(context, M11VideoActivity::class.java)
                intent.putExtra("extra_file", fileInfoList[position].f)
                ActivityUtils.startActivity(intent)
            } else {
                val intent = Intent(context, M11AlbumActivity::class.java)
                intent.putExtra("extra_file", fileInfoList[position].f)
                ActivityUtils.startActivity(intent)
            }
        }
    }

    fun getFileListAdapter(): RalraViaAdapter {
        return mFileListAdapter
    }

    override fun getViewBing(): M11FileBinding {
        return M11FileBinding.inflate(layoutInflater)
    }

    fun setIsRefreshing(isRefreshing: Boolean) {
        viewBinding.swipeRefreshLayout.isRefreshing = isRefreshing
    }

    companion object {
        private val TYPE_ALBUM = 0
        private val TYPE_VIDEO = 1
        fun getAlbumType(): Int {
            return TYPE_ALBUM
        }

        fun getVideoType(): Int {
            return TYPE_VIDEO
        }

        /**
         * The type is stored in the arguments under `TYPE`. Nothing here reads it back.
         */
        fun newInstance(type: Int): RalraViaListFragment {
            val bundle = Bundle()
            bundle.putInt("TYPE", type)
            val fragment = RalraViaListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
