/*
 * Collects feedback text and any number of reason tags, then sends them through DataProxy. init
 * fills lists with one unselected FeedBackReasonBean per entry of the feedback_reason string
 * array. A grid tap flips that bean's flag and redraws through FeedBackReasonAdapter, which reads
 * the same list. onSubmit checks the text, joins the selected tags, shows a progress dialog and
 * disables submit until onFeedback restores both. A non-empty order_id extra switches to the
 * request that also carries the store id and the order.
 */
package com.h2y.android.shop.activity.view;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.h2y.android.shop.activity.BaseActivity;
import com.h2y.android.shop.activity.GlobalParams;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.adapter.BaseViewHolder;
import com.h2y.android.shop.activity.model.User;
import com.h2y.android.shop.activity.utils.DataProxy;
import com.h2y.android.shop.activity.utils.PromptManager;
import com.h2y.android.shop.activity.utils.SPUtils;
import com.h2y.android.shop.activity.view.widget.NoSlideGridView;

import java.util.ArrayList;
import java.util.List;

public class FeedBackActivity extends BaseActivity implements DataProxy.OnFeedbackListener {
    NoSlideGridView gridView;
    EditText et_content;
    TextView titleTxt;
    TextView rightTxt;
    Button submit;
    private List<FeedBackReasonBean> lists;
    FeedBackReasonAdapter adapter;
    private String order_id;

    @Override
    public void setContent() {
        setContentView(R.layout.activity_feedback);
    }

    void onBack() {
        finish();
    }

    @Override
    public void init() {
        titleTxt.setText("意见反馈");
        rightTxt.setVisibility(View.INVISIBLE);
        order_id = getIntent().getStringExtra("order_id");
        // lists is filled before the adapter is attached, so the grid shows every reason on its
        // first draw.
        initData();
        adapter = new FeedBackReasonAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped position indexes lists directly, since the adapter's items are that
                // list in order.
                lists.get(i).setSelected(!lists.get(i).isSelected());
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void initData() {
        lists = new ArrayList<>();
        String[] reasons = getResources().getStringArray(R.array.feedback_reason);
        for (int i = 0; i < reasons.length; i++) {
            lists.add(new FeedBackReasonBean(reasons[i], false));
        }
    }

    @Override
    public void onFeedback(boolean success) {
        if (isFinishing())
            return;
        // The button and dialog are restored before the branch, so a failure leaves the form ready
        // for another try.
        submit.setClickable(true);
        PromptManager.closeProgressDialog();
        if (success) {
            Toast.makeText(context, "收到您的建议，客服会及时跟您进行沟通解决", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(context, "提交失败", Toast.LENGTH_SHORT).show();
        }
    }

    void onSubmit() {
        String feedbackContent = et_content.getText().toString().trim();
        // Text that is empty after trimming stops here, before any dialog or button change.
        if (TextUtils.isEmpty(feedbackContent)) {
            Toast.makeText(context, "请输入反馈信息", Toast.LENGTH_SHORT).show();
            return;
        }
        //选中的反馈标签
        StringBuffer seletedReasons = new StringBuffer();
        // Each selected title gets a trailing comma: with A and B selected the string is "A,B,",
        // and with none it is empty.
        for (FeedBackReasonBean reason : lists) {
            if (reason.isSelected()) {
                seletedReasons.append(reason.getTitle());
                seletedReasons.append(",");
            }
        }
        PromptManager.showProgressDialog(context, true);
        submit.setClickable(false);
        User user = SPUtils.getCurrentUser(context);
        if (user == null) {
            // A missing user goes through onFeedback(false), which closes the dialog, re-enables
            // submit and shows the failure toast.
            onFeedback(false);
            return;
        }
        // A null or empty order_id picks the shorter feedBack call; otherwise
        // GlobalParams.STORE_ID and order_id are sent as well.
        if (TextUtils.isEmpty(order_id)) {
            if (user != null) {
                new DataProxy(context).feedBack(user.getMobile(), feedbackContent, seletedReasons.toString(), this);
            }
        } else {
            if (user != null) {
                new DataProxy(context).feedBack(user.getMobile(), feedbackContent, seletedReasons.toString(), GlobalParams.STORE_ID, order_id, this);
            }
        }
    }

    public class FeedBackReasonAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Returns 0 until initData has built the list.
            if (lists == null) {
                return 0;
            }
            return lists.size();
        }

        @Override
        public Object getItem(int position) {
            return lists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused, so the text and both styles are set on every call; otherwise a
            // recycled row would keep the previous tag's look.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_feedback_reason, null);
            }
            FeedBackReasonBean bean = lists.get(position);
            TextView tv = (TextView) BaseViewHolder.get(convertView, R.id.tv);
            tv.setText(bean.getTitle());
            if (bean.isSelected()) {
                tv.setTextColor(Color.WHITE);
                tv.setBackgroundResource(R.drawable.main_color_solid_rectangle_3corners);
            } else {
                tv.setTextColor(Color.parseColor("#d2d2d2"));
                tv.setBackgroundResource(R.drawable.gray_rectangle_3corners);
            }
            return convertView;
        }
    }

    /**
     * One reason tag, holding its label and whether it is selected; as an inner class it belongs
     * to an activity instance.
     */
    public class FeedBackReasonBean {
        private String title;
        private boolean selected;

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public FeedBackReasonBean(String title, boolean selected) {
            this.title = title;
            this.selected = selected;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
