// Stand-in for com.razorpay:checkout (Checkout). The served 1.6.33 cannot open here: without a merchant key in
// the manifest its open() throws "Please set your Razorpay API key in AndroidManifest.xml", and no key is to be
// made; its play-services-wallet/auth-api-phone parts are not served either. So pom.xml no longer declares
// com.razorpay:checkout, and this class, PaymentData and PaymentResultWithDataListener take its place.
package com.razorpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

/**
 * open(activity, options) takes the options (amount in paise, prefill, theme...) and answers the
 * activity, when it is a PaymentResultWithDataListener, on the main looper with
 * onPaymentError(NETWORK_ERROR, ...): no payment service is reachable, so no payment is ever made.
 * lastOpened() gives the options of the last open, for a test to read.
 */
public class Checkout {

    public static final int NETWORK_ERROR = 2;

    private static JSONObject lastOpened;

    public void setImage(int drawable) {
    }

    public final void open(Activity activity, JSONObject options) {
        lastOpened = options;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (activity instanceof PaymentResultWithDataListener) {
                ((PaymentResultWithDataListener) activity).onPaymentError(NETWORK_ERROR,
                        "No payment service is available here: the payment was not made", new PaymentData());
            }
        });
    }

    public static JSONObject lastOpened() {
        return lastOpened;
    }
}
