/*
 * Groups the article options; ArticleLayout reads the double-tap switch through it.
 */
package com.milenex.ref.lektravrus;

class ArticleSettings
{
    ArticleOptions options = new ArticleOptions();
}
