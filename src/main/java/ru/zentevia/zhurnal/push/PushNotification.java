/*
 * Builds and posts a system notification from PushNotificationSettings; tapping it opens
 * MainActivity with the settings' action and extras. showNotification builds the PendingIntent and
 * the NotificationCompat builder separately, attaches the intent to the builder and posts the
 * result. Both the notification id and the PendingIntent request code come from the shared RANDOM.
 */
package ru.zentevia.zhurnal.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import java.util.Random;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.activity.main.MainActivity;

final class PushNotification {
    /**
     * The seed differs on every process start, so the id sequence does not repeat that of an earlier
     * run.
     */
    private static final Random RANDOM = new Random();

    static void showNotification(PushNotificationSettings settings) {
        final NotificationManager notificationManager = (NotificationManager) settings.getContext().getSystemService(Context.NOTIFICATION_SERVICE);

        final PendingIntent pendingIntent = buildPendingIntent(settings);
        final NotificationCompat.Builder notificationBuilder = buildNotification(settings);

        notificationBuilder.setContentIntent(pendingIntent);
        // A random id keeps a new notification from replacing an earlier one. Only a collision
        // between two ids, about one chance in 2^32, would replace it.
        notificationManager.notify(RANDOM.nextInt(), notificationBuilder.build());
    }

    private static PendingIntent buildPendingIntent(PushNotificationSettings settings) {
        final Intent intent = new Intent(settings.getAction(), null, settings.getContext(), MainActivity.class);
        intent.putExtras(settings.getBundle());
        // Android matches PendingIntents by action, component and request code but not by extras,
        // so a fixed code plus FLAG_UPDATE_CURRENT would overwrite the extras of an earlier one.
        // The random code keeps each one separate.
        return PendingIntent.getActivity(settings.getContext(), RANDOM.nextInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static NotificationCompat.Builder buildNotification(PushNotificationSettings settings) {
        // The bitwise OR asks for the default lights, vibration and sound together.
        final int defaultNotificationSettings = Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE |
                Notification.DEFAULT_SOUND;
        return new NotificationCompat.Builder(settings.getContext())
                .setSmallIcon(getNotificationIcon())
                .setLargeIcon(createLargeIcon(settings.getContext()))
                .setContentTitle(settings.getTitle())
                .setTicker(settings.getMessage())
                .setDefaults(defaultNotificationSettings)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(settings.getMessage()))
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setAutoCancel(true)
                .setContentText(settings.getMessage());
    }

    private static int getNotificationIcon() {
        // From Lollipop (API 21) the system draws small icons as white silhouettes, so a different
        // drawable is picked there.
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.ic_progress_logo_01 : R.drawable.icon_notification_small;
    }

    private static Bitmap createLargeIcon(final Context context) {
        // The bitmap is decoded again for every notification; nothing is cached.
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_notification);
    }
}
