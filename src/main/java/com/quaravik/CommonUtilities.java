/*
 * Holds the GCM sender id, log tag and a broadcast action name, and sends a text message as an
 * extra of a broadcast with that action to any registered receiver.
 */
package com.quaravik;

import android.content.Context;
import android.content.Intent;

public final class CommonUtilities {
	 public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
	 public static final String TAG = "Draroria GCM";
	 public static final String DISPLAY_MESSAGE_ACTION = "com.draroria.draroria.DISPLAY_MESSAGE";
	 public static final String EXTRA_MESSAGE = "message";
	 public static void displayMessage(Context context, String message) {
		 Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		 intent.putExtra(EXTRA_MESSAGE, message);
		 context.sendBroadcast(intent);
	 }
}
