/*
 * End-to-end tests of MainActivity's lookup. Each test starts a local StoreStub server on a free
 * port, passes its address to the app through the store.address system property before the
 * activity is built, and clears the property afterwards. A test types or speaks a package id, then
 * polls the main looper until the parsed page appears. The tests check the parsed fields, the icon
 * fetch, the saved database row and the history count, and also the not-found dialog, the
 * connection toast and the malformed-page toast.
 */
package com.evvaren.Controller.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.evvaren.DataBase.DBHandler;
import com.evvaren.DataBase.Shop;
import com.evvaren.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import store.StoreStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Lookups against the store stand-in on 127.0.0.1, which the store.address setting points at. */
@RunWith(RobolectricTestRunner.class)
public class LookupTest {
    StoreStub store;
    MainActivity activity;

    @Before
    public void startStore() throws Exception {
        // Port 0 lets the system pick an unused port, which port() then reads back.
        store = new StoreStub(0);
        System.setProperty("store.address", "http://127.0.0.1:" + store.port());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stopStore() {
        store.stop();
        System.clearProperty("store.address");
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds of 50 ms make the ten seconds. The sleep gives Volley's background threads
        // time to finish, and idle() then runs the results they posted to the main thread.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is checked once more after the loop, so a timeout fails here instead of
        // passing silently.
        assertTrue(condition.getAsBoolean());
    }

    /** A view's text, its runs of white space folded to one space. */
    String text(int id) {
        // Folding white space lets a label and its value be compared as one string; for example,
        // "Installs", a line break and "1,000,000+" become "Installs 1,000,000+".
        return ((TextView) activity.findViewById(id)).getText().toString().replaceAll("\\s+", " ").trim();
    }

    /** Volley's live network dispatcher threads. */
    static long dispatchers() {
        // Counts threads across the whole JVM, so dispatchers of any request queue still alive are
        // included.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    void lookUp(String id) {
        EditText search = activity.findViewById(R.id.et_search);
        search.setText(id);
        // Calls the field's editor action directly, as the keyboard's Done key would, and that
        // action starts the lookup.
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    @Test
    public void typedLookupsShowTheAppsAndSaveThem() throws Exception {
        // Baseline count, compared at the end to wait until the dispatcher threads started by
        // these lookups have ended.
        long idleDispatchers = dispatchers();
        lookUp("com.example.notes");
        waitFor(() -> text(R.id.tv_AppName).equals("Pocket Notes"));
        assertEquals("Write notes and lists, and find them again by a word.", text(R.id.tv_AppDescription));
        assertEquals("Updated March 3, 2026", text(R.id.tv_Updated));
        assertEquals("Content Rating Everyone", text(R.id.tv_Content_Rating));
        assertEquals("Current Version 2.4.1", text(R.id.tv_CurrentVersion));
        assertEquals("Installs 1,000,000+", text(R.id.tv_Installs));
        // The icon arrives in its own request after the page, so the test waits until the server
        // has seen that path before reading the saved row.
        waitFor(() -> store.requested.contains("/icons/com.example.notes.png"));
        List<Shop> saved = new DBHandler(activity).getAllShops();
        assertEquals(1, saved.size());
        assertEquals("Pocket Notes", saved.get(0).getName());
        assertEquals("com.example.notes", saved.get(0).getAddress());
        // The saved img is the protocol-relative src taken from the page, with host and port
        // included, just as StoreStub writes it.
        assertEquals("//127.0.0.1:" + store.port() + "/icons/com.example.notes.png", saved.get(0).getImg());
        // Only the shape of the time is checked (two digits, two digits, four digits, then hours
        // and minutes) because it holds the current clock time.
        assertTrue(saved.get(0).getTime().matches("\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d"));

        lookUp("com.example.weather");
        waitFor(() -> text(R.id.tv_AppName).equals("Sky Watch"));
        assertEquals("Installs 50,000+", text(R.id.tv_Installs));
        // Waits until the dispatcher count falls back to its starting value, so no request from
        // these lookups is still running when the history screen opens.
        waitFor(() -> dispatchers() <= idleDispatchers);

        activity.findViewById(R.id.btn_history).performClick();
        // Robolectric only records the intent of a started activity, so the history intent is
        // built into a real activity here to count its rows.
        Activity history = Robolectric.buildActivity(HistoryActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(2, ((RecyclerView) history.findViewById(R.id.rv_history)).getAdapter().getItemCount());
    }

    @Test
    public void voiceResultRunsTheLookup() throws Exception {
        activity.findViewById(R.id.iv_Speak).performClick();
        Intent recognizer = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("com.example.chess")));
        shadowOf(activity).receiveResult(recognizer, Activity.RESULT_OK, result);
        // The spoken id fills the field and starts the lookup without any editor action.
        assertEquals("com.example.chess", text(R.id.et_search));
        waitFor(() -> text(R.id.tv_AppName).equals("Knight Moves"));
    }

    @Test
    public void unknownIdStoppedStoreAndOtherPageShowErrors() throws Exception {
        lookUp("com.example.missing");
        // The dialog appears only after the server's not-found answer comes back, so the test
        // polls until the latest dialog holds the message view.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirmtext) != null);
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals("This Package is Available to Application Development ", ((TextView) error.findViewById(R.id.tv_confirmtext)).getText().toString());

        // With the server stopped the request cannot connect, and the app reports this with a
        // toast.
        store.stop();
        lookUp("com.example.notes");
        waitFor(() -> "Oops. error in connection!".equals(ShadowToast.getTextOfLatestToast()));

        // Hands a page straight to the parser; it lacks the expected markup, so the app shows a
        // toast. The empty table afterwards shows that none of the three failed lookups saved a
        // row.
        activity.gotoGetResponse("<html><body><p>This page has moved.</p></body></html>");
        assertEquals("Malformed Data Received", ShadowToast.getTextOfLatestToast());
        assertTrue(new DBHandler(activity).getAllShops().isEmpty());
    }
}
