package com.quateren.phonex.app;

import android.app.Application;
import android.content.Context;

import io.realm.Realm;

/**
 * The application: keeps its context for code that has no other (DateUtils) and opens the Realm
 * store.
 */
public class App extends Application {
    private static App instance;

    public static Context getAppContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Realm.init(this);
    }
}
