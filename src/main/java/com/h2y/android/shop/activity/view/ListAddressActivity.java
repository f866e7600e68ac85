/*
 * Shows the signed-in user's saved addresses and lets the user add one. When the screen is opened
 * for selection, a tapped address becomes the default on the server and is returned to the caller.
 * init checks for a signed-in user, loads the list through DataProxy and decides whether taps
 * select. The AddressListener callbacks fill lists and currentAddress and switch between the list
 * and the no-address view. onSetDefaultAddress stores a confirmed choice locally and finishes
 * through onBack with result code SUCESS.
 */
package com.h2y.android.shop.activity.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.h2y.android.shop.activity.BaseActivity;
import com.h2y.android.shop.activity.GlobalParams;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.adapter.ListAddressAdapter;
import com.h2y.android.shop.activity.model.Address;
import com.h2y.android.shop.activity.utils.DataProxy;
import com.h2y.android.shop.activity.utils.L;
import com.h2y.android.shop.activity.utils.PromptManager;
import com.h2y.android.shop.activity.utils.SPUtils;

import java.util.List;

public class ListAddressActivity extends BaseActivity implements DataProxy.SetDefaultAddressListener, DataProxy.AddressListener {

    @Bind(R.id.title_middle)
    TextView titleTv;
    @Bind(R.id.tv_new_address)
    TextView tvNewAddress;

    @Bind(R.id.right)
    TextView tvRight;
    @Bind(R.id.listview)
    ListView listView;
    @Bind(R.id.no_address_view)
    LinearLayout no_address_view;
    private ListAddressAdapter adapter;
    /**
     * Result code returned together with the "address" extra when an address has been chosen.
     */
    public final static int SUCESS = 9999;
    private List<Address> lists;
    /**
     * The address handed back to the caller: the first entry after a load, the tapped one once the
     * server confirms it, and null when the user has no addresses.
     */
    private Address currentAddress;
    private DataProxy dataProxy;

    @Override
    public void setContent() {
        setContentView(R.layout.activity_list_address);

    }

    @Override
    public void init() {
        titleTv.setText("地址管理");
        tvRight.setVisibility(View.INVISIBLE);
        tvNewAddress.setText("+新建地址");
        dataProxy = new DataProxy(context);
        // Without a user, the login screen opens with request 111, and onActivityResult reruns
        // init after RESULT_OK.
        if (SPUtils.getCurrentUser(context) != null) {
            getAddress();
        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            startActivityForResult(intent, 111);
            return;
        }
        // With not_editable or fromMyInfo set, no item listener is installed, so tapping a row
        // selects nothing.
        if (getIntent().getBooleanExtra("not_editable", false)) {
            return;
        }
        if (!getIntent().getBooleanExtra("fromMyInfo", false)) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (SPUtils.isLogin(context)) {
                        // The tapped address is kept so that onSetDefaultAddress can store and
                        // return it once the server answers.
                        currentAddress = lists.get(position);
                        PromptManager.showProgressDialog(context);
                        dataProxy.setDefaultAddress(SPUtils.getCurrentUser(context).getMobile(), lists.get(position).getId(), ListAddressActivity.this);
                    } else {
                        Toast.makeText(context, "请先登陆", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

    }

    private void getAddress() {
        PromptManager.showProgressDialog(context);
        DataProxy dataProxy = new DataProxy(context);
        dataProxy.getAddressList(SPUtils.getCurrentUser(context).getMobile(), this);
    }

    @OnClick(R.id.back)
    void onBackClick() {
        finish();
    }

    /**
     * Unlike onBackClick, which only finishes, this returns currentAddress to the caller under
     * SUCESS.
     */
    public void onBack() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("address", currentAddress);
        L.d("currentAddress" + currentAddress);
        intent.putExtras(bundle);
        setResult(SUCESS, intent);
        finish();
    }

    @OnClick(R.id.tv_new_address)
    void onRight() {
        // Both new-address controls open AddAddressActivity with request 106, which
        // onActivityResult answers by reloading.
        startActivityForResult(new Intent(context, AddAddressActivity.class), 106);
    }

    @OnClick(R.id.addAddress)
    void onAdd() {
        startActivityForResult(new Intent(context, AddAddressActivity.class), 106);
    }

    /**
     * Passed to the adapter when it is created; message 64 shows the no-network prompt, and
     * message 4 shows a deletion toast and reloads the list.
     */
    Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (isFinishing())
                return;
            switch (msg.what) {
                case 64:
                    PromptManager.showNoNetWork(context);
                    break;
                case 4:
                    Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                    getAddress();
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 0 is Activity.RESULT_CANCELED, so coming back from AddAddressActivity
        // without a result also reloads, as does result 4.
        if (requestCode == 106 && resultCode == 0) {
            getAddress();
        }
        if (requestCode == 106 && resultCode == 4) {
            getAddress();
        }
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            init();
        }
    }

    @Override
    public void onSetDefaultAddress(boolean isSuccess) {
        if (isFinishing())
            return;
        PromptManager.closeProgressDialog();
        if (isSuccess) {
            SPUtils.setUserAddress(context, currentAddress);
            GlobalParams.currentAddress = currentAddress;
            onBack();
        } else {
            // If setting the default fails, the selection falls back to the first entry.
            currentAddress = lists.get(0);
            Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void getAddressSucess(List<Address> addresses) {
        if (isFinishing())
            return;
        lists = addresses;
        PromptManager.closeProgressDialog();
        // The first entry is preselected, so onBack returns it when nothing else has been chosen.
        currentAddress = lists.get(0);
        L.d("currentAddress getsuccess" + lists);
        showAddressList();
    }

    @Override
    public void noAddress() {
        if (isFinishing())
            return;
        PromptManager.closeProgressDialog();
        showNoAddressView();
        // With no addresses, the locally stored user address is cleared as well.
        SPUtils.setUserAddress(context, null);
        currentAddress = null;
        L.d("currentAddress noaddress" + currentAddress);
        lists = null;
    }

    @Override
    public void getAddressFailure(int errorCode) {
        if (isFinishing())
            return;
        PromptManager.closeProgressDialog();
        Toast.makeText(context, "获取地址失败", Toast.LENGTH_SHORT).show();

    }

    private void showNoAddressView() {
        no_address_view.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    private void showAddressList() {
        no_address_view.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        initList();
    }

    private void initList() {
        if (lists != null) {
            // The adapter is created once and refreshed afterwards, so the ListView keeps the same
            // adapter across reloads.
            if (adapter == null) {
                adapter = new ListAddressAdapter(lists, context, handler, dataProxy);
                listView.setAdapter(adapter);
            } else {
                adapter.refresh(lists);
            }
        }
    }
}
