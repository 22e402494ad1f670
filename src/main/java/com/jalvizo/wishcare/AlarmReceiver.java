/*
 * Posts a notification when a broadcast with the alarm-clock alert action arrives and ignores
 * every other action. onReceive filters the action and hands off to checkNotificationBar, which
 * creates the "channel" channel on Android 8.0 and later, then builds and posts a notification
 * whose tap opens the Diabetes activity. Any exception on the way is caught and logged.
 */
package com.jalvizo.wishcare;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

public class AlarmReceiver extends BroadcastReceiver {
    ShareApplication ShareApp;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // A broadcast without an action makes getAction() return null, and the resulting
            // NullPointerException is logged by the catch below.
            if (intent.getAction().equals("com.android.alarmclock.ALARM_ALERT")) {
                checkNotificationBar(context);
            }
        } catch (Exception e) {
            Log.e("checkNotificationBar", e.toString());
        }
    }

    private void checkNotificationBar(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("channel", "오늘도 행복하세요.", NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(notificationChannel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channel");
        Intent intent1 = new Intent(context, Diabetes.class);
        // Together these flags reuse an existing Diabetes instance and close any activities above
        // it.
        intent1.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The request code is the current millisecond time cast to int, so alarms at different
        // moments get separate pending intents.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent1, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentTitle("\uD83D\uDE03 위시케어 • WISHCARE \uD83D\uDE1A")
                .setContentText("⏰ 알람에 설정된 시간입니다.")
                .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE)
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setBadgeIconType(NotificationCompat.BADGE_ICON_LARGE)
                .setContentIntent(pendingIntent);
        // The fixed id 0 makes each alarm replace the previous notification instead of adding
        // another.
        manager.notify(0, builder.build());
    }
}
