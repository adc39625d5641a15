/*
 * Probes a URL with an HTTP request and returns "success" only for response code 200, otherwise
 * null.
 */
package com.melrolix.woapp.utils;

import java.net.HttpURLConnection;
import java.net.URL;

public class URLAvailability {

    /**
     * Static state shared by all calls, which the synchronized method serializes.
     */
    private static String succ;
    private static int state = -1;
    private static HttpURLConnection connection;
    private static URL urlStr;

    /**
     * Retries only when an exception is thrown, up to three times; any received status ends the
     * loop. Each attempt blocks up to 5 seconds to connect and 5 to read, so run it off the main
     * thread.
     */
    public static synchronized String isConnect(String url) {
        succ = null;
        if (url != null && url.length() > 0) {
            int counts = 0;
            // 最多尝试3次
            while (counts < 3) {
                try {

                    urlStr = new URL(url);
                    connection = (HttpURLConnection) urlStr
                            .openConnection();
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    state = connection.getResponseCode();

                    if (state == 200) {
                        succ = "success";
                    }
                    break;
                } catch (Exception ex) {
                    counts++;
                    continue;
                }
            }

            return succ;
        }
        return succ;
    }


}
