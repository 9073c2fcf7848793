/*
 * Declares a single no-argument hook, onDismiss, for implementers to receive.
 */
package com.melredor.mata.mandir.controllers;

public interface DialogCallBack {
    void onDismiss();
}
