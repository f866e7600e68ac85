/*
 * Shows wine-library products in a pinned-section list, where rows of type 1 are section titles
 * and all other rows are products. Tapping plus or minus on a product changes its give count on
 * the model object itself. The row then shows the remaining stock (store minus give), and
 * gProducTList is kept as the set of products with a give count above zero. That list is shared
 * with the caller, which reads the choices from it. refresh carries chosen counts over to a
 * reloaded list.
 */
package com.h2y.android.shop.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.model.WineLibraryProduct;
import com.h2y.android.shop.activity.utils.ImageUtils;
import com.h2y.android.shop.activity.view.widget.PinnedSectionListView;

import java.util.List;

public class WineLibraryProductAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
    private Context mContext;
    /**
     * The rows, including title entries. Positions map directly to this list.
     */
    List<WineLibraryProduct> mProductList;
    int give_count = 0;
    /**
     * Shared selection list supplied by the caller and edited in place by the plus and minus
     * handlers.
     */
    List<WineLibraryProduct> gProducTList;

    public WineLibraryProductAdapter(Activity mContext, List<WineLibraryProduct> mProductList, List<WineLibraryProduct> gTProductList) {
        this.mContext = mContext;
        this.mProductList = mProductList;
        this.gProducTList = gTProductList;
    }

    @Override
    public int getCount() {
        // Null or empty counts as zero rows.
        return (mProductList != null && mProductList.size() > 0) ? mProductList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mProductList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final WineLibraryProduct product = mProductList.get(position);
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_wineinfos_list, null);
        }
        final LinearLayout productLayout = BaseViewHolder.get(convertView, R.id.product);
        final ImageView productImage = BaseViewHolder.get(convertView, R.id.product_img);
        final TextView nameText = BaseViewHolder.get(convertView, R.id.product_name);
        final TextView library_num = BaseViewHolder.get(convertView, R.id.library_num);
        final TextView guigeText = BaseViewHolder.get(convertView, R.id.wine_guige);
        final LinearLayout addAndCutLayout = BaseViewHolder.get(convertView, R.id.add_and_cut);
        final LinearLayout addLayout = BaseViewHolder.get(convertView, R.id.add);
        final LinearLayout cut = BaseViewHolder.get(convertView, R.id.cut);
        final TextView count = BaseViewHolder.get(convertView, R.id.count);
        final TextView sectionTitle = BaseViewHolder.get(convertView, R.id.section_title);
        // Title rows hide the product block and show only the text. Product rows reset every
        // visibility, because a recycled view may come from a row with another count.
        if (product.getType() == 1) {
            productLayout.setVisibility(View.GONE);
            sectionTitle.setVisibility(View.VISIBLE);
            sectionTitle.setText(product.getTitle());
        } else {
            productLayout.setVisibility(View.VISIBLE);
            sectionTitle.setVisibility(View.GONE);
            addAndCutLayout.setVisibility(View.VISIBLE);
            addLayout.setVisibility(View.VISIBLE);
            // Minus and the count appear only when something is chosen. INVISIBLE keeps their
            // space, so the layout does not shift.
            if (product.getGive_count() > 0) {
                count.setVisibility(View.VISIBLE);
                cut.setVisibility(View.VISIBLE);
            } else {
                count.setVisibility(View.INVISIBLE);
                cut.setVisibility(View.INVISIBLE);
            }
            nameText.setText(product.getTitle());
            // For example, with store 5 and give 2 the row shows 3 remaining.
            library_num.setText(product.getStore_count() - product.getGive_count() + "");
            guigeText.setText(product.getSpecification());
            count.setText(product.getGive_count() + "");
            ImageUtils.disPlay(mContext, productImage, product.getAvatar_url()+"");


        }
        // Listeners are set again on every bind, so a recycled view acts on the product now shown.
        cut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decrements down to zero. When the count reaches 0, the product leaves the
                // selection list and its minus and count views hide.
                if (product.getGive_count() > 0) {
                    product.setGive_count(product.getGive_count() - 1);
                    count.setText(product.getGive_count() + "");
                    library_num.setText(product.getStore_count() - product.getGive_count() + "");
                    if (product.getGive_count() == 0) {
                        gProducTList.remove(product);
                        count.setVisibility(View.INVISIBLE);
                        cut.setVisibility(View.INVISIBLE);

                    }
                } else {
                    Toast.makeText(mContext, "已经到零了,亲", Toast.LENGTH_SHORT).show();
                }

            }
        });
        addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stock caps the count. With store 5, the add after give reaches 5 shows a toast
                // instead.
                if (product.getStore_count() > product.getGive_count()) {
                    product.setGive_count(product.getGive_count() + 1);
                    count.setVisibility(View.VISIBLE);
                    cut.setVisibility(View.VISIBLE);
                    count.setText(product.getGive_count() + "");
                    library_num.setText(product.getStore_count() - product.getGive_count() + "");
                    // contains keeps each product in the list once, even across repeated adds.
                    if (!gProducTList.contains(product)) {
                        gProducTList.add(product);
                    }
                } else {
                    Toast.makeText(mContext, "酒库商品不足", Toast.LENGTH_SHORT).show();


                }


            }
        });


        return convertView;

    }

    private final static int TYPE_COUNT = 2;

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // The value must be 0 or 1, since getViewTypeCount is 2 and the list view requires types
        // in that range.
        return ((WineLibraryProduct) getItem(position)).getType();
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // type 1 is a section title row
        return viewType == 1;
    }

    public List<WineLibraryProduct> getLists() {
        return mProductList;
    }

    public void setLists(List<WineLibraryProduct> mProductList) {
        this.mProductList = mProductList;
    }

    public void refresh(List<WineLibraryProduct> list) {
        // Carries chosen counts over to the new list by equals, so choices survive a reload only
        // when the new items equal the old ones. list must not be null. Entries of gProducTList
        // found in the new list are replaced by the new objects; the others stay.
        for (int i = 0; i < gProducTList.size(); i++) {
            WineLibraryProduct product = gProducTList.get(i);
            if (list.contains(product)) {
                WineLibraryProduct newProduct = list.get(list.indexOf(product));
                newProduct.setGive_count(product.getGive_count());
                // The new object replaces the old one, so later plus and minus taps on the visible
                // rows change the same objects the selection list holds.
                gProducTList.set(i, newProduct);
            }
        }
        setLists(list);
        notifyDataSetChanged();
    }
}
