// Stand-in for me.xiaopan.java.util.DateTimeUtils (xiaopan's Java utilities), a library no
// registry here serves. Only getCurrentDateTimeByFormat: the current time in the given
// SimpleDateFormat pattern. Locale.US keeps the digits ASCII, as the server's task times need.
package me.xiaopan.java.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtils {

    public static String getCurrentDateTimeByFormat(String format) {
        return new SimpleDateFormat(format, Locale.US).format(new Date());
    }
}
