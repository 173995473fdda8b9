/*
 * Activity that inflates activity_main through the AppCompatActivity layout constructor, with a
 * static launcher.
 */
package com.ixtarex.stidcontroller

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

class StidActivity : AppCompatActivity(R.layout.activity_main) {

    companion object {
        fun navigate(activity: Activity?) {
            // A null activity makes this call a no-op.
            activity
                ?.let { activity.startActivity(Intent(it, StidActivity::class.java)) }
        }
    }
}
