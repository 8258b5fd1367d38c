/*
 * Builds the article screen from the activity's views and routes its input: web-view touches go to
 * a GestureDetector, clicks to ArticleClickListener and page loads to ScrollRestoreWebViewClient,
 * each holding this layout. The double-tap switch is read from preferences only here, so later
 * preference changes don't reach an existing layout.
 */
package com.milenex.ref.lektravrus;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ScrollView;

class ArticleLayout implements View.OnTouchListener
{
    ScrollView scrollView;
    View panel;
    WebView webView;
    ArticleSettings settings = new ArticleSettings();
    ArticleState state = new ArticleState(this);
    GestureDetector detector;

    ArticleLayout(MainActivity activity)
    {
        scrollView = activity.findViewById(R.id.scroll);
        panel = activity.findViewById(R.id.panel);
        webView = activity.findViewById(R.id.article);
        // A missing key counts as enabled.
        settings.options.doubleTapEnabled = ((MyApplication) activity.getApplication()).prefs.getBoolean("doubleTapEnabled", true);
        detector = new GestureDetector(activity, new DoubleTapListener(this));
        webView.setWebViewClient(new ScrollRestoreWebViewClient(this));
        webView.setOnClickListener(new ArticleClickListener(this));
        webView.setOnTouchListener(this);
    }

    public boolean onTouch(View v, MotionEvent event)
    {
        return detector.onTouchEvent(event);
    }

    void hidePanel()
    {
        // A panel not yet laid out has width 0, so it only fades without moving.
        panel.animate().translationX(panel.getWidth()).alpha(0).setListener(new HideAnimatorListener(this));
    }
}
