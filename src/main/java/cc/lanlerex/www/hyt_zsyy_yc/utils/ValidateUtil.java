/*
 * Null and emptiness checks for common value types, plus a digit-only test for strings.
 */
package cc.lanlerex.www.hyt_zsyy_yc.utils;

import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONObject;

/** 验证工具类 **/

public class ValidateUtil {

    public static boolean isValid(String val) {
        return val != null && !"".equals(val.trim());
    }

    public static boolean isValid(Collection val) {
        return val != null && !val.isEmpty();
    }

    public static boolean isValid(Object[] val) {
        return val != null && val.length != 0;
    }

    public static boolean isValid(Integer val) {
        return val != null;
    }

    public static boolean isValid(Long val) {
        return val != null;
    }

    /**
     * Overloads are chosen by static type, so a String or list passed as Object gets only this
     * null check.
     */
    public static boolean isValid(Object val) {
        return val != null;
    }

    public static boolean isValid(JSONArray val) {
        return val != null && val.length() != 0;
    }

    public static boolean isValid(JSONObject val) {
        return val != null && val.length() != 0;
    }

    //判断是否数字
    public static boolean isNum(String str) {
        // Walks from the last character; an empty string returns true and a null one throws.
        // Character.isDigit also accepts non-ASCII digits.
        for (int i = str.length(); --i >= 0;) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
