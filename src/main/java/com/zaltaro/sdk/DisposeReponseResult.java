/*
 * Turns a query string into an Intent whose string extras are its key/value pairs, split at each
 * "&" and then at the first "=" of each pair.
 */
package com.zaltaro.sdk;

import android.content.Intent;

/**
 * 把页面返回的 query（key=value&...）转成 Intent 的字符串 extra，值不解码。
 */
public class DisposeReponseResult {

    public static Intent disposeReponseResult(String query) {
        Intent intent = new Intent();
        // The query must not be null. A repeated key keeps its last value, because putExtra
        // overwrites the earlier one.
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                intent.putExtra(pair, "");
            } else {
                // Only the first "=" splits, so "a=b=c" gives key "a" and value "b=c".
                intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return intent;
    }
}
