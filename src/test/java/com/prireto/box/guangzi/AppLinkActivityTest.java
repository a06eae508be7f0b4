package com.prireto.box.guangzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppLinkActivityTest {

    private static Intent link(String uri) {
        // setPackage keeps resolution inside the app, so the app's own intent filter decides which
        // activity opens.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage("com.prireto.box.guangzi");
    }

    @After
    public void tearDown() {
        Start.closeAll();
    }

    @Test
    public void linkStartsMainActivityWithParamsLessOneTrailingColon() throws Exception {
        Activity main = Start.launch(link("guangzi://open?params=abc::"));
        assertTrue(main instanceof MainActivity);
        // extInfo is MainActivity's only line here: "abc::" minus one trailing colon is "abc:".
        assertEquals("abc:", Start.text(main));
    }

    @Test
    public void linkWithoutParamsStartsMainActivityWithEmptyExtInfo() throws Exception {
        Activity main = Start.launch(link("guangzi://open"));
        // Empty rather than null. MainActivity's show skips it, so no line appears.
        assertEquals("", main.getIntent().getStringExtra("extInfo"));
    }

    @Test
    public void linkWhileMainActivityRunsIsShownByIt() throws Exception {
        Activity main = Start.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("extInfo", "first"));
        Activity appLink = Start.launch(link("guangzi://open?params=second"));
        assertTrue(appLink instanceof AppLinkActivity);
        // AppLinkActivity finished without starting anything, so launch found no next intent and
        // returned it.
        assertTrue(appLink.isFinishing());
        assertEquals("first\nsecond", Start.text(main));
    }
}
