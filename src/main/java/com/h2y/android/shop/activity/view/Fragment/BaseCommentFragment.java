/*
 * Loads one product's comments page by page through DataProxy into an XListView. Subclasses differ
 * only in the rating level that their type maps to. Requests go out from init, onResume, onRefresh
 * and onLoadMore, and every reply arrives in onGetProductComment, which replaces the list for page
 * 1 and appends for later pages. The shared page field decides which of these happens, so it must
 * be set before each request. stop and onLoad bracket each pull request by turning the list
 * gestures off and then back on.
 */
package com.h2y.android.shop.activity.view.Fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.adapter.ProductCommentAdapter;
import com.h2y.android.shop.activity.model.ProductComment;
import com.h2y.android.shop.activity.model.ProductCommentOfPicture;
import com.h2y.android.shop.activity.utils.ActivityUtil;
import com.h2y.android.shop.activity.utils.DataProxy;
import com.h2y.android.shop.activity.view.ProductCommentListActivity;
import com.h2y.android.shop.activity.view.widget.XListView;

import java.util.ArrayList;

public  abstract class BaseCommentFragment extends Fragment implements DataProxy.GetProductCommentlListener,
        XListView.IXListViewListener{
    protected XListView listview;
    protected ProductCommentAdapter adapter;
    protected ArrayList<ProductCommentOfPicture.CommentListEntity> allComment;
    /**
     * Rating level sent with each request. init fixes it from the subclass type, and it stays 0 if
     * the type matches none of the four checked classes.
     */
    protected int level ;
    protected DataProxy dataProxy;
    protected String product_id;
    /**
     * Page number, sent as a string such as "1". It is reset to 1 for fresh loads, raised by one
     * per load-more, and read by onGetProductComment to choose between replacing and appending.
     */
    protected int page = 1; // 默认为1
    private ProgressBar progress;
    private TextView textView;
    /**
     * Product id taken from the fragment arguments and passed only to the adapter; requests use
     * product_id from the host activity instead.
     */
    private String productId;
    private Handler mHandler = new Handler ();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_product_comment, null);
        init(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        page = 1;
        // Starts over from page 1 each time the fragment resumes; on first display this follows
        // the request that init has already sent.
        dataProxy.getProductComment(this,product_id,page+"",level);
    }

    public void init(View view){
        // Requires arguments to be set, and requires the host to be a ProductCommentListActivity
        // because of the cast further down.
        productId = getArguments().getString("productId");
        textView = (TextView) view.findViewById(R.id.textView);
        progress = (ProgressBar) view.findViewById(R.id.progress);
        listview = (XListView)view.findViewById(R.id.listview);
        listview.setPullLoadEnable(true);
        listview.setXListViewListener(this);
        // The progress bar serves as the empty view until the first reply, when
        // onGetProductComment swaps in the text view.
        listview.setEmptyView(progress);
        dataProxy = new DataProxy(getActivity());
        product_id = ((ProductCommentListActivity)getActivity()).getProduct_id();
        // 评价等级：0 全部，1 好评，2 中评，3 差评
        if(this instanceof ProductAllCommentFragment){
            level = 0;
        }else if(this instanceof ProductGoodCommentFragment){
            level = 1;
        }else if (this instanceof ProductMiddleCommentFragment){
            level = 2;
        }else if(this instanceof ProductBadCommentFragment){
            level = 3;
        }

        dataProxy.getProductComment(this,product_id,page+"",level);
    }

    @Override
    public void onGetProductComment(boolean isSuccess, ProductComment pc) {
        // A reply can arrive after the fragment's activity is gone or finishing; the views are not
        // touched in that case.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        listview.setEmptyView(textView);
         progress.setVisibility(View.GONE);
        if(isSuccess){
            onLoad();
            ArrayList<ProductCommentOfPicture.CommentListEntity> comment_list  = pc.getComment_list();
            // Page 1 replaces the list and re-enables load-more. For example, if page 3 returns no
            // rows, nothing is appended, and load-more is turned off right after onLoad had turned
            // it on.
            if(page==1) {
                int count = comment_list.size();
                allComment = comment_list;
                listview.setPullLoadEnable(true);

            }else{
                if(comment_list.size()<=0) {
                    listview.setPullLoadEnable(false);
                    Toast.makeText(getActivity(), "\u5df2\u7ecf\u5168\u90e8\u52a0\u8f7d\u5b8c\u6bd5", Toast.LENGTH_SHORT).show();
                }
                allComment.addAll(comment_list);
            }

            // The adapter is built once with the first list; after that it is handed the current
            // list.
            if(adapter==null){
                adapter = new ProductCommentAdapter(getActivity(), allComment,productId);
                listview.setAdapter(adapter);
            }else{
                adapter.change(allComment);
            }
        }else{
           // A failure still ends the pull animations, so the gestures become usable again.
           onLoad();
           Toast.makeText(getActivity(), "\u7f51\u7edc\u5f02\u5e38",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRefresh() {
        // 网络请求获取最新数据
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                page = 1;
                dataProxy.getProductComment(BaseCommentFragment.this,product_id,page+"",level);
               // Both pull gestures stay off while the request is in flight. onLoad turns them
               // back on when the response arrives.
               stop();
            }
        }, 1000);
    }
    private void stop(){
        listview.setPullRefreshEnable(false);
        listview.setPullLoadEnable(false);
    }
    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // For example, once pages 1 and 2 are shown, this asks for page 3, which
                // onGetProductComment then appends.
                page = page+1;
                dataProxy.getProductComment(BaseCommentFragment.this,product_id,page+"",level);
                stop();
            }
        }, 1000);
    }
    /**
     * Ends both pull animations, re-enables both gestures and stamps the current time on the
     * refresh header.
     */
    private void onLoad() {
        listview.stopRefresh();
        listview.stopLoadMore();
        listview.setPullRefreshEnable(true);
        listview.setPullLoadEnable(true);
        listview.setRefreshTime(ActivityUtil.getTimeStr());
    }
}
