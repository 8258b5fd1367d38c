/*
 * Opens the default shared preferences in onCreate, before any activity runs, for the app's
 * settings and run count.
 */
package com.milenex.ref.lektravrus;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class MyApplication extends Application
{
    SharedPreferences prefs;

    @Override
    public void onCreate()
    {
        super.onCreate();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
    }
}
