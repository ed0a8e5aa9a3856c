/*
 * Reads and writes a "state" string in the app's default SharedPreferences. getinstance never
 * assigns sp, so each call returns a new object. All data lives in SharedPreferences, and the
 * fields only hold the last value read or written.
 */
package com.evvaren.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SPreferences {
    private static SPreferences sp = null;
    SharedPreferences sharedPreferences;
    String id, state;


    /**
     * @return the stored instance if one exists, otherwise a new instance
     */
    public static SPreferences getinstance() {
        if (sp != null)
            return sp;
        else
            return new SPreferences();
    }

    public String getState(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns "" when no state has been saved yet.
        state = sharedPreferences.getString("state", "");
        return state;
    }

    public void setState(Context context, String state) {
        this.state = state;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("state", state);
        // commit() writes to storage synchronously before returning.
        editor.commit();
    }


    }
