/*
 * Performs one full start against the sample replies in stubs/www and prints what it produced: the
 * loaded page, whether the panel shows, the four dictionary numbers and the stored preferences.
 */
package com.milenex.ref.lektravrus;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import com.sun.net.httpserver.HttpsServer;
import java.util.TreeMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubs.ConfigServer;

/**
 * The host's part of a start: the stand-in info servers on stubs/www, then MainActivity's launch.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher
{
    @Test
    public void start() throws Exception
    {
        HttpsServer server = ConfigServer.start("stubs/www");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppConfigLoader loader = activity.loader;
        // Expects a fetch to start, as with a fresh run count and a network present; loadTask is
        // null otherwise.
        loader.loadTask.get();
        // Idles the main looper so results posted back by the load are in place before they are
        // printed.
        shadowOf(getMainLooper()).idle();
        server.stop(0);
        System.out.println("article: " + shadowOf(activity.layout.webView).getLastLoadedUrl());
        System.out.println("panel shows: " + (activity.layout.panel.getVisibility() == View.VISIBLE));
        System.out.println("dbVersion=" + loader.dbVersion + " dictDbSize=" + loader.dictDbSize
                + " dictDbZipSize=" + loader.dictDbZipSize + " imagesSize=" + loader.imagesSize);
        System.out.println("prefs (runNumber and ad settings): " + new TreeMap<>(((MyApplication) activity.getApplication()).prefs.getAll()));
    }
}
