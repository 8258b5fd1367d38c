/*
 * Fetches a URL's body over HttpURLConnection and returns it as one UTF-8 string.
 */
package com.milenex.ref.lektravrus;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

class UrlContentFetcher
{
    /**
     * GETs the URL and returns its body with the line breaks dropped, or "" on any failure.
     */
    String fetch(String url)
    {
        StringBuilder content = new StringBuilder();
        try
        {
            // An error status such as 404 makes getInputStream throw, so it ends in the empty
            // result too.
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null)
            {
                // readLine strips line ends, so a body "a\nb" comes back as "ab".
                content.append(line);
            }
            reader.close();
        }
        catch (Exception e)
        {
            return "";
        }
        return content.toString();
    }
}
