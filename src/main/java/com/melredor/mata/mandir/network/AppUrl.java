/*
 * Declares a static, reassignable BASE_URL that starts empty, and an init method with an empty
 * body.
 */
package com.melredor.mata.mandir.network;

import android.content.Context;

public class AppUrl {
    private static final String PHP_FILE_EXTENSION = ".php";
    public static String BASE_URL = "";


    public static void init(Context context) {
    }
}
