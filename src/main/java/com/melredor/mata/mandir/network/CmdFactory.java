/*
 * Builds the form-parameter maps used in the app's API requests. Each builder method reads
 * positional String varargs and puts them under fixed keys, most from Constants and some literal,
 * into a new HashMap that the caller attaches to a request. The constructor stores its Context in
 * a static field shared by all instances, so the most recent construction wins. No builder checks
 * its arguments: too few values throws ArrayIndexOutOfBoundsException, extra values are ignored,
 * and null values are stored as they are.
 */
package com.melredor.mata.mandir.network;

import android.content.Context;

import com.melredor.mata.mandir.ui.BaseActivity;

import java.util.HashMap;

public class CmdFactory extends BaseActivity implements Constants {

    /**
     * Static, so each new CmdFactory overwrites it for every instance.
     */
    public static Context context;

    public CmdFactory(Context context) {
        CmdFactory.context = context;
    }

    /**
     * Returns a new empty map on each call, so a caller can add headers without affecting other
     * requests.
     */
    public HashMap<String, String> getHeader() {
        return new HashMap<>();
    }

    /**
     * Expects phone, password, device id in that order. For example, getLogin("9000000000", "pw",
     * "d1") gives {phone=9000000000, password=pw, device_id=d1}.
     */
    public HashMap<String, String> getLogin(String... params) {
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put(PHONE, params[0]);
        requestParams.put(PASSWORD, params[1]);
        requestParams.put(DEVICE_ID, params[2]);
        return requestParams;
    }

    /**
     * Reads six values. Index 0 goes under CAT_ID ("category_id") and index 5 under "page_item",
     * so all six must be passed even when blank.
     */
    public HashMap<String, String> getProductsList(String... params) {
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put(CAT_ID, params[0]);
        requestParams.put("short_by", params[1]);
        requestParams.put(USER_ID, params[2]);
        requestParams.put("brand_name", params[3]);
        requestParams.put("search_key", params[4]);
        requestParams.put("page_item", params[5]);
        return requestParams;
    }

    /**
     * Sends only the user id.
     */
    public HashMap<String, String> getEmployeeDetails(String... params) {
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put(USER_ID, params[0]);
        return requestParams;
    }

    /**
     * Sends only the category id, under "category_id".
     */
    public HashMap<String, String> getVideosList(String... params) {
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put(CAT_ID, params[0]);
        return requestParams;
    }

    /**
     * The literal "id" here is the same string as Constants.ID.
     */
    public HashMap<String, String> getRelatedProducts(String... params) {
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("id", params[0]);
        requestParams.put(USER_ID, params[1]);
        return requestParams;
    }

    /**
     * Expects the product id first, then the user id.
     */
    public HashMap<String, String> getProductReview(String... params) {
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("product_id", params[0]);
        requestParams.put(USER_ID, params[1]);
        return requestParams;
    }

    /**
     * The literal "email" is the same key as USER_EMAIL.
     */
    public HashMap<String, String> getForgetPassword(String... params) {
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("email", params[0]);
        return requestParams;
    }

    /**
     * Sends the OTP alone, with no user id or phone.
     */
    public HashMap<String, String> verifyOTP(String... params) {
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("otp", params[0]);
        return requestParams;
    }

    /**
     * Expects user id, name, product id, star, review, title in that order. The star rating is
     * passed as a string.
     */
    public HashMap<String, String> writeReview(String... params) {
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put(USER_ID, params[0]);
        requestParams.put("name", params[1]);
        requestParams.put("product_id", params[2]);
        requestParams.put("star", params[3]);
        requestParams.put("review", params[4]);
        requestParams.put("title", params[5]);
        return requestParams;
    }

    /**
     * Expects the user id first, then the new password.
     */
    public HashMap<String, String> updatePassword(String... params) {
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put(USER_ID, params[0]);
        requestParams.put(PASSWORD, params[1]);
        return requestParams;
    }

    /**
     * Reads eleven values, with phone at index 9 and user id at index 10. Passing ten values
     * throws when index 10 is read, so the partly filled map is never returned.
     */
    public HashMap<String, String> addDeliveryAddress(String... params) {
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("firstname", params[0]);
        requestParams.put("lastname", params[1]);
        requestParams.put(USER_EMAIL, params[2]);
        requestParams.put("housenumber", params[3]);
        requestParams.put("area", params[4]);
        requestParams.put("city", params[5]);
        requestParams.put("state", params[6]);
        requestParams.put("pincode", params[7]);
        requestParams.put("landmark", params[8]);
        requestParams.put(PHONE, params[9]);
        requestParams.put(USER_ID, params[10]);
        return requestParams;
    }

    /**
     * This and the next two builders produce the same single user_id map; only the endpoint they
     * are sent to can differ.
     */
    public HashMap<String, String> getDeliveryAddress(String... params) {
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put(USER_ID, params[0]);
        return requestParams;
    }

    public HashMap<String, String> getSearchSuggestions(String... params) {
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put(USER_ID, params[0]);
        return requestParams;
    }

    public HashMap<String, String> getDeliveryNotes(String... params) {
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put(USER_ID, params[0]);
        return requestParams;
    }

    /**
     * Expects the product id, then a "type" value.
     */
    public HashMap<String, String> checkSize(String... params) {
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("product_id", params[0]);
        requestParams.put("type", params[1]);
        return requestParams;
    }

    /**
     * Expects category id, search key, user id. This order differs from getProductsList, where the
     * user id is at index 2 and the search key is at index 4.
     */
    public HashMap<String, String> searchProduct(String... params) {
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put(CAT_ID, params[0]);
        requestParams.put("search_key", params[1]);
        requestParams.put(USER_ID, params[2]);
        return requestParams;
    }

    /**
     * Expects the user id first, then the token.
     */
    public HashMap<String, String> getProfileData(String... params) {
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put(USER_ID, params[0]);
        requestParams.put(TOKEN_ID, params[1]);
        return requestParams;
    }

    /**
     * Expects token, device id, user id. This is the reverse of getProfileData's user-then-token
     * order, so swapped arguments are sent under the wrong keys without any error.
     */
    public HashMap<String, String> getHomeData(String... params) {
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put(TOKEN_ID, params[0]);
        requestParams.put(DEVICE_ID, params[1]);
        requestParams.put(USER_ID, params[2]);
        return requestParams;
    }

    /**
     * Produces the same keys as getRelatedProducts.
     */
    public HashMap<String, String> getId(String... params) {
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("id", params[0]);
        requestParams.put(USER_ID, params[1]);
        return requestParams;
    }

    /**
     * Sends one value under "token_no".
     */
    public HashMap<String, String> getPId(String... params) {
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("token_no", params[0]);
        return requestParams;
    }

    /**
     * Sends only a product id.
     */
    public HashMap<String, String> getPtoken(String... params) {
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("product_id", params[0]);
        return requestParams;
    }

    /**
     * Uses the literal "cat_id", which differs from CAT_ID ("category_id") used by the other
     * category builders.
     */
    public HashMap<String, String> getPtokenNew(String... params) {
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("product_id", params[0]);
        requestParams.put("cat_id", params[1]);
        return requestParams;
    }

    /**
     * The literal here equals CAT_ID.
     */
    public HashMap<String, String> getCatId(String... params) {
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("category_id", params[0]);
        return requestParams;
    }

    /**
     * Sends one value under COUPON_NAME.
     */
    public HashMap<String, String> getCouponData(String... params) {
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put(COUPON_NAME, params[0]);
        return requestParams;
    }

    /**
     * Expects name, phone, email, password, device id. The literal "name" matches USER_NAME.
     */
    public HashMap<String, String> getRegister(String... params) {
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("name", params[0]);
        requestParams.put(PHONE, params[1]);
        requestParams.put(USER_EMAIL, params[2]);
        requestParams.put(PASSWORD, params[3]);
        requestParams.put(DEVICE_ID, params[4]);
        return requestParams;
    }

    /**
     * The value at index 4 goes under STATUS ("status"), the same string that ProfileFrag reads as
     * the response status.
     */
    public HashMap<String, String> cancelOrder(String... params) {
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("order_id", params[0]);
        requestParams.put("reason", params[1]);
        requestParams.put("customer_name", params[2]);
        requestParams.put(PHONE, params[3]);
        requestParams.put(STATUS, params[4]);

        return requestParams;
    }

    /**
     * Expects user id, product id, then "action_type".
     */
    public HashMap<String, String> addToWishlist(String... params) {
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put(USER_ID, params[0]);
        requestParams.put("product_id", params[1]);
        requestParams.put("action_type", params[2]);

        return requestParams;
    }

    /**
     * Sends only the user id.
     */
    public HashMap<String, String> getMyWishlist(String... params) {
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put(USER_ID, params[0]);
        return requestParams;
    }

    /**
     * Reads five values, with the order id last at index 4.
     */
    public HashMap<String, String> contactUs(String... params) {
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("name", params[0]);
        requestParams.put(USER_EMAIL, params[1]);
        requestParams.put("message", params[2]);
        requestParams.put(PHONE, params[3]);
        requestParams.put("order_id", params[4]);

        return requestParams;
    }

    /**
     * Expects the order id first, then the payment id.
     */
    public HashMap<String, String> orderCompleted(String... params) {
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("order_id", params[0]);
        requestParams.put("payment_id", params[1]);

        return requestParams;
    }

    /**
     * Sends only the order id.
     */
    public HashMap<String, String> getInvoiceUrl(String... params) {
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("order_id", params[0]);
        return requestParams;
    }


    /**
     * Reads 24 values, indexes 0 to 23, with the user id at index 7. It uses the literals
     * "user_email" and "user_phone" rather than USER_EMAIL and PHONE, so these keys differ from
     * the other builders. "coupon_name" equals COUPON_NAME. product_list is a single string, so
     * the caller must already have encoded any list.
     */
    public HashMap<String, String> hitConfirmOrder(String... params) {
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("total_price", params[0]);
        requestParams.put("first_name", params[1]);
        requestParams.put("last_name", params[2]);
        requestParams.put("user_email", params[3]);
        requestParams.put("user_phone", params[4]);
        requestParams.put("billing_address", params[5]);
        requestParams.put("billing_zipcode", params[6]);
        requestParams.put(USER_ID, params[7]);
        requestParams.put("product_list", params[8]);
        requestParams.put("shipping_title", params[9]);
        requestParams.put("delivery_date", params[10]);
        requestParams.put("delivery_time", params[11]);
        requestParams.put("billing_state", params[12]);
        requestParams.put("billing_county", params[13]);
        requestParams.put("payment_method", params[14]);
        requestParams.put("delivery_charge", params[15]);
        requestParams.put("user_remark", params[16]);
        requestParams.put("coupon_name", params[17]);
        requestParams.put("coupon_type", params[18]);
        requestParams.put("discount_type", params[19]);
        requestParams.put("billing_city", params[20]);
        requestParams.put("order_type", params[21]);
        requestParams.put("membership_type", params[22]);
        requestParams.put("donation_to", params[23]);

        return requestParams;
    }
}
