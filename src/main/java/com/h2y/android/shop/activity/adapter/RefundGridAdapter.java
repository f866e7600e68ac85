/*
 * Shows refund reasons as a grid of rows with a checkbox and text. The selection is kept as ids in
 * refundReasonCount, which is the list reference the caller passed in, so the caller reads the
 * chosen ids from its own list. Tapping a row toggles both the checkbox and the list.
 */
package com.h2y.android.shop.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.model.RefundLeaveWord;

import java.util.List;

public class RefundGridAdapter extends BaseAdapter {

    private Context context;
    private List<RefundLeaveWord>listLeaveWord;
    /**
     * Ids of the checked reasons; the same list object the caller owns.
     */
    private List<String> refundReasonCount;

    public RefundGridAdapter(Context context, List<RefundLeaveWord>listLeaveWord, List<String> refundReasonCount){
        this.context=context;
        this.listLeaveWord=listLeaveWord;
        this.refundReasonCount=refundReasonCount;
    }
    @Override
    public int getCount() {
        return listLeaveWord.size();
    }

    @Override
    public Object getItem(int i) {
        return listLeaveWord.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        // A fresh row is inflated on every call and convertView is ignored. The checkbox starts as
        // whether its id is in refundReasonCount.
        view= LayoutInflater.from(context).inflate(R.layout.item_leaveword_gv,null);
        final CheckBox cb = (CheckBox) view.findViewById(R.id.cb_reason);
        cb.setChecked(refundReasonCount.contains(listLeaveWord.get(i).getId()));
        final TextView tv = (TextView) view.findViewById(R.id.tv_reason);
        // An empty message leaves the row with its layout's default text.
        if (!TextUtils.isEmpty(listLeaveWord.get(i).getMsg_center())) {
            tv.setText(listLeaveWord.get(i).getMsg_center());
        }
        LinearLayout llref = (LinearLayout) view.findViewById(R.id.ll_reason);
        // The whole row is the click target. The checked state mirrors list membership from bind
        // time, so a tap on an unchecked row adds the id and a tap on a checked row removes it.
        llref.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cb.isChecked()) {
                    cb.setChecked(false);
                    refundReasonCount.remove(listLeaveWord.get(i).getId());
                } else {
                    cb.setChecked(true);
                    refundReasonCount.add(listLeaveWord.get(i).getId());
                }
            }
        });


        return view;
    }
}
