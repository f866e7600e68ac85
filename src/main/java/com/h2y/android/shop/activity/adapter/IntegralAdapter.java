/*
 * Shows a points history as one flat list in which each group of records is preceded by a pinned
 * header row. refresh builds that list by using the first seven characters of each record's
 * created_at as a group key. Before the first record of each key it inserts a type-1 header whose
 * quantity is the truncated total from titleMap. getView renders headers and records from the same
 * item layout by toggling two sections, and PinnedSectionListView uses getItemViewType and
 * isItemViewTypePinned to keep the current header on top.
 */
package com.h2y.android.shop.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.model.Integral;
import com.h2y.android.shop.activity.view.widget.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IntegralAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

  private Context context;
  private List<Integral> integralList = new ArrayList<>();
  /**
   * Totals keyed by created_at prefix, kept so the one-argument refresh can label the headers of
   * appended pages.
   */
  private Map<String, String> titleMap;

  public IntegralAdapter(Context context, List<Integral> integral, Map<String, String> titleMap) {
    this.context = context;
    this.titleMap = titleMap;
    refresh(integral, titleMap);
  }

  @Override
  public int getCount() {
    return integralList.size();
  }

  @Override
  public Object getItem(int position) {
    return integralList.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder viewHolder = null;

    if (convertView == null) {
      convertView = LayoutInflater.from(context).inflate(R.layout.item_integral_detail, null);
      viewHolder = new ViewHolder();
      viewHolder.tvIntegral = (TextView) convertView.findViewById(R.id.tv_integral);
      viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
      viewHolder.tvExpendType = (TextView) convertView.findViewById(R.id.tv_exptend_type);
      viewHolder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
      viewHolder.ivIntegral = (ImageView) convertView.findViewById(R.id.iv_integral);
      viewHolder.ll_integral_detail = (LinearLayout) convertView.findViewById(R.id.ll_integral_detail);
      viewHolder.ll_integral = (LinearLayout) convertView.findViewById(R.id.ll_integral);
      viewHolder.tv_integral_date = (TextView) convertView.findViewById(R.id.tv_integral_date);
      viewHolder.tv_integral_total = (TextView) convertView.findViewById(R.id.tv_integral_total);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) convertView.getTag();
    }
    // Both sections live in one layout, so each bind sets both visibilities. Headers show their
    // key and total, while records show memo, date, signed amount and status.
    if ( integralList.get(position).getType() == 1) {

      viewHolder.ll_integral_detail.setVisibility(View.GONE);
      viewHolder.ll_integral.setVisibility(View.VISIBLE);
      viewHolder.tv_integral_date.setText(integralList.get(position).getCreated_at());
      viewHolder.tv_integral_total.setText("合计: " + integralList.get(position).getQuantity());
    } else {
      viewHolder.ll_integral_detail.setVisibility(View.VISIBLE);
      viewHolder.ll_integral.setVisibility(View.GONE);

      Integral item = integralList.get(position);
      viewHolder.tvExpendType.setText(item.getMemo());
      viewHolder.tvDate.setText(item.getCreated_at());
      // Integer.valueOf throws on text that is not a whole number, such as "1.5". Positive amounts
      // get a plus sign and the earn icon and colour, while zero keeps the earn style without a
      // sign.
      int quantity = Integer.valueOf(item.getQuantity());      //这个值是负号的时候，用这个style
      if (quantity > 0) {
        viewHolder.ivIntegral.setImageResource(R.drawable.getintegral);
        viewHolder.tvIntegral.setTextColor(context.getResources().getColor(R.color.rgb_023_179_002));
        viewHolder.tvIntegral.setText("+" + item.getQuantity());
      } else if (quantity < 0) {
        viewHolder.tvIntegral.setTextColor(context.getResources().getColor(R.color.rgb_255_098_097));
        viewHolder.ivIntegral.setImageResource(R.drawable.expendintegral);
        viewHolder.tvIntegral.setText(item.getQuantity() + "");
      } else {
        viewHolder.ivIntegral.setImageResource(R.drawable.getintegral);
        viewHolder.tvIntegral.setTextColor(context.getResources().getColor(R.color.rgb_023_179_002));
        viewHolder.tvIntegral.setText(item.getQuantity() + "");
      }
      viewHolder.tvContent.setText(item.getStatus());
    }


    return convertView;
  }

  /**
   * Header rows are type 1; because getViewTypeCount returns 2, every item's type must be 0 or 1.
   */
  @Override
  public int getItemViewType(int position) {
    return integralList.get(position).getType();
  }

  @Override
  public int getViewTypeCount() {
    return 2;
  }

  @Override
  public boolean isItemViewTypePinned(int viewType) {
    return viewType == 1;
  }

  /**
   * Rebuilds from scratch. Each created_at needs at least seven characters, and titleMap needs a
   * parsable number for every prefix or Float.parseFloat fails; a total of "12.7" becomes 12.
   * Whether a header exists is decided by integralList.contains, so grouping follows Integral's
   * equals. A record whose key already has a header is appended at the end, so datas should arrive
   * grouped by key.
   */
  public void refresh(List<Integral> datas, Map<String, String> titleMap) {
    integralList.clear();
    this.titleMap = titleMap;
    for (Integral i : datas) {
      String s = i.getCreated_at().substring(0, 7);
      Integral integral = new Integral(s);
      integral.setType(1);
      integral.setCreated_at(s);
      if (integralList.contains(integral)) {
        integralList.add(i);
      } else {
        integral.setQuantity(String.valueOf((int) Float.parseFloat(titleMap.get(s))));
        integralList.add(integral);
        integralList.add(i);
      }
    }
    notifyDataSetChanged();
  }

  /**
   * Appends a further page without clearing and reuses the stored titleMap. A record whose key
   * already has a header from an earlier page joins under it without a second header.
   */
  public void refresh(List<Integral> datas) {
    for (Integral i : datas) {
      String s = i.getCreated_at().substring(0, 7);
      Integral integral = new Integral(s);
      integral.setType(1);
      integral.setCreated_at(s);
      if (integralList.contains(integral)) {
        integralList.add(i);
      } else {
        integral.setQuantity(String.valueOf((int) Float.parseFloat(titleMap.get(s))));
        integralList.add(integral);
        integralList.add(i);
      }
    }
    notifyDataSetChanged();
  }

  class ViewHolder {
    TextView tvIntegral;
    TextView tvContent;
    TextView tvExpendType;
    TextView tvDate;
    ImageView ivIntegral;
    LinearLayout ll_integral_detail;
    LinearLayout ll_integral;
    TextView tv_integral_date;
    TextView tv_integral_total;

  }


}
