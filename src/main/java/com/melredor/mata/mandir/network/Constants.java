/*
 * Holds the constants that ProfileFrag and CmdFactory use unqualified by implementing this
 * interface: endpoint URLs built from one base, JSON and form keys, an AppData key and a few
 * display values. Interface fields are implicitly public static final and are set when the
 * interface is first initialized, so a change to the host property after that point has no effect.
 */
package com.melredor.mata.mandir.network;

public interface Constants {


    /**
     * BASE_URL ends with a slash, so endpoint names are appended directly. For example,
     * METHOD_LOGIN is BASE_URL followed by "login". BASE_URL_1 has no trailing slash; it is the
     * system property "mandir.host" when set, else "https://temple-store.example".
     */
    String BASE_URL_1 = System.getProperty("mandir.host", "https://temple-store.example");
    /**
     * Endpoint names are joined with no separator, so METHOD_UPDATE_PROFILE is BASE_URL_1 followed
     * by "/api/v2/update-profile".
     */
    String BASE_URL = BASE_URL_1 + "/api/v2/";

    String METHOD_MY_ORDER = BASE_URL + "my-order";

    String RUPEE_SYMBOL = "₹";
    String METHOD_GET_PROFILE_DATA = BASE_URL + "my-profile";
    String METHOD_HOME = BASE_URL + "home";
    String METHOD_MY_PROFILE = BASE_URL + "get-profile";
    String METHOD_GET_PRODUCT_ID = BASE_URL + "get-product-tokenid";
    /**
     * Ends in "page=", so the caller appends the page number; adding 3 gives ".../slider?page=3".
     */
    String METHOD_SHOW_SLIDER_IMAGES = BASE_URL + "slider?page=";
    String METHOD_CATEGORY = BASE_URL + "product-category";
    String METHOD_SUB_CATEGORY = BASE_URL + "sub-category";
    String METHOD_PRODUCT_DETAILS = BASE_URL + "product-detials";
    String METHOD_GET_REVIEWS = BASE_URL + "fatch-review";
    String METHOD_RELATED_PRODUCTS = BASE_URL + "related-product";
    String METHOD_ORDER_COMPLETED = BASE_URL + "order-paymet";
    String METHOD_GET_ALL_PRODUCTS = BASE_URL + "product";
    String METHOD_GET_GRID_DATA = BASE_URL + "gird-view";
    String METHOD_GET_SEARCH_SUGGESTIONS = BASE_URL + "search-suggestions";
    String METHOD_FORGET_PASSWORD = BASE_URL + "forget-password";
    String METHOD_REGISTER = BASE_URL + "new_register";
    String METHOD_UPDATE_PASSWORD = BASE_URL + "update-password";
    String METHOD_UPDATE_PROFILE = BASE_URL + "update-profile";
    String METHOD_OTP_VERIFY = BASE_URL + "verfiy-otp";
    String METHOD_WRITE_REVIEW = BASE_URL + "write-review";
    String METHOD_ADD_DELIVERY_ADDRESS = BASE_URL + "add-delivery-address";
    String METHOD_GET_DELIVERY_ADDRESS = BASE_URL + "get-delivery-address";
    String METHOD_DELIVERY_CHECKOUT_NOTES = BASE_URL + "delivery-checkout-notes";
    String METHOD_PRIVACY_POLICY = BASE_URL + "privacy-policy";
    String METHOD_REFUND_POLICY = BASE_URL + "refund-policy";
    String METHOD_CANCEL_POLICY = BASE_URL + "cancellation-policy";
    /**
     * This and EMPLOYEE_CODE are endpoint URLs even though they lack the METHOD_ prefix.
     */
    String COUPON_CODE = BASE_URL + "coupon";
    String EMPLOYEE_CODE = BASE_URL + "get-employe-coupon";
    String METHOD_GET_EMPLOYEE_DETAILS = BASE_URL + "get-employe";
    String METHOD_ABOUT_US = BASE_URL + "about-us";
    String METHOD_CHECK_PRODUCT_SIZE = BASE_URL + "check-size";
    String METHOD_CHECKOUT = BASE_URL + "order";
    String METHOD_GET_INVOICE_URL = BASE_URL + "order-invoice";
    String METHOD_CONTACT_US = BASE_URL + "contact_us";
    String METHOD_GET_PRODUCT_SHARE_LINK = BASE_URL + "generate-product-token";
    String METHOD_ADD_TO_WISHLIST = BASE_URL + "add-to-cart-wishlist";
    String METHOD_GET_MY_WISHLIST = BASE_URL + "my-wishlist";
    String METHOD_FETCH_VIDEOS_LIST = BASE_URL + "video-list";
    String METHOD_GET_REMARK = BASE_URL + "remark";
    String METHOD_CANCEL_ORDER = BASE_URL + "order-cancel";
    String METHOD_GET_ORDER_CANCEL_DETAILS = BASE_URL + "order-detail-content";
    String METHOD_HOME_PAGE_AUDIO_FILE = BASE_URL + "home-audio";
    String METHOD_LOGIN = BASE_URL + "login";
    String METHOD_HOME_DATA = BASE_URL + "homedata";

    String METHOD_GET_SHIPPING_DATA = BASE_URL + "setting";


    String IMAGE_PATH = "img_path";


    int GET = 2;
    int POST = 1;
    //Common Params
    int REQUEST_CODE = 101;
    /**
     * DATA, STATUS and MESSAGE are the keys ProfileFrag reads from the update-profile JSON reply.
     */
    String DATA = "data";
    String STATUS = "status";
    String MESSAGE = "message";
    String PRICE = "price";
    /**
     * ProfileFrag sends under this key the value stored in AppData as "ACCESS_TOKEN".
     */
    String TOKEN_ID = "token_id";
    String ID = "id";
    String PASSWORD = "password";
    String NO = "No";
    String YES = "Yes";
    String CAT_ID = "category_id";
    String PHONE = "phone";
    String USER_ID = "user_id";
    /**
     * This is a wire key ("name"). AppData stores the user's name under the separate literal
     * "USER_NAME".
     */
    String USER_NAME = "name";
    String USER_EMAIL = "email";
    String USER_TOKEN = "YOUR_USER_TOKEN";


    String DEAL_OF_THE_DAY = "deal_of_the_day";
    String TOP_SELLING = "top_selling";
    String TOP_CATEGORIES = "top_category";
    /**
     * The AppData key under which the user id is stored and read.
     */
    String ID_GET = "ID";
    /**
     * Has the same value as DEVICE_ID, so the two keys collapse into one entry in a single map.
     */
    String DEVICE_R_ID = "device_id";
    String DEVICE_ID = "device_id";
    String COUPON_NAME = "coupon_name";
    /**
     * Read as a java.text.SimpleDateFormat pattern, it gives a two-digit day, unpadded month,
     * two-digit year, then a 12-hour hour, minutes and an AM/PM marker.
     */
    String DATE_FORMAT = "dd/M/yy - h:mm a";
    int ZERO = 0;
    /**
     * These are boxed Boolean constants, not primitives.
     */
    Boolean TRUE = true;
    Boolean FALSE = false;
    /**
     * Held as a string, so RUPEE_SYMBOL + DELIVERY_CHARGE_PRICE gives "₹30", and arithmetic needs
     * parsing first.
     */
    String DELIVERY_CHARGE_PRICE = "30";


}
