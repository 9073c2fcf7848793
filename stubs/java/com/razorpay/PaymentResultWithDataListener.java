// Stand-in for com.razorpay:checkout (PaymentResultWithDataListener): see Checkout.java for why the served
// library is not used.
package com.razorpay;

/** Implemented by the activity that opens Checkout; Checkout answers it through these. */
public interface PaymentResultWithDataListener {

    void onPaymentSuccess(String razorpayPaymentId, PaymentData paymentData);

    void onPaymentError(int code, String description, PaymentData paymentData);
}
