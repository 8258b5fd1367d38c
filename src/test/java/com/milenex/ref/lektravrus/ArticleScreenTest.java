/*
 * Drives the article screen under Robolectric: launch loads the bundled page with the panel shown,
 * a click hides the panel, a double tap shows it again unless the preference is off, and a scroll
 * offset saved across recreation is applied once when the page finishes.
 */
package com.milenex.ref.lektravrus;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ArticleScreenTest
{
    ArticleLayout launch()
    {
        return Robolectric.buildActivity(MainActivity.class).setup().get().layout;
    }

    /**
     * Sends two taps at one point, the second down 100 ms after the first up, inside the
     * detector's double-tap window; returns whether that second down, where GestureDetector
     * reports the double tap, was consumed.
     */
    boolean doubleTap(View view)
    {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        boolean consumed = view.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 200, MotionEvent.ACTION_UP, 10, 10, 0));
        return consumed;
    }

    @Test
    public void launchShowsArticleAndPanel()
    {
        ArticleLayout layout = launch();
        assertEquals("file:///android_asset/article.html", shadowOf(layout.webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, layout.panel.getVisibility());
    }

    @Test
    public void clickHidesPanelAndDoubleTapShowsIt()
    {
        ArticleLayout layout = launch();
        // hidePanel moves the panel by its width, so a zero width would leave nothing to slide.
        assertTrue(layout.panel.getWidth() > 0);
        layout.webView.performClick();
        // Lets the hide animation run to its end before the panel is checked.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, layout.panel.getVisibility());
        assertEquals(0, layout.panel.getTranslationX(), 0);
        assertEquals(1, layout.panel.getAlpha(), 0);
        assertTrue(doubleTap(layout.webView));
        assertEquals(View.VISIBLE, layout.panel.getVisibility());
    }

    @Test
    public void doubleTapOffLeavesPanelHidden()
    {
        // Written before launch because ArticleLayout reads the switch only in its constructor.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("doubleTapEnabled", false).commit();
        ArticleLayout layout = launch();
        layout.panel.setVisibility(View.GONE);
        // The detector still consumes the tap with the switch off; only the panel stays hidden.
        assertTrue(doubleTap(layout.webView));
        assertEquals(View.GONE, layout.panel.getVisibility());
    }

    void tallContent(ArticleLayout layout)
    {
        // A 5000-pixel child makes the scroll view scrollable, so scrollTo(0, 300) isn't clamped
        // to 0.
        layout.scrollView.removeAllViews();
        View content = new View(layout.scrollView.getContext());
        content.setMinimumHeight(5000);
        layout.scrollView.addView(content);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void scrollPositionComesBackOnceAfterRecreate()
    {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ArticleLayout layout = controller.get().layout;
        tallContent(layout);
        layout.scrollView.scrollTo(0, 300);
        layout = controller.recreate().get().layout;
        assertEquals(300, layout.state.scrollPosition);
        // The recreated layout is empty again and needs tall content before the restore, or the
        // offset would clamp.
        tallContent(layout);
        layout.webView.getWebViewClient().onPageFinished(layout.webView, "file:///android_asset/article.html");
        assertEquals(300, layout.scrollView.getScrollY());
        // The saved offset is cleared after use, so a later page finish doesn't scroll again.
        assertEquals(0, layout.state.scrollPosition);
    }
}
