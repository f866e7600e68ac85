/*
 * Plain holder for one address-book contact: an icon reference, a name and a phone number, set and
 * read through accessors. Unlike most sibling models it is not Serializable.
 */
package com.h2y.android.shop.activity.model;

/**
 * 通讯录联系人
 */

public class CallBook {
    private String icon;
    private String name_wine;
    private String phone_wine;

    @Override
    public String toString() {
        // The icon field is labelled "photo" in this output, so log text will not match the field
        // name.
        return "CallBook{" +
                "photo=" + icon +
                ",name_wine='" + name_wine + '\'' +
                ",phone_wine='" + phone_wine + '\'' +
                '}';
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName_wine() {
        return name_wine;
    }

    public void setName_wine(String name_wine) {
        this.name_wine = name_wine;
    }

    public String getPhone_wine() {
        return phone_wine;
    }

    public void setPhone_wine(String phone_wine) {
        this.phone_wine = phone_wine;
    }
}
