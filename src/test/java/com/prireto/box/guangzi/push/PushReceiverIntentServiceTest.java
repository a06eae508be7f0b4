/*
 * Calls the push SDK callbacks of PushReceiverIntentService by hand and checks where each result
 * ends up. A pass-through payload reaches a running MainActivity as a new line. With none running,
 * it goes through PushClickReceiver, which starts MainActivity in a new task showing the payload.
 * The client id is stored through PushMmkvUtil, and the device token is rebroadcast inside the
 * app.
 */
package com.prireto.box.guangzi.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.igexin.sdk.message.GTTransmitMessage;
import com.prireto.box.guangzi.MainActivity;
import com.prireto.box.guangzi.Start;
import com.prireto.box.guangzi.util.PushMmkvUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class PushReceiverIntentServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit creates a new test instance for each test method, so each test gets a fresh service.
     */
    private final PushReceiverIntentService service =
            Robolectric.buildService(PushReceiverIntentService.class).create().get();

    private void receive(String payload) {
        GTTransmitMessage msg = new GTTransmitMessage();
        msg.setPayload(payload.getBytes(StandardCharsets.UTF_8));
        service.onReceiveMessageData(app, msg);
        // Runs posted main-looper work, so any broadcasts and main-thread event deliveries the
        // message caused finish before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        Start.closeAll();
    }

    @Test
    public void messageWithoutMainActivityReachesPushClickReceiverWhichStartsIt() throws Exception {
        receive("{\"id\":7}");
        // peek leaves the intent queued, so launch below can still take it.
        Intent started = shadowOf(app).peekNextStartedActivity();
        // NEW_TASK is needed because the activity is started from a non-activity context while no
        // activity is open.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Activity main = Start.launch(shadowOf(app).getNextStartedActivity());
        assertTrue(main instanceof MainActivity);
        // The payload bytes come back unchanged as the only line.
        assertEquals("{\"id\":7}", Start.text(main));
    }

    @Test
    public void messageWhileMainActivityRunsIsShownByIt() throws Exception {
        Activity main = Start.launch(new Intent(app, MainActivity.class));
        receive("hello");
        // Nothing was started: with MainActivity running, the message went to it instead of
        // through PushClickReceiver.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("hello", Start.text(main));
    }

    @Test
    public void pushClickReceiverIgnoresOtherActions() {
        // An explicit broadcast whose action the receiver does not handle, so it must start
        // nothing.
        app.sendBroadcast(new Intent("other").setClass(app, com.prireto.box.guangzi.receivers.PushClickReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void clientIdIsStored() {
        service.onReceiveClientId(app, "cid-1");
        // PushMmkvUtil reads the store on every get, so this checks what was actually persisted.
        assertEquals("cid-1", PushMmkvUtil.Companion.getInstance().getPushCid());
    }

    @Test
    public void deviceTokenIsBroadcast() {
        service.onReceiveDeviceToken(app, "token-1");
        Intent sent = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("android.intent.action.im.token", sent.getAction());
        assertEquals("token-1", sent.getStringExtra("imToken"));
        // The broadcast is limited to the app's own package, so only that package's receivers get
        // the token.
        assertEquals(app.getPackageName(), sent.getPackage());
    }
}
