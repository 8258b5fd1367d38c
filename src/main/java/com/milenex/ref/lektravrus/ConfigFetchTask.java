/*
 * Background task that runs AppConfigLoader.fetchDictInfo off the UI thread. doInBackground
 * delegates to fetchConfig, which ignores the boolean outcome and always returns 0, while the
 * post-execute and cancel hooks do nothing.
 */
package com.milenex.ref.lektravrus;

import android.os.AsyncTask;

class ConfigFetchTask extends AsyncTask<String,Void,Integer>
{
    final AppConfigLoader owner;

    ConfigFetchTask(AppConfigLoader loader)
    {
        owner = loader;
    }

    protected Integer fetchConfig(String... strings)
    {
        owner.fetchDictInfo();
        return 0;
    }

    protected void handleResult(Integer result)
    {
    }

    protected void onCancelled()
    {
    }

    @Override
    protected Integer doInBackground(String... params)
    {
        return fetchConfig(params);
    }

    @Override
    protected void onPostExecute(Integer result)
    {
        handleResult(result);
    }
}
