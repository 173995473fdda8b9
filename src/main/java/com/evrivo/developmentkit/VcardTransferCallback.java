/*
 * Callback for a vCard transfer: start and finish, progress as current of max, each received Vcard
 * with an error code, and tagged status and error messages.
 */
package com.evrivo.developmentkit;

interface VcardTransferCallback {
	
	void onTransferStarted();	
	void onDataProgress(int max, int current);
	void onVcardReceived(Vcard vcard, int error);
	void onStatusChanged(String tag, String message);
	void onTransferFinished();	
	void onErrorReported(String tag, String message);	
}
