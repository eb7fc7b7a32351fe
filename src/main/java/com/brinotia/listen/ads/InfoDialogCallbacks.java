/*
 * Receives the outcome of an info dialog: accepted, cancelled or dismissed.
 */
package com.brinotia.listen.ads;

public interface InfoDialogCallbacks {
	
	void onAccepted();
	
	void onCancelled();
	
	void onDismissed();
}
