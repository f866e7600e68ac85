package com.h2y.android.shop.activity.view.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.h2y.android.shop.activity.GlobalParams;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.adapter.CollectionProductAdapter;
import com.h2y.android.shop.activity.db.favorite.Collection;
import com.h2y.android.shop.activity.db.favorite.CollectionDao;
import com.h2y.android.shop.activity.model.Product;
import com.h2y.android.shop.activity.utils.SPUtils;
import com.h2y.android.shop.activity.view.ProductDetailsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏的商品: the favourites of the current store saved on this device, for the current user (or
 * saved while logged out). A tap opens the product.
 */
public class ProductFragment extends Fragment {
    private Context context;
    private ListView listView;
    private TextView tvEmpty;
    private CollectionDao collectionDao;
    private CollectionProductAdapter adapter;
    private List<Product> products = new ArrayList<Product>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_collection_list, null);
        context = getActivity();
        collectionDao = new CollectionDao(context);
        listView = (ListView) view.findViewById(R.id.lv_collection);
        tvEmpty = (TextView) view.findViewById(R.id.tv_collection_empty);
        adapter = new CollectionProductAdapter(context, products);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, ProductDetailsActivity.class);
                intent.putExtra("product", products.get(position).getId());
                startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Reloaded on every return, since the product screen can add or remove the favourite.
     */
    @Override
    public void onResume() {
        super.onResume();
        products.clear();
        for (Collection collection : collectionDao.findCurrentData(context)) {
            // Favourites whose product is not in productMap (not sold in this store now) are
            // skipped.
            if (GlobalParams.productMap.containsKey(collection.getProductId())) {
                products.add(GlobalParams.productMap.get(collection.getProductId()));
            }
        }
        showData();
    }

    /**
     * Deletes this store's favourites of the current owner (the user, or "0" when logged out)
     * and empties the list.
     */
    public void clearData() {
        String customId = "0";
        if (SPUtils.getCurrentUser(context) != null) {
            customId = SPUtils.getCurrentUser(context).getId();
        }
        collectionDao.deleteByCustomId(GlobalParams.STORE_ID, customId);
        products.clear();
        showData();
    }

    private void showData() {
        adapter.notifyDataSetChanged();
        if (products.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            tvEmpty.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
        }
    }
}
