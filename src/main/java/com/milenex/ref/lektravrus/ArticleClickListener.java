/*
 * Click handler that hides the article layout's panel whenever its view is tapped.
 */
package com.milenex.ref.lektravrus;

import android.view.View;

class ArticleClickListener implements View.OnClickListener
{
    final ArticleLayout layout;

    ArticleClickListener(ArticleLayout articleLayout)
    {
        layout = articleLayout;
    }

    public void onClick(View v)
    {
        layout.hidePanel();
    }
}
