/*
 * Shows the activity_m15_main layout and nothing else.
 */
package com.valtelio.breakthrough.pages.dvr.m15.ui.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.valtelio.breakthrough.R

class M15MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_m15_main)
    }
}
