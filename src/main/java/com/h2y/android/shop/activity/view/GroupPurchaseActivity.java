/*
 * Loads group-purchase bundles from the server and shows them in an expandable list, where each
 * group is a bundle and its children are the products it appends; a floating cart button can be
 * dragged and tapped. init runs initView, which builds the views, adapter and listeners, and then
 * initData, which sends a GET with sort type 0. The callback passes the response to dealData,
 * which parses it into groupPurchases and a serialized deep copy, tempGroupPurchases. The price
 * and sales sorts reorder only the copy, and the comprehensive sort goes back to the original.
 * emptList records which of the two lists the adapter last got, so onResume can push it again and
 * refresh the cart badge.
 */
package com.h2y.android.shop.activity.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.h2y.android.shop.activity.BaseActivity;
import com.h2y.android.shop.activity.GlobalParams;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.adapter.GroupPurchaseAdapter;
import com.h2y.android.shop.activity.model.GroupPurchase;
import com.h2y.android.shop.activity.model.Product;
import com.h2y.android.shop.activity.utils.AddToShoppingCartAnimation;
import com.h2y.android.shop.activity.utils.DialogManager;
import com.h2y.android.shop.activity.utils.OkHttpData;
import com.h2y.android.shop.activity.utils.SPUtils;
import com.h2y.android.shop.activity.utils.ShoppingCartUtil;
import com.h2y.android.shop.activity.utils.UtilTools;
import com.h2y.android.shop.activity.utils.Utils;
import com.h2y.android.shop.activity.view.widget.CustomerHeader;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 组合购界面
 */
public class GroupPurchaseActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, GroupPurchaseAdapter.OnCountChanged {

    private Context context;
    private TextView title_name;
    private ImageView title_back; //返回

    private ImageView zonghe_img;//综合排序
    private ImageView price_img;//价格排序
    private ImageView xiaoliang_img;//销量 排序

    private LinearLayout ll_sort_type; //排序条件
    private PtrClassicFrameLayout ptrFrame;
    private ExpandableListView expandableListView;
    private GroupPurchaseAdapter groupPurchaseAdapter;

    private RelativeLayout shopping_cart;//购物车
    private TextView shopping_cart_num;//购物车商品件数

    private ViewGroup root;//默认父容器（可以根据实际需要更改为LinearLayout或者其他）
    private int screenWidth;//屏幕宽
    private int screenHeight;//屏幕高
    /**
     * Edge length in pixels of the floating cart button, 60 times the display density; a density
     * of 3 gives 180.
     */
    private int dpValue;//按钮的大小

    private AddToShoppingCartAnimation cartAnimation;

    private OkHttpData okHttpData;
    private Gson gson;
    Dialog loadingDialog;

    /**
     * List parsed from the latest response, in server order; the comprehensive sort shows it
     * unchanged.
     */
    List<GroupPurchase> groupPurchases;
    /**
     * Deep copy, so sorting it in place never reorders groupPurchases or the objects it holds.
     */
    List<GroupPurchase> tempGroupPurchases; //排序用的临时集合

    /**
     * Points at either groupPurchases or tempGroupPurchases, whichever the adapter last received.
     */
    List<GroupPurchase> emptList; //保存显示的集合，用来再次执行onResume时，再次更新数据用

    LinearLayout llNoNet;
    TextView errorDesc;
    ImageView sleep;
    Button again;

    LinearLayout groupEmpty_lay;

    //排序类型：0：综合排序
    //          1：销量排序
    //          2：价格从低到高
    //          3：价格从高到低
    private int sort_type;

    private LinearLayout zonghe;
    private LinearLayout price;
    private LinearLayout xiaoliang;
    /**
     * lastx and lasty hold the raw ACTION_DOWN point and are used on ACTION_UP to tell a tap from
     * a drag.
     */
    private int lastx;
    private int lasty;
    /**
     * Offset between the finger and the button's left and top margins, kept during a drag so the
     * button does not jump under the finger.
     */
    private int _xDelta;
    private int _yDelta;

    /**
     * These match the sort_type values sent to the server; price has two states, and a repeated
     * tap toggles between them.
     */
    final int ZONGHE_SORT_FLAG = 0;
    final int PRICE_SORT_UP_FLAG = 2;
    final int PRICE_SORT_DOWN_FLAG = 3;
    final int XIAOLIANG_SORT_FLAG = 1;

    @Override
    public void setContent() {
        setContentView(R.layout.activity_group_purchase);
    }

    @Override
    public void init() {
        initView();
        initData();
    }

    private void initView() {
        context = GroupPurchaseActivity.this;
        okHttpData = new OkHttpData();
        gson = new Gson();
        // The dialog stays up until dealData or errorDetil dismisses it.
        loadingDialog = DialogManager.getDialog(this);
        if (!isFinishing()) {//activity是否已经销毁
            loadingDialog.show();
        }
        root = (ViewGroup) this.findViewById(R.id.root);

        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("组合购");
        title_back = (ImageView) findViewById(R.id.title_back);
        title_back.setOnClickListener(this);

        llNoNet = (LinearLayout) findViewById(R.id.failed_location);
        errorDesc = (TextView) findViewById(R.id.errorDesc);
        sleep = (ImageView) findViewById(R.id.sleep);
        again = (Button) findViewById(R.id.again);
        again.setOnClickListener(this);
        groupEmpty_lay = (LinearLayout) findViewById(R.id.groupEmpty_lay);

        zonghe = (LinearLayout) findViewById(R.id.zonghe);
        price = (LinearLayout) findViewById(R.id.price);
        xiaoliang = (LinearLayout) findViewById(R.id.xiaoliang);

        zonghe.setOnClickListener(this);
        price.setOnClickListener(this);
        xiaoliang.setOnClickListener(this);

        zonghe_img = (ImageView) findViewById(R.id.zonghe_img);
        price_img = (ImageView) findViewById(R.id.price_img);
        xiaoliang_img = (ImageView) findViewById(R.id.xiangliang_img);

        ll_sort_type = (LinearLayout) findViewById(R.id.ll_sort_type);

        shopping_cart = (RelativeLayout) findViewById(R.id.shopping_cart);
        shopping_cart_num = (TextView) findViewById(R.id.shopping_cart_num);

        screenWidth = UtilTools.getScreenWidth(this);
        screenHeight = UtilTools.getScreenHeight(this);
        dpValue = (int) (Utils.getDensity(this) * 60);
        //1.设置按钮大小（dpValue）和位置（这里设置的右下位置）
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dpValue, dpValue);
        // Places the button at the lower right with a 60 px gap; with a width of 1080 and a
        // dpValue of 180, leftMargin is 1080 - 180 - 60 = 840. topMargin also subtracts the status
        // bar height.
        params.leftMargin = screenWidth - dpValue - 60;//距离屏幕左侧的距离
        params.topMargin = screenHeight - dpValue - UtilTools.getStatusHeight(this) - 60;//距离屏幕顶部的距离
        params.bottomMargin = 0;//距离底部为0
        params.rightMargin = 0;//距离右侧为0
        shopping_cart.setLayoutParams(params);
        //2.设置点击和触摸事件监听
        shopping_cart.setOnTouchListener(this);
        shopping_cart.setOnClickListener(this);
        //3.初始化购物车的商品数量
        ShoppingCartUtil.initCount(context, shopping_cart_num);
        cartAnimation = new AddToShoppingCartAnimation(this, shopping_cart);

        ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_refresh);
        CustomerHeader header = new CustomerHeader(context, handler);
        header.setTitle(new TextView(context));
        ptrFrame.setHeaderView(header);
        ptrFrame.addPtrUIHandler(header);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                // Reloads after 500 ms. The sort buttons are disabled first so they cannot sort
                // while the lists are being replaced; dealData enables them again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        zonghe.setClickable(false);
                        price.setClickable(false);
                        xiaoliang.setClickable(false);
                        initData();
                    }
                }, 500);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list cannot scroll further up.
                // expandableListView is assigned just below, but it is read only when a pull
                // happens.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, expandableListView, header);
            }
        });
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setLastUpdateTimeRelateObject(this);
        expandableListView = (ExpandableListView) findViewById(R.id.expandable_listview);
        expandableListView.setGroupIndicator(null);//组默认的箭头不显示

        // groupPurchases is still null here because initData runs after initView. The adapter is
        // attached to the list only in dealData.
        groupPurchaseAdapter = new GroupPurchaseAdapter(context, groupPurchases, shopping_cart_num, this);
        // Must run after the adapter and expandableListView are both assigned, because the
        // listeners are set on them.
        addListener();
    }

    /**
     * Passed to CustomerHeader. Messages are ignored once the activity is finishing; what 111 does
     * nothing, and other codes go to the default handling. recycle clears it and sets it to null.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (isFinishing()) return;
            switch (msg.what) {
                case 111:
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    private void addListener() {
        if (null != groupPurchaseAdapter) {
            groupPurchaseAdapter.setOnControlImgClickListener(new GroupPurchaseAdapter.OnControlImgClickListener() {
                @Override
                public void checkdeal(boolean isExpand, int groupPosition) {
                    // Only a call with isExpand true has an effect; it flips the expanded state of
                    // that group.
                    if (isExpand) {
                        if (expandableListView.isGroupExpanded(groupPosition)) {
                            expandableListView.collapseGroup(groupPosition);
                        } else {
                            expandableListView.expandGroup(groupPosition);
                        }
                    }
                }
            });
        }
        // Returning true consumes the tap, so tapping a group opens its details instead of
        // expanding it; expansion goes through the adapter's control image. The index is looked up
        // in groupPurchases.
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                Intent intent = new Intent(context, ProductDetailsActivity.class);
                // Sends both the bundle id and the whole GroupPurchase object to the detail
                // screen.
                intent.putExtra("product", groupPurchases.get(groupPosition).getId());
                intent.putExtra("groupProduct", groupPurchases.get(groupPosition));
                startActivity(intent);
                return true;
            }
        });

        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                Intent intent = new Intent(context, ProductDetailsActivity.class);
                // Children are the items of the bundle's append_product_list, cast to Product to
                // get the id.
                intent.putExtra("product", ((Product) groupPurchases.get(groupPosition).getAppend_product_list().get(childPosition)).getId());
                startActivity(intent);
                return true;
            }
        });
    }

    private void initData() {
        // Every load, including a refresh or a retry, resets the sort to comprehensive; dealData
        // highlights that button to match.
        sort_type = ZONGHE_SORT_FLAG;
        String url = "https://www.shop.example/api/v2/group_purchase/group_purchase_products";
        HashMap<String, String> params = new HashMap<>();
        params.put("userinfo_id", GlobalParams.STORE_ID);
        params.put("sort_type", sort_type + "");//0：综合排序
        // 2：价格从低到高
        //3：价格从高到低
        //1：销量排序
        okHttpData.get(groupPurchaseCallBack, url, params);

    }

    /**
     * Both callbacks do nothing once the activity is finishing. An error shows the no-network
     * panel instead of the list.
     */
    StringRequestListener groupPurchaseCallBack = new StringRequestListener() {
        @Override
        public void onError(ANError anError) {
            if (isFinishing()) return;
            anError.printStackTrace();
            errorDetil();
        }

        @Override
        public void onResponse(String response) {
            if (isFinishing()) return;
            dealData(response);
        }
    };

    private void dealData(String response) {
        // Ends the pull-to-refresh animation and enables the sort buttons again after
        // onRefreshBegin disabled them.
        ptrFrame.refreshComplete();
        zonghe.setClickable(true);
        price.setClickable(true);
        xiaoliang.setClickable(true);
        //主数据原集合
        groupPurchases = gson.fromJson(response, new TypeToken<ArrayList<GroupPurchase>>() {
        }.getType());
        //临时集合
        tempGroupPurchases = (List<GroupPurchase>) depthClone(groupPurchases);

        // A non-empty result shows the sort bar and the list and resets the sort highlights to
        // comprehensive. A null or empty result hides the sort bar and shows the empty layout.
        if (null != groupPurchases && groupPurchases.size() > 0) {
            ll_sort_type.setVisibility(View.VISIBLE);
            ptrFrame.setVisibility(View.VISIBLE);
            llNoNet.setVisibility(View.GONE);
            zonghe.setBackgroundResource(R.drawable.seletor_checked);
            xiaoliang.setBackgroundResource(R.drawable.seletor_checkless);
            price.setBackgroundResource(R.drawable.seletor_checkless);
            zonghe_img.setBackgroundResource(R.drawable.homebottom);
            price_img.setBackgroundDrawable(null);
            xiaoliang_img.setBackgroundDrawable(null);


            // initView already creates the adapter, so the else branch normally runs; it swaps in
            // the new list and attaches the adapter.
            if (null == groupPurchaseAdapter) {
                //【2】创建适配器，设置适配器中数据
                groupPurchaseAdapter = new GroupPurchaseAdapter(context, groupPurchases, shopping_cart_num, this);
                //【3】为ExpandableListView设置适配器
                expandableListView.setAdapter(groupPurchaseAdapter);
                // The unsorted original is what is showing now, so onResume pushes this list back.
                emptList = groupPurchases;
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            } else {
                groupPurchaseAdapter.updateList(groupPurchases);
                expandableListView.setAdapter(groupPurchaseAdapter);
                emptList = groupPurchases;
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        } else {
            // The sort bar is hidden here, so the sort methods cannot be reached with an empty
            // list.
            ll_sort_type.setVisibility(View.GONE);
            groupEmpty_lay.setVisibility(View.VISIBLE); //商品为空
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // shopping_cart has no case here, because onTouch consumes its events and handles taps
        // itself.
        switch (v.getId()) {
            case R.id.title_back: //返回
                finish();
                break;
            case R.id.zonghe://综合
                zongheSort();
                break;
            case R.id.price://价格
                priceSort();
                break;
            case R.id.xiaoliang://销量
                xiaoliangSort();
                break;
            case R.id.again://断网重试
                initData();
                break;
        }
    }

    /**
     * 展开第一组
     */
    public void expand() {
        if (!expandableListView.isGroupExpanded(0)) {
            expandableListView.expandGroup(0);
        }
    }

    /**
     * 收缩所有组
     */
    public void collapse() {
        // Loops over the size of groupPurchases; tempGroupPurchases is a copy of it and has the
        // same size.
        for (int i = 0; i < groupPurchases.size(); i++) {
            if (expandableListView.isGroupExpanded(i)) {
                expandableListView.collapseGroup(i);
            }
        }
    }

    /**
     * 综合排序
     */
    private void zongheSort() {
        // tempGroupPurchases is null until a response is parsed, or if depthClone failed; sorting
        // then does nothing.
        if (null == tempGroupPurchases) {
            return;
        }
        zonghe.setBackgroundResource(R.drawable.seletor_checked);
        xiaoliang.setBackgroundResource(R.drawable.seletor_checkless);
        price.setBackgroundResource(R.drawable.seletor_checkless);
        // The list changes only when switching from another sort. A second tap on comprehensive
        // only collapses the groups.
        if (sort_type == PRICE_SORT_UP_FLAG || sort_type == PRICE_SORT_DOWN_FLAG || sort_type == XIAOLIANG_SORT_FLAG) {
            zonghe_img.setBackgroundResource(R.drawable.homebottom);
            price_img.setBackgroundDrawable(null);
            xiaoliang_img.setBackgroundDrawable(null);
            sort_type = ZONGHE_SORT_FLAG;

            expand();
            // Shows the server order again. tempGroupPurchases keeps its last sorted order, and
            // the next sort starts from that order.
            groupPurchaseAdapter.updateList(groupPurchases);
            emptList = groupPurchases;
        }
        collapse();
    }

    /**
     * 价格排序
     */
    private void priceSort() {
        if (null == tempGroupPurchases) {
            return;
        }
        // The first tap coming from another sort sorts in ascending order; later taps alternate
        // between descending and ascending. Prices 5, 3 and 8 become 3, 5, 8, and the next tap
        // gives 8, 5, 3.
        if (sort_type == ZONGHE_SORT_FLAG || sort_type == XIAOLIANG_SORT_FLAG) {
            zonghe.setBackgroundResource(R.drawable.seletor_checkless);
            xiaoliang.setBackgroundResource(R.drawable.seletor_checkless);
            price.setBackgroundResource(R.drawable.seletor_checked);
            price_img.setBackgroundResource(R.drawable.homebottom);
            zonghe_img.setBackgroundDrawable(null);
            xiaoliang_img.setBackgroundDrawable(null);
            expand();
            sort_type = PRICE_SORT_UP_FLAG;
            Collections.sort(tempGroupPurchases, new Comparator<GroupPurchase>() {
                @Override
                public int compare(GroupPurchase lhs, GroupPurchase rhs) {
                    float lprice = lhs.getPrice();
                    float rprice = rhs.getPrice();
                    // Returns the sign of the float difference instead of casting it, so 2.5
                    // against 2.0 gives a difference of 0.5 and returns 1, where a cast to int
                    // would give 0.
                    float diff = lprice - rprice;
                    if (diff < 0) {
                        return -1;
                    } else if (diff == 0) {
                        return 0;
                    } else {
                        return 1;
                    }
                }
            });
            collapse();
            groupPurchaseAdapter.updateList(tempGroupPurchases);
            emptList = tempGroupPurchases;
        } else {
            expand();
            // Already sorting by price: ascending switches to descending and the arrow image
            // changes, and the other way round.
            if (sort_type == PRICE_SORT_UP_FLAG) {
                price_img.setBackgroundResource(R.drawable.hometop);
                sort_type = PRICE_SORT_DOWN_FLAG;//降序
                Collections.sort(tempGroupPurchases, new Comparator<GroupPurchase>() {
                    @Override
                    public int compare(GroupPurchase lhs, GroupPurchase rhs) {
                        float lprice = lhs.getPrice();
                        float rprice = rhs.getPrice();
                        // The operands are reversed here, so a higher price sorts first.
                        float diff = rprice - lprice;
                        if (diff < 0) {
                            return -1;
                        } else if (diff == 0) {
                            return 0;
                        } else {
                            return 1;
                        }
                    }
                });
                groupPurchaseAdapter.updateList(tempGroupPurchases);
                emptList = tempGroupPurchases;
                collapse();
            } else {
                price_img.setBackgroundResource(R.drawable.homebottom);
                sort_type = PRICE_SORT_UP_FLAG;//升序
                Collections.sort(tempGroupPurchases, new Comparator<GroupPurchase>() {
                    @Override
                    public int compare(GroupPurchase lhs, GroupPurchase rhs) {
                        float lprice = lhs.getPrice();
                        float rprice = rhs.getPrice();
                        float diff = lprice - rprice;
                        if (diff < 0) {
                            return -1;
                        } else if (diff == 0) {
                            return 0;
                        } else {
                            return 1;
                        }
                    }
                });
                groupPurchaseAdapter.updateList(tempGroupPurchases);
                emptList = tempGroupPurchases;
                collapse();
            }
        }
    }

    /**
     * 销量排序
     */
    private void xiaoliangSort() {
        if (null == tempGroupPurchases) {
            return;
        }
        zonghe.setBackgroundResource(R.drawable.seletor_checkless);
        xiaoliang.setBackgroundResource(R.drawable.seletor_checked);
        price.setBackgroundResource(R.drawable.seletor_checkless);
        // Sales are sorted from highest to lowest. A repeated tap while already sorted by sales
        // only collapses the groups.
        if (sort_type == ZONGHE_SORT_FLAG || sort_type == PRICE_SORT_UP_FLAG || sort_type == PRICE_SORT_DOWN_FLAG) {
            xiaoliang_img.setBackgroundResource(R.drawable.homebottom);
            price_img.setBackgroundDrawable(null);
            zonghe_img.setBackgroundDrawable(null);
            expand();
            sort_type = XIAOLIANG_SORT_FLAG;
            Collections.sort(tempGroupPurchases, new Comparator<GroupPurchase>() {
                @Override
                public int compare(GroupPurchase lhs, GroupPurchase rhs) {
                    // rhs minus lhs orders the list from high to low; with counts 10 and 30 as lhs
                    // and rhs the result is 20, which is positive, so the 10 goes after the 30.
                    int sale_count_diff = rhs.getSale_count() - lhs.getSale_count();
                    return sale_count_diff;
                }
            });
            groupPurchaseAdapter.updateList(tempGroupPurchases);
            emptList = tempGroupPurchases;
        }
        collapse();
    }

    /**
     * 深复制
     * 深复制是很彻底的。深复制不仅对当前对象的所有变量值进行了拷贝，
     * 而且当变量是引用类型时，java会在堆里面给它进行开辟一个新的空间用来贮存
     * 原对象的变量引用的值的复制品。
     */
    private static Object depthClone(Object obj) {
        // Writes the object graph into a byte array and reads it back as new objects, so every
        // object reached must be Serializable. On IOException (including a non-serializable
        // member) or ClassNotFoundException the trace is printed and null is returned. A null
        // input comes back as null.
        Object cloneObj = null;
        try {
            //输出对象到流
            ByteArrayOutputStream bao = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bao);
            //将对象成byte数组
            oos.writeObject(obj);
            //将字节数组转换为对象
            ByteArrayInputStream bis = new ByteArrayInputStream(bao.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(bis);
            cloneObj = ois.readObject();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return cloneObj;
    }

    /**
     * Hides the sort bar and the list and shows the network message; the again button calls
     * initData to retry.
     */
    public void errorDetil() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        ll_sort_type.setVisibility(View.GONE);
        ptrFrame.setVisibility(View.GONE);
        errorDesc.setText("请检查您的网络");
        llNoNet.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Raw screen coordinates are used so the values do not shift while the button itself moves
        // under the finger.
        final int X = (int) event.getRawX();
        final int Y = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
                // Records how far the finger is from the button's current margins, so a move keeps
                // that offset.
                _xDelta = X - lParams.leftMargin;
                _yDelta = Y - lParams.topMargin;
                lastx = X;
                lasty = Y;
                break;
            }
            case MotionEvent.ACTION_UP:
                // Counts as a tap when the finger moved less than 5 px on each axis; a down at
                // (500,900) and an up at (503,902) opens the cart.
                if (Math.abs(lastx - X) < 5 && Math.abs(lasty - Y) < 5) {
                    goShopCart();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
                // Limits the margins so the whole button stays on screen; with a width of 1080 and
                // a dpValue of 180, leftMargin is kept between 0 and 900.
                int maxX = screenWidth - dpValue;
                int maxY = screenHeight - dpValue - UtilTools.getStatusHeight(this);
                int leftMargin = X - _xDelta;
                int topMargin = Y - _yDelta;

                if (leftMargin < 0) {
                    leftMargin = 0;
                } else if (leftMargin > maxX) {
                    leftMargin = maxX;
                }
                if (topMargin < 0) {
                    topMargin = 0;
                } else if (topMargin > maxY) {
                    topMargin = maxY;
                }
                layoutParams.leftMargin = leftMargin;
                layoutParams.topMargin = topMargin;
                // Right and bottom margins are zeroed so only the left and top margins set the
                // position.
                layoutParams.rightMargin = 0;
                layoutParams.bottomMargin = 0;
                v.setLayoutParams(layoutParams);
                break;
        }
        root.invalidate();
        // Consuming every event stops the click listener and keeps the drag gesture going to this
        // view.
        return true;
    }

    /**
     * 跳转到购物车
     */
    public void goShopCart() {
        // With no stored user, opens login and closes this screen; otherwise it opens the cart
        // with request code 102.
        if (SPUtils.getCurrentUser(context) == null) {
            Intent intent = new Intent(context, LoginActivity.class);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(context, ShoppingCartActivity.class);
            startActivityForResult(intent, 102);
        }
    }

    @Override
    public void onChanged() {
        // Called by the adapter when a quantity changes; reloads the cart badge count.
        ShoppingCartUtil.initCount(context, shopping_cart_num);
    }

    @Override
    public void onStockNotEnough(Product product) {
        Toast.makeText(context, product.getTitle() + "库存不足了，快去看看其他的吧～", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAddToShoppingCart(Drawable productImg, int[] start_location, int groupPosition) {
        // Starts the fly-to-cart animation from the product image's on-screen start location.
        cartAnimation.doAnim(productImg, start_location, groupPosition);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Brings the badge and the list up to date after returning from other screens, such as the
        // cart or product details.
        resetCount();
    }

    private void resetCount() {
        // Before the first successful load there is no list to push, so nothing happens.
        if (null == groupPurchaseAdapter) return;
        if (null == emptList) return;
        ShoppingCartUtil.initCount(context, shopping_cart_num);
        groupPurchaseAdapter.updateList(emptList);
    }

    @Override
    public void recycle() {
        super.recycle();
        // Pending messages are removed before the handler is set to null.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }
}
