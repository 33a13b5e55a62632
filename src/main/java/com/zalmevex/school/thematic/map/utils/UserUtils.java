package com.zalmevex.school.thematic.map.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The logged-in user's code and password, and the one-time "my dorm" prompt flag, kept in the
 * app's shared preferences.
 */
public class UserUtils {
    private static final String PREFS = "user_info";
    private static final String USER_CODE = "usercode";
    private static final String PASSWORD = "password";
    private static final String MY_DORM_PROMPT = "my_dorm_prompt";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Saved after a successful login.
     */
    public static void setUserCodePassWord(Context context, String userCode, String passWord) {
        prefs(context).edit()
                .putString(USER_CODE, userCode)
                .putString(PASSWORD, passWord)
                .apply();
    }

    /**
     * The code of the last logged-in user, or "" when nobody has logged in.
     */
    public static String getUserCode(Context context) {
        return prefs(context).getString(USER_CODE, "");
    }

    /**
     * True while the "my dorm" prompt has not yet been shown, so it shows on the first use only.
     */
    public static boolean isUsedMyDorm(Context context) {
        return prefs(context).getBoolean(MY_DORM_PROMPT, true);
    }

    /**
     * Records that the "my dorm" prompt was shown; isUsedMyDorm returns false from then on.
     */
    public static void hasUsedMyDorm(Context context) {
        prefs(context).edit().putBoolean(MY_DORM_PROMPT, false).apply();
    }
}
