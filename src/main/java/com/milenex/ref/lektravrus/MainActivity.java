/*
 * Sets up the article screen, then on a first start launches the config load, or on recreation
 * takes back the saved scroll offset; the bundled article page loads either way. Saving state
 * records the scroll view's current offset for that restore.
 */
package com.milenex.ref.lektravrus;

import android.app.Activity;
import android.os.Bundle;

public class MainActivity extends Activity
{
    NetworkCheck networkCheck = new NetworkCheck();
    ArticleLayout layout;
    AppConfigLoader loader;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        layout = new ArticleLayout(this);
        if (savedInstanceState == null)
        {
            loader = new AppConfigLoader((MyApplication) getApplication());
            loader.startLoad(this);
        }
        else
        {
            layout.state.scrollPosition = savedInstanceState.getInt("scrollPosition");
        }
        layout.webView.loadUrl("file:///android_asset/article.html");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putInt("scrollPosition", layout.scrollView.getScrollY());
    }
}
