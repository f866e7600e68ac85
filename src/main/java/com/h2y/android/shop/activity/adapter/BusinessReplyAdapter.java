/*
 * List adapter for the replies under a comment; each row shows avatar, name, time, text, like
 * count and a like icon chosen from is_hits_flag. Tapping the like area of a reply not yet liked
 * sends the like through DataProxy with the user id, reply id and row position. With no stored
 * user it opens the login screen instead. The result comes back to reply_onhits_or_cancel, which
 * updates the reply in place and redraws the list, or shows the returned message.
 */
package com.h2y.android.shop.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.model.BusinessReplyList;
import com.h2y.android.shop.activity.model.User;
import com.h2y.android.shop.activity.utils.DataProxy;
import com.h2y.android.shop.activity.utils.DataTools;
import com.h2y.android.shop.activity.utils.ImageUtils;
import com.h2y.android.shop.activity.utils.SPUtils;
import com.h2y.android.shop.activity.view.LoginActivity;
import com.h2y.android.shop.activity.view.widget.CircleImageView;

import java.util.List;

/**
 * Replies under one yellow-page comment, with a like button per reply. It registers itself with
 * DataProxy as the listener for the reply-like request result.
 */
public class BusinessReplyAdapter extends BaseAdapter implements DataProxy.Reply_hits_or_cancelListener {
    /**
     * The is_hits_flag value that means the current user already liked the reply; it is also sent
     * as the action of the like request.
     */
    private static final String ZAN = "1";
    private Context context;
    private List<BusinessReplyList> mlist;
    private DataProxy dataProxy;

    public BusinessReplyAdapter(Context context, List<BusinessReplyList> mlist) {
        this.context = context;
        this.mlist = mlist;
        // One DataProxy per adapter, built from the same context, carries every like request.
        dataProxy = new DataProxy(context);
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public Object getItem(int i) {
        return mlist.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Inflated without a parent; the child views of a recycled row are found again through
            // BaseViewHolder's tag cache.
            view = View.inflate(context, R.layout.activity_business_reply_adapter, null);
        }
        CircleImageView icon = BaseViewHolder.get(view, R.id.speak_icon);
        TextView name = BaseViewHolder.get(view, R.id.speak_name);
        TextView time = BaseViewHolder.get(view, R.id.time_speak);
        TextView speak = BaseViewHolder.get(view, R.id.speak);
        ImageView zan = BaseViewHolder.get(view, R.id.zan);
        TextView zanNum = BaseViewHolder.get(view, R.id.spenk_zan_num);
        LinearLayout llReplyZan = BaseViewHolder.get(view, R.id.ll_reply_zan);
        BusinessReplyList reply = mlist.get(i);

        String url = reply.getAvatar_url();
        // Relative avatar paths get the site prefix; absolute URLs and null are used as they are.
        if (url != null && !url.startsWith("http")) {
            url = "https://www.shop.example/" + url;
        }
        ImageUtils.disPlay(context, icon, url);
        name.setText(reply.getName());
        time.setText(reply.getCreated_at_str());
        speak.setText(DataTools.trimStr(reply.getContent()));
        zanNum.setText("" + reply.getHits());
        // Putting the constant first means a null flag counts as not liked instead of throwing.
        if (ZAN.equals(reply.getIs_hits_flag())) {
            zan.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.zan_select));
        } else {
            zan.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.zan_normal));
        }

        // The position is refreshed on every bind so a recycled row's listener acts on the row it
        // currently shows.
        llReplyZan.setTag(i);
        llReplyZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reading the position from the tag at click time gives the row the view currently
                // shows.
                int pos = (int) view.getTag();
                // A reply already liked is never sent again; the toast tells the user instead.
                if (ZAN.equals(mlist.get(pos).getIs_hits_flag())) {
                    Toast.makeText(context, "您已经点过赞了", Toast.LENGTH_SHORT).show();
                } else {
                    User user = SPUtils.getCurrentUser(context);
                    if (user != null) {
                        // The position travels with the request, so the callback can find the
                        // reply without searching the list.
                        dataProxy.reply_hits_or_cancelListener(BusinessReplyAdapter.this, user.getId(), mlist.get(pos).getId(), ZAN, pos);
                    } else {
                        context.startActivity(new Intent(context, LoginActivity.class));
                    }
                }
            }
        });
        return view;
    }

    /**
     * On success the liked reply is marked and its count goes up by one ("5" becomes "6").
     */
    @Override
    public void reply_onhits_or_cancel(boolean success, String s, int position) {
        if (success) {
            BusinessReplyList reply = mlist.get(position);
            reply.setIs_hits_flag(ZAN);
            reply.setHits(Integer.valueOf(reply.getHits()) + 1 + "");
            // notifyDataSetChanged rebinds the rows so the selected icon and the new count appear.
            notifyDataSetChanged();
        } else {
            // On failure the message passed back is shown as it is, and the reply is left
            // unchanged.
            Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
        }
    }
}
