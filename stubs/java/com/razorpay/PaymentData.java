// Stand-in for com.razorpay:checkout (PaymentData): see Checkout.java for why the served library is not used.
package com.razorpay;

/**
 * The payment's data as the listener gets it. setPaymentId is public here (package-private in the
 * library) so that a test can hand a screen a completed payment through onPaymentSuccess.
 */
public class PaymentData {

    private String paymentId;

    public String getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }
}
