/*
 * Shows the activity_poi_list layout and has no behaviour of its own.
 */
package com.valtelio.breakthrough.pages.navigation.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.valtelio.breakthrough.R

class PoiListActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_poi_list)
    }

}
