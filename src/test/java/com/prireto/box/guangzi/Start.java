/*
 * Builds activities with Robolectric and chains them the way the system would. launch resolves an
 * intent against the app's manifest, sets up that activity, and keeps taking the next intent
 * started on the Application until none is left. Every controller goes into STARTED so that
 * closeAll can destroy it. text reads MainActivity's lines through its android.R.id.text1 view.
 */
package com.prireto.box.guangzi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app under Robolectric from its manifest and prints the text MainActivity shows:
 * mvn -B test -Dtest=Start [-Dlink='guangzi://open?params=abc:']
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * Shared by every test class that calls launch. It grows until closeAll clears it, so such
     * tests close everything after each run.
     */
    private static final List<ActivityController<?>> STARTED = new ArrayList<>();

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With no -Dlink, the app's launcher intent is used, as a tap on its icon would.
        String link = System.getProperty("link", "");
        Intent intent = link.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app.getPackageName());
        System.out.println("MainActivity shows: " + text(launch(intent)));
        closeAll();
    }

    /**
     * Starts the activity the intent resolves to, then each one that it starts in turn, as the
     * system would; returns the last one.
     */
    public static Activity launch(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = null;
        while (intent != null) {
            // Throws NullPointerException when no activity in the manifest handles the intent.
            String name = intent.resolveActivity(app.getPackageManager()).getClassName();
            ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup();
            STARTED.add(controller);
            activity = controller.get();
            // getNextStartedActivity removes the intent it returns, so each started intent is
            // followed once, and null ends the loop.
            intent = shadowOf(app).getNextStartedActivity();
        }
        return activity;
    }

    public static String text(Activity activity) {
        // Throws ClassCastException or NullPointerException for an activity without a TextView
        // under android.R.id.text1.
        return ((TextView) activity.findViewById(android.R.id.text1)).getText().toString();
    }

    /** Destroys what launch started, since the activity stack and EventBus outlive a test. */
    public static void closeAll() {
        for (ActivityController<?> controller : STARTED) {
            // close() takes the activity to destroyed, so MainActivity's onDestroy unregisters it
            // from EventBus.
            controller.close();
        }
        STARTED.clear();
    }
}
