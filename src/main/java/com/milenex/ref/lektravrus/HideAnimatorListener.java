/*
 * Completes a panel hide animation: when it ends, the panel is removed from layout and its
 * horizontal offset and opacity are restored, so a later show starts from the normal position.
 */
package com.milenex.ref.lektravrus;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideAnimatorListener extends AnimatorListenerAdapter
{
    final ArticleLayout layout;

    HideAnimatorListener(ArticleLayout articleLayout)
    {
        layout = articleLayout;
    }

    public void onAnimationEnd(Animator animation)
    {
        layout.panel.setVisibility(View.GONE);
        layout.panel.setTranslationX(0);
        layout.panel.setAlpha(1);
    }
}
