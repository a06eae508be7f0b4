/*
 * Maintains a static list of activities, filled by the lifecycle callbacks that init registers on
 * the Application: creating an activity adds it at the front, and destroying it removes it. Every
 * query and finish call first goes through getActivityList, which copies only the live entries, so
 * the loops never run over the shared list itself. init must run before the first activity is
 * created, or that activity is never listed, and before startActivity, which needs the stored
 * Application when nothing is live.
 */
package com.landaria.echatsdk.core.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Tracks the app's activities through the Application's lifecycle callbacks, newest first.
 */
public class ActivityUtils {

    /**
     * Index 0 is the newest activity, because creation adds at the front. The lifecycle callbacks
     * that change this list run on the main thread.
     */
    private static final LinkedList<Activity> ACTIVITIES = new LinkedList<>();
    /**
     * Set by init. If startActivity is called before init while no activity is live, it throws
     * NullPointerException.
     */
    private static Application app;

    private ActivityUtils() {
    }

    public static void init(Application application) {
        app = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ACTIVITIES.addFirst(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Activity does not override equals, so only this instance is removed, even when
                // another instance of its class is listed.
                ACTIVITIES.remove(activity);
            }
        });
    }

    /**
     * The activities that are neither finishing nor destroyed, newest first.
     */
    public static List<Activity> getActivityList() {
        List<Activity> list = new ArrayList<>();
        for (Activity activity : ACTIVITIES) {
            // Both checks are needed: finish() only marks an activity as finishing, and it stays
            // in ACTIVITIES until onActivityDestroyed removes it.
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                list.add(activity);
            }
        }
        return list;
    }

    public static boolean isActivityExistsInStack(Class<? extends Activity> clz) {
        for (Activity activity : getActivityList()) {
            // Class equality means the exact class, so an instance of a subclass of clz does not
            // match.
            if (activity.getClass().equals(clz)) {
                return true;
            }
        }
        return false;
    }

    public static void finishAllActivities() {
        for (Activity activity : getActivityList()) {
            activity.finish();
        }
    }

    /**
     * Finishes every live activity whose exact class differs from clz, and leaves all instances of
     * clz running.
     */
    public static void finishOtherActivities(Class<? extends Activity> clz) {
        for (Activity activity : getActivityList()) {
            if (!activity.getClass().equals(clz)) {
                activity.finish();
            }
        }
    }

    public static void finishActivity(Class<? extends Activity> clz) {
        for (Activity activity : getActivityList()) {
            if (activity.getClass().equals(clz)) {
                activity.finish();
            }
        }
    }

    /**
     * Starts from the top activity, or from the app with FLAG_ACTIVITY_NEW_TASK when none is open.
     */
    public static void startActivity(Intent intent) {
        List<Activity> list = getActivityList();
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-activity
        // context. For example, right after finishAllActivities every entry is finishing, the list
        // is empty, and this branch runs.
        if (list.isEmpty()) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            app.startActivity(intent);
        } else {
            // Index 0 is the newest live activity, so the new activity starts in that activity's
            // task.
            list.get(0).startActivity(intent);
        }
    }
}
