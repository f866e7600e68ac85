/*
 * Stand-in for ConvenientBanner 1.x's CBViewHolderCreator, written from the app's calls; that library
 * is not served by any registry here. The banner asks it for one new page holder per page it shows.
 */
package com.bigkoo.convenientbanner;

public interface CBViewHolderCreator<Holder> {

    Holder createHolder();
}
