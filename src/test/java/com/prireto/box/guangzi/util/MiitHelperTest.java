/*
 * Exercises MiitHelper's OAID lookup as MainActivity starts it, using the Settings.Secure value
 * "oaid" that each test sets. A looked-up OAID is stored in OaidMmkvUtil, shown, and returned by
 * getOaid. A stored value wins over the device's. An unsupported answer stores nothing but still
 * posts one OaidEvent.
 */
package com.prireto.box.guangzi.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import com.prireto.box.guangzi.MainActivity;
import com.prireto.box.guangzi.Start;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class MiitHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshProcess() {
        // MiitHelper keeps its state in statics, which outlive a test here but not an app start.
        ReflectionHelpers.setStaticField(MiitHelper.class, "onlyOnce", false);
        // With oaid null and onlyOnce false, the next getOaid behaves as a first call and does not
        // reuse a result from an earlier test.
        MiitHelper.oaid = null;
    }

    @After
    public void tearDown() {
        Start.closeAll();
    }

    private Activity startMain() throws Exception {
        return Start.launch(new Intent(app, MainActivity.class));
    }

    @Test
    public void mainActivityLooksUpStoresAndShowsTheOaid() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), "oaid", "1a2b-3c4d");
        // The text shows the OAID, so the OaidEvent reached MainActivity after the value was
        // stored.
        assertEquals("1a2b-3c4d", Start.text(startMain()));
        assertEquals("1a2b-3c4d", OaidMmkvUtil.Companion.getInstance().getOaid());
        // Called again after the lookup, getOaid returns the value just found.
        assertEquals("1a2b-3c4d", MiitHelper.getOaid(app));
    }

    @Test
    public void storedOaidWinsOverALookup() throws Exception {
        OaidMmkvUtil.Companion.getInstance().setOaid("stored");
        Settings.Secure.putString(app.getContentResolver(), "oaid", "device");
        // The device answer is ignored: MainActivity shows the stored value.
        assertEquals("stored", Start.text(startMain()));
        assertEquals("stored", MiitHelper.getOaid(app));
    }

    public static class OaidWaiter {
        /**
         * Counts OaidEvent deliveries. onEvent is called on the posting thread.
         */
        int events;

        public void onEvent(OaidEvent event) {
            events++;
        }
    }

    @Test
    public void allZeroOaidIsUnsupportedAndNothingIsStoredButTheEventIsPosted() throws Exception {
        OaidWaiter waiter = new OaidWaiter();
        EventBus.getDefault().register(waiter);
        try {
            // Empty text: MainActivity got the event, but OaidMmkvUtil held nothing and show skips
            // null.
            assertEquals("", Start.text(startMain()));
        } finally {
            // Unregistered in finally, so a failed assertion cannot leave the waiter on the shared
            // default bus.
            EventBus.getDefault().unregister(waiter);
        }
        assertNull(OaidMmkvUtil.Companion.getInstance().getOaid());
        // Exactly one event is posted, even though nothing was stored.
        assertEquals(1, waiter.events);
    }
}
