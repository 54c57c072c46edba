package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.UserDictionary;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the phone, run under Robolectric: it registers the user dictionary stand-in, opens
 * the app as a launcher does and takes the user's steps from the file named by -Dsteps, one a line.
 * A line that is a button's words taps that button; any other line is typed into the text field.
 * After each step it runs the services that the app started, then prints the screen's texts (a
 * field's hint when it is empty), the latest toast and the app's notifications.
 */
@RunWith(RobolectricTestRunner.class)
public class Phone {
    @Test
    public void run() throws Exception {
        Activity activity = open();
        print(activity);
        for (String line : Files.readAllLines(Paths.get(System.getProperty("steps")))) {
            System.out.println("> " + line);
            step(activity, line);
            print(activity);
        }
    }

    // opens the screen that the package manager's launch intent names
    public static Activity open() throws ClassNotFoundException {
        Robolectric.setupContentProvider(UserDictionaryProvider.class, UserDictionary.AUTHORITY);
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<?> screen = Class.forName(launch.getComponent().getClassName());
        return Robolectric.buildActivity(screen.asSubclass(Activity.class), launch).setup().get();
    }

    // taps the button with the line's words, else types the line; then runs the started services
    public static void step(Activity activity, String line) throws ClassNotFoundException {
        List<TextView> texts = texts(activity.getWindow().getDecorView());
        boolean tapped = false;
        for (TextView view : texts) {
            if (view instanceof Button && view.getText().toString().equals(line)) {
                tapped = view.performClick();
            }
        }
        for (TextView view : texts) {
            // When no button was tapped, the line is set on every shown EditText at once, whereas
            // a user on a device types into one field.
            if (!tapped && view instanceof EditText) {
                view.setText(line);
            }
        }
        Intent started;
        while ((started = shadowOf(activity.getApplication()).getNextStartedService()) != null) {
            Class<?> service = Class.forName(started.getComponent().getClassName());
            Robolectric.buildService(service.asSubclass(Service.class), started).create().startCommand(0, 1);
        }
        // an IntentService works on a looper of its own: wait until every looper is idle
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
    }

    static void print(Activity activity) {
        for (TextView view : texts(activity.getWindow().getDecorView())) {
            System.out.println("[" + (view.getText().length() > 0 ? view.getText() : view.getHint()) + "]");
        }
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            Bundle extras = notification.extras;
            System.out.println("notification: " + extras.get(Notification.EXTRA_TITLE) + " | "
                    + extras.get(Notification.EXTRA_TEXT) + " | " + extras.getInt(Notification.EXTRA_PROGRESS)
                    + " of " + extras.getInt(Notification.EXTRA_PROGRESS_MAX));
        }
    }

    // the text views that are shown, in screen order
    static List<TextView> texts(View view) {
        List<TextView> texts = new ArrayList<TextView>();
        if (view instanceof TextView && view.isShown()) {
            texts.add((TextView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
