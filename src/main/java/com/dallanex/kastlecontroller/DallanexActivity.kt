/*
 * Screen that shows the activity_dallanex layout; navigate starts it from the given activity and
 * does nothing when that activity is null.
 */
package com.dallanex.kastlecontroller

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class DallanexActivity : AppCompatActivity() {
    companion object {
        fun navigate(activity: Activity?) {
            activity?.startActivity(Intent(activity, DallanexActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dallanex)
    }
}
