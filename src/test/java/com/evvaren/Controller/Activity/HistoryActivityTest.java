/*
 * Robolectric tests of the history screen. Before each test two saved lookups are added to the app
 * database; each test then opens HistoryActivity and checks the RecyclerView rows it lists, the
 * filter the search field applies, the filling of that field from a voice result, and the delete
 * action. Row counts are read from the list's adapter right after the text changes, so the tests
 * expect the filter to apply at once.
 */
package com.evvaren.Controller.Activity;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.evvaren.DataBase.DBHandler;
import com.evvaren.DataBase.Shop;
import com.evvaren.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    @Before
    public void saveTwoLookups() {
        // The tests expect exactly two rows, so they need the database to be empty before these
        // inserts.
        DBHandler db = new DBHandler(RuntimeEnvironment.getApplication());
        db.addShop(new Shop("Pocket Notes", "com.example.notes", "//127.0.0.1/icons/com.example.notes.png", "01-03-2026 10:00"));
        db.addShop(new Shop("Sky Watch", "com.example.weather", "//127.0.0.1/icons/com.example.weather.png", "02-03-2026 11:30"));
    }

    /**
     * Counts through the adapter rather than through child views, so the result does not depend on
     * how many rows have been laid out.
     */
    static int rows(Activity activity) {
        return ((RecyclerView) activity.findViewById(R.id.rv_history)).getAdapter().getItemCount();
    }

    @Test
    public void listsAndFiltersByNameOrPackageIgnoringCase() {
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_history);
        assertEquals(2, rows(activity));
        // Runs pending main-thread work so the RecyclerView has laid out its child views before
        // getChildAt reads them.
        shadowOf(activity.getMainLooper()).idle();
        // Child 0 holds the first row added, which matches the oldest-first order that getAllShops
        // returns.
        assertEquals("Pocket Notes", ((TextView) list.getChildAt(0).findViewById(R.id.tv_AppName)).getText().toString());
        assertEquals("com.example.notes", ((TextView) list.getChildAt(0).findViewById(R.id.tv_package)).getText().toString());
        assertEquals("02-03-2026 11:30", ((TextView) list.getChildAt(1).findViewById(R.id.tv_datetime)).getText().toString());

        EditText search = activity.findViewById(R.id.et_search);
        // Upper-case text still matches one row, and the next value matches on the package id, so
        // the filter looks at both the name and the package, ignoring case.
        search.setText("NOTES");
        assertEquals(1, rows(activity));
        search.setText("Example.Weather");
        assertEquals(1, rows(activity));
        // A term that matches neither row leaves an adapter with zero rows; the adapter itself
        // stays in place.
        search.setText("calendar");
        assertEquals(0, rows(activity));
    }

    @Test
    public void voiceResultFillsFieldAndFilters() {
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        activity.findViewById(R.id.iv_Speak).performClick();
        Intent recognizer = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The recognizer returns a ranked list, and only the first entry is expected to land in
        // the field and drive the filter.
        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("sky", "ski")));
        shadowOf(activity).receiveResult(recognizer, Activity.RESULT_OK, result);
        assertEquals("sky", ((EditText) activity.findViewById(R.id.et_search)).getText().toString());
        assertEquals(1, rows(activity));
    }

    @Test
    public void deleteEmptiesTheListForGood() {
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        // After delete the list is empty and new search text brings back no rows. A newly opened
        // screen gets no adapter at all, which shows the rows are gone from the database.
        activity.findViewById(R.id.tv_delete).performClick();
        assertEquals(0, rows(activity));
        ((EditText) activity.findViewById(R.id.et_search)).setText("example");
        assertEquals(0, rows(activity));
        HistoryActivity reopened = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        assertEquals(null, ((RecyclerView) reopened.findViewById(R.id.rv_history)).getAdapter());
    }
}
