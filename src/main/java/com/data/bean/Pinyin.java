package com.data.bean;

import android.text.TextUtils;

import androidx.databinding.BaseObservable;

import java.util.Comparator;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class Pinyin extends BaseObservable {
    /**
     * Shared by every instance and set once in the static block, so readings come out in capitals
     * with no tone digits.
     */
    private static HanyuPinyinOutputFormat pinyinFormat = new HanyuPinyinOutputFormat();

    static {
        pinyinFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        pinyinFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    private String pinyin;

    public String getPinyin() {
        return pinyin;
    }

    /**
     * Compares char by char up to the shorter length. Strings that agree on that prefix put the
     * shorter first, e.g. "ZH" before "ZHANG", so the order stays transitive.
     */
    public final static Comparator<Object> comparator = (o1, o2) -> {
        String s1 = o1 instanceof Pinyin ? ((Pinyin) o1).pinyin : o1.toString();
        String s2 = o2 instanceof Pinyin ? ((Pinyin) o2).pinyin : o2.toString();
        int len = Math.min(s1.length(), s2.length());
        int i = 0;
        int result = 0;
        do {
            char c1 = s1.charAt(i);
            char c2 = s2.charAt(i);
            result = c1 - c2;
            if (result != 0) {
                break;
            }
            i++;
        } while (i < len);
        return result != 0 ? result : s1.length() - s2.length();
    };

    /**
     * Stores the key and returns this, so the call can be chained straight into a list that the
     * comparator sorts.
     */
    public Object pinyin(String data) {
        if (TextUtils.isEmpty(data)) {
            pinyin = "~";
        } else {
            int ch = data.charAt(0);
            try {
                if (String.valueOf((char) ch).matches("[\\u4E00-\\u9FA5]+")) {
                    String[] result = PinyinHelper.toHanyuPinyinStringArray((char) ch, pinyinFormat);
                    pinyin = result[0];
                } else if (ch >= 'A' && ch <= 'Z') {
                    pinyin = String.valueOf((char) ch);
                } else if (ch >= 'a' && ch <= 'z') {
                    // Uppercases ASCII by code offset, e.g. 'b' (98) minus 32 gives 'B' (66).
                    ch -= 32;
                    pinyin = String.valueOf((char) ch);
                } else {
                    pinyin = "~";
                }
            } catch (BadHanyuPinyinOutputFormatCombination combination) {
                pinyin = "~";
            }
        }
        return this;
    }
}
