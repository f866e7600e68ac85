/*
 * Turns a flat list of ChargeDetail records into a month-grouped list for a PinnedSectionListView.
 * The constructor calls getDateAll, which collects month keys and builds listChargeAll: each month
 * gets one header row followed by that month's records. getItemViewType tells the two row kinds
 * apart, and isItemViewTypePinned pins the type equal to ChargeDetail.SELECT. getView draws a
 * header with the month and its total, or a record with its title, date, cost and status. Header
 * totals come from the mapTotal passed in, falling back to sums computed during grouping.
 */
package com.h2y.android.shop.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.model.ChargeDetail;
import com.h2y.android.shop.activity.view.widget.PinnedSectionListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChargeDetailAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
    private Context context;
    private List<ChargeDetail> list;
    /**
     * Each map holds exactly one key. Key 1 with a null value marks a month header row, and key 0
     * holds one ChargeDetail record.
     */
    private List<Map<Integer, ChargeDetail>> listChargeAll = new ArrayList<Map<Integer, ChargeDetail>>();//处理之后的数据源 合并相同月份
    /**
     * Distinct month keys in first-seen order. The k-th entry belongs to the k-th header row and
     * to the k-th entry of dateChageList.
     */
    private List<String> dateList = new ArrayList<>();
    /**
     * For each month, the sum of the absolute paycost of its records, stored as a string. It is
     * shown when mapMonthTotal has no total for that month.
     */
    private List<String> dateChageList = new ArrayList<String>();
    /**
     * Maps a header's row position to its month index. Only the first value stored for a position
     * is kept.
     */
    private Map<Integer, Integer> datemap = new HashMap<>();
    private int currposition;
    private int count = 0;

    private Map<String, String> mapMonthTotal = new HashMap<String, String>();//每月统计

    public ChargeDetailAdapter(Context context, List<ChargeDetail> list, Map<String, String> mapTotal) {
        this.context = context;
        this.list = list;
        this.mapMonthTotal = mapTotal;
        // getDateAll also fills dateList and dateChageList as a side effect. This works because
        // field initializers run before the constructor body, so both lists already exist. Calling
        // getDateAll again would append duplicate months.
        listChargeAll = getDateAll();
    }

    @Override
    public int getCount() {
        return listChargeAll.size();
    }

    @Override
    public Object getItem(int position) {
        return listChargeAll.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_charge_detail_adapter, null);
            holder.ll_charge_detail = (LinearLayout) convertView.findViewById(R.id.ll_charge_detail);
            holder.ll_charge = (LinearLayout) convertView.findViewById(R.id.ll_charge);
            holder.charge_title = (TextView) convertView.findViewById(R.id.charge_title);
            holder.charge_state = (TextView) convertView.findViewById(R.id.charge_state);
            holder.charge_date = (TextView) convertView.findViewById(R.id.charge_date);
            holder.pay_cost = (TextView) convertView.findViewById(R.id.pay_cost);
            holder.tv_charge_date = (TextView) convertView.findViewById(R.id.tv_charge_date);
            holder.tv_charge_money = (TextView) convertView.findViewById(R.id.tv_charge_money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (listChargeAll.get(position).containsKey(1)) {
            // count is the number of header rows before this position, and then picks the month
            // shown.
            count = 0;
            for (int i = 0; i < position; i++) {
                if (listChargeAll.get(i).containsKey(1)) {
                    count++;
                }
            }
            holder.ll_charge_detail.setVisibility(View.GONE);
            holder.ll_charge.setVisibility(View.VISIBLE);
            holder.tv_charge_date.setText(dateList.get(count));
            if (mapMonthTotal.containsKey(dateList.get(count))) {
                // The supplied total is parsed and rounded. For example, "123.6" is shown as
                // "消费:￥124".
                holder.tv_charge_money.setText("消费:￥" + Math.round(Double.parseDouble(mapMonthTotal.get(dateList.get(count)))));
            } else {
                holder.tv_charge_money.setText("消费:￥" + dateChageList.get(count));
            }
            if (!datemap.containsKey(position)) { //去掉重复的数据
                datemap.put(position, count);
            }
            currposition = position;
        } else {
            holder.ll_charge_detail.setVisibility(View.VISIBLE);
            holder.ll_charge.setVisibility(View.GONE);
            ChargeDetail cDetail = listChargeAll.get(position).get(0);
            holder.charge_title.setText(cDetail.getTitle());
            holder.charge_date.setText(cDetail.getCreated_at());
            int paycost = cDetail.getPaycost();
            // A positive cost gets a currency sign, so 10 shows as "￥10". A negative cost shows
            // only the number, so -5 shows as "-5". Zero shows nothing.
            if (paycost > 0) {
                holder.pay_cost.setText("￥" + cDetail.getPaycost());
            } else if (paycost < 0) {
                holder.pay_cost.setText(cDetail.getPaycost() + "");
            } else {
                holder.pay_cost.setText("");
            }
            holder.charge_state.setText(cDetail.getMobile_status_text());
        }
        return convertView;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == ChargeDetail.SELECT;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // Header rows are type 1 and record rows are type 0. Both values must stay below the 2
        // that getViewTypeCount returns.
        if (listChargeAll.get(position).containsKey(1)) {
            type = 1;
        } else {
            type = 0;
        }
        return type;
    }

    //数据分组
    public List<Map<Integer, ChargeDetail>> getDateAll() {
        new ChargeDetail();
        List<Map<Integer, ChargeDetail>> list1 = new ArrayList<Map<Integer, ChargeDetail>>();
        for (int i = 0; i < list.size(); i++) {
            String str = "其他";
            try {
                // The first seven characters are taken as the month key, so "2016-03-15 10:00"
                // gives "2016-03". A null date, or one shorter than seven characters, throws here,
                // and the record falls under "其他".
                str = list.get(i).getCreated_at().substring(0, 7);
            } catch (Exception e) {
            }
            if (!dateList.contains(str)) {
                dateList.add(str);
            }
        }
        // For example, dates "2016-03-01", "2016-03-15" and "2016-04-02" give the rows [header,
        // rec1, rec2, header, rec3].
        for (int k = 0; k < dateList.size(); k++) {
            Map<Integer, ChargeDetail> map = new HashMap<>();
            map.put(1, null);
            list1.add(map);

            int days = 0;
            for (int m = 0; m < list.size(); m++) {
                map = new HashMap<>();
                // A record joins a month when its date contains the key anywhere, not only as a
                // prefix. A null date is compared as "其他".
                if ((list.get(m).getCreated_at() == null ? "其他" : list.get(m).getCreated_at()).contains(dateList.get(k))) {
                    map.put(0, list.get(m));
                    list1.add(map);
                    // Absolute values are summed, so costs of -5 and 10 give a month sum of 15.
                    days = days + Math.abs(list.get(m).getPaycost());
                }
            }
            dateChageList.add(days + "");
        }
        return list1;
    }

    class ViewHolder {
        LinearLayout ll_charge_detail;
        LinearLayout ll_charge;
        TextView charge_title, charge_state, charge_date, pay_cost, tv_charge_date, tv_charge_money;

    }
}
