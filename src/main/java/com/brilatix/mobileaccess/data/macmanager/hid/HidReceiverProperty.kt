/*
 * Property reference bound to one HidController whose get and set read and write its hidReceiver.
 * Setting a value that is neither a BroadcastReceiver nor null fails with ClassCastException.
 */
package com.brilatix.mobileaccess.data.macmanager.hid

import android.content.BroadcastReceiver

import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Mutable property reference to the controller's hidReceiver.
 */
private class HidReceiverProperty(controller: HidController) : MutablePropertyReference0Impl(
	controller, HidController::class.java, "hidReceiver", "getHidReceiver()Landroid/content/BroadcastReceiver;", 0) {

	override fun get(): Any? = (receiver as HidController).hidReceiver

	override fun set(value: Any?) {
		(receiver as HidController).hidReceiver = value as BroadcastReceiver?
	}
}
