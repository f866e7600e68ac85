/*
 * Shows the pictures attached to a product's comments in a pull-to-refresh grid, one cell per
 * picture. Requests go through DataProxy.getProductCommentOfPicture, and the results come back to
 * onGetProductCommentOfPicture. That callback splits each comment into one copy per picture,
 * pairing its full image path with its thumbnail path. The page field is shared by the refresh
 * listener and the callback: pulling down resets it to 1 and replaces the grid, pulling up
 * increments it and appends, and a failed load rolls it back. The host activity must be a
 * ProductCommentListActivity, because the product id used for requests is read from it.
 */
package com.h2y.android.shop.activity.view.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.adapter.ProductPictureCommentAdapter;
import com.h2y.android.shop.activity.model.ProductCommentOfPicture;
import com.h2y.android.shop.activity.utils.DataProxy;
import com.h2y.android.shop.activity.view.ProductCommentListActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

public class ProductPictureCommentFragment extends Fragment implements DataProxy.GetProductCommentOfPicturelListener {
    /**
     * One-based number of the page last requested; the callback reads it to decide between
     * replacing and appending.
     */
    int page = 1;
    private DataProxy dataProxy;
    private PullToRefreshGridView gridView;
    private ProductPictureCommentAdapter adapter;
    private String product_id;

    /**
     * Backing list handed to the adapter; it is changed in place so that notifyDataSetChanged
     * shows the new contents.
     */
    private ArrayList<ProductCommentOfPicture.CommentListEntity> arrayList ;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_picture, null);
        init(view);
        return view;
    }

    private void init(View view) {
        gridView = (PullToRefreshGridView) view.findViewById(R.id.gridview);
        gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
                                          @Override
                                          public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                                              page = 1;
                                              // dataProxy is only assigned further down in init,
                                              // which is fine because a pull can only start after
                                              // the view is shown.
                                              dataProxy.getProductCommentOfPicture(ProductPictureCommentFragment.this, product_id, page + "", 4);
                                          }

                                          @Override
                                          public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                                              page++;
                                              dataProxy.getProductCommentOfPicture(ProductPictureCommentFragment.this, product_id, page + "", 4);
                                          }
                                      }
        );
        TextView textView = (TextView) view.findViewById(R.id.textView);
        gridView.setEmptyView(textView);
        gridView.setMode(PullToRefreshBase.Mode.BOTH);
        // The cast fails unless the host is a ProductCommentListActivity; this id is the one sent
        // with every request.
        product_id = ((ProductCommentListActivity) getActivity()).getProduct_id();
        arrayList = new ArrayList<>();
        Bundle bundle = getArguments();
        // The arguments must be set, or getArguments returns null here; this id goes only to the
        // adapter, separate from product_id.
        String productId = bundle.getString("productId");
        adapter = new ProductPictureCommentAdapter(getActivity(), arrayList, productId);
        gridView.setAdapter(adapter);
        dataProxy = new DataProxy(getActivity());
        dataProxy.getProductCommentOfPicture(ProductPictureCommentFragment.this, product_id, page + "", 4);
    }

    @Override
    public void onGetProductCommentOfPicture(boolean state, ProductCommentOfPicture productCommentOfPicture) {
        // The reply can arrive after the fragment has left its activity, and the Toasts and views
        // below need a live activity.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (state) {

            List<ProductCommentOfPicture.CommentListEntity> comment_list = productCommentOfPicture.getComment_list();
            List<ProductCommentOfPicture.CommentListEntity> list1 = new ArrayList<>();
            for (ProductCommentOfPicture.CommentListEntity c : comment_list) {
                List<String> pic_path = c.getPic_path();
                List<String> pic_thumb_path = c.getPic_thumb_path();
                boolean thumb = false;//pic_thumb_path为参照组
                if (pic_path.size() < pic_thumb_path.size()) {
                    thumb = true;
                }
                // The index i walks the longer list, and j walks the shorter one, advancing only
                // when its entry matches the current path1; so with 3 full paths and 2 thumbnails,
                // 3 entries are produced.
                for (int i = 0, j = 0; i < (thumb ? pic_thumb_path.size() : pic_path.size()); i++, j++) {
                    ProductCommentOfPicture.CommentListEntity comminfo = c.copy();
                    comminfo.setPic_thumb_path(pic_thumb_path);

                    String path1 = thumb ? pic_thumb_path.get(i) : pic_path.get(i);
                    String path2 = j < (thumb ? pic_path.size() : pic_thumb_path.size())
                            ? (thumb ? pic_path.get(j) : pic_thumb_path.get(j)) : null;
                    // If the shorter list has run out or its entry does not match, j is stepped
                    // back so the same entry is tried against the next i, and path1 is used for
                    // both paths of this entry.
                    if (path2 == null || !path1.substring(path1.lastIndexOf("/")).endsWith(path2)) {
                        j--;
                        path2 = path1;
                    }
                    List<String> path1_list = new ArrayList<>();
                    List<String> path2_list = new ArrayList<>();
                    // When the thumbnails are the longer list, path1 is a thumbnail, so the pair
                    // is swapped back so pic_path always receives the full-image side.
                    if (thumb) {
                        path1_list.add(path2);
                        path2_list.add(path1);
                    } else {
                        path1_list.add(path1);
                        path2_list.add(path2);
                    }
                    comminfo.setPic_path(path1_list);
                    comminfo.setPic_thumb_path(path2_list);
                    list1.add(comminfo);
                }
            }

            // Page 1 replaces the grid and restores both pull directions, turning pull-up back on
            // if an earlier empty page had switched it off.
            if (page == 1) {
                arrayList.clear();
                arrayList.addAll(list1);
                gridView.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                if (comment_list.size() > 0) {
                    arrayList.addAll(list1);
                } else {
                    // An empty later page means there is no more data: pull-up is disabled and
                    // page stays on the empty page number.
                    gridView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
                    Toast.makeText(getActivity(), "已经全部加载完毕", Toast.LENGTH_SHORT).show();
                }
            }
            adapter.notifyDataSetChanged();
            gridView.onRefreshComplete();

        } else {
            Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
            // Stepping back lets the next pull-up request the same page again; page never drops
            // below 1.
            if (page > 1) {
                page--;
            }
            gridView.onRefreshComplete();
        }
    }
}
