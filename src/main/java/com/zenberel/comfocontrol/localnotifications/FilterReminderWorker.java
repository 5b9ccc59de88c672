/*
 * Posts a local notification from the data WorkManager hands this worker. The input key body
 * supplies the text, and the key id supplies the notification id. Tapping the notification opens
 * MainActivity, and the notification then dismisses itself. The worker reports success once the
 * notification has been posted, and failure only when no application context is available.
 */
package com.zenberel.comfocontrol.localnotifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.zenberel.comfocontrol.MainActivity;
import com.zenberel.comfocontrol.R;

public class FilterReminderWorker extends Worker {

    public FilterReminderWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        final Context context = getApplicationContext();

        // If body is missing this is null, and the notification is posted with no text.
        final String unitName = getInputData().getString("body");
        // A missing id falls back to 0, so reminders without one replace each other.
        final int notificationId = getInputData().getInt("id", 0);

        if (context != null) {
            final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // Open the app, reusing a running MainActivity and clearing the activities above it
            final Intent intent = new Intent(context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            // Every notification from this worker uses request code 0 and an equal intent. Because
            // of that, the system hands back the same PendingIntent for all of them.
            // FLAG_IMMUTABLE keeps the intent from being altered.
            final PendingIntent pendingIntent =
                    PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);

            // On Android 8 and later the notification only appears if a channel with this id
            // exists.
            final NotificationCompat.Builder builder =
                    new NotificationCompat.Builder(context, "ComfoControl")
                            .setContentIntent(pendingIntent)
                            .setDefaults(Notification.DEFAULT_SOUND)
                            .setSmallIcon(R.drawable.ic_stat_bigfan)
                            .setAutoCancel(true)
                            .setContentTitle(context.getString(R.string.CFBundleDisplayName))
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(unitName))
                            .setContentText(unitName);

            Notification notification = builder.build();
            // Posting with an id that is already shown replaces that notification instead of
            // adding another one.
            notificationManager.notify(notificationId, notification);

            return Result.success();
        }

        // Returned only when getApplicationContext yields null; no notification is posted in that
        // case.
        return Result.failure();
    }
}
