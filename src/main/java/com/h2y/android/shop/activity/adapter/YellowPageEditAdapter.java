package com.h2y.android.shop.activity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.model.CommentList;
import com.h2y.android.shop.activity.utils.DataTools;
import com.h2y.android.shop.activity.utils.ImageUtils;
import com.h2y.android.shop.activity.view.YellowPageEditActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Comments of the user's own yellow page. In edit mode (flag 1) each row shows a check box, and a
 * tap on the row selects or deselects that comment for the paid deletion.
 */
public class YellowPageEditAdapter extends BaseAdapter {
    private static final int EDIT = 1;
    private YellowPageEditActivity activity;
    private List<CommentList> commentList;
    private int flag;
    /**
     * Selection by list position. It holds a key for every position 0..size-1 of the list, so the
     * activity can walk it from 0 to size() - 1.
     */
    public Map<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();

    public YellowPageEditAdapter(YellowPageEditActivity activity, List<CommentList> commentList, int flag) {
        this.activity = activity;
        this.commentList = commentList;
        this.flag = flag;
        onRefreshMap();
    }

    /**
     * 0 shows the plain list, 1 the check boxes.
     */
    public void setFlag(int flag) {
        this.flag = flag;
    }

    /**
     * Starts the selection again: every comment now in the list is deselected.
     */
    public void onRefreshMap() {
        isSelected.clear();
        for (int i = 0; i < commentList.size(); i++) {
            isSelected.put(i, false);
        }
    }

    /**
     * Keeps the selection in step with the list: positions added since get a key (deselected),
     * positions past the end lose theirs.
     */
    @Override
    public void notifyDataSetChanged() {
        for (int i = 0; i < commentList.size(); i++) {
            if (!isSelected.containsKey(i)) {
                isSelected.put(i, false);
            }
        }
        for (int i = isSelected.size() - 1; i >= commentList.size(); i--) {
            isSelected.remove(i);
        }
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return commentList.size();
    }

    @Override
    public CommentList getItem(int position) {
        return commentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_yellowpage_edit, parent, false);
        }
        final CheckBox checkBox = BaseViewHolder.get(convertView, R.id.cb_yellowpage_edit);
        ImageView avatar = BaseViewHolder.get(convertView, R.id.iv_yellowpage_edit_avatar);
        TextView name = BaseViewHolder.get(convertView, R.id.tv_yellowpage_edit_name);
        TextView time = BaseViewHolder.get(convertView, R.id.tv_yellowpage_edit_time);
        TextView content = BaseViewHolder.get(convertView, R.id.tv_yellowpage_edit_content);
        TextView hits = BaseViewHolder.get(convertView, R.id.tv_yellowpage_edit_hits);
        TextView replyCount = BaseViewHolder.get(convertView, R.id.tv_yellowpage_edit_reply_count);

        CommentList comment = commentList.get(position);
        String url = comment.getAvatar_url();
        // Relative avatar paths get the site prefix; absolute URLs and null are used as they are.
        if (url != null && !url.startsWith("http")) {
            url = "https://www.shop.example/" + url;
        }
        ImageUtils.disPlay(activity, avatar, url);
        name.setText(comment.getName());
        time.setText(comment.getCreated_at_str());
        content.setText(DataTools.trimStr(comment.getContent()));
        hits.setText("" + comment.getHits());
        replyCount.setText("" + comment.getReply_count());

        if (flag == EDIT) {
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(Boolean.TRUE.equals(isSelected.get(position)));
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean selected = !Boolean.TRUE.equals(isSelected.get(position));
                    isSelected.put(position, selected);
                    checkBox.setChecked(selected);
                    activity.onRefresDeleteNum();
                }
            });
        } else {
            checkBox.setVisibility(View.GONE);
            convertView.setOnClickListener(null);
            convertView.setClickable(false);
        }
        return convertView;
    }
}
