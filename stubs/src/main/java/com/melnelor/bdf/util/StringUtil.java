// Stands in for the outside base framework; written from this project's callers.
package com.melnelor.bdf.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import org.apache.commons.lang3.StringUtils;

import java.util.regex.Pattern;

public class StringUtil {

    public static boolean isEmpty(String s) {
        return StringUtils.isEmpty(s);
    }

    public static boolean isNotEmpty(String s) {
        return StringUtils.isNotEmpty(s);
    }

    public static boolean isBlank(String s) {
        return StringUtils.isBlank(s);
    }

    public static boolean isNotBlank(String s) {
        return StringUtils.isNotBlank(s);
    }

    public static boolean equals(String a, String b) {
        return StringUtils.equals(a, b);
    }

    /** 按分隔符拆分（连续分隔符视为一个）；null 或空白串返回 null */
    public static String[] split(String s, String separator) {
        return isBlank(s) ? null : StringUtils.split(s, separator);
    }

    public static String join(Object[] array, String separator) {
        return StringUtils.join(array, separator);
    }

    /** "k1=v1,k2=v2" -> {{k1,k2},{v1,v2}}；空白串得到两个空数组 */
    public static String[][] splitMapsString2array(String s, String entrySeparator, String keyValueSeparator) {
        String[] entries = isBlank(s) ? new String[0] : s.split(Pattern.quote(entrySeparator));
        String[][] result = new String[][]{new String[entries.length], new String[entries.length]};
        for (int i = 0; i < entries.length; i++) {
            String[] kv = entries[i].split(Pattern.quote(keyValueSeparator), 2);
            result[0][i] = kv[0].trim();
            result[1][i] = kv.length > 1 ? kv[1].trim() : "";
        }
        return result;
    }

    /** 汉字取拼音首字母，其他字符原样保留；upperCase 为 false 时返回小写 */
    public static String getPinyinInitials(String s, boolean upperCase) {
        if (s == null) return null;
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            String[] py = PinyinHelper.toHanyuPinyinStringArray(c);
            sb.append(py != null && py.length > 0 ? py[0].charAt(0) : c);
        }
        return upperCase ? sb.toString().toUpperCase() : sb.toString().toLowerCase();
    }
}
