/*
 * Carries the double-tap switch that ArticleLayout fills from preferences.
 */
package com.milenex.ref.lektravrus;

class ArticleOptions
{
    boolean doubleTapEnabled;
}
