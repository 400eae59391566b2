/*
 * Parses an int, falling back to defaultValue when StringUtils.isNotEmpty rejects str or parsing
 * fails: "42" gives 42, while "4x" or "2147483648" gives the default.
 */
package com.obrotix.android.android_aio_lite.codec2;

import me.xiaopan.java.lang.StringUtils;

public class SafeIntParser {

    public static int parseIntOrDefault(String str,int defaultValue){
        int res = defaultValue;
        if(StringUtils.isNotEmpty(str)) {
            try {
                res = Integer.parseInt(str);
            } catch (NumberFormatException e) {

            }
        }
        return res;
    }

}
