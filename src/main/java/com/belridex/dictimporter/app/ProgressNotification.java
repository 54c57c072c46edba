/*
 * Shows one word-import progress notification through static state: the constructor sets the
 * builder, large icon and context, startNotify posts the first notice and records the start time,
 * updateProgress redraws the bar with an estimate of time left, and notifySuccess swaps the bar
 * for a done message. Every post uses the same tag and id, so each replaces the one before and
 * cancel removes it. The constructor must run before the static calls, whose fields are otherwise
 * null.
 */
package com.belridex.dictimporter.app;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import java.util.concurrent.TimeUnit;

public class ProgressNotification {
    private static Bitmap picture;
    private static NotificationCompat.Builder builder;
    private static long startTime;
    private static final String NOTIFICATION_TAG="Progress";
    private static Context scontext;
    //constructor
    public ProgressNotification(Context context){
        builder = new NotificationCompat.Builder(context);
        picture = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
        scontext = context;
    }

    //begin to notify, step 1
    public static void startNotify(){
        builder.setSmallIcon(R.drawable.ic_stat_progress).
                setContentTitle("Adding words").
                setContentText("ETA is ~").
                setPriority(NotificationCompat.PRIORITY_DEFAULT).
                setLargeIcon(picture).
                setTicker("Adding words");
        notify(scontext,builder.build());
        startTime = System.currentTimeMillis();
    }
    //update notify status, step 2
    @TargetApi(android.os.Build.VERSION_CODES.GINGERBREAD)
    public static void updateProgress(float percents){
        long ETA = System.currentTimeMillis()-startTime;
        // Elapsed time is scaled by the share still left: 30 s elapsed at 25 percent gives 30 s ×
        // (4 − 1) = 90 s, shown as " 1 min : 30 sec". At 0 percent the float division yields
        // infinity and the cast gives Long.MAX_VALUE.
        ETA =(long)( ETA * (100/percents-1));
        builder.setProgress(100,(int)percents,false);
        builder.setContentText(String.format("ETA is %2d min : %2d sec",
                TimeUnit.MILLISECONDS.toMinutes(ETA),
                TimeUnit.MILLISECONDS.toSeconds(ETA)-TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(ETA))));
        notify(scontext,builder.build());
    }
    //Notify success
    public static void notifySuccess() {
        // A zero maximum removes the progress bar from the notification.
        builder.setProgress(0, 0, false);
        builder.setContentText("All words have been successfully added");
        notify(scontext,builder.build());
    }
    @TargetApi(android.os.Build.VERSION_CODES.ECLAIR)
    private static void notify(final Context context, final Notification notification) {
        final NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Before Eclair there is no tag overload, so the tag's hash code serves as the id; cancel
        // makes the same split so it reaches the same notification.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ECLAIR) {
            nm.notify(NOTIFICATION_TAG, 0, notification);
        } else {
            nm.notify(NOTIFICATION_TAG.hashCode(), notification);
        }
    }
    @TargetApi(android.os.Build.VERSION_CODES.ECLAIR)
    public static void cancel(final Context context) {
        final NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ECLAIR) {
            nm.cancel(NOTIFICATION_TAG, 0);
        } else {
            nm.cancel(NOTIFICATION_TAG.hashCode());
        }
    }
}
