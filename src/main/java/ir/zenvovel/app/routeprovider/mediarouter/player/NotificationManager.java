/*
 * Builds and posts one notification that reopens the app's main activity to resume a cast. The
 * channel is created first, and on API 26 and later its id ties it to the builder. The title comes
 * from PrefManager's stored item title and the large icon from BitmapStorageManager. The tap
 * action carries the stored cast item id as the "session_id" extra.
 */
package ir.zenvovel.app.routeprovider.mediarouter.player;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import ir.zenvovel.app.routeprovider.R;

public class NotificationManager {

	public static String createNotificationChannel(Context context, String channelId, String channelName) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			return String.valueOf(1560);
		}

		// importance 3 = default
		NotificationChannel chan = new NotificationChannel(channelId, channelName, android.app.NotificationManager.IMPORTANCE_DEFAULT);
		NotificationManagerCompat service = NotificationManagerCompat.from(context);
		service.createNotificationChannel(chan);
		return channelId;
	}

	public static void showMediaNotificationWithNoAction(Context context) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				context,
				createNotificationChannel(context, "1560", "NetCast")
		);

		String castingItem = new PrefManager(context).getCastingItemTitle();
		// getCastingItemTitle already defaults to "", so this check only catches a null that was
		// stored explicitly.
		builder.setContentTitle(castingItem == null ? "" : castingItem)
				.setLargeIcon(new BitmapStorageManager(context).loadBitmap())
				.setContentText("Click to resume the cast");
		builder.setSmallIcon(R.drawable.ic_cast);

		Intent intent = new Intent();
		intent.setComponent(ComponentName.unflattenFromString("ir.zenvovel.app/ir.zenvovel.app.nativeui.presentation.view.MainActivity"));
		// REORDER_TO_FRONT brings an existing MainActivity instance forward instead of stacking a
		// new one.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("callingSource", "notification");
		intent.putExtra("session_id", new PrefManager(context).getCastSessionItemId());
		// PendingIntent matching compares actions, so a unique time-based action keeps an older
		// PendingIntent with request code 0 from being reused with its stale extras.
		intent.setAction(String.valueOf(System.currentTimeMillis()));

		// Declaring mutability is required when targeting API 31 and later; immutable means the
		// extras cannot be changed by the receiver.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
		builder.setContentIntent(pendingIntent);

		builder.setAutoCancel(true);
		// priority 1 = high
		builder.setPriority(NotificationCompat.PRIORITY_HIGH);
		Notification not = builder.build();
		// The fixed id 1565 makes each call replace the previous notification rather than add
		// another.
		NotificationManagerCompat.from(context).notify(1565, not);


	}

}
