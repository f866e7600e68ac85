/*
 * Declares an empty class with no fields or methods.
 */
package com.h2y.android.shop.activity.model;

public class NoActivity {
}
