/*
 * Stand-in for ConvenientBanner 1.x's OnItemClickListener, written from the app's calls; that library
 * is not served by any registry here. Called with the index of the clicked page in the page list.
 */
package com.bigkoo.convenientbanner;

public interface OnItemClickListener {

    void onItemClick(int position);
}
