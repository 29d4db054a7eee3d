/*
 * Builds a notification from the fired alarm intent's "title" and "content" extras and posts it;
 * tapping it opens the SanguoGo activity and removes it. Missing extras give a null title or text.
 */
package com.alvora.SanguoGo;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alvora.SanguoGo.uc.R;

/**
 * Turns an alarm set by addNotification into a notification that opens the game.
 */
public class AlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Intent game = new Intent(context, SanguoGo.class);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.icon)
				.setContentTitle(intent.getStringExtra("title"))
				.setContentText(intent.getStringExtra("content"))
				.setContentIntent(PendingIntent.getActivity(context, 0, game, 0))
				.setAutoCancel(true)
				.build();
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Every notification is posted with id 0, so a later alarm replaces the one still shown
		// rather than adding a second.
		nm.notify(0, notification);
	}
}
