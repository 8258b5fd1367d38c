/*
 * Gesture callback that passes double taps to the article layout's state, but only while the
 * double-tap option in its settings is on.
 */
package com.milenex.ref.lektravrus;

import android.view.GestureDetector;
import android.view.MotionEvent;

class DoubleTapListener extends GestureDetector.SimpleOnGestureListener
{
    final ArticleLayout layout;

    DoubleTapListener(ArticleLayout articleLayout)
    {
        layout = articleLayout;
    }

    public boolean onDoubleTap(MotionEvent event)
    {
        if (layout.settings.options.doubleTapEnabled)
        {
            layout.state.onDoubleTap();
        }
        // It returns true either way, so the double tap counts as handled even when the option is
        // off.
        return true;
    }
}
