/*
 * Stand-in for the base utility library's URL helper (not available here): query pairs as
 * URL-encoded "k=v" joined with '&'.
 */
package com.bytedance.common.utility;

import android.util.Pair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class UrlFormatUtils {

    public static String format(List<Pair<String, String>> pairs, String charset) {
        StringBuilder query = new StringBuilder();
        try {
            for (Pair<String, String> pair : pairs) {
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(pair.first, charset)).append('=')
                        .append(pair.second == null ? "" : URLEncoder.encode(pair.second, charset));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(charset, e);
        }
        return query.toString();
    }
}
