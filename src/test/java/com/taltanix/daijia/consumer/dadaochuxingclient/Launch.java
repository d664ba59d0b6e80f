/*
 * Walks up to six screens, starting at MainActivity. Each screen's intent is built and set up
 * under Robolectric, the main looper is settled, and the visible texts are printed. The next
 * started activity then becomes the next screen. When a screen starts nothing and a phone property
 * is given, act taps agree or logs in, and the walk checks again. An intent without a component is
 * printed by its action and ends the walk.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.taltanix.daijia.consumer.dadaochuxingclient.view.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's start command (not a test): the launcher under Robolectric against the backend
 * replacement on 127.0.0.1, printing what each screen shows and which screen it opens. With
 * -Dphone=... the user agrees and logs in with that phone on the agreement and login screens.
 */
public class Launch extends AppTestCase {

    @Test
    public void start() throws Exception {
        String phone = System.getProperty("phone", "");
        Intent intent = new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        // The cap keeps the walk finite even if screens keep opening one another.
        for (int i = 0; i < 6 && intent != null; i++) {
            // The class comes from the intent's component, so the same intent, extras included,
            // drives the next build.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            settle();
            System.out.println("== " + screen.getSimpleName());
            print(activity.getWindow().getDecorView(), "  ");
            // Takes the oldest intent this activity started; any later ones are not followed.
            intent = shadowOf(activity).getNextStartedActivity();
            if (intent == null && !phone.isEmpty() && act(activity, phone)) {
                settle();
                intent = shadowOf(activity).getNextStartedActivity();
            }
            // An implicit intent names no activity class that could be built here, so only its
            // action is printed.
            if (intent != null && intent.getComponent() == null) {
                System.out.println("  -> asks Android: " + intent.getAction());
                intent = null;
            } else if (intent != null) {
                System.out.println("  -> opens " + intent.getComponent().getShortClassName());
            }
        }
    }

    /** Taps "agree", or types the phone and taps "login"; false on any other screen. */
    private static boolean act(Activity activity, String phone) {
        // Both lookups return null on screens that lack these ids, which makes act return false.
        View agree = activity.findViewById(R.id.btn_agree);
        EditText phoneView = (EditText) activity.findViewById(R.id.et_phone);
        if (agree != null) {
            System.out.println("  (taps agree)");
            return agree.performClick();
        }
        if (phoneView != null) {
            System.out.println("  (types " + phone + ", taps login)");
            phoneView.setText(phone);
            return activity.findViewById(R.id.btn_login).performClick();
        }
        return false;
    }

    private static void settle() throws InterruptedException {
        // 75 rounds of 20 ms give about 1.5 s for network replies from other threads to post back
        // to the main looper.
        for (int i = 0; i < 75; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    private static void print(View view, String indent) {
        // Hidden views and their whole subtrees are skipped, so their texts never print.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty text prints its hint in parentheses, and a view with neither text nor hint
            // is skipped. Clickable views are bracketed, and line breaks become " / ", so each
            // text prints on one line.
            String shown = text.getText().length() > 0 ? text.getText().toString() : "(" + text.getHint() + ")";
            if (text.getText().length() == 0 && text.getHint() == null) {
                return;
            }
            System.out.println(indent + (view.isClickable() ? "[" + shown + "]" : shown).replace("\n", " / "));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
