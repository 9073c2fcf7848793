package com.melredor.mata.mandir.util;

/**
 * Reports the value of the selection that was made.
 */
public interface SelectionStatusCallBack {
    void onSelection(String selection);
}
