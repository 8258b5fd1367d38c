/*
 * WebView client that keeps links loading inside the WebView and, when a page finishes, scrolls
 * the layout's scroll view to the position saved in its state.
 */
package com.milenex.ref.lektravrus;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ScrollRestoreWebViewClient extends WebViewClient
{
    final ArticleLayout layout;

    ScrollRestoreWebViewClient(ArticleLayout articleLayout)
    {
        layout = articleLayout;
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        // Returning false lets the WebView load every URL itself, not an outside app.
        return false;
    }

    public void onPageFinished(WebView view, String url)
    {
        if (layout.state.scrollPosition > 0)
            layout.scrollView.scrollTo(0, layout.state.scrollPosition);
        // The position is cleared after use, so later page loads start at the top unless a new
        // position is saved.
        layout.state.scrollPosition = 0;
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
    }
}
