/*
 * Supplies the banner's page views: createView makes one stretched ImageView per holder, and
 * UpdateUI loads an image into it, so createView must run first. A SlideImage's img path is
 * appended to the site root, while a String is used as the full URL.
 */
package com.h2y.android.shop.activity.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.CBPageAdapter;
import com.h2y.android.shop.activity.model.SlideImage;
import com.h2y.android.shop.activity.utils.ImageUtils;
import com.h2y.android.shop.activity.utils.L;

public class NetworkImageHolderView implements CBPageAdapter.Holder<Object> {

    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, Object data) {
        if(data instanceof SlideImage){
            SlideImage image = (SlideImage) data;
            L.d("NetworkImageHolderView" + "https://www.shop.example/"
                    +image.getImg());
            ImageUtils.disPlay(context,imageView,"https://www.shop.example/"+image.getImg());
        }else if(data instanceof String){
            L.d("NetworkImageHolderView" + data);
            ImageUtils.disPlay(context,imageView,(String) data);
        }else{
            L.d("NetworkImageHolderView" + data);
            ImageUtils.disPlay(context,imageView,(String) data);
        }

    }
}
