/*
 * Downloads a short dictionary-info XML from a primary host, falling back to a mirror, and pulls
 * the database version and size values into fields and the ad-network settings into default
 * SharedPreferences. startLoad runs on launch, checks the network and a run counter kept in
 * app.prefs, and on selected runs starts a ConfigFetchTask that calls fetchDictInfo in the
 * background. saveAdConfig reads preferences through the activity stored by startLoad, so
 * startLoad must run before the fetch.
 */
package com.milenex.ref.lektravrus;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppConfigLoader
{
    MyApplication app;
    /**
     * With 2, the fetch runs on even run numbers: runs 0, 2, 4 fetch and runs 1, 3 skip.
     */
    Integer launchInterval = 2;
    /**
     * These four values hold the parsed dictionary info after a successful fetch and are reset to
     * 0 on any failure.
     */
    Integer dbVersion = 0;
    Integer dictDbSize = 0;
    Integer dictDbZipSize = 0;
    Integer imagesSize = 0;
    ConfigFetchTask loadTask;
    MainActivity activity;

    public AppConfigLoader(MyApplication application)
    {
        app = application;
    }

    public Boolean fetchDictInfo() {
        String dictInfo = "";
        // The primary URL path is built from the appfolder and appid string resources.
        String url = "https://www.primary-host.example/"+ app.getString(R.string.appfolder)+ "/"+ app.getString(R.string.appid)+ "/dictshortinfo.xml";
        UrlContentFetcher contentFetcher = new UrlContentFetcher();
        dictInfo = contentFetcher.fetch(url);
        // The response counts as valid only if it is non-empty and contains both the XML
        // declaration and the closing resources tag; anything else triggers one retry against the
        // mirror.
        if ( (dictInfo.equals("")) || (!dictInfo.contains("<?xml version=\"1.0\" encoding=\"utf-8\"?>")) || (!dictInfo.contains("</resources>")))
        {
            url = "https://www.mirror-host.example/"+ app.getString(R.string.appfolder)+ "/"+ app.getString(R.string.appid)+ "/dictshortinfo.xml";
            contentFetcher = new UrlContentFetcher();
            dictInfo = contentFetcher.fetch(url);
        }
        if ( (!dictInfo.equals("")) && (dictInfo.contains("<?xml version=\"1.0\" encoding=\"utf-8\"?>")) && (dictInfo.contains("</resources>")))
        {
            try
            {
                // Each value is cut out in two steps: text before the opening tag is removed, then
                // text from the closing tag onward, so `<string name="dbversion">5</string>`
                // leaves "5". Because . does not match line breaks, any leftover text makes
                // parseInt throw, which leads to the reset below.
                dbVersion = Integer.parseInt(dictInfo.replaceAll("(.*?)<string name=\"dbversion\">", "").replaceAll("</string>(.*)",""));
                dictDbSize = Integer.parseInt(dictInfo.replaceAll("(.*?)<string name=\"dictdbsize\">", "").replaceAll("</string>(.*)",""));
                dictDbZipSize = Integer.parseInt(dictInfo.replaceAll("(.*?)<string name=\"dictdbzipsize\">", "").replaceAll("</string>(.*)",""));
                imagesSize = Integer.parseInt(dictInfo.replaceAll("(.*?)<string name=\"imagessize\">", "").replaceAll("</string>(.*)",""));
                // Ad settings are saved only after all four integers have parsed.
                saveAdConfig(dictInfo);
                return true;
            }
            catch (Exception e)
            {

            }
        }
        // This is reached when both hosts fail or a parse throws, so a partial parse never leaves
        // a mix of new and old values.
        dbVersion = 0;
        dictDbSize = 0;
        dictDbZipSize = 0;
        imagesSize = 0;
        return false;
    }

    public void startLoad(MainActivity mainActivity)
    {
        activity = mainActivity;
        // When the network check fails, nothing is fetched and the run counter is not advanced.
        if (activity.networkCheck.canStart(app))
        {
            int runNumber = app.prefs.getInt("runNumber", 0);
            // Float division keeps the fraction, so the round check holds only for multiples: run
            // 3 gives 1.5, which rounds to 2 and skips, while run 4 gives 2.0 and fetches.
            float max = launchInterval;
            float current = runNumber;
            // Fetch only on every launchInterval-th run
            if (current/max == Math.round(current/max))
            {
                // A new task is created for each fetch, because an AsyncTask instance can execute
                // only once.
                loadTask = new ConfigFetchTask(this);
                loadTask.execute();
            }
            // The counter advances after the check, so the very first run (0) fetches.
            int nextRunNumber = runNumber + 1;
            SharedPreferences.Editor editor = app.prefs.edit();
            editor.putInt("runNumber", nextRunNumber);
            editor.commit();
        }
    }

    public void saveAdConfig(String dictInfo)
    {
        // Any parse failure skips every write, because commit is the last step inside the try.
        if (!dictInfo.equals("")) try
        {
            Integer mopubPriority = Integer.parseInt(dictInfo.replaceAll("(.*?)<string name=\"mopubpriority\">", "").replaceAll("</string>(.*)",""));
            Integer mmediaPriority = Integer.parseInt(dictInfo.replaceAll("(.*?)<string name=\"mmediapriority\">", "").replaceAll("</string>(.*)",""));
            Integer admobPriority = Integer.parseInt(dictInfo.replaceAll("(.*?)<string name=\"admobpriority\">", "").replaceAll("</string>(.*)",""));
            Integer inmobiPriority = Integer.parseInt(dictInfo.replaceAll("(.*?)<string name=\"inmobipriority\">", "").replaceAll("</string>(.*)",""));
            Integer mopubWeight = Integer.parseInt(dictInfo.replaceAll("(.*?)<string name=\"mopubweight\">", "").replaceAll("</string>(.*)",""));
            Integer mmediaWeight = Integer.parseInt(dictInfo.replaceAll("(.*?)<string name=\"mmediaweight\">", "").replaceAll("</string>(.*)",""));
            Integer admobWeight = Integer.parseInt(dictInfo.replaceAll("(.*?)<string name=\"admobweight\">", "").replaceAll("</string>(.*)",""));
            Integer inmobiWeight = Integer.parseInt(dictInfo.replaceAll("(.*?)<string name=\"inmobiweight\">", "").replaceAll("</string>(.*)",""));
            // The ID values are stored as the extracted text, without numeric parsing.
            String mopubID320 = dictInfo.replaceAll("(.*?)<string name=\"mopubid320android\">", "").replaceAll("</string>(.*)","");
            String mopubID728 = dictInfo.replaceAll("(.*?)<string name=\"mopubid728android\">", "").replaceAll("</string>(.*)","");
            String admobID = dictInfo.replaceAll("(.*?)<string name=\"admobidandroid\">", "").replaceAll("</string>(.*)","");
            String inmobiID = dictInfo.replaceAll("(.*?)<string name=\"inmobiidandroid\">", "").replaceAll("</string>(.*)","");
            String mmediaID = dictInfo.replaceAll("(.*?)<string name=\"mmediaidandroid\">", "").replaceAll("</string>(.*)","");
            // This uses the default preferences of the activity set by startLoad.
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity);
            SharedPreferences.Editor sharedPrefEditor = sharedPref.edit();
            sharedPrefEditor.putInt("AdmobPriority", admobPriority);
            sharedPrefEditor.putInt("InmobiPriority", inmobiPriority);
            sharedPrefEditor.putInt("MopubPriority", mopubPriority);
            sharedPrefEditor.putInt("MMediaPriority", mmediaPriority);
            sharedPrefEditor.putInt("AdmobWeight", admobWeight);
            sharedPrefEditor.putInt("InmobiWeight", inmobiWeight);
            sharedPrefEditor.putInt("MopubWeight", mopubWeight);
            sharedPrefEditor.putInt("MMediaWeight", mmediaWeight);
            sharedPrefEditor.putString("AdmobID", admobID);
            sharedPrefEditor.putString("InmobiID", inmobiID);
            sharedPrefEditor.putString("MMediaID", mmediaID);
            sharedPrefEditor.putString("MopubID320", mopubID320);
            sharedPrefEditor.putString("MopubID728", mopubID728);
            sharedPrefEditor.commit();
        }
        catch (Exception e)
        {

        }
    }
}
