/*
 * Binds replies to a news comment into rows that show avatar, name, time, text, like count and a
 * like icon, and sends a like request through DataProxy when a row's like area is tapped. Rows
 * reuse a ViewHolder held in the view tag, which also keeps the layout's original like drawable so
 * unliked rows can be restored. A tap checks the reply's hit flag first and then the logged-in
 * user. On success it updates the model and the icon at once, then calls DataProxy with this
 * adapter as the ReplyNewsLikeListener, whose onNewsReplyLike receives the outcome together with
 * the row position.
 */
package com.h2y.android.shop.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.model.NewsReply;
import com.h2y.android.shop.activity.model.User;
import com.h2y.android.shop.activity.utils.DataProxy;
import com.h2y.android.shop.activity.utils.DataTools;
import com.h2y.android.shop.activity.utils.ImageUtils;
import com.h2y.android.shop.activity.utils.SPUtils;
import com.h2y.android.shop.activity.view.LoginActivity;
import com.h2y.android.shop.activity.view.widget.CircleImageView;

import java.util.List;

public class NewsReplyAdapter extends BaseAdapter implements DataProxy.ReplyNewsLikeListener{
    private Context context;
    List<NewsReply.AnnouncementCommentReply> mlist;
    /**
     * Hit-flag value that marks a reply as liked by the current user.
     */
    private static final String ZAN ="1";
    DataProxy dataProxy;
    String customer_id;
    String phonebookcomid;

    public NewsReplyAdapter(Context context, List<NewsReply.AnnouncementCommentReply> mlist) {
        this.context = context;
        this.mlist = mlist;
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
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = View.inflate(context, R.layout.activity_business_reply_adapter, null);
            viewHolder = new ViewHolder();
            viewHolder.icon = (CircleImageView) view.findViewById(R.id.speak_icon);
            viewHolder.name = (TextView) view.findViewById(R.id.speak_name);
            viewHolder.time = (TextView) view.findViewById(R.id.time_speak);
            viewHolder.speak = (TextView) view.findViewById(R.id.speak);
            viewHolder.zan = (ImageView) view.findViewById(R.id.zan);
            // The icon from the freshly inflated layout is kept as the unliked look, because a
            // recycled row may still show the selected bitmap.
            viewHolder.zanDefault = viewHolder.zan.getDrawable();
            viewHolder.zanNum = (TextView) view.findViewById(R.id.spenk_zan_num);
            viewHolder.llReplyZan = (LinearLayout) view.findViewById(R.id.ll_reply_zan);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.llReplyZan.setTag(i);

        String url = mlist.get(i).getAvatar_url();
        if (url != null && !url.startsWith("http")) {
            url = "https://www.shop.example/" + url;
        }
        ImageUtils.disPlay(context, viewHolder.icon, url);

        viewHolder.name.setText(mlist.get(i).getName());
        viewHolder.time.setText(mlist.get(i).getCreated_at_str());
        viewHolder.speak.setText(DataTools.trimStr(mlist.get(i).getContent()));
        // Concatenation with an empty string turns the hit count into text before it is displayed.
        viewHolder.zanNum.setText(""+mlist.get(i).getHits());
        // Calling equals on the constant tolerates a null flag, which falls through to the default
        // icon.
        if (ZAN.equals(mlist.get(i).getIs_hits_flag())) {
            viewHolder.zan.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.zan_select));
        } else {
            viewHolder.zan.setImageDrawable(viewHolder.zanDefault);
        }
        phonebookcomid = mlist.get(i).getId();
        customer_id = mlist.get(i).getCustomer_id();

        viewHolder.llReplyZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = (int) view.getTag();
                // An already liked reply only shows a toast; the login check comes after this, so
                // the toast appears even when no user is logged in.
                if(mlist.get(pos).getIs_hits_flag()!=null
                        &&mlist.get(pos).getIs_hits_flag().equals("1")){
                    Toast.makeText(context, "您已经点过赞了", Toast.LENGTH_SHORT).show();
                }else{
                    User user = SPUtils.getCurrentUser(context);
                    if (user != null) {
                        mlist.get(pos).setIs_hits_flag("1");
                        // The count is parsed and incremented in place, e.g. "3" becomes "4"; a
                        // non-numeric value makes Integer.valueOf throw before any request is
                        // sent.
                        mlist.get(pos).setHits(Integer.valueOf(mlist.get(pos).getHits()) + 1 + "");

                        ImageView imageView = (ImageView) view.findViewById(R.id.zan);
                        imageView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.zan_select));
                        notifyDataSetChanged();

                        // The request is sent after the local update and passes the user id, reply
                        // id and row position; that position is handed back in onNewsReplyLike.
                        dataProxy.onLikeNewsReply(NewsReplyAdapter.this, user.getId(), mlist.get(pos).getId(), pos);
                    }else{
                        context.startActivity(new Intent(context, LoginActivity.class));
                    }
                }
            }
        });
        return view;
    }
    @Override
    public void onNewsReplyLike(boolean isAccess, String errorMsg, int position) {

    }

    class ViewHolder {
        CircleImageView icon;
        TextView name;
        TextView time;
        TextView speak;
        TextView zanNum;
        ImageView zan;
        Drawable zanDefault;
        LinearLayout llReplyZan;
    }
}
