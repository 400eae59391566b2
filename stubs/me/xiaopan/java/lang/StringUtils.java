// Stand-in for me.xiaopan.java.lang.StringUtils (xiaopan's Java utilities), a library no registry
// here serves. Only isEmpty and isNotEmpty: null or of length 0 counts as empty.
package me.xiaopan.java.lang;

public class StringUtils {

    public static boolean isEmpty(CharSequence string) {
        return string == null || string.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence string) {
        return !isEmpty(string);
    }
}
