package com.brilatix.app.di.info

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.brilatix.R
import com.brilatix.core.di.ContactUsFlowListener
import javax.inject.Inject

/**
 * Opens the user's mail app with a message to the support address.
 */
class ContactUsFlowListenerImpl @Inject constructor(
    private val context: Context
) : ContactUsFlowListener {

    override fun sendRequest() {
        // ACTION_SENDTO with a bare mailto: URI limits the choice to mail apps; the recipient goes
        // in EXTRA_EMAIL.
        val mailToIntent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:")
            putExtra(Intent.EXTRA_EMAIL, arrayOf(context.getString(R.string.support_email)))
            putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.contact_us_subject))
            // Started from the application context, so it needs a task of its own.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // Throws ActivityNotFoundException when no app handles mailto:.
        context.startActivity(mailToIntent)
    }
}
