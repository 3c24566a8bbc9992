package ru.brivinor.auto.service.notifications;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import ru.brivinor.auto.R;
import ru.brivinor.auto.parser.Constants;
import ru.brivinor.auto.ui.StartActivity;

/**
 * All three methods build the same notification layout and differ only in text and id. Ids 1, 2
 * and 3 make each call replace only its own earlier notification.
 */
public abstract class NotifyManager {

    public static void showCoinsNotification(Context context){
        // setAutoCancel removes the notification when it is tapped.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle(context.getResources().getString(R.string.viktorina_exact_country))
                        .setContentText(context.getResources().getString(R.string.get_my_100_coins))
                        .setAutoCancel(true);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
// Adds the back stack for the Intent (but not the Intent itself)
        stackBuilder.addParentStack(StartActivity.class);
// Adds the Intent that starts the Activity to the top of the stack

        Intent intent = new Intent(context, StartActivity.class);
        intent.setAction(Constants.OPEN_APP_GET_COINS_NOTIFY);

        stackBuilder.addNextIntent(intent);
        // All three methods use request code 0; the action tells their PendingIntents apart.
        // FLAG_UPDATE_CURRENT refreshes an earlier one rather than creating another.
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
// mId allows you to update the notification later on.
        mNotificationManager.notify(1, mBuilder.build());
    }

    /**
     * Uses id 2, so it replaces only an earlier VK notification.
     */
    public static void showVKNotification(Context context){
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle(context.getResources().getString(R.string.app_name))
                        .setContentText(context.getResources().getString(R.string.vk_actions_short_text))
                        .setAutoCancel(true);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
// Adds the back stack for the Intent (but not the Intent itself)
        stackBuilder.addParentStack(StartActivity.class);
// Adds the Intent that starts the Activity to the top of the stack

        Intent intent = new Intent(context, StartActivity.class);
        intent.setAction(Constants.OPEN_APP_VK_NOTIFY);

        stackBuilder.addNextIntent(intent);
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
// mId allows you to update the notification later on.
        mNotificationManager.notify(2, mBuilder.build());
    }

    /**
     * Uses id 3, so it replaces only an earlier video notification.
     */
    public static void showVideoNotification(Context context){
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle(context.getResources().getString(R.string.app_name))
                        .setContentText(context.getResources().getString(R.string.video_actions_short_text))
                        .setAutoCancel(true);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
// Adds the back stack for the Intent (but not the Intent itself)
        stackBuilder.addParentStack(StartActivity.class);
// Adds the Intent that starts the Activity to the top of the stack

        Intent intent = new Intent(context, StartActivity.class);
        intent.setAction(Constants.OPEN_APP_VIDEO_NOTIFY);

        stackBuilder.addNextIntent(intent);
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
// mId allows you to update the notification later on.
        mNotificationManager.notify(3, mBuilder.build());
    }
}
