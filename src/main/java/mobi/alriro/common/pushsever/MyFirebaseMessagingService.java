/*
 * Receives Firebase Cloud Messaging callbacks. Each message's id is logged, and only messages that
 * carry a notification payload have their title and body passed to showNotification; token
 * refreshes are only logged.
 */
package mobi.alriro.common.pushsever;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

	private static final String TAG = "MyFirebaseMessagingServ";

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		Log.e(TAG, "onMessageReceived: "+remoteMessage.getMessageId() );
		// getNotification() is null for data-only messages.
		if (remoteMessage.getNotification() != null) {
			showNotification(remoteMessage.getNotification().getTitle(),remoteMessage.getNotification().getBody());
		}

	}


	@Override
	public void onNewToken(String token) {
		// The token value itself is not written to the log.
		Log.d(TAG, "Refreshed token received");
	}



	// Intentionally does nothing
	private void showNotification(String title, String messageBody) {

	}

}
