/*
 * Shows the shopping cart, split into normal products and group-purchase bundles with optional
 * append items, and turns its contents into an order-check request. On init and on each later
 * resume it asks DataProxy for group info on the ids in GlobalParams.shoppingProduct.
 * onGetProductGroupInfo stores the result; showNoStockAndNoOnline then either writes stock and
 * state into GlobalParams.productMap and builds both adapters, or deletes unavailable products and
 * reloads. The adapters report count and append changes through onCartCountChangedImpl, which
 * recomputes the total and keeps appendMap in sync. Submitting posts an OrderRequest built from
 * activitiesInfos, appendMap and product counts, and genOrder either opens PrePaymentActivity or
 * handles the rejection code.
 */
package com.h2y.android.shop.activity.view.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.h2y.android.shop.activity.BaseFragment;
import com.h2y.android.shop.activity.GlobalParams;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.adapter.ShoppingCartAdapter;
import com.h2y.android.shop.activity.adapter.ShoppingCartPurchaseAdapter;
import com.h2y.android.shop.activity.model.CartPurchaseInfo;
import com.h2y.android.shop.activity.model.Coupon;
import com.h2y.android.shop.activity.model.ErrorProduct;
import com.h2y.android.shop.activity.model.NoOnlineProduct;
import com.h2y.android.shop.activity.model.NoStockProduct;
import com.h2y.android.shop.activity.model.OrderRequest;
import com.h2y.android.shop.activity.model.OrderRequestActivities;
import com.h2y.android.shop.activity.model.Ordergood;
import com.h2y.android.shop.activity.model.PayInfo;
import com.h2y.android.shop.activity.model.Product;
import com.h2y.android.shop.activity.model.ShoppingCartResponseBody;
import com.h2y.android.shop.activity.utils.DataProxy;
import com.h2y.android.shop.activity.utils.L;
import com.h2y.android.shop.activity.utils.OkHttpData;
import com.h2y.android.shop.activity.utils.PromptManager;
import com.h2y.android.shop.activity.utils.SPUtils;
import com.h2y.android.shop.activity.utils.ShoppingCartUtil;
import com.h2y.android.shop.activity.view.MainActivity;
import com.h2y.android.shop.activity.view.PrePaymentActivity;
import com.h2y.android.shop.activity.view.widget.CustomExpandableListView;
import com.h2y.android.shop.activity.view.widget.NoSlideListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that owns the cart UI and receives the group-info result from DataProxy through the
 * GetProductGroupInfoListener callback.
 */
public class FragmentCart extends BaseFragment implements DataProxy.GetProductGroupInfoListener {
    private View mRootView;
    /**
     * Server-side split of the cart into normal and group-purchase products; null until a
     * successful group-info callback, and reset to null before each reload, which keeps submit
     * disabled in between.
     */
    private CartPurchaseInfo activitiesInfos;
    NoSlideListView postList;
    LinearLayout notProductEmpty;
    LinearLayout notGroupEmpty;
    private ShoppingCartAdapter adapter;
    private EditText remark;
    private TextView totalPriceTv;
    CustomExpandableListView purchaselist;
    private ShoppingCartPurchaseAdapter purchaseAdapter;
    private TextView selected_count;
    private Activity context;
    private RelativeLayout submit;
    private DataProxy dataProxy;
    TextView title_middle;
    TextView right;
    private TextView product_title;
    private TextView group_title;
    private OrderRequest request;
    private String json;
    /**
     * Maps a group-purchase product id to the append items the user has ticked for it. The adapter
     * callbacks fill it, initAppendMoney sums it and submitOrder reads it. resetData clears it
     * before each reload.
     */
    private HashMap<String, List<CartPurchaseInfo.GroupPurchaseProductsBean.AppendProductListBean>> appendMap = new HashMap<>();
    private OkHttpData data;
    /**
     * Set at the end of init so that resume does nothing until the views and DataProxy exist.
     */
    private boolean reload = false;
    LinearLayout empty;
    LinearLayout notEmpty;
    /**
     * When true, the next stock/offline result deletes the listed products from the cart and
     * reloads instead of drawing them. The 601 order response and each resume call set it.
     */
    private boolean needDeleteOutOfDateProducts;
    /**
     * Handles the order-check post made by submitOrder. A network error ends the progress dialog
     * and re-enables submit; a response goes to genOrder, which decides about submit itself.
     */
    private StringRequestListener selectOkCallback = new StringRequestListener() {
        @Override
        public void onError(ANError anError) {
            Toast.makeText(context, "获取数据失败，请检查网络", Toast.LENGTH_SHORT).show();
            PromptManager.closeProgressDialog();
            submit.setEnabled(true);
        }

        @Override
        public void onResponse(String response) {
            genOrder(response);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_shopping_cart, null);
        init();
        return mRootView;
    }


    /**
     * Called by the host to refresh the cart. The flag is stored first because the group-info
     * callback reads it to decide between drawing and deleting.
     */
    public void resume(boolean needDeleteOutOfDateProducts) {
       this.needDeleteOutOfDateProducts = needDeleteOutOfDateProducts;

        // Before init has run, reload is false and the call only records the flag.
        if (reload) {
            if (GlobalParams.shoppingProduct.size() == 0) {
                empty.setVisibility(View.VISIBLE);
                notEmpty.setVisibility(View.GONE);
            } else {
                empty.setVisibility(View.GONE);
                notEmpty.setVisibility(View.VISIBLE);
                PromptManager.showProgressDialog(context, "正在刷新数据...", true);
                // Clears the old group info and append selections and disables submit, so nothing
                // stale can be submitted while the new request is in flight.
                resetData();
                // 第一步：获取商品组合信息
                dataProxy.getProductGroupInfo(GlobalParams.STORE_ID, SPUtils.getCurrentUser(context).getId(), GlobalParams.shoppingProduct, this, new ArrayList<>(), new ArrayList<>(), appendMap);
            }
        }

    }

    /**
     * Puts the screen back in its loading state before a new group-info request.
     */
    private void resetData() {
        activitiesInfos = null;
        submit.setEnabled(false);
        appendMap.clear();
    }

    /**
     * Finds and wires all views, then starts the first group-info load if the cart has products.
     */
    public void init() {
        context = getActivity();
        data = new OkHttpData();
        dataProxy = new DataProxy(context);
        empty = (LinearLayout) mRootView.findViewById(R.id.empty);
        mRootView.findViewById(R.id.goShopping).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inside MainActivity the cart is a tab, so the button switches tabs; elsewhere it
                // starts MainActivity with an extra.
                if (isMain()) {
                    ((MainActivity) getActivity()).changeToHome();
                } else {
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    intent.putExtra("coupon_id", "coupon_id");
                    startActivity(intent);
                }
            }
        });
        View back = mRootView.findViewById(R.id.back);
        title_middle = (TextView) mRootView.findViewById(R.id.title_middle);
        right = (TextView) mRootView.findViewById(R.id.right);
        title_middle.setText("购物车");
        right.setVisibility(View.INVISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // The back button finishes the host activity, so it is hidden when the host is
        // MainActivity.
        if (isMain()) {
            back.setVisibility(View.INVISIBLE);     //主页的购物车不需要有返回按钮
        }


        notEmpty = (LinearLayout) mRootView.findViewById(R.id.notEmpty);
        // ------正常购商品
        postList = (NoSlideListView) mRootView.findViewById(R.id.post_info);
        // 列表头
        View head = View.inflate(context, R.layout.product_head, null);
        product_title = (TextView) head.findViewById(R.id.product_title);
        product_title.setText("普通商品");
        // The header must be added before setAdapter is called later in initList.
        postList.addHeaderView(head);
        // 列表尾
        View foot = View.inflate(context, R.layout.foot_shopping_cart2, null);
        remark = (EditText) foot.findViewById(R.id.remark);
        // The footer holds the order remark box; genOrder passes its text to PrePaymentActivity
        // and then clears it.
        postList.addFooterView(foot);
        // 组合购列表头
        group_title = (TextView) mRootView.findViewById(R.id.group_title);
        group_title.setText("组合购商品");
        // purchaselist is assigned only on the next line, so on the first init this check passes
        // and the group title starts hidden.
        if (purchaselist == null) {
            group_title.setVisibility(View.GONE);
        }
        purchaselist = (CustomExpandableListView) mRootView.findViewById(R.id.group_expandable);
        // Removes the default expand arrow; groups are kept expanded and group clicks are
        // swallowed in initList.
        purchaselist.setGroupIndicator(null);
        // 底部
        totalPriceTv = (TextView) mRootView.findViewById(R.id.total_price);
        submit = (RelativeLayout) mRootView.findViewById(R.id.submit);
        //结算栏中已结算商品数目
        selected_count = (TextView) mRootView.findViewById(R.id.selected_count);
        //功能：提交订单，进入下一流程
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts through ShoppingCartUtil rather than the list contents; with zero items
                // no request is sent.
                if (ShoppingCartUtil.getShoppingCartCount() == 0) {
                    Toast.makeText(context, "购物车空空的，快去挑选一些商品吧～", Toast.LENGTH_SHORT).show();
                } else {
                    PromptManager.showProgressDialog(context);
                    submitOrder();
                }
            }
        });
        //结算按钮先不能点击
        submit.setEnabled(false);

        // An empty cart shows the empty layout and makes no request, so submit stays disabled.
        if (GlobalParams.shoppingProduct.size() == 0) {
            empty.setVisibility(View.VISIBLE);
            notEmpty.setVisibility(View.GONE);
        } else {
            empty.setVisibility(View.GONE);
            notEmpty.setVisibility(View.VISIBLE);
            PromptManager.showProgressDialog(context, "正在加载数据...", true);
            // 第一步：获取商品组合信息
            dataProxy.getProductGroupInfo(GlobalParams.STORE_ID, SPUtils.getCurrentUser(context).getId(), GlobalParams.shoppingProduct, this, new ArrayList<>(), new ArrayList<>(), appendMap);
        }
        // From here on, resume is allowed to reload.
        reload = true;
    }


    /**
     * Handles the stock and offline lists returned for the cart. Returns at once when both are
     * null, so no adapter is built or refreshed then.
     */
    private void showNoStockAndNoOnline(List<NoStockProduct> noStockList, List<NoOnlineProduct> noOnlineList) {
        if (noStockList == null && noOnlineList == null) {
            return;
        }
        // In the drawing path each listed product's stock or state is copied into its cached
        // Product entry, so the adapters can mark it, and then the lists are drawn.
        if (!needDeleteOutOfDateProducts) {
            for (NoStockProduct product : noStockList) {
                Product p = GlobalParams.productMap.get(product.getId());
                if (p != null) {
                    p.setStock(product.getStock());
                }
            }
            for (NoOnlineProduct product : noOnlineList) {
                Product p = GlobalParams.productMap.get(product.getId());
                if (p != null) {
                    p.setState(product.getState());
                }
            }
            initList(noStockList, noOnlineList);
        } else {
            // In the deleting path the unavailable products leave the cart and resume(false)
            // starts a fresh load; its result comes back through the drawing path.
            ShoppingCartUtil.delOutOfDateProducts(noStockList, noOnlineList);
            resume(false);
        }
        // Keeps the cart badge count in MainActivity in step with the changed cart.
        if (isMain()) {
            ShoppingCartUtil.initCount(context, ((MainActivity) getActivity()).getTotal_count());
        }

    }

    /**
     * Submit is allowed only with group info loaded and no product out of stock or offline.
     */
    private boolean confirmIfSubmitCanClick(List<NoStockProduct> noStockList, List<NoOnlineProduct> noOnlineList) {
        if (activitiesInfos == null) {
            return false;
        }
        int i = 0;
        if (noStockList != null) {
            i += noStockList.size();
        }
        if (noOnlineList != null) {
            i += noOnlineList.size();
        }
        // Example: 2 out-of-stock items and an empty offline list give i = 2, so submit stays
        // disabled; both lists null or empty give i = 0 and enable it.
        return i == 0;
    }

    /**
     * @Description: repackaging list data for creating AdapterData
     */
    private void initList(List<NoStockProduct> noStockList, List<NoOnlineProduct> noOnlineList) {
        // Refreshes the total and item count first, with the price of the selected append items
        // added in.
        initDisPlay(initAppendMoney());
        //------------------------------- groupPurchase_adapter------------------------------
        if (purchaseAdapter == null) {
            // ---第一次加载组合商品适配器---
            product_title.setVisibility(View.GONE);
            purchaseAdapter = new ShoppingCartPurchaseAdapter(context, activitiesInfos.getGroup_purchase_products(), noStockList, noOnlineList, group_title, new onCartCountChangedImpl());
            purchaselist.setAdapter(purchaseAdapter);
            // Expands every group so each bundle shows its append items; the click listener below
            // returns true to stop them from collapsing.
            for (int i = 0; i < activitiesInfos.getGroup_purchase_products().size(); i++) {
                purchaselist.expandGroup(i);
            }
            purchaselist.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    return true;
                }
            });

        } else {
            // ---第一次加载组合商品适配器前提下，点击减少直接加载购物车界面则执行----
            product_title.setVisibility(View.GONE);
            purchaseAdapter.refresh(activitiesInfos.getGroup_purchase_products(), noStockList, noOnlineList);
            for (int i = 0; i < activitiesInfos.getGroup_purchase_products().size(); i++) {
                purchaselist.expandGroup(i);
            }
            purchaselist.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    return true;
                }
            });
        }
        // ---------------------------------- product adapter-----------------------------------
        if (adapter == null) {
            // ---第一次加载普通商品适配器---
            if (purchaselist.getCount() == 0) {
                group_title.setVisibility(View.GONE);
            }
            if (postList.getCount() == 0) {
                product_title.setVisibility(View.GONE);
                group_title.setVisibility(View.GONE);
            }
            // The normal-product adapter also gets the group list and the shared callback, so
            // changes in either list update the same total.
            adapter = new ShoppingCartAdapter(context, activitiesInfos.getNormal_products(), noStockList, noOnlineList, product_title, activitiesInfos.getGroup_purchase_products(), new onCartCountChangedImpl());
            postList.setAdapter(adapter);
        } else {
            // ---第一次加载普通商品适配器前提下，点击减少直接加载购物车界面则执行---
            // 如果普通商品数据为空，则都隐藏“普通商品、组合购商品”:
            if (purchaselist.getCount() == 0) {
                group_title.setVisibility(View.GONE);
            }
            if (postList.getCount() == 0) {
                product_title.setVisibility(View.GONE);
                group_title.setVisibility(View.GONE);
            }
            adapter.refresh(activitiesInfos.getNormal_products(), noStockList, noOnlineList);
        }
    }

    /**
     * Each group in the cart with a count above zero becomes its own entry with preferential way
     * 1. All normal products share a single entry with preferential way 0. Submit stays disabled
     * until the network error callback, a rejected order check or a reload turns it back on.
     */
    public void submitOrder() {
        // Blocks a second submit while the request is pending; onError and the non-success
        // branches of genOrder turn it back on.
        submit.setEnabled(false);
        List<OrderRequestActivities> resultList = new ArrayList<>();
        if (activitiesInfos != null) {
            List<CartPurchaseInfo.GroupPurchaseProductsBean> group_purchase_products = activitiesInfos.getGroup_purchase_products();
            if (group_purchase_products != null && group_purchase_products.size() > 0) {  // 组合购
                for (CartPurchaseInfo.GroupPurchaseProductsBean groupPurchaseProduct : group_purchase_products) {
                    String groupId = groupPurchaseProduct.getId();
                    String activitieId = groupPurchaseProduct.getGroup_purchase_id();

                    // Bundles whose cached count has dropped to zero are left out of the order.
                    if (GlobalParams.productMap.get(groupId).getCount() > 0) {
                        OrderRequestActivities activities = new OrderRequestActivities();
                        List<Ordergood> ordergoods = new ArrayList<>();
                        // 套餐本身
                        ordergoods.add(new Ordergood(groupId, GlobalParams.productMap.get(groupId).getCount(), 1));
                        // 附属
                        List<CartPurchaseInfo.GroupPurchaseProductsBean.AppendProductListBean> appendProductListBeen = groupPurchaseProduct.getAppend_product_list();
                        // Only append items that appear in appendMap for this group are ordered,
                        // each with count 1. Example: a group with count 2 and one ticked append
                        // gives entries (groupId, 2, 1) and (appendId, 1, 0).
                        if (appendProductListBeen != null && appendProductListBeen.size() > 0) {
                            for (CartPurchaseInfo.GroupPurchaseProductsBean.AppendProductListBean appendProductListBean : appendProductListBeen) {
                                String appendId = appendProductListBean.getId();
                                // A group with no entry in appendMap has no ticked items, so its
                                // append items are skipped.
                                List<CartPurchaseInfo.GroupPurchaseProductsBean.AppendProductListBean> list = appendMap.get(groupId);
                                if (list == null) {
                                    continue;
                                }
                                // Matching uses the list's contains, so it depends on how
                                // AppendProductListBean defines equality.
                                if (list.contains(appendProductListBean)) {
                                    ordergoods.add(new Ordergood(appendId, 1, 0));
                                }
                            }
                        }
                        activities.setActivitie_id(activitieId);
                        // Group entries carry preferential way 1 and their own group-purchase
                        // activity id.
                        activities.setPreferential_way(1);
                        activities.setOrdergoods(ordergoods);
                        resultList.add(activities);
                    }
                }
            }
            //正常购
            List<CartPurchaseInfo.Product> normal_products = activitiesInfos.getNormal_products();
            // All normal products go into one entry with no activity id. Each uses its cached
            // count and a third Ordergood argument of 2.
            if (normal_products != null && normal_products.size() > 0) {
                List<Ordergood> ordergoods = new ArrayList<>();
                OrderRequestActivities activities = new OrderRequestActivities();
                for (CartPurchaseInfo.Product product : normal_products) {
                    String appendId = product.getId();
                    activities.setPreferential_way(0);
                    ordergoods.add(new Ordergood(appendId, GlobalParams.productMap.get(appendId).getCount(), 2));
                }
                activities.setOrdergoods(ordergoods);
                resultList.add(activities);
            }
        }
        request = new OrderRequest();
        request.setActivities(resultList);
        // The order is sent with the current store id and the logged-in customer id.
        request.setUserinfo_id(GlobalParams.STORE_ID);
        request.setCustomer_id(SPUtils.getCurrentUser(context).getId());
        json = new Gson().toJson(request);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("order", json);
        L.d("PrePaymentActivity", "json==" + json);
        // The request and json fields are kept so genOrder can pass the same request to
        // PrePaymentActivity.
        data.post(selectOkCallback, "https://shop.example/api/v2/order/select_products_ok", params);
    }

    /**
     * Reads the order-check reply by its state code: 200 opens the payment screen, 601 handles
     * unavailable products, 604 shows a dialog, and every other code shows the message. A JSON
     * error re-enables submit.
     */
    void genOrder(String response) {
        PromptManager.closeProgressDialog();
        try {
            JSONObject jsonobject = new JSONObject(response);
            int state = jsonobject.optInt("state");
            String msg = jsonobject.optString("msg");
            if (TextUtils.isEmpty(msg)) {
                msg = "";
            }
            // On success submit stays disabled; the next resume or a returned result restores the
            // screen.
            if (state == 200) {
                String cartContentInfoStr = jsonobject.getString("order");
                Gson gson = new Gson();
                ShoppingCartResponseBody responseBodyObj = gson.fromJson(cartContentInfoStr, ShoppingCartResponseBody.class);
                ArrayList<Coupon.CouponBean> onlineCouponsList = new ArrayList<>();
                ArrayList<Coupon.CouponBean> offlineCouponsList = new ArrayList<>();

                String onlineCoupons = jsonobject.optString("jyd_coupons_online");
                String offlineCoupons = jsonobject.optString("jyd_coupons_offline");
                // Missing coupon or paymode keys come back as empty strings from optString and are
                // parsed by Gson as well.
                onlineCouponsList = gson.fromJson(onlineCoupons, new TypeToken<ArrayList<Coupon.CouponBean>>() {
                }.getType());
                offlineCouponsList = gson.fromJson(offlineCoupons, new TypeToken<ArrayList<Coupon.CouponBean>>() {
                }.getType());

                String payInfoJson = jsonobject.optString("paymodes");
                List<PayInfo> payInfoList = gson.fromJson(payInfoJson, new TypeToken<List<PayInfo>>() {
                }.getType());
                int lowestPrice = jsonobject.optInt("lowestprice");
                String consignee = jsonobject.optString("consignee");
                String telephone = jsonobject.optString("telephone");
                Intent intent = new Intent(context, PrePaymentActivity.class);
                L.d("shoppingCarttotalContentObj:" + responseBodyObj.toString());
                intent.putExtra("responseBodyObj", responseBodyObj);
                intent.putExtra("onlineCoupons", onlineCouponsList);
                intent.putExtra("offlineCoupons", offlineCouponsList);
                intent.putExtra("request", request);
                intent.putExtra("payInfoList", (Serializable) payInfoList);
                intent.putExtra("lowestprice", lowestPrice);
                intent.putExtra("consignee", consignee);
                intent.putExtra("telephone", telephone);
                intent.putExtra("remarks",remark.getText().toString());
                intent.putExtra("isfromcart", "I am from cart");
                PromptManager.closeProgressDialog();
                // Request code 103 is matched in onActivityResult to leave the cart after payment.
                startActivityForResult(intent, 103);
                // The remark is read into the intent before the box is cleared.
                remark.setText("");
            } else if (state == 601) {
                Toast.makeText(context, msg + "", Toast.LENGTH_SHORT).show();
                String str = jsonobject.getString("products");
                Gson gson = new Gson();
                List<ErrorProduct> productList = gson.fromJson(str, new TypeToken<ArrayList<ErrorProduct>>() {
                }.getType());

                List<NoOnlineProduct> noOnlineList = new ArrayList<>();
                List<NoStockProduct> noStockList = new ArrayList<>();
                for (ErrorProduct product : productList) {
                    if (!TextUtils.isEmpty(product.getState()) && "offline".equals(product.getState())) {
                        noOnlineList.add(new NoOnlineProduct(product.getId(), product.getState()));
                    } else {
                        noStockList.add(new NoStockProduct(product.getId(), product.getStock()));
                    }
                }
                // Forces the delete-and-reload path, so the rejected products are removed before
                // the user can submit again.
                needDeleteOutOfDateProducts = true;
                showNoStockAndNoOnline(noStockList, noOnlineList);
            } else if (state == 604) {
                submit.setEnabled(true);
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("营业时间提醒").setMessage(msg).setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            } else if (state == 605) {
                submit.setEnabled(true);
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            } else {
                submit.setEnabled(true);
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e1) {
            submit.setEnabled(true);
            Toast.makeText(context, "获取数据失败，请检查网络", Toast.LENGTH_SHORT).show();
            e1.printStackTrace();
        }
    }

    @Override
    public void onGetProductGroupInfo(boolean isSuccess, CartPurchaseInfo activitiesInfos, List<NoStockProduct> noStockList, List<NoOnlineProduct> noOnlineList) {
        PromptManager.closeProgressDialog();
        if (isSuccess) {
            this.activitiesInfos = activitiesInfos;
            L.d("activitiesInfos:" + this.activitiesInfos);
            showNoStockAndNoOnline(noStockList, noOnlineList);
            // Set after showNoStockAndNoOnline, so submit reflects the lists just received.
            submit.setEnabled(confirmIfSubmitCanClick(noStockList, noOnlineList));
        } else {
            Toast.makeText(context, "获取商品信息失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a completed payment the cart is left: tab hosts go back to home, other hosts
        // finish with RESULT_OK.
        if (requestCode == 103 && resultCode == Activity.RESULT_OK) {
            if (isMain()) {
                ((MainActivity) getActivity()).changeToHome();
            } else {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }

        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the cart tab is hidden, products whose count dropped to zero are purged from the
        // cart.
        if (!getUserVisibleHint()) {
            ShoppingCartUtil.cleanEmptyProduct();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Same purge when the fragment stops, so a zero-count entry is not kept across screens.
        ShoppingCartUtil.cleanEmptyProduct();
    }

    /**
     * True when the host activity's simple class name ends with "MainActivity"; decides tab
     * behaviour, back button and badge updates.
     */
    private boolean isMain() {
        if (context.getClass().getSimpleName().endsWith("MainActivity")) {
            return true;
        }
        return false;
    }

    /**
     * Writes the formatted total, including the given append amount, and the item count in
     * parentheses.
     */
    private void initDisPlay(float appendMoney) {
        totalPriceTv.setText(ShoppingCartUtil.getShoppingCartTotalPrice(appendMoney));
        selected_count.setText(String.format("(%s)", ShoppingCartUtil.getShoppingCartCount()));
    }

    /**
     * 初始化附属商品总价钱
     */
    private float initAppendMoney() {
        // Adds up append prices only for groups still in the cart. Example: a group in the cart
        // with appends priced 3.5 and 2 gives 5.5; a group that has left the cart adds nothing.
        float result = 0;
        for (String groupId : appendMap.keySet()) {
            // Groups removed from the cart may still have appendMap entries, so the cart
            // membership check is needed here.
            if (GlobalParams.shoppingProduct.contains(groupId)) {
                List<CartPurchaseInfo.GroupPurchaseProductsBean.AppendProductListBean> list = appendMap.get(groupId);
                if (list != null && list.size() > 0) {
                    for (CartPurchaseInfo.GroupPurchaseProductsBean.AppendProductListBean appendProductListBean : list) {
                        result += appendProductListBean.getPrice();
                    }
                }
            }
        }
        return result;
    }

    /**
     * Shared by both adapters to report user edits back to the fragment.
     */
    class onCartCountChangedImpl implements onCartCountChanged {
        @Override
        public void onChanged(String productId) {
            L.d("FragmentCart", "变化");
            initDisPlay(initAppendMoney());
            if (isMain()) {
                ShoppingCartUtil.initCount(context, ((MainActivity) getActivity()).getTotal_count());
            }

        }

        @Override
        public void onRemove(String s) {
            L.d("FragmentCart", "移除");

            // After a removal the total, badge and submit are refreshed, and the empty layout is
            // shown once the cart has no products.
            initDisPlay(initAppendMoney());
            if (isMain()) {
                ShoppingCartUtil.initCount(context, ((MainActivity) getActivity()).getTotal_count());
            }
            // Re-enables submit without checking activitiesInfos or the stock lists.
            submit.setEnabled(true);
            if (GlobalParams.shoppingProduct.size() == 0) {
                empty.setVisibility(View.VISIBLE);
                notEmpty.setVisibility(View.GONE);
            }
        }

        @Override
        public void onStockNotEnough(String s) {
            L.d("FragmentCart", "库存不足");

            Toast.makeText(context, "商品库存不足...", Toast.LENGTH_SHORT).show();
        }

        /**
         * Records a ticked append item for a group, creating the list on first use. Ignored if the
         * group is no longer in the cart.
         */
        @Override
        public void onAddAppendProduct(String groupId, CartPurchaseInfo.GroupPurchaseProductsBean.AppendProductListBean product) {
            if (GlobalParams.shoppingProduct.contains(groupId)) {
                List<CartPurchaseInfo.GroupPurchaseProductsBean.AppendProductListBean> list = appendMap.get(groupId);
                if (list == null) {
                    list = new ArrayList<>();
                    appendMap.put(groupId, list);
                }
                // Append items are always ordered singly, so their count is set to 1 here and back
                // to 0 on removal.
                product.setCount(1);
                list.add(product);
                initDisPlay(initAppendMoney());
                L.d("FragmentCart", "附属商品,孩子数目==" + list.size());
            }
        }

        /**
         * Drops an unticked append item from its group's list and refreshes the total.
         */
        @Override
        public void onRemoveAppendProduct(String groupId, CartPurchaseInfo.GroupPurchaseProductsBean.AppendProductListBean product) {
            if (GlobalParams.shoppingProduct.contains(groupId)) {
                List<CartPurchaseInfo.GroupPurchaseProductsBean.AppendProductListBean> list = appendMap.get(groupId);
                // Assumes an add for this group came first, so the list exists.
                product.setCount(0);
                list.remove(product);
                initDisPlay(initAppendMoney());
                L.d("FragmentCart", "附属商品,孩子数目==" + list.size());
            }
        }
    }

    /**
     * Callback contract the cart adapters use to report count changes, removals, stock limits and
     * append-item selection.
     */
    public interface onCartCountChanged {
        void onChanged(String productId);

        void onRemove(String productId);

        void onStockNotEnough(String productId);

        void onAddAppendProduct(String groupId, CartPurchaseInfo.GroupPurchaseProductsBean.AppendProductListBean product);

        void onRemoveAppendProduct(String groupId, CartPurchaseInfo.GroupPurchaseProductsBean.AppendProductListBean product);

    }

}
