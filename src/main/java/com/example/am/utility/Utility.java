/*
 * Wraps the private preferences file "settings". Settings are read as one string map and written
 * by merging, and exceptions are only logged under the tag Am.
 */
package com.example.am.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Map;

/** The saved settings, and the error log. */
public class Utility {
    private final SharedPreferences preferences;

    public Utility(Context context) {
        this.preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /** A copy of the saved settings; all of them are strings. */
    @SuppressWarnings("unchecked")
    public Map<String, String> getSettings() {
        return (Map<String, String>) this.preferences.getAll();
    }

    public void setSettings(Map<String, String> settings) {
        SharedPreferences.Editor editor = this.preferences.edit();
        for (Map.Entry<String, String> entry : settings.entrySet()) {
            // A null value removes that key, as in SharedPreferences; keys absent from the map are
            // left as they were.
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }

    public static void setException(Exception e) {
        Log.e("Am", e.toString(), e);
    }
}
