/*
 * Runs MainActivity's config load against ConfigServer serving replies each test writes into a
 * temporary folder, one subfolder per host. Cases cover a good primary reply, fallback to the
 * mirror, failed or malformed fetches zeroing the four numbers, a bad ad number leaving ad
 * settings unstored, and the run count and network check that decide whether a fetch starts.
 */
package com.milenex.ref.lektravrus;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import com.sun.net.httpserver.HttpsServer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.TreeMap;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubs.ConfigServer;

@RunWith(RobolectricTestRunner.class)
public class ConfigFetchTest
{
    static final String PRIMARY = "www.primary-host.example";
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    HttpsServer server;
    String sample;
    SharedPreferences prefs;

    @Before
    public void startServer() throws Exception
    {
        // The sample reply is read from stubs/www relative to the working folder.
        sample = Files.readString(Path.of("stubs/www", PRIMARY, "ref/lektravrus/dictshortinfo.xml"));
        // Hosts with no file written answer 404.
        server = ConfigServer.start(folder.getRoot().getPath());
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer()
    {
        server.stop(0);
    }

    void serve(String host, String reply) throws Exception
    {
        Path file = folder.getRoot().toPath().resolve(host + "/ref/lektravrus/dictshortinfo.xml");
        Files.createDirectories(file.getParent());
        Files.writeString(file, reply);
    }

    /**
     * Waits for the background fetch, then idles the main looper so results posted back to it are
     * applied; loadTask is null when no fetch was started.
     */
    AppConfigLoader launch() throws Exception
    {
        AppConfigLoader loader = Robolectric.buildActivity(MainActivity.class).setup().get().loader;
        if (loader.loadTask != null)
        {
            loader.loadTask.get();
        }
        shadowOf(getMainLooper()).idle();
        return loader;
    }

    String numbers(AppConfigLoader loader)
    {
        return loader.dbVersion + " " + loader.dictDbSize + " " + loader.dictDbZipSize + " " + loader.imagesSize;
    }

    @Test
    public void launchFetchesDictInfoAndStoresAdSettings() throws Exception
    {
        serve(PRIMARY, sample);
        assertEquals("12 5242880 2097152 1048576", numbers(launch()));
        // With no stored run count the first launch stores runNumber=1 and still fetches, and
        // every ad setting is saved.
        assertEquals("{AdmobID=admob-id, AdmobPriority=3, AdmobWeight=30, InmobiID=inmobi-id, InmobiPriority=4, "
                + "InmobiWeight=40, MMediaID=mmedia-id, MMediaPriority=2, MMediaWeight=20, MopubID320=mopub-320, "
                + "MopubID728=mopub-728, MopubPriority=1, MopubWeight=10, runNumber=1}", new TreeMap<>(prefs.getAll()).toString());
    }

    @Test
    public void mirrorIsUsedWhenPrimaryReplyIsIncomplete() throws Exception
    {
        // Dropping the closing resources tag makes the primary reply incomplete; the mirror's
        // version 13 shows which host answered.
        serve(PRIMARY, sample.replace("</resources>", ""));
        serve("www.mirror-host.example", sample.replace(">12<", ">13<"));
        assertEquals("13 5242880 2097152 1048576", numbers(launch()));
    }

    @Test
    public void failedFetchResetsNumbers() throws Exception
    {
        serve(PRIMARY, sample);
        AppConfigLoader loader = launch();
        // With the file gone the next request gets 404, so a direct fetch fails and zeros the
        // numbers kept from the first launch.
        Files.delete(folder.getRoot().toPath().resolve(PRIMARY + "/ref/lektravrus/dictshortinfo.xml"));
        assertFalse(loader.fetchDictInfo());
        assertEquals("0 0 0 0", numbers(loader));
    }

    @Test
    public void badDictNumberFailsAndStoresNoAdSettings() throws Exception
    {
        // 1.5 is not a whole number, so the launch's fetch fails too and not even the valid ad
        // settings are stored.
        serve(PRIMARY, sample.replace(">1048576<", ">1.5<"));
        AppConfigLoader loader = launch();
        assertFalse(loader.fetchDictInfo());
        assertEquals("0 0 0 0", numbers(loader));
        assertEquals("[runNumber]", prefs.getAll().keySet().toString());
    }

    @Test
    public void badAdNumberStillSucceedsAndStoresNoAdSettings() throws Exception
    {
        serve(PRIMARY, sample.replace(">40<", ">forty<"));
        // An unparsable ad value doesn't fail the fetch, but then none of the ad settings are
        // kept, not just the bad one.
        assertTrue(launch().fetchDictInfo());
        assertEquals("[runNumber]", prefs.getAll().keySet().toString());
    }

    @Test
    public void oddRunAndOfflineStartNoFetch() throws Exception
    {
        prefs.edit().putInt("runNumber", 1).commit();
        // A stored odd count skips the fetch and still bumps the count to 2.
        assertNull(launch().loadTask);
        assertEquals(2, prefs.getInt("runNumber", 0));
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        // Offline, the even count 2 would fetch, yet no fetch starts and the count stays 2, so the
        // network check comes before the bump.
        assertNull(launch().loadTask);
        assertEquals(2, prefs.getInt("runNumber", 0));
    }
}
