/*
 * Inflates a menu with a file entry and a settings entry, each of which starts its own activity
 * when clicked. Both entries start disabled, and only enableButtons turns them on again. On M18
 * devices the settings entry is hidden.
 */
package app.dvr.preview

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import app.binding.ViewDvrSettingBinding
import com.valtelio.breakthrough.R
import app.settings2.DeviceModels
import util.ViewUtils
import com.valtelio.breakthrough.pages.dvr.m8.activity.M8FileActivity
import com.valtelio.breakthrough.pages.dvr.m8.activity.M8SettingsActivity

/**
 * DVR Menu View - controls File and Settings buttons
 */
class DvrMenuView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RelativeLayout(context, attrs, defStyleAttr) {
    private var binding: ViewDvrSettingBinding

    init {
        binding = ViewDvrSettingBinding.inflate(
            LayoutInflater.from(
                getContext()
            ), this, true
        )
        // Runs after inflation because the listeners read binding.fileLayout and
        // binding.settingLayout.
        setupListeners()
        // Callers must call enableButtons once the menu should be usable.
        disableButtons()
    }

    fun disableButtons() {
        binding.fileLayout.isEnabled = false
        binding.settingLayout.isEnabled = false
    }

    fun enableButtons() {
        binding.fileLayout.isEnabled = true
        binding.settingLayout.isEnabled = true
    }

    fun setupListeners() {
        ViewUtils.setClickListener(binding.fileLayout) {
            this.context.startActivity(Intent(this.context, M8FileActivity::class.java))
        }
        ViewUtils.setClickListener(binding.settingLayout) {
            // The "bar_title" extra gives the settings screen its localized title.
            this.context.startActivity(Intent(this.context, M8SettingsActivity::class.java)
                .putExtra("bar_title", context.getString(R.string.dvr_settings)))
        }
        // Checked once at construction, so enableButtons later changes only isEnabled and does not
        // bring the hidden entry back.
        if (DeviceModels.isM18Device()) {
            binding.settingLayout.visibility = GONE
        }
    }
}
