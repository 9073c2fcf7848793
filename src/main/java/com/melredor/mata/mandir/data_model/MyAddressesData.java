/*
 * Gson fills a list of saved delivery addresses from the reply's "data" array. Each Datum maps ten
 * string keys to fields. The classes have getters and no setters, so only Gson writes their
 * values.
 */
package com.melredor.mata.mandir.data_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the get-delivery-address reply: the saved delivery addresses.
 */
public class MyAddressesData {
    /**
     * Null when the key is missing; an empty JSON array gives an empty list.
     */
    @SerializedName("data")
    @Expose
    private List<Datum> data = null;

    public List<Datum> getData() {
        return data;
    }

    /**
     * One saved delivery address. All values are text, since they are stored in AppData as Strings.
     */
    public static class Datum {
        @SerializedName("firstname")
        @Expose
        private String firstname;
        @SerializedName("lastname")
        @Expose
        private String lastname;
        @SerializedName("phone")
        @Expose
        private String phone;
        @SerializedName("house_number")
        @Expose
        private String houseNumber;
        @SerializedName("area")
        @Expose
        private String area;
        @SerializedName("city")
        @Expose
        private String city;
        @SerializedName("landmark")
        @Expose
        private String landmark;
        @SerializedName("state")
        @Expose
        private String state;
        @SerializedName("email")
        @Expose
        private String email;
        /**
         * Kept as text, so leading zeros in a pincode or phone number are not lost, as they would
         * be with a numeric type.
         */
        @SerializedName("pincode")
        @Expose
        private String pincode;

        public String getFirstname() {
            return firstname;
        }

        public String getLastname() {
            return lastname;
        }

        public String getPhone() {
            return phone;
        }

        public String getHouseNumber() {
            return houseNumber;
        }

        public String getArea() {
            return area;
        }

        public String getCity() {
            return city;
        }

        public String getLandmark() {
            return landmark;
        }

        public String getState() {
            return state;
        }

        public String getEmail() {
            return email;
        }

        public String getPincode() {
            return pincode;
        }
    }
}
