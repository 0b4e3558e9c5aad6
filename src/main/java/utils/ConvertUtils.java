/*
 * Converts dp with the application context stored by Utils.init, so init must have run first.
 */
package utils;

public class ConvertUtils {
    public static int dp2px(float dp) {
        return AppUtils.dp2px(Utils.getApp(), dp);
    }
}
