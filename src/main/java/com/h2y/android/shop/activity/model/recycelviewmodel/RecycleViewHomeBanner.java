package com.h2y.android.shop.activity.model.recycelviewmodel;

import com.h2y.android.shop.activity.model.SlideImage;

import java.util.List;

/**
 * The carousel row. The list is kept as given, not copied.
 */
public class RecycleViewHomeBanner extends HomeRecycleViewItem {
    private List<SlideImage> slideImages;

    public RecycleViewHomeBanner(List<SlideImage> slideImages) {
        this.slideImages = slideImages;
    }

    public List<SlideImage> getSlideImages() {
        return slideImages;
    }
}
