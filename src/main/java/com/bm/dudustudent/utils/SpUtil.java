package com.bm.dudustudent.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved state, in one SharedPreferences file. Every value is kept as a String, except
 * the int that setInt writes.
 */
public class SpUtil {
    private static final String FILE = "dudustudent";

    // 审核状态: "0" 游客, "10" 审核中, "20" 未通过, "30" 已通过
    public static final String INFO = "info";
    // 学员号, "" = not signed up
    public static final String STUDENTNUM = "studentnum";
    public static final String STUDENTID = "studentid";
    public static final String PHONE = "phone";
    // password kept for auto-login
    public static final String SECRET = "secret";
    // last password used
    public static final String SAVESECRET = "savesecret";
    // 体检状态, "40" = passed
    public static final String BODY = "body";
    // 车型 display text
    public static final String CARTYPE = "cartype";
    public static final String ISFIRSTSTART = "isfirststart";
    public static final String ORDERTAG = "ordertag";
    public static final String LOCATIONORDERID = "locationorderid";
    public static final String ADDRESSNUM = "addressnum";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void setString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static void setInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }
}
