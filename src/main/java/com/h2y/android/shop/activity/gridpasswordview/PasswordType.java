/*
 * The four input kinds that a password view can be set to.
 */
package com.h2y.android.shop.activity.gridpasswordview;

public enum PasswordType {
    NUMBER, TEXT, TEXTVISIBLE, TEXTWEB,
}
