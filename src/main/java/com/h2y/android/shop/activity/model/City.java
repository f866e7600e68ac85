/*
 * Models one city entry with an id and a name, plus a type that marks it as a list row or a
 * section header, and the letters used for index grouping. equals and hashCode use both city and
 * _id. compareTo orders by _id alone, so two entries with the same id compare as 0 even when not
 * equal. The CITY_KEY constant gives a shared key name for storing the current city.
 */
package com.h2y.android.shop.activity.model;

import java.io.Serializable;

/**
 * city info
 */
public class City implements Serializable,Comparable<City> {

    /**
     * _id : 5535b320e2d173aa428b456a
     * city : 东阳市
     */
    public final static String CITY_KEY = "current_city";
    /**
     * Index letters set by callers. Not used by equals, hashCode or compareTo.
     */
    private String sortLetters;

    /**
     * ITEM (0) is also the default type, so any City built without a type counts as an item.
     */
    public final static int ITEM = 0;
    public final static int SECTION = 1;

    private int type;
    private String city;
    private String _id;

    public String getSortLetters() {
        return sortLetters;
    }

    public City()
    {

    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public City(String city, String _id) {
        this.city = city;
        this._id = _id;
    }
    /**
     * Leaves _id null. Sorting such entries with compareTo throws NullPointerException.
     */
    public City(String city, int type) {
        this.city = city;
        this.type = type;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "City{" +
                "_id='" + _id + '\'' +
                ", city='" + city + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        City city1 = (City) o;

        // Null-aware field comparison: two entries with both names null and both ids null are
        // equal.
        if (city != null ? !city.equals(city1.city) : city1.city != null) return false;
        return !(_id != null ? !_id.equals(city1._id) : city1._id != null);

    }

    @Override
    public int hashCode() {
        int result = city != null ? city.hashCode() : 0;
        result = 31 * result + (_id != null ? _id.hashCode() : 0);
        return result;
    }

    /**
     * Precondition: both ids are non-null and non-empty. The loop reads charAt(0) before checking
     * length, so an empty id throws StringIndexOutOfBoundsException.
     */
    @Override
    public int compareTo(City city) {
        // sort by id, character by character
        String lentryId = this.get_id();
        String rentryId = city.get_id();
        int length1 = lentryId.length();
        int length2 = rentryId.length();
        int length_index = length1 > length2 ? length2 : length1;
        int diff = 0;
        int index = 0;
        // The diff from each index is checked at the start of the next pass; the last index's diff
        // is checked after the loop. Example: "a1" vs "a2" gives 0 at index 0, then '1'-'2' = -1,
        // and the loop ends and returns -1.
        do {
            if (diff != 0) {
                return diff;
            }
            diff = lentryId.charAt(index) - rentryId.charAt(index);
        } while (++index < length_index);
        if (diff != 0) {
            return diff;
        }
        // When one id is a prefix of the other, the longer one sorts first. For example, "abc" vs
        // "ab" returns -1.
        if (length1 > length2) {
            return -1;
        } else if (length1 < length2) {
            return 1;
        }
        return 0;
    }
}
