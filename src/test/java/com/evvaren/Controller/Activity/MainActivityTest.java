/*
 * Robolectric tests of the main screen's input handling. Each test launches MainActivity through
 * the package's launcher intent, so the manifest entry is checked as well. They cover an empty
 * search, a search with no active network, voice search with and without a recognizer, the
 * back-key confirmation and the history button. Results are read from Robolectric's records of
 * toasts, dialogs and started activities.
 */
package com.evvaren.Controller.Activity;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.evvaren.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    Application app = RuntimeEnvironment.getApplication();

    /** The main screen as the manifest's launcher intent starts it. */
    MainActivity launch() {
        // Checking the intent's target class first means that a manifest launching some other
        // activity fails here, not at a later step.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void emptySearchShowsToastAndSendsNoRequest() {
        MainActivity activity = launch();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_img).getVisibility());
        ((EditText) activity.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The expected text keeps its trailing space. No dialog was recorded, so an empty field
        // stops before any request or progress dialog.
        assertEquals("package Name ", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void searchWithoutNetworkShowsNoConnectionAlert() {
        // With no active network, ConnectionDetector reports no connection, so the app shows its
        // alert instead of sending a request.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity activity = launch();
        EditText search = activity.findViewById(R.id.et_search);
        search.setText("com.example.notes");
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Dialog alert = ShadowDialog.getLatestDialog();
        // The title is read by the support library's alertTitle id, the id used by the AppCompat
        // alert layout.
        assertEquals("No Connection!", ((TextView) alert.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("Check Network Connection", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void speakStartsRecognizerOrToastsWithoutOne() {
        MainActivity activity = launch();
        EditText search = activity.findViewById(R.id.et_search);
        search.setText("typed");
        activity.findViewById(R.id.iv_Speak).performClick();
        // Tapping the mic clears the typed text and starts the speech recognizer to get a result
        // back.
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        assertEquals("", search.getText().toString());

        // With checkActivities on, Robolectric throws when no activity can handle the intent, and
        // that makes the app fall back to its toast.
        shadowOf(app).checkActivities(true);
        activity.findViewById(R.id.iv_Speak).performClick();
        assertEquals("Opps! Your device doesn't support Speech to Text", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAsksToCloseAndCancelCloses() {
        MainActivity activity = launch();
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The message comes from the closing_app_alert string resource. Yes is checked only for
        // having a listener and is not clicked.
        assertEquals(activity.getString(R.string.closing_app_alert), ((TextView) dialog.findViewById(R.id.tv_confirmtext)).getText().toString());
        assertTrue(dialog.findViewById(R.id.btn_yes).hasOnClickListeners());
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void historyButtonOpensHistory() {
        MainActivity activity = launch();
        activity.findViewById(R.id.btn_history).performClick();
        // Robolectric records the started intent instead of opening HistoryActivity, so only the
        // intent's target class is checked.
        assertEquals(HistoryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
