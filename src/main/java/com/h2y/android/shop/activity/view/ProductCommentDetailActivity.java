/*
 * Shows one product comment in detail. The comment id arrives in the launching intent, and init
 * posts it to DataProxy while a progress dialog shows. onGetProductCommentDetail then fills the
 * header views and a picture list from the JSON reply. setContent must run before init because
 * init uses the proxy that setContent creates, and the view fields are filled by the generated
 * ViewBinder. PicAdapter turns the comment's image paths into one list row each.
 */
package com.h2y.android.shop.activity.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.h2y.android.shop.activity.BaseActivity;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.adapter.BaseViewHolder;
import com.h2y.android.shop.activity.model.ProductCommentDetail;
import com.h2y.android.shop.activity.utils.DataProxy;
import com.h2y.android.shop.activity.utils.DataTools;
import com.h2y.android.shop.activity.utils.DialogManager;
import com.h2y.android.shop.activity.utils.ImageUtils;
import com.h2y.android.shop.activity.utils.L;
import com.h2y.android.shop.activity.view.widget.RatingBarE;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class ProductCommentDetailActivity extends BaseActivity implements View.OnClickListener,
        DataProxy.GetProductCommentDetailLinstener {
    private DataProxy proxy;
    /**
     * 评论ID
     */
    private String comment_id;
    ImageView photo;
    TextView username;
    TextView created_at_str;
    RatingBarE star;
    TextView content;
    ListView list;
    Dialog dialog;

    void back() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void setContent() {
        setContentView(R.layout.activity_product_comment_detail);
        proxy = new DataProxy(context);
    }

    @Override
    public void init() {
        dialog = DialogManager.getDialog(context);
        // 初始化
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            comment_id = bundle.getString("comment_id");

        }
        // comment_id is still null at this point when the intent carried no extras.
        RequestParams params = new RequestParams();
        params.put("comment_id", comment_id);
        dialog.show();
        proxy.GetProductCommentDetail(this, params);
    }

    @Override
    public void onGetProductCommentDetail(boolean success, String responseString) {
        // A reply that lands after the activity began finishing is dropped before it touches the
        // dialog or the views.
        if (isFinishing()) return;
        // Dismissed first so the progress dialog closes on success and on failure alike.
        dialog.dismiss();
        if (success) {
            ProductCommentDetail mProductCommentDetail = new Gson().fromJson(
                    responseString, ProductCommentDetail.class);
            // A flag of 1 marks a usable reply; any other flag, like a failed request, only logs
            // the raw response text.
            if (1 == mProductCommentDetail.getFlag()) {
                ImageUtils.disPlay(this, photo, mProductCommentDetail.getComment().getAvatar_url());
                username.setText(mProductCommentDetail.getComment().getName());
                created_at_str.setText(mProductCommentDetail.getComment().getCreated_at_str());
                star.setRating(mProductCommentDetail.getComment().getStar());
                content.setText(DataTools.trimStr(mProductCommentDetail.getComment().getContent()));
                List<String> pic_path = mProductCommentDetail.getComment().getPic_path();

                // A new adapter is built for each reply, holding the pic_path list exactly as the
                // model returned it.
                list.setAdapter(new PicAdapter(context, pic_path));
            } else {
                L.e("" + responseString);
            }
        } else {
            L.e("" + responseString);
        }
    }

    /**
     * Adapter over image URLs. getCount, getItem and getItemId all index the same list, and an
     * item's id is simply its position.
     */
    class PicAdapter extends BaseAdapter {
        Context context;
        List<String> list;

        public PicAdapter(Context _context, List<String> _list) {
            this.context = _context;
            this.list = _list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when the ListView has no recycled view to offer; a recycled
            // row just gets its image reloaded for the new position.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_activity_product_comment_detail, null);
            }


            ImageView image = BaseViewHolder.get(convertView, R.id.image);
            ImageUtils.disPlay(ProductCommentDetailActivity.this, image, list.get(position));
            return convertView;
        }
    }
}
