/*
 * Holds the scroll offset restored after recreation and shows the layout's panel on a double tap.
 */
package com.milenex.ref.lektravrus;

import android.view.View;

class ArticleState
{
    final ArticleLayout layout;
    int scrollPosition;

    ArticleState(ArticleLayout articleLayout)
    {
        layout = articleLayout;
    }

    void onDoubleTap()
    {
        layout.panel.setVisibility(View.VISIBLE);
    }
}
