/*
 * Lists the products the current user has viewed and swaps between that list and an empty-state
 * panel. It turns the stored foot-mark records into Product objects from GlobalParams.productMap.
 * The ButterKnife binder wires the two view fields and the three click handlers. Clearing goes
 * through a confirm dialog that deletes the records for the store and user, empties the shared
 * list and leaves the empty panel showing.
 */
package com.h2y.android.shop.activity.view;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.h2y.android.shop.activity.BaseActivity;
import com.h2y.android.shop.activity.GlobalParams;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.adapter.FootMarkAdapter;
import com.h2y.android.shop.activity.db.footmark.FootMark;
import com.h2y.android.shop.activity.db.footmark.FootMarkDao;
import com.h2y.android.shop.activity.model.Product;
import com.h2y.android.shop.activity.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的足迹
 */
public class UserFootMarkActivity extends BaseActivity {

	void finish(View v){
	    finish();
    }

	void scan(View v){
	    finish();
    }

	/**
	 * The dialog is built on first use and then reused. It is shown before setContentView so the
	 * custom layout replaces the dialog's own, and it spans 70% of the display width and 25% of
	 * its height.
	 */
	void clear(View v){
        if (dialog == null) {
            dialog = new AlertDialog.Builder(this).create();
            Window window = dialog.getWindow();
            dialog.show();
            dialog.setContentView(R.layout.dialog_foot_mark_sure);
            Display d = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams p = window.getAttributes();
            p.width = (int) (d.getWidth() * 0.7);
            p.height = (int) (0.25 * d.getHeight());
            p.gravity = Gravity.CENTER;
            window.setAttributes(p);
            window.setBackgroundDrawableResource(R.drawable.foot_mark_dialog_shape);
            TextView tvOk = (TextView) dialog.findViewById(R.id.tv_ok);
            TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_cancel);
            tvOk.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Records are deleted for the store and the current user's id, then the
                    // in-memory list the adapter reads is emptied.
                    footMarkDao.deleteByCustomId(GlobalParams.STORE_ID, SPUtils.getCurrentUser(context)
                            .getId());
                    list.clear();
                    // The adapter is null when init found no products and never called
                    // showFootMark, so one is created over the empty list. Otherwise it is told
                    // the list changed.
                    if (footMarkAdapter == null) {
                        footMarkAdapter = new FootMarkAdapter(context, list);
                        lvScanFootmark.setAdapter(footMarkAdapter);
                    } else {
                        footMarkAdapter.notifyDataSetChanged();
                    }
                    showNoFootMarkView();
                }
            });
            tvCancel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } else {
            dialog.show();
        }
    }

	/**
	 * These fields are package-private so the binder can assign them.
	 */
	ListView lvScanFootmark;
	LinearLayout llNoFootMark;

	private List<Product> list;
	private FootMarkDao footMarkDao;
	private FootMarkAdapter footMarkAdapter;
	private AlertDialog dialog;

	@Override
	public void setContent() {
		setContentView(R.layout.activity_scan_foot_mark);
	}

	@Override
	public void init() {
		list = new ArrayList<Product>();
		footMarkDao = new FootMarkDao(context);
		List<FootMark> temp = footMarkDao.findCurrentData(context);
		for (FootMark footMark : temp) {
			// Foot marks whose product id is not in productMap are skipped. Repeated ids add the
			// same product again, in the order findCurrentData returns.
			if (GlobalParams.productMap.containsKey(footMark.getProductId())) {
				Product p = GlobalParams.productMap.get(footMark.getProductId());
				list.add(p);
			}
		}
		// An empty result, including one where every id was missing from the map, shows the empty
		// panel and leaves footMarkAdapter null.
		if (list.size() > 0) {
			showFootMark();
		} else {
			showNoFootMarkView();
		}
	}

	void showNoFootMarkView() {
		llNoFootMark.setVisibility(View.VISIBLE);
		lvScanFootmark.setVisibility(View.GONE);
	}

	void showFootMark() {
		lvScanFootmark.setVisibility(View.VISIBLE);
		llNoFootMark.setVisibility(View.GONE);
		footMarkAdapter = new FootMarkAdapter(context, list);
		lvScanFootmark.setAdapter(footMarkAdapter);
		lvScanFootmark.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(context, ProductDetailsActivity.class);
				// The clicked row's index selects the product whose id goes to the details screen
				// under the extra key "product".
				intent.putExtra("product", list.get(position).getId());
				startActivity(intent);
			}
		});
	}
}
