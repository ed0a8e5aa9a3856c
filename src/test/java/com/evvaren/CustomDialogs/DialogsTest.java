/*
 * Checks the two confirmation dialogs that Dialogs builds on a MainActivity. Each shows the given
 * message, Yes dismisses it and opens the matching system settings screen, and Cancel dismisses it
 * without starting anything. shown() reads the latest dialog Robolectric recorded, so each check
 * has to follow the call that opened that dialog.
 */
package com.evvaren.CustomDialogs;

import android.app.Activity;
import android.app.Dialog;
import android.provider.Settings;
import android.widget.TextView;

import com.evvaren.Controller.Activity.MainActivity;
import com.evvaren.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    Dialogs dialogs = new Dialogs(activity);

    static Dialog shown(String msg) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(msg, ((TextView) dialog.findViewById(R.id.tv_confirmtext)).getText().toString());
        return dialog;
    }

    @Test
    public void yesOpensTheSettingsScreenAndCancelCloses() {
        dialogs.gotoInternetSettingsDialog("Turn on the network");
        Dialog dialog = shown("Turn on the network");
        dialog.findViewById(R.id.btn_yes).performClick();
        assertFalse(dialog.isShowing());
        // Yes on the network dialog opens wireless settings, and Yes on the GPS dialog opens
        // location source settings.
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        dialogs.gotoGPSSettingsDialog("Turn on location");
        shown("Turn on location").findViewById(R.id.btn_yes).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        dialogs.gotoGPSSettingsDialog("Turn on location");
        dialog = shown("Turn on location");
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        // getNextStartedActivity consumes each recorded intent, and both earlier Yes intents were
        // already read, so null here means Cancel started nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
