/*
 * Checks ActivityCollector's class-based queries and finish calls against two MainActivity
 * instances, launched as first then second, plus one OtherActivity. finishActivityClass finishes
 * every class but the one given, finishAssignActivityClass finishes only that class, and
 * finishLastActivityClass finishes the newest instance of it. Finishing shows up in counts at
 * once, before destruction.
 */
package com.prireto.box.guangzi.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.prireto.box.guangzi.AppLinkActivity;
import com.prireto.box.guangzi.MainActivity;
import com.prireto.box.guangzi.Start;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActivityCollectorTest {
    /**
     * first is the older MainActivity and second the newer. Both come from Start.launch, so
     * closeAll destroys them.
     */
    private Activity first;
    private Activity second;

    /** An activity of another class that stays open: AppLinkActivity finishes at once. */
    public static class OtherActivity extends Activity {
    }

    private ActivityController<OtherActivity> otherController;
    private Activity other;

    @Before
    public void twoMainActivitiesAndAnother() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        first = Start.launch(new Intent(app, MainActivity.class));
        second = Start.launch(new Intent(app, MainActivity.class));
        // Built directly rather than through Start.launch, so closeAll does not reach it and
        // tearDown closes it separately.
        otherController = Robolectric.buildActivity(OtherActivity.class).setup();
        other = otherController.get();
    }

    @After
    public void tearDown() {
        Start.closeAll();
        otherController.close();
    }

    @Test
    public void countsAndFindsClassesInTheStack() {
        assertEquals(2, ActivityCollector.getActivityCount(MainActivity.class));
        assertTrue(ActivityCollector.hasActivityClass(MainActivity.class));
        assertFalse(ActivityCollector.hasActivityClass(AppLinkActivity.class));
        assertTrue(ActivityCollector.activityIsAlive(first));
    }

    @Test
    public void finishAllButOneClass() {
        ActivityCollector.finishActivityClass(MainActivity.class);
        assertTrue(other.isFinishing());
        // Both MainActivity instances are still counted, because only other classes were finished.
        assertEquals(2, ActivityCollector.getActivityCount(MainActivity.class));
    }

    @Test
    public void finishOneClass() {
        ActivityCollector.finishAssignActivityClass(MainActivity.class);
        // False right after finish and before destruction, so finishing activities are no longer
        // found.
        assertFalse(ActivityCollector.hasActivityClass(MainActivity.class));
        assertFalse(other.isFinishing());
    }

    @Test
    public void finishTheFirstOfAClassFinishesTheNewest() {
        // Finishes second, the MainActivity launched last, and leaves first alive.
        ActivityCollector.finishLastActivityClass(MainActivity.class);
        assertTrue(second.isFinishing());
        assertFalse(ActivityCollector.activityIsAlive(second));
        assertTrue(ActivityCollector.activityIsAlive(first));
    }

    @Test
    public void finishAll() {
        ActivityCollector.finishAllActivity();
        // Zero at once, even though the activities are only finishing and not yet destroyed.
        assertEquals(0, ActivityCollector.getActivityCount(MainActivity.class));
        assertTrue(other.isFinishing());
    }
}
