/*
 * Keeps the navigation preferences and this screen's controls in step, both ways. showSettings
 * copies every stored value into its control on each resume, after a route-preference tap and
 * after a reset. The listeners that addEvents sets save a new value as soon as a control changes:
 * radio groups through saveOnCheck, route-preference rows as their own index, the switch as a
 * boolean. The displacement field is only saved when the screen pauses. When a button is checked
 * from showSettings while a group's listener is set, that listener writes back the value that maps
 * to the button, so after a reset the defaults can be stored again explicitly.
 */
package com.valtelio.breakthrough.pages.navigation.activity

import android.content.Intent
import android.widget.RadioGroup
import app.binding.MapSettingBinding
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.BaseActivity
import util.ViewUtils

/**
 * Navigation settings, opened from the map screen. Each control writes the preference its readers
 * use: broadcast_mode (2 detailed, 1 concise, 3 least), music_mode (0 lower the music, 1 pause it),
 * day_night_mode (0 auto, 1 day, 2 night), face_mode (0 heading up, 1 north up), line_preference
 * (the index of the chosen route preference), travel_switch (avoid restricted roads),
 * car_displacement and car_license (edited in LicenseEditActivity). Reset removes them, so every
 * reader falls back to its default.
 */
class MapSettingActivity : BaseActivity<MapSettingBinding>() {
    /**
     * Resolved on first use, which is the first showSettings or listener call.
     */
    private val prefs by lazy { BreakthroughApp.prefs2 }
    /**
     * Exactly the keys that reset removes, so a new stored setting must be added here or reset
     * will leave it behind.
     */
    private val keys = listOf(
        "broadcast_mode", "music_mode", "day_night_mode", "face_mode", "line_preference",
        "travel_switch", "car_displacement", "car_license"
    )

    override fun getViewBing(): MapSettingBinding = MapSettingBinding.inflate(layoutInflater)

    override fun initViews() {
        viewBinding.titleBar.tvTitle.text = getString(R.string.setting)
    }

    override fun initData() {
    }

    /** The displacement is kept as typed when the screen is left. */
    override fun onPause() {
        super.onPause()
        // Saved here rather than on every keystroke; because onResume refills the field from
        // prefs, skipping this would replace the typed text with the old value after a return from
        // LicenseEditActivity.
        prefs.edit().putString("car_displacement", viewBinding.etDisplacement.text.toString()).apply()
    }

    override fun onResume() {
        super.onResume()
        // The licence comes back from LicenseEditActivity, so it is shown again on every return.
        showSettings()
    }

    private fun showSettings() {
        val b = viewBinding
        // Any stored value other than 1 or 3 checks the detailed button: 3 gives broadcast_least,
        // and the default 2 or an unexpected 7 both give broadcast_detail.
        b.broadcastGroup.check(
            when (prefs.getInt("broadcast_mode", 2)) {
                1 -> R.id.broadcast_simple
                3 -> R.id.broadcast_least
                else -> R.id.broadcast_detail
            }
        )
        // The default 1 checks pauseMusic, so music is paused unless 0 was stored.
        b.musicMode.check(if (prefs.getInt("music_mode", 1) == 0) R.id.lowerVoice else R.id.pauseMusic)
        b.modeGroup.check(
            when (prefs.getInt("day_night_mode", 0)) {
                1 -> R.id.day
                2 -> R.id.night
                else -> R.id.auto
            }
        )
        b.modeNavi.check(if (prefs.getInt("face_mode", 0) == 1) R.id.north else R.id.head)
        val line = prefs.getInt("line_preference", 0)
        for (i in 0 until b.linePreference.childCount) {
            b.linePreference.getChildAt(i).isSelected = i == line
        }
        b.limitDrive.isChecked = prefs.getBoolean("travel_switch", false)
        b.etDisplacement.setText(prefs.getString("car_displacement", ""))
        b.carLicense.text = prefs.getString("car_license", "")
    }

    override fun addEvents() {
        val b = viewBinding
        // The inverse of the mapping in showSettings; an unknown checked id is stored as 2.
        saveOnCheck(b.broadcastGroup, "broadcast_mode") {
            when (it) {
                R.id.broadcast_simple -> 1
                R.id.broadcast_least -> 3
                else -> 2
            }
        }
        saveOnCheck(b.musicMode, "music_mode") { if (it == R.id.lowerVoice) 0 else 1 }
        saveOnCheck(b.modeGroup, "day_night_mode") {
            when (it) {
                R.id.day -> 1
                R.id.night -> 2
                else -> 0
            }
        }
        saveOnCheck(b.modeNavi, "face_mode") { if (it == R.id.north) 1 else 0 }
        // Each click lambda captures its own i, so row i stores i; showSettings then moves the
        // selection highlight to that row.
        for (i in 0 until b.linePreference.childCount) {
            ViewUtils.setOnClick(b.linePreference.getChildAt(i)) {
                prefs.edit().putInt("line_preference", i).apply()
                showSettings()
            }
        }
        b.limitDrive.setOnCheckedChangeListener { _, checked ->
            prefs.edit().putBoolean("travel_switch", checked).apply()
        }
        ViewUtils.setOnClick(b.layoutLicense) {
            startActivity(Intent(this, LicenseEditActivity::class.java))
        }
        // All keys go in one edit, then showSettings redraws every control with its read default.
        ViewUtils.setOnClick(b.btnReset) {
            val editor = prefs.edit()
            keys.forEach { editor.remove(it) }
            editor.apply()
            showSettings()
        }
    }

    /**
     * value turns the checked button's id into the stored integer; the listener stays on the group
     * until it is replaced.
     */
    private fun saveOnCheck(group: RadioGroup, key: String, value: (Int) -> Int) {
        group.setOnCheckedChangeListener { _, checkedId ->
            prefs.edit().putInt(key, value(checkedId)).apply()
        }
    }
}
