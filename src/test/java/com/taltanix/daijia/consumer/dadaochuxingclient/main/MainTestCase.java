package com.taltanix.daijia.consumer.dadaochuxingclient.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltanix.daijia.consumer.dadaochuxingclient.AppTestCase;
import com.taltanix.daijia.consumer.dadaochuxingclient.push.EIntentService;
import com.taltanix.daijia.consumer.dadaochuxingclient.view.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * What the main-screen tests share: the launcher with a location fix, push deliveries through the
 * Getui stand-in, started screens and texts on screen.
 */
abstract class MainTestCase extends AppTestCase {

    protected final Application app = RuntimeEnvironment.getApplication();

    /** The launcher, allowed to locate the user. */
    protected MainActivity launchMain() {
        allowLocation();
        // Location is allowed before the build, because setup() runs onCreate through onResume at
        // once.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Location allowed; the user stands at 国贸 in 北京. */
    protected void allowLocation() {
        fixAt(39.9087, 116.459);
    }

    /** The next screen the app started, or null. */
    protected Intent next() {
        // Idling first records starts posted by handlers. The intent is consumed, so a second call
        // returns the next start or null.
        ShadowLooper.idleMainLooper();
        return shadowOf(app).getNextStartedActivity();
    }

    protected static String screen(Intent intent) {
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Whether some text view of the activity's window shows the text. */
    protected static boolean shows(Activity activity, String text) {
        // Idling first puts text set by posted work, such as snack bars, on screen before the
        // search.
        ShadowLooper.idleMainLooper();
        return shows(activity.getWindow().getDecorView(), text);
    }

    /**
     * This is a depth-first search with an exact whole-text match. TextView subclasses such as
     * buttons count too.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Hands an intent to the push service as the Getui SDK does. */
    protected static void deliver(Intent intent) {
        // The intent goes in with flags 0 and start id 1, and idling then runs what the service
        // posted.
        Robolectric.buildService(EIntentService.class, intent).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
    }

    /** A pass-through message as the push server sends it (ASCII texts: decoded with the default charset). */
    protected static byte[] payload(String type, String data) {
        // data is inserted raw, so it must itself be JSON: a number, a quoted string or null. The
        // description reads "d <type>", which the tests read back.
        return ("{\"type\":\"" + type + "\",\"title\":\"t\",\"description\":\"d " + type + "\",\"data\":" + data + "}")
                .getBytes();
    }

    protected NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
