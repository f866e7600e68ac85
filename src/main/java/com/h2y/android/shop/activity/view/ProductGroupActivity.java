/*
 * Shows the products of one product group, or of one coupon, in a list with tap-to-detail, a
 * draggable floating cart button and three sort modes (default, sales, price up/down). _init reads
 * the intent, wires the views and fires the first request; the shared productGroup listener parses
 * the JSON, creates the adapter on the first response and re-applies the current sort on later
 * ones. The server order is kept in products, and a deep copy in tempProducts is what the sales
 * and price sorts reorder. Pull-to-refresh clears both lists and repeats the same request.
 */
package com.h2y.android.shop.activity.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.adapter.ProductGroupAdapter;
import com.h2y.android.shop.activity.model.HomeSubject;
import com.h2y.android.shop.activity.model.Product;
import com.h2y.android.shop.activity.utils.ActivityUtil;
import com.h2y.android.shop.activity.utils.AddToShoppingCartAnimation;
import com.h2y.android.shop.activity.utils.DialogManager;
import com.h2y.android.shop.activity.utils.L;
import com.h2y.android.shop.activity.utils.OkHttpData;
import com.h2y.android.shop.activity.utils.SPUtils;
import com.h2y.android.shop.activity.utils.ShoppingCartUtil;
import com.h2y.android.shop.activity.utils.UtilTools;
import com.h2y.android.shop.activity.utils.Utils;
import com.h2y.android.shop.activity.view.widget.XListView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 商品专题
 *
 */
public class ProductGroupActivity extends BaseActivity implements View.OnTouchListener,
        ProductGroupAdapter.OnCountChanged, View.OnClickListener, XListView.IXListViewListener {

    private XListView          listView_product;

    /**
     * Server-order list from the latest response; the 综合 (default) sort shows exactly this list,
     * so it must never be sorted in place.
     */
    private List<Product>      products;
    private int                page      = 1;
    private String product_group_id;//专题id
    private String coupon_id;//优惠卷id
    private ProductGroupAdapter adapter;
    private ImageView groupEmpty_iv;
    private TextView           groupEmpty_tv;
    private LinearLayout       groupEmpty_lay;
    private boolean fromCoupon;//是否是优惠劵过来的

    /**
     * Whichever list the adapter currently shows (products or tempProducts); onResume redraws with
     * it, and it stays null until the first non-empty response.
     */
    List<Product> emptProductList;
    private OkHttpData okHttpData;
    private Dialog dialog;

    /**
     * Must run after the layout is set, since every view lookup below depends on it; it ends by
     * showing the loading dialog, which only the listener dismisses.
     */
    private void _init() {
        coupon_id = getIntent().getStringExtra("id");
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv = (TextView) findViewById(R.id.title_name);
        tv.setText("商品专区");
        HomeSubject subject = (HomeSubject) getIntent().getParcelableExtra("product_group");
        // A non-empty coupon id takes priority: group id and title are then ignored and the title
        // stays 商品专区.
        if (!TextUtils.isEmpty(coupon_id)) {
            fromCoupon = true;
        } else {
            if (subject == null) {
                product_group_id = getIntent().getStringExtra("product_group_id");
                String product_group_title = getIntent().getStringExtra("product_group_title");
                if (!TextUtils.isEmpty(product_group_title)) {
                    tv.setText("" + product_group_title);
                }
                fromCoupon = false;
            } else {
                product_group_id = subject.getProduct_group_id();
                tv.setText("" + subject.getTitle());
                fromCoupon = false;
            }
        }
        // 排序
        ll_sort_type = (LinearLayout) findViewById(R.id.sort_type);
        // 购物车
        _root = (ViewGroup) findViewById(R.id.root);
        _view = (RelativeLayout) findViewById(R.id.shopping_cart);
        _view.setOnClickListener(this);
        shopping_cart_num = (TextView) findViewById(R.id.shopping_cart_num);
        screenWidth = UtilTools.getScreenWidth(this);
        screenHeight = UtilTools.getScreenHeight(this);
        // For example, with a density of 2.0 this gives 120 px for the square cart button.
        dpValue = (int) (60 * Utils.getDensity(this));// 将60dp转换为像素值
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(dpValue,
                dpValue);
        // Places the button 60 px from the right and bottom edges; on a 1080 px wide screen with a
        // 120 px icon, leftMargin is 1080 - 120 - 60 = 900.
        lp.leftMargin = screenWidth - dpValue - 60;
        lp.topMargin = screenHeight - dpValue - UtilTools.getStatusHeight(this) - 60;
        lp.bottomMargin = 0;
        lp.rightMargin = 0;
        _view.setLayoutParams(lp);
        // Touches are handled by onTouch, which tells a drag from a tap; the click listener set
        // above is also routed to goShopCart.
        _view.setOnTouchListener(this);

        // 综合排序
        zonghe = (LinearLayout) this.findViewById(R.id.zonghe);

        // 销量排序
        xiaoliange = (LinearLayout) this.findViewById(R.id.xiaoliange);
        // 价格排序
        price = (LinearLayout) this.findViewById(R.id.price);
        price_img = (ImageView) this.findViewById(R.id.price_img);
        zonghe.setOnClickListener(this);

        xiangliang_img = (ImageView) this.findViewById(R.id.xiangliang_img);
        xiaoliange.setOnClickListener(this);
        price.setOnClickListener(this);
        shoppingCartAnimation = new AddToShoppingCartAnimation(ProductGroupActivity.this,
                _view);
        // 商品列表
        listView_product = (XListView) findViewById(R.id.product);
        listView_product.setPullLoadEnable(false);
        listView_product.setPullRefreshEnable(true);
        listView_product.setXListViewListener(this);
        listView_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view,//
                                    int position, long id) {
                Bundle bundle = new Bundle();
                // The offset of one maps list rows to adapter items, so row 1 opens item 0.
                Product product = adapter.getItem(position - 1);
                String product_id = product.getId();
                bundle.putSerializable("product", product_id);
                Intent intent = new Intent(context, ProductDetailsActivity.class);
                intent.putExtras(bundle);
                // Request code 108 marks a return from the details screen; onResume then redraws
                // the list and cart count.
                startActivityForResult(intent, 108);
            }
        });
        groupEmpty_lay = (LinearLayout) findViewById(R.id.groupEmpty_lay);
        groupEmpty_tv = (TextView) findViewById(R.id.groupEmpty_tv);
        groupEmpty_iv = (ImageView) findViewById(R.id.groupEmpty_iv);

        // Fills the cart badge before any data arrives.
        ShoppingCartUtil.initCount(context, shopping_cart_num);
        dialog = DialogManager.getDialog(this);
        dialog.show();
        okHttpData = new OkHttpData();
        // Both endpoints are asked for sort_type=0; every other ordering is done on the client.
        if (fromCoupon) {
            //进行优惠劵的请求
            okHttpData.get(productGroup,"https://www.shop.example/api/v1/jyd_coupon/jyd_coupon_products?" +
                    "jyd_coupon_id=" + coupon_id + "&sort_type=0");
        } else {
            okHttpData.get(productGroup, "https://www.shop.example/api/v1/HomePage/product_group_product_list?product_group_id="
                    + product_group_id + "&sort_type=0");
        }
        // The default sort tab starts highlighted, matching sort_type's initial value.
        zonghe.setBackgroundResource(R.drawable.seletor_checked);
    }

    @Override
    protected void onResume() {
        // Skipped until the first successful load; afterwards it redraws the shown list and badge,
        // as counts may have changed on the details or cart screen.
        if (adapter != null && emptProductList != null) {
            adapter.refresh(listView_product,emptProductList,true);
            ShoppingCartUtil.initCount(context, shopping_cart_num);
        }
        super.onResume();
    }


    /**
     * 深度克隆
     *
     * @param object
     * @return
     */
    private static Object depthClone(Object object) {
        // Copies by writing the object to an in-memory serialization stream and reading it back,
        // so the copy shares no objects with the source.
        Object cloneObject = null;
        try {

            // 将对象写到流里
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            ObjectOutputStream oo = new ObjectOutputStream(bo);
            oo.writeObject(object);
            // 从流里读出来
            ByteArrayInputStream bi = new ByteArrayInputStream(bo.toByteArray());
            ObjectInputStream oi = new ObjectInputStream(bi);
            cloneObject = oi.readObject();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Null if any IOException or ClassNotFoundException occurred, for example when an element
        // is not Serializable; callers must handle that.
        return cloneObject;
    }

    @Override
    public void setContent() {
        setContentView(R.layout.activity_product_group);
    }

    @Override
    public void init() {
        _init();
    }

    /**
     * Deep copy of products that the sales and price sorts reorder; when null, those sorts only
     * change the tab visuals.
     */
    private List<Product> tempProducts;
    /**
     * 商品列表请求回调
     */
    StringRequestListener productGroup = new StringRequestListener() {
        // A network failure shows the empty-state views and hides the sort bar and list, then ends
        // the refresh and closes the dialog.
        @Override
        public void onError(ANError e) {
            // Avoids touching views once the activity is closing.
            if (isFinishing()) {
                return;
            }
            L.e("productGroup",""+e.getMessage());
            groupEmpty_lay.setVisibility(View.VISIBLE);
            groupEmpty_tv.setVisibility(View.VISIBLE);
            groupEmpty_iv.setVisibility(View.VISIBLE);
            ll_sort_type.setVisibility(View.GONE);
            listView_product.setVisibility(View.GONE);
            onLoad();
            dialog.dismiss();
        }

        @Override
        public void onResponse(String response) {
            if (isFinishing()) {
                return;
            }
            try {
                Gson gson = new Gson();
                // Expects a JSON array of products; any parse error falls to the outer catch and
                // shows the empty state.
                products  = gson.fromJson(response, new TypeToken<ArrayList<Product>>() {
                }.getType());
                if (products != null && products.size() > 0) {
                    try {
                        // A failed copy leaves tempProducts null rather than aborting the load.
                        tempProducts = (List<Product>) depthClone(products);
                    } catch (Exception e) {
                    }
                    // The adapter is made only once; on a refresh the new data reaches it through
                    // sortBySortType, which keeps the user's chosen order.
                    if (adapter == null) {
                        adapter = new ProductGroupAdapter(products,
                                ProductGroupActivity.this, ProductGroupActivity.this,
                                shopping_cart_num);
                        listView_product.setAdapter(adapter);
                        emptProductList = products;
                    } else {
                        sortBySortType();
                    }
                    groupEmpty_lay.setVisibility(View.GONE);
                    groupEmpty_tv.setVisibility(View.GONE);
                    groupEmpty_iv.setVisibility(View.GONE);
                    ll_sort_type.setVisibility(View.VISIBLE);
                    listView_product.setVisibility(View.VISIBLE);

                } else {
                    groupEmpty_lay.setVisibility(View.VISIBLE);
                    groupEmpty_tv.setVisibility(View.VISIBLE);
                    groupEmpty_iv.setVisibility(View.VISIBLE);
                    ll_sort_type.setVisibility(View.GONE);
                    listView_product.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                L.e("productGroup", "" + e.getMessage());
                groupEmpty_lay.setVisibility(View.VISIBLE);
                groupEmpty_tv.setVisibility(View.VISIBLE);
                groupEmpty_iv.setVisibility(View.VISIBLE);
                ll_sort_type.setVisibility(View.GONE);
                listView_product.setVisibility(View.GONE);
            }
            // Runs for success, empty and parse-error results alike, so the refresh header always
            // stops and the dialog always closes.
            onLoad();
            dialog.dismiss();
        }
    };

    private AddToShoppingCartAnimation shoppingCartAnimation;
    private LinearLayout               ll_sort_type;
    // 根节点
    ViewGroup _root;
    // 购物车图标
    RelativeLayout _view;
    // 屏幕宽度 屏幕高度
    private int    screenWidth,    screenHeight;
    // 图标宽度
    private int dpValue;
    /**
     * Drag state: the deltas are the finger's offset from the button's margins at touch-down, and
     * lastx and lasty remember the touch-down point for tap detection.
     */
    private int _xDelta, _yDelta, lastx, lasty;

    private TextView           shopping_cart_num;

    private ImageView          xiangliang_img, price_img;

    private LinearLayout       zonghe, xiaoliange, price;

    /**
     * Values of sort_type: 0 default, 1 sales, 2 price ascending, 3 price descending;
     * sortBySortType switches on these same numbers.
     */
    private final int zonghe_flag = 0;

    private final int up_flag = 2;

    private final int down_flag = 3;

    private final int xiaoliang_flag = 1;

    private int       sort_type   = zonghe_flag;

    /**
     * True when price is ascending; the next price tap flips it.
     */
    private boolean   price_up    = true;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Raw screen coordinates are used so the offset stays right while the view itself moves.
        final int X = (int) event.getRawX();
        final int Y = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view
                        .getLayoutParams();
                // For example, touching at X=300 on a button with leftMargin 250 stores 50, so a
                // move to X=400 puts the margin at 350.
                _xDelta = X - lParams.leftMargin;
                _yDelta = Y - lParams.topMargin;
                lastx = X;
                lasty = Y;
                break;
            case MotionEvent.ACTION_UP:
                // Moving under 5 px in both axes between down and up counts as a tap and opens the
                // cart; longer movements are just drags.
                if (Math.abs(lastx - X) < 5 && Math.abs(lasty - Y) < 5) {
                    goShopCart();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view
                        .getLayoutParams();
                int left = 0;
                int top = 0;
                // Upper bounds keep the whole button on screen, accounting for the status bar
                // vertically; the lower bound is 0 on both axes.
                left = screenWidth - dpValue;
                top = screenHeight
                        - dpValue
                        - UtilTools.getStatusHeight(this);
                // 设置购物车移动边界
                int finalX = X - _xDelta;
                int finalY = Y - _yDelta;
                if (finalX < 0) {
                    finalX = 0;
                } else if (finalX > left) {
                    finalX = left;
                }
                if (finalY < 0) {
                    finalY = 0;
                } else if (finalY > top) {
                    finalY = top;
                }
                lp.leftMargin = finalX;
                lp.topMargin = finalY;
                lp.rightMargin = 0;
                lp.bottomMargin = 0;
                view.setLayoutParams(lp);
                break;
        }
        // Returning true consumes every event, so the view's own click handling never sees them.
        _root.invalidate();
        return true;
    }

    @Override
    public void onStockNotEnough(Product product) {
        Toast.makeText(context, product.getTitle() + "库存不足了，快去看看其他的吧～",
                Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onChanged() {
    }

    @Override
    public void onAddToShoppingCart(Drawable productImg, int[] productCoordinate,
                                    int Coordinate) {
        // Passes the product image and its screen position on to the flying-to-cart animation.
        shoppingCartAnimation.doAnim(productImg, productCoordinate, Coordinate);
    }

    @Override
    public void onClick(View v) {
        // Every click resets page to 1, including cart button clicks.
        page = 1;
        switch (v.getId()) {
            case R.id.zonghe:
                sortByZonghe();
                break;
            case R.id.xiaoliange:
                sortByXiaoLiang();
                break;
            case R.id.price:
                sortByPrice();
                break;
            case R.id.shopping_cart:
                goShopCart();
                break;
        }
    }

    public void goShopCart() {
        // Without a logged-in user it opens login and closes this screen; otherwise it opens the
        // cart with request code 102.
        if (SPUtils.getCurrentUser(this) == null) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(context, ShoppingCartActivity.class);
            startActivityForResult(intent, 102);
        }
    }

    private void sortByZonghe() {
        zonghe.setBackgroundResource(R.drawable.seletor_checked);
        xiaoliange.setBackgroundResource(R.drawable.seletor_checkless);
        price.setBackgroundResource(R.drawable.seletor_checkless);
        // The list is only swapped when switching from another mode, so tapping the active tab
        // again does nothing but restyle it.
        if (sort_type != zonghe_flag) {
            sort_type = zonghe_flag;
            xiangliang_img.setBackgroundDrawable(null);
            price_img.setBackgroundDrawable(null);
            if(products!=null){
                // Shows the untouched server order; assumes the adapter already exists.
                adapter.setProducts(products);
                emptProductList = products;
            }
        }
        sort_type = zonghe_flag;
        return;
    }

    private void sortByXiaoLiang() {
        zonghe.setBackgroundResource(R.drawable.seletor_checkless);
        xiaoliange.setBackgroundResource(R.drawable.seletor_checked);
        price.setBackgroundResource(R.drawable.seletor_checkless);
        // Same guard as the default tab: a second tap on sales does not re-sort.
        if (sort_type != xiaoliang_flag) {
            xiangliang_img.setBackgroundResource(R.drawable.homebottom);
            price_img.setBackgroundDrawable(null);
            sort_type = xiaoliang_flag;
            if(tempProducts!=null){
                Collections.sort(tempProducts, new Comparator<Product>() {
                    @Override
                    public int compare(Product lhs, Product rhs) {
                        // Descending by sale count; counts 5 and 12 put the 12 first.
                        return rhs.getSale_count() - lhs.getSale_count();
                    }
                });
                adapter.setProducts(tempProducts);
                emptProductList = tempProducts;
            }
        }
        sort_type = xiaoliang_flag;
        return;
    }

    private void sortByPrice() {
        // Passes the current direction, which the two-argument form reverses unless coming from
        // another mode.
        sortByPrice(price_up);
    }

    private void sortByPrice(boolean bool) {
        zonghe.setBackgroundResource(R.drawable.seletor_checkless);
        xiaoliange.setBackgroundResource(R.drawable.seletor_checkless);
        price.setBackgroundResource(R.drawable.seletor_checked);

        xiangliang_img.setBackgroundDrawable(null);
        price_img.setBackgroundDrawable(null);
        // Coming from default or sales always starts ascending, whatever price_up holds.
        if (sort_type == zonghe_flag || sort_type == xiaoliang_flag) {
            price_img.setBackgroundResource(R.drawable.hometop);
            if(tempProducts!=null){
                Collections.sort(tempProducts, new Comparator<Product>() {
                    @Override
                    public int compare(Product lhs, Product rhs) {
                        // Compares float prices by sign, not by cast difference; prices 9.5 and
                        // 9.9 give -0.4, so -1, and 9.5 comes first.
                        float value = lhs.getPrice() - rhs.getPrice();
                        if (value < 0) {
                            return -1;
                        } else if (value == 0) {
                            return 0;
                        } else {
                            return 1;
                        }
                    }
                });
                adapter.setProducts(tempProducts);
                emptProductList = tempProducts;
            }

            price_up = true;
            sort_type = up_flag;
        } else {
            // Already in price mode: false sorts ascending and true descending, so repeated taps
            // alternate; with price_up true the tap goes descending.
            if (bool == false) {
                price_img.setBackgroundResource(R.drawable.hometop);
                if(tempProducts!=null){
                    Collections.sort(tempProducts, new Comparator<Product>() {
                        @Override
                        public int compare(Product lhs, Product rhs) {
                            float value = lhs.getPrice() - rhs.getPrice();
                            if (value < 0) {
                                return -1;
                            } else if (value == 0) {
                                return 0;
                            } else {
                                return 1;
                            }
                        }
                    });
                    adapter.setProducts(tempProducts);
                    emptProductList = tempProducts;
                }

                price_up = true;
                sort_type = up_flag;
            } else {
                price_img.setBackgroundResource(R.drawable.homebottom);
                if(tempProducts!=null){
                    Collections.sort(tempProducts, new Comparator<Product>() {
                        @Override
                        public int compare(Product lhs, Product rhs) {
                            // Operands are swapped, so higher prices come first.
                            float value = rhs.getPrice() - lhs.getPrice();
                            if (value < 0) {
                                return -1;
                            } else if (value == 0) {
                                return 0;
                            } else {
                                return 1;
                            }
                        }
                    });
                    adapter.setProducts(tempProducts);
                    emptProductList = tempProducts;
                }

                price_up = false;
                sort_type = down_flag;
            }
        }
        return;
    }

    @Override
    public void onRefresh() {
        // Clearing both lists makes sort taps during the delay only restyle tabs until the new
        // response restores the data.
        products = null;
        tempProducts = null;
        if (okHttpData == null) {
            okHttpData = new OkHttpData();
        }
        // The request fires after 500 ms and repeats _init's request, including sort_type=0.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                if (fromCoupon) {
                    //进行优惠劵的请求
                    okHttpData.get(productGroup,"https://www.shop.example/api/v1/jyd_coupon/jyd_coupon_products?" +
                            "jyd_coupon_id=" + coupon_id + "&sort_type=0");
                } else {
                    //进行专题的请求
                    okHttpData.get(productGroup, "https://www.shop.example/api/v1/HomePage/product_group_product_list?product_group_id="
                            + product_group_id + "&sort_type=0");
                }
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
    }

    private void onLoad() {
        // Stops the pull-to-refresh animation and stamps the refresh time.
        listView_product.stopRefresh();
        // 更新时间
        listView_product.setRefreshTime(ActivityUtil.getTimeStr());

    }

    /**
     * Re-applies the current mode to fresh data. Setting -1 first defeats the change guards in the
     * default and sales sorts, so they run. Price ascending (2) calls sortByPrice(false) and
     * descending (3) calls sortByPrice(true), each keeping its direction.
     */
    private void sortBySortType() {
        if (sort_type == 0) {
            sort_type = -1;
            sortByZonghe();
        } else if (sort_type == 1) {
            sort_type = -1;
            sortByXiaoLiang();
        } else if (sort_type == 2) {
            sortByPrice(false);
        } else if (sort_type == 3) {
            sortByPrice(true);
        }
    }
}
