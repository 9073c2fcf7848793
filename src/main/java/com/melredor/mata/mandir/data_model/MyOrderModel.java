/*
 * Holds one order row in memory, with every value kept as a String and filled field by field
 * through setters. Nothing parses or checks the values, so prices, counts and dates stay exactly
 * as the caller set them. A field whose setter is never called stays null.
 */
package com.melredor.mata.mandir.data_model;

/**
 * One order of the my-order list, filled through the setters. order_status holds the display
 * text (Pending, Processing, Cancelled, In Transit or Completed), not the backend code.
 */
public class MyOrderModel {
    /**
     * These fields are package-private, so classes in data_model can read them directly and skip
     * the getters.
     */
    String order_id, delivery_date, is_payment, delivery_charge, order_date, total_price;
    String order_time, order_type, membership_type, donation_to, total_items, paymentMethod;
    /**
     * Holds the display label chosen by the caller; the class does not turn a code into a label.
     */
    String order_status;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setDelivery_date(String delivery_date) {
        this.delivery_date = delivery_date;
    }

    public void setIs_payment(String is_payment) {
        this.is_payment = is_payment;
    }

    public String getDelivery_charge() {
        return delivery_charge;
    }

    public void setDelivery_charge(String delivery_charge) {
        this.delivery_charge = delivery_charge;
    }

    public String getOrder_date() {
        return order_date;
    }

    public void setOrder_date(String order_date) {
        this.order_date = order_date;
    }

    /**
     * Text, so any sum across orders has to parse it first.
     */
    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    /**
     * Set from the reply's "delivery_time".
     */
    public String getOrder_time() {
        return order_time;
    }

    public void setOrder_time(String order_time) {
        this.order_time = order_time;
    }

    /**
     * Null when filled by MyOrderFrag, which does not set it.
     */
    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public void setMembership_type(String membership_type) {
        this.membership_type = membership_type;
    }

    public void setDonation_to(String donation_to) {
        this.donation_to = donation_to;
    }

    /**
     * A count kept as text; callers that need a number must parse it.
     */
    public String getTotal_items() {
        return total_items;
    }

    public void setTotal_items(String total_items) {
        this.total_items = total_items;
    }

    /**
     * Named in camelCase, unlike the snake_case fields around it, so its accessors are
     * getPaymentMethod and setPaymentMethod.
     */
    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }
}
