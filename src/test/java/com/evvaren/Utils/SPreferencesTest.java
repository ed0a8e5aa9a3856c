/*
 * Checks that the SPreferences singleton returns an empty string for the state before any is
 * saved, and the saved value after.
 */
package com.evvaren.Utils;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SPreferencesTest {

    @Test
    public void stateIsEmptyUntilSet() {
        Context context = RuntimeEnvironment.getApplication();
        // This relies on the application's preferences holding no state when the test starts.
        assertEquals("", SPreferences.getinstance().getState(context));
        SPreferences.getinstance().setState(context, "Ohio");
        assertEquals("Ohio", SPreferences.getinstance().getState(context));
    }
}
