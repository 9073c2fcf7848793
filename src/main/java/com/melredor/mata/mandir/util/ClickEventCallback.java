/*
 * Callback that reports a click together with a type string.
 */
package com.melredor.mata.mandir.util;

public interface ClickEventCallback {

    void onClicked(String type);
}
