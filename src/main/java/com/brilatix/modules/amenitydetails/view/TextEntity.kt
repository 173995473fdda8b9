package com.brilatix.modules.amenitydetails.view

import android.view.View

/**
 * A link text in an amenity's description and the action run when it is tapped.
 */
typealias TextEntity = Pair<String, View.OnClickListener>
