package com.h2y.android.shop.activity.view;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.h2y.android.shop.activity.BaseActivity;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.adapter.ProductWaitCommentAdapter;
import com.h2y.android.shop.activity.model.ProductWaitComment;
import com.h2y.android.shop.activity.utils.DataProxy;
import com.h2y.android.shop.activity.view.widget.XListView;

import java.util.ArrayList;

/**
 * 评价中心: the products of the user's completed orders, one page at a time, each to be reviewed
 * (ProductCommentActivity, request code 1002) or with its review to be seen.
 */
public class ProductCommentCenterActivity extends BaseActivity implements DataProxy.GetWaitCommentProductListListener,
        XListView.IXListViewListener, View.OnClickListener {

    private XListView wait_comment_list;
    private View textView_empty;
    private ProductWaitCommentAdapter adapter;
    private ArrayList<ProductWaitComment> products = new ArrayList<ProductWaitComment>();
    private DataProxy dataProxy;
    /**
     * One-based page number sent to the server; back to 1 on refresh and after a review.
     */
    private int page = 1;

    @Override
    public void setContent() {
        setContentView(R.layout.activity_product_comment_center);
    }

    @Override
    public void init() {
        findViewById(R.id.title_back).setOnClickListener(this);
        textView_empty = findViewById(R.id.textView_empty);
        wait_comment_list = (XListView) findViewById(R.id.wait_comment_list);
        wait_comment_list.setPullRefreshEnable(true);
        wait_comment_list.setPullLoadEnable(true);
        wait_comment_list.setXListViewListener(this);
        adapter = new ProductWaitCommentAdapter(this, products);
        wait_comment_list.setAdapter(adapter);
        dataProxy = new DataProxy(context);
        dataProxy.getWaitCommentProductList(this, page);
    }

    @Override
    public void onGetWaitCommentProductList(boolean success, ArrayList<ProductWaitComment> productlist) {
        if (isFinishing()) {
            return;
        }
        wait_comment_list.stopRefresh();
        wait_comment_list.stopLoadMore();
        if (!success) {
            // A page that did not load is asked for again on the next load-more.
            if (page > 1) {
                page--;
            }
            Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
            return;
        }
        if (page == 1) {
            products.clear();
        }
        // An empty page means there is nothing more to load.
        if (productlist.size() == 0) {
            wait_comment_list.setPullLoadEnable(false);
        }
        products.addAll(productlist);
        adapter.change(products);
        textView_empty.setVisibility(products.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRefresh() {
        page = 1;
        wait_comment_list.setPullLoadEnable(true);
        dataProxy.getWaitCommentProductList(this, page);
    }

    @Override
    public void onLoadMore() {
        page++;
        dataProxy.getWaitCommentProductList(this, page);
    }

    /**
     * A review written on ProductCommentActivity (request code 1002) reloads the list from page 1,
     * so the product shows as reviewed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            onRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
        }
    }
}
