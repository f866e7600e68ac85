/*
 * Binds a list of news comments into rows that show the author's avatar, name, time, text, like
 * count and reply count, with a like icon that reflects each comment's hit flag. getView reuses
 * rows through a ViewHolder kept in the view tag, and stores the row position in the tags of the
 * two tappable views so the click listeners read the position when tapped. Tapping the like area
 * sends a logged-out user to LoginActivity; otherwise it marks the comment liked in the list and
 * redraws. Tapping the reply icon opens XiaodaNewsCommentActivity with the comment's fields plus
 * the news sharing data given to the constructor.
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
import com.h2y.android.shop.activity.model.NewsComment;
import com.h2y.android.shop.activity.model.User;
import com.h2y.android.shop.activity.utils.DataProxy;
import com.h2y.android.shop.activity.utils.DataTools;
import com.h2y.android.shop.activity.utils.ImageUtils;
import com.h2y.android.shop.activity.utils.SPUtils;
import com.h2y.android.shop.activity.view.LoginActivity;
import com.h2y.android.shop.activity.view.XiaodaNewsCommentActivity;
import com.h2y.android.shop.activity.view.widget.CircleImageView;

import java.util.List;

public class NewsCommentAdapter extends BaseAdapter {
    private Context context;
    List<NewsComment> listcomment;

    /**
     * Title, url, share image, name and news id are never shown in a row; they are only forwarded
     * as extras when a comment's detail screen is opened.
     */
    private String title;
    private String url;
    private String imageShareUrl;
    private String name;
    private String newsId;

    private DataProxy dataProxy;

    public NewsCommentAdapter(Context context, List<NewsComment> listcomment, String title, String url, String imageShareUrl ,String name, String newsId) {
        this.context = context;
        this.listcomment = listcomment;
        dataProxy = new DataProxy(context);
        this.title = title;
        this.url = url;
        this.imageShareUrl = imageShareUrl;
        this.name = name;
        this.newsId = newsId;
    }

    @Override
    public int getCount() {
        return listcomment.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the boxed position rather than the comment, so a caller that needs the
        // NewsComment must index listcomment itself.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Child lookups happen only when a new row is inflated; a recycled row gets its holder
        // back from the tag, so every field below must be rebound on each call.
        if (view == null) {
            view = View.inflate(context, R.layout.item_comment, null);
            viewHolder = new ViewHolder();
            viewHolder.icon = (CircleImageView) view.findViewById(R.id.iv_user_comment_phone);
            viewHolder.name = (TextView) view.findViewById(R.id.tv_user_name);
            viewHolder.time = (TextView) view.findViewById(R.id.tv_comment_time);
            viewHolder.speak = (TextView) view.findViewById(R.id.tv_comment_content);
            viewHolder.zanNum = (TextView) view.findViewById(R.id.tv_comment_zan_num);
            viewHolder.detailCommentNum = (TextView) view.findViewById(R.id.tv_comment_detail_num);
            viewHolder.zan = (ImageView) view.findViewById(R.id.iv_user_zan);
            viewHolder.detailComment = (ImageView) view.findViewById(R.id.iv_comment_detail);
            viewHolder.llUserZan = (LinearLayout) view.findViewById(R.id.ll_user_zan);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // The click listeners read the row position from these tags when tapped.
        viewHolder.llUserZan.setTag(i);
        viewHolder.detailComment.setTag(i);

        String avatarUrl = listcomment.get(i).getAvatar_url();
        if (avatarUrl != null && !avatarUrl.startsWith("http")) {
            avatarUrl = "https://www.shop.example/" + avatarUrl;
        }
        ImageUtils.disPlay(context, viewHolder.icon, avatarUrl);

        // When the flag is null the normal icon is shown.
        if (listcomment.get(i).getIs_hits_flag() != null) {
            // A flag of "0", in any letter case, shows the normal icon; every other non-null value
            // shows the selected one.
            if (listcomment.get(i).getIs_hits_flag().equalsIgnoreCase("0")) {
                viewHolder.zan.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.zan_normal));
            } else {
                viewHolder.zan.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.zan_select));
            }
        } else {
            viewHolder.zan.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.zan_normal));
        }
        viewHolder.name.setText(listcomment.get(i).getName());
        viewHolder.time.setText(listcomment.get(i).getCreated_at_str());
        viewHolder.speak.setText(DataTools.trimStr(listcomment.get(i).getContent()));

        viewHolder.zanNum.setText(listcomment.get(i).getHits());
        viewHolder.detailCommentNum.setText(listcomment.get(i).getReply_count());

        viewHolder.llUserZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = (int) view.getTag();
                // Login is checked before the hit flag, so a logged-out user is sent to
                // LoginActivity even for a comment already liked.
                User user = SPUtils.getCurrentUser(context);
                if (user != null) {
                    if (listcomment.get(pos).getIs_hits_flag() != null
                            && listcomment.get(pos).getIs_hits_flag().equals("1")) {
                        Toast.makeText(context, "您已点过赞了", Toast.LENGTH_SHORT).show();
                    } else {
                        // The lookup runs inside the tapped like area, which contains the like
                        // icon, so the icon switches at once before the list redraws.
                        ImageView imageView = (ImageView) view.findViewById(R.id.iv_user_zan);
                        imageView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.zan_select));
                        listcomment.get(pos).setIs_hits_flag("1");
                        // The like is recorded in the in-memory list: the count string is parsed,
                        // incremented and stored back, e.g. "7" becomes "8"; it must hold a
                        // decimal integer or Integer.valueOf throws.
                        listcomment.get(pos).setHits(Integer.valueOf(listcomment.get(pos).getHits()) + 1 + "");
                        // Rebinds the visible rows so the count and icon are drawn from the
                        // updated model.
                        notifyDataSetChanged();
                    }
                } else {
                    context.startActivity(new Intent(context, LoginActivity.class));
                }
            }
        });
        viewHolder.detailComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = (int) view.getTag();
                // Extras carry the tapped comment's fields and the news share data; the
                // constructor's name goes out as "sharename" and imageShareUrl as "logo".
                Intent intent = new Intent(context, XiaodaNewsCommentActivity.class);
                intent.putExtra("id", listcomment.get(id).getId());
                intent.putExtra("avatar_url", listcomment.get(id).getAvatar_url());
                intent.putExtra("name", listcomment.get(id).getName());
                intent.putExtra("created_at_str", listcomment.get(id).getCreated_at_str());
                intent.putExtra("content", listcomment.get(id).getContent());
                intent.putExtra("Hits", listcomment.get(id).getHits());
                intent.putExtra("is_hits_flag", listcomment.get(id).getIs_hits_flag());
                intent.putExtra("reply_count", listcomment.get(id).getReply_count());
                intent.putExtra("id", listcomment.get(id).getId());
                intent.putExtra("newsId", newsId);
                intent.putExtra("sharename", name);
                intent.putExtra("title", title);
                intent.putExtra("url", url);
                intent.putExtra("logo", imageShareUrl);
                context.startActivity(intent);
            }
        });
        return view;
    }

    class ViewHolder {
        CircleImageView icon;
        TextView name;
        TextView time;
        TextView speak;
        TextView zanNum;
        ImageView zan;
        TextView detailCommentNum;
        ImageView detailComment;
        LinearLayout llUserZan;
    }

}
