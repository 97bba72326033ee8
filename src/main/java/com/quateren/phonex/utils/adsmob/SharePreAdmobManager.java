/*
 * A lazily created singleton over a private SharedPreferences file named "admob". It stores three
 * values per memo key under suffixed names: a first counter, an again counter and a check-first
 * flag.
 */
package com.quateren.phonex.utils.adsmob;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * AdmobController's counts per memo key, kept in the app's shared preferences so that counting
 * goes on across restarts. Both counts start at 1, the value AdmobController resets to.
 */
public class SharePreAdmobManager {
    private static final String PREFS = "admob";
    private static SharePreAdmobManager instance;

    public static SharePreAdmobManager getInstance() {
        if (instance == null) {
            instance = new SharePreAdmobManager();
        }
        return instance;
    }

    /**
     * The file is looked up on every call rather than cached, so any Context of the app works and
     * the instance holds no Context.
     */
    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public int getAdmobFirst(Context context, String memo) {
        return prefs(context).getInt(memo + "_first", 1);
    }

    public void putAdmobFirst(Context context, String memo, int value) {
        // apply() writes to disk in the background but updates the in-memory value at once, so an
        // immediate get sees the new count.
        prefs(context).edit().putInt(memo + "_first", value).apply();
    }

    public int getAdmobAgain(Context context, String memo) {
        return prefs(context).getInt(memo + "_again", 1);
    }

    public void putAdmobAgain(Context context, String memo, int value) {
        prefs(context).edit().putInt(memo + "_again", value).apply();
    }

    public boolean getCheckFirst(Context context, String memo) {
        // Reads false until putCheckFirst has stored true for this memo.
        return prefs(context).getBoolean(memo + "_check_first", false);
    }

    public void putCheckFirst(Context context, String memo, boolean value) {
        prefs(context).edit().putBoolean(memo + "_check_first", value).apply();
    }
}
