/*
 * Wraps Android SharedPreferences in static helpers that store and read strings, booleans and
 * string sets by key, mostly in the PREFS_NAME file, with overloads that take an explicit file
 * name for other files such as GLOBAL_PREFS_NAME. Each call fetches the preferences file from the
 * given Context, so no setup or call order is needed and nothing is cached here. Writes go through
 * apply(), which updates the in-memory values at once and writes to disk in the background. The
 * string constants below are the keys that callers pass in.
 */
package com.melredor.mata.mandir.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.melredor.mata.mandir.network.Constants;

import java.util.HashSet;
import java.util.Set;

public class AppData {

    private static Context context;
    /**
     * Default preference file used by every overload without a prefs_name argument, and the only
     * file that clearAll empties.
     */
    public static final String PREFS_NAME = "restaurent_prefs";
    /**
     * Second file name for the overloads that take prefs_name; values saved there survive
     * clearAll.
     */
    public static final String GLOBAL_PREFS_NAME = "global_prefs";

    public static void Save(Context context, String key, Set<String> list) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;
        settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = settings.edit();
        // Copies the caller's collection into a fresh HashSet so later changes to list do not
        // alter what the editor stores; a null list throws NullPointerException here.
        Set<String> set = new HashSet<String>(list);
        editor.putStringSet(key, set);
        editor.apply();
    }

    public static Set<String> getList(Context context, String key) {
        SharedPreferences settings;
        Set<String> set;

        settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Returns null, not an empty set, when the key was never saved; the returned set belongs
        // to SharedPreferences, so callers should copy it before changing it.
        set = settings.getStringSet(key, null);
        return set;
    }

//  Keys For Preference
    public static final String GLOBAL_PREF = "GLOBAL_PREF";
    /**
     * Keys are shared by all typed overloads: a key written as a boolean must be read with
     * getBoolean, because reading it with getString makes SharedPreferences throw
     * ClassCastException.
     */
    public static final String FORCE_UPDATE = "ForceUpdate";
    public static final String R_URL = "R_URL";
    public static final String NEW_VERSION_CODE = "NEW_VERSION_CODE";
    public static final String VR_URL = "VR_URL";
    public static final String SHOW_AD = "SHOW_AD";


    public static final String IS_LOGIN = "login_status";
    public static final String ID = "ID";
    public static final String CAT_ID = "CAT_ID";
    public static final String CAT_NAME = "CAT_NAME";
    public static final String CAT_BANNER = "CAT_BANNER";
    public static final String ONLINE_ID = "ONLINE_ID";
    public static final String USER_NAME = "USER_NAME";
    public static final String USER_EMAIL = "USER_EMAIL";
    public static final String USER_MOBILE = "USER_MOBILE";
    public static final String USER_PASSWORD = "USER_PASSWORD";
    public static final String USER_REMARK = "USER_REMARK";
    public static final String USER_IMAGE = "USER_IMAGE";
    public static final String ACCESS_TOKEN = "ACCESS_TOKEN";
    public static final String DEVICE_ID = "DEVICE_ID";


    public static final String MIN_VALUE = "MIN_VALUE";

//    Address Related
    public static final String RECEIVER_ADDRESS = "RECEIVER_ADDRESS";
    public static final String RECEIVER_HOUSE_NO = "RECEIVER_HOUSE_NO";
    public static final String RECEIVER_AREA = "RECEIVER_AREA";
    public static final String RECEIVER_CITY = "RECEIVER_CITY";
    public static final String RECEIVER_PIN_CODE = "RECEIVER_PIN_CODE";
    public static final String DELIVERY_COUNTRY = "DELIVERY_COUNTRY";
    public static final String DELIVERY_STATE = "DELIVERY_STATE";
    public static final String RECEIVER_NAME = "RECEIVER_NAME";
    public static final String RECEIVER_MOBILE = "RECEIVER_MOBILE";
    public static final String RECEIVER_EMAIL = "RECEIVER_EMAIL";
    public static final String RECEIVER_F_NAME = "RECEIVER_F_NAME";
    public static final String RECEIVER_L_NAME = "RECEIVER_L_NAME";

    public static final String DELIVERY_ADDRESS = "DELIVERY_ADDRESS";
    public static final String DELIVERY_TITLE = "DELIVERY_TITLE";
    public static final String DELIVERY_DATE_TIME = "DELIVERY_DATE_TIME";
    public static final String DELIVERY_DATE = "DELIVERY_DATE";
    public static final String DELIVERY_TIME = "DELIVERY_TIME";

    public static final String DELIVERY_CHARGES = "DELIVERY_CHARGES";
    public static final String COUPON_DISCOUNT = "COUPON_DISCOUNT";
    public static final String COUPON_NAME = "COUPON_NAME";
    public static final String COUPON_TYPE = "COUPON_TYPE";


    public static final String FINAL_PRICE = "FINAL_PRICE";
    public static final String SHIPPING_CHARGES = "SHIPPING_CHARGES";
    public static final String COD_ID = "COD_ID";
    public static final String DISCOUNT = "DISCOUNT";
    public static final String PRODUCT_SIZE = "PRODUCT_SIZE";


    public static void Save(Context context, String key, String value) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;
        settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = settings.edit();
        editor.putString(key, value);
        editor.apply();
    }
    public static void Save(Context context, String key, boolean value) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;
        settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = settings.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Writes into the file named by prefs_name instead of PREFS_NAME, for example
     * GLOBAL_PREFS_NAME, which clearAll leaves untouched.
     */
    public static void Save(String prefs_name,Context context, String key, String value) {
        SharedPreferences settings = context.getSharedPreferences(prefs_name, Context.MODE_PRIVATE);
        settings.edit().putString(key, value).apply();
    }

    public static void Save(String prefs_name,Context context, String key, boolean value) {
        SharedPreferences settings = context.getSharedPreferences(prefs_name, Context.MODE_PRIVATE);
        settings.edit().putBoolean(key, value).apply();
    }


    public static String getString(Context context, String key) {
        SharedPreferences settings;
        String text;
        settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A missing key yields a single space, not null or an empty string, so a caller testing
        // for an unset value must compare with " " or trim first.
        text = settings.getString(key, " ");
        return text;
    }

    public static String getString(String prefs_name, Context context, String key) {
        SharedPreferences settings;
        String text;
        settings = context.getSharedPreferences(prefs_name, Context.MODE_PRIVATE);
        text = settings.getString(key, " ");
        return text;
    }

    public static boolean getBoolean(String prefs_name, Context context, String key) {
        SharedPreferences settings;
        boolean bool;
        settings = context.getSharedPreferences(prefs_name, Context.MODE_PRIVATE);
        // An unset key reads as Constants.FALSE, so a key that was never saved and one saved with
        // that value look the same.
        bool = settings.getBoolean(key, Constants.FALSE);
        return bool;
    }

    public static boolean getBoolean(Context context, String key) {
        SharedPreferences settings;
        boolean bool;
        settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        bool = settings.getBoolean(key, Constants.FALSE);
        return bool;
    }

    /**
     * Removes every key of PREFS_NAME in one apply(); files written through the prefs_name
     * overloads keep their values.
     */
    public static void clearAll(Context context) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;
        settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = settings.edit();
        editor.clear().apply();
    }


}
