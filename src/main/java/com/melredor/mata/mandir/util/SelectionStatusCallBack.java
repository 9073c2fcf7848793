package com.melredor.mata.mandir.util;

/**
 * Reports the deliveryAddressID of the selection that was made.
 */
public interface SelectionStatusCallBack {
    void onSelection(String deliveryAddressID);
}
