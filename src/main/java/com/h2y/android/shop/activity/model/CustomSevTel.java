/*
 * Holds two customer-service phone numbers, one national and one for the city, both as strings
 * that stay null until set.
 */
package com.h2y.android.shop.activity.model;

public class CustomSevTel {

    private String national_telephone;
    private String city_telephone;

    public String getNational_telephone() {
        return national_telephone;
    }

    public void setNational_telephone(String national_telephone) {
        this.national_telephone = national_telephone;
    }

    public String getCity_telephone() {
        return city_telephone;
    }

    public void setCity_telephone(String city_telephone) {
        this.city_telephone = city_telephone;
    }
}
