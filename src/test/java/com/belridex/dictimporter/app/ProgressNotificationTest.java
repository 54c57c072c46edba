/*
 * Walks ProgressNotification through its whole life on one notification with tag "Progress" and id
 * 0: start, a progress update, success and cancel. The constructor's result is thrown away and
 * static methods are used after it, so the constructor must run first for them to work.
 */
package com.belridex.dictimporter.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProgressNotificationTest {
    @Test
    public void showsTitleProgressEtaSuccessAndCancels() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowNotificationManager manager = shadowOf(
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        new ProgressNotification(context);
        ProgressNotification.startNotify();
        // startNotify posts the notification with the title "Adding words".
        assertEquals("Adding words", manager.getNotification("Progress", 0).extras.getString(Notification.EXTRA_TITLE));

        ProgressNotification.updateProgress(25);
        Notification shown = manager.getNotification("Progress", 0);
        assertEquals(25, shown.extras.getInt(Notification.EXTRA_PROGRESS));
        // updateProgress takes a percentage, so 25 is shown out of a maximum of 100.
        assertEquals(100, shown.extras.getInt(Notification.EXTRA_PROGRESS_MAX));
        // Minutes and seconds are each two characters, a space or a digit followed by a digit, as
        // in "ETA is  3 min : 07 sec".
        assertTrue(shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString()
                .matches("ETA is [ \\d]\\d min : [ \\d]\\d sec"));

        ProgressNotification.notifySuccess();
        shown = manager.getNotification("Progress", 0);
        assertEquals("All words have been successfully added", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Success keeps the same tag and id, replacing the progress notification's text and
        // dropping its bar (maximum 0).
        assertEquals(0, shown.extras.getInt(Notification.EXTRA_PROGRESS_MAX));

        ProgressNotification.cancel(context);
        // After cancel, the notification manager no longer holds the notification.
        assertNull(manager.getNotification("Progress", 0));
    }
}
