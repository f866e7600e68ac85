/*
 * Shows the products of one mobile category, named by the launching intent, as a pull-to-refresh
 * list with a draggable floating cart button and three sort tabs (combined, sales, price). init
 * places the button and starts the fetch; the productGroup listener parses the JSON reply into
 * products, keeps a deep copy in tempProducts, and either creates the adapter or reapplies the
 * active sort through sortBySortType. The combined tab shows the server order kept in products,
 * while the sales and price sorts reorder only the copy, so switching back never needs a refetch.
 * emptProductList tracks which list the adapter holds, and sort_type with price_up keep the active
 * tab and price direction across refreshes.
 */
package com.h2y.android.shop.activity.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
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
import com.h2y.android.shop.activity.GlobalParams;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.adapter.ProductGroupAdapter;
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

public class PromotionAreaActivity extends BaseActivity implements View.OnTouchListener, ProductGroupAdapter.OnCountChanged, View.OnClickListener, XListView.IXListViewListener {

    private ProductGroupAdapter adapter;
    /**
     * products keeps the order the server returned and is never sorted here; tempProducts is its
     * deep copy and the only list the sales and price sorts reorder. onRefresh sets both to null
     * until the next reply arrives.
     */
    private List<Product> products, tempProducts;
    private XListView listView_product;
    private LinearLayout groupEmpty_lay;
    private TextView groupEmpty_tv;
    private ImageView groupEmpty_iv;

    private String mobile_category_name;
    private Dialog dialog;
    private AddToShoppingCartAnimation shoppingCartAnimation;
    private TextView shopping_cart_num;

    ViewGroup _root;
    RelativeLayout _view;
    /**
     * Screen size in pixels, read once in init and used to keep the cart button on screen while
     * dragging.
     */
    private int screenWidth, screenHeight;

    /**
     * Raw touch point of the last ACTION_DOWN, compared on ACTION_UP to tell a tap from a drag.
     */
    private int lastx, lasty;
    /**
     * Distance between the finger and the button's left/top margins at ACTION_DOWN, so the button
     * keeps that offset while dragged instead of jumping under the finger.
     */
    private int _xDelta, _yDelta;
    /**
     * Side of the square cart button in pixels: 60 times the display density, e.g. 180 at density
     * 3.
     */
    private int dpValue;

    private OkHttpData okHttpData;
    /**
     * Values of sort_type: 0 combined (the default), 1 sales, 2 price ascending, 3 price
     * descending.
     */
    private final int zonghe_flag = 0, up_flag = 2, down_flag = 3, xiaoliang_flag = 1;
    private LinearLayout ll_sort_type, zonghe, xiaoliange, price;
    private ImageView xiangliang_img, price_img;
    private int sort_type = 0;
    /**
     * True while the current price sort is ascending; onClick passes it to sortByPrice, so it
     * decides the direction of the next tap only when sort_type is 2 or 3.
     */
    private boolean price_up = true;

    @Override
    public void setContent() {
        setContentView(R.layout.activity_product_group);
    }

    @Override
    public void init() {
        mobile_category_name = getIntent().getStringExtra("mobile_category_name");
        ((TextView) findViewById(R.id.title_name)).setText(mobile_category_name+"专区");

        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        ll_sort_type = (LinearLayout) findViewById(R.id.sort_type);
        _root = (ViewGroup) findViewById(R.id.root);
        _view = (RelativeLayout) findViewById(R.id.shopping_cart);
        _view.setOnClickListener(this);
        shopping_cart_num = (TextView) findViewById(R.id.shopping_cart_num);
        screenWidth = UtilTools.getScreenWidth(this);
        screenHeight = UtilTools.getScreenHeight(this);
        // The button starts in the bottom-right corner, inset by 60 raw pixels; e.g. width 1080
        // and dpValue 180 give leftMargin 840. The top margin also subtracts the status bar
        // height.
        dpValue = (int) (60 * Utils.getDensity(this));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dpValue, dpValue);
        layoutParams.leftMargin = screenWidth - dpValue - 60;
        layoutParams.topMargin = screenHeight - dpValue - UtilTools.getStatusHeight(this) - 60;
        layoutParams.bottomMargin = 0;
        layoutParams.rightMargin = 0;
        _view.setLayoutParams(layoutParams);
        // onTouch returns true for every event, so taps on the button reach goShopCart through
        // onTouch rather than through the click listener above.
        _view.setOnTouchListener(this);

        zonghe = (LinearLayout) findViewById(R.id.zonghe);
        xiaoliange = (LinearLayout) findViewById(R.id.xiaoliange);
        price = (LinearLayout) findViewById(R.id.price);
        price_img = (ImageView) findViewById(R.id.price_img);
        zonghe.setOnClickListener(this);
        xiangliang_img = (ImageView) findViewById(R.id.xiangliang_img);

        xiaoliange.setOnClickListener(this);
        price.setOnClickListener(this);

        shoppingCartAnimation = new AddToShoppingCartAnimation(this, _view);
        listView_product = (XListView) findViewById(R.id.product);
        // Only pull-to-refresh is enabled; pulling calls onRefresh.
        listView_product.setPullLoadEnable(false);
        listView_product.setPullRefreshEnable(true);
        listView_product.setXListViewListener(this);
        listView_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Bundle bundle = new Bundle();
                // One is subtracted from the clicked position before indexing the adapter, and
                // only the product id is passed to the details screen.
                bundle.putSerializable("product", adapter.getItem(position - 1).getId());

                Intent intent = new Intent(context, ProductDetailsActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 108);
            }
        });
        groupEmpty_lay = (LinearLayout) findViewById(R.id.groupEmpty_lay);
        groupEmpty_tv = (TextView) findViewById(R.id.groupEmpty_tv);
        groupEmpty_iv = (ImageView) findViewById(R.id.groupEmpty_iv);
        ShoppingCartUtil.initCount(context, shopping_cart_num);
        // The loading dialog stays up until productGroup's onError or onResponse dismisses it.
        dialog = DialogManager.getDialog(this);
        dialog.show();
        okHttpData = new OkHttpData();
        okHttpData.get(productGroup, "https://shop.example/api/v2/product/get_category_product_list_by_name?userinfo_id="+GlobalParams.STORE_ID+"&mobile_category_name="+mobile_category_name);
        // Highlights the combined tab, matching sort_type's initial value 0.
        zonghe.setBackgroundResource(R.drawable.seletor_checked);
    }


    @Override
    protected void onResume() {
        // Before the first non-empty reply both are null and nothing is redrawn; afterwards, on
        // each resume, the list last given to the adapter is redrawn and the cart badge recounted.
        if (adapter != null && emptProductList != null) {
            adapter.refresh(listView_product, emptProductList, true);
            ShoppingCartUtil.initCount(context, shopping_cart_num);
        }
        super.onResume();
    }

    /**
     * Receives the category product request started from both init and onRefresh.
     */
    StringRequestListener productGroup = new StringRequestListener() {

        @Override
        public void onError(ANError arg0) {
            // Replies arriving while the activity is finishing are ignored so no views are
            // touched.
            if (isFinishing()) {
                return;
            }
            L.e("productGroup", arg0.getMessage() + "");
            // On a failed request the empty-state views replace the sort bar and list, and the
            // pull-refresh header is stopped.
            groupEmpty_lay.setVisibility(View.VISIBLE);
            groupEmpty_tv.setVisibility(View.VISIBLE);
            groupEmpty_iv.setVisibility(View.VISIBLE);
            ll_sort_type.setVisibility(View.GONE);
            listView_product.setVisibility(View.GONE);
            onLoad();
            dialog.dismiss();
        }

        @Override
        public void onResponse(String result) {
            if (isFinishing()) {
                return;
            }
            try {
                // The body must be a JSON array of products; a null or empty result shows the
                // empty state, and a parse exception reaches the outer catch, which shows the same
                // state.
                products = new Gson().fromJson(result, new TypeToken<ArrayList<Product>>() {
                }.getType());
                if (products != null && products.size() > 0) {
                    try {
                        // depthClone returns null when serialization fails, leaving tempProducts
                        // null; the sales and price tabs then change only their icons and leave
                        // the list as it was.
                        tempProducts = (List<Product>) depthClone(products);
                    } catch (Exception e) {

                    }
                    // The first non-empty reply creates the adapter over products in server order.
                    // Later replies, after a refresh, keep the adapter and reapply sort_type;
                    // because emptProductList still refers to the old list, the reference checks
                    // in the sort methods see a change and hand the new list over.
                    if (adapter == null) {
                        adapter = new ProductGroupAdapter(products, PromotionAreaActivity.this, PromotionAreaActivity.this, shopping_cart_num);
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
                L.e("productGroup", e.getMessage() + "");
                groupEmpty_lay.setVisibility(View.VISIBLE);
                groupEmpty_tv.setVisibility(View.VISIBLE);
                groupEmpty_iv.setVisibility(View.VISIBLE);
                ll_sort_type.setVisibility(View.GONE);
                listView_product.setVisibility(View.GONE);
            }
            // Runs after success, empty result or parse failure alike, so the refresh header and
            // dialog are always cleared here.
            onLoad();
            dialog.dismiss();
        }

    };// 分组商品


    /**
     * Deep-copies by writing the object graph to a byte array and reading it back, producing new
     * objects independent of the original; returns null if either step throws an IOException or
     * ClassNotFoundException.
     */
    private static Object depthClone(Object object) {
        Object cloneObj = null;
        try {
            // 写入字节流
            ByteArrayOutputStream outStr = new ByteArrayOutputStream();
            ObjectOutputStream obs = new ObjectOutputStream(outStr);
            obs.writeObject(object);
            // 分配内存，写入原始对象，生成新对象
            ByteArrayInputStream anIn = new ByteArrayInputStream(outStr.toByteArray());
            ObjectInputStream obi = new ObjectInputStream(anIn);
            // 返回生成的新对象
            cloneObj = obi.readObject();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return cloneObj;
    }

    /**
     * The list last handed to the adapter, always products or tempProducts by reference; the sort
     * methods compare against it with != to decide whether the adapter needs a list again, and
     * onResume redraws it.
     */
    List<Product> emptProductList;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Raw screen coordinates are used so readings don't shift as the view itself moves under
        // the finger.
        final int X = (int) event.getRawX();
        final int Y = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                _xDelta = X - lParams.leftMargin;
                _yDelta = Y - lParams.topMargin;
                lastx = X;
                lasty = Y;
                break;
            case MotionEvent.ACTION_UP:
                // A tap is movement under 5 pixels on both axes since ACTION_DOWN: down at
                // (500,1200) and up at (503,1198) opens the cart, while up at (520,1200) counts as
                // a drag.
                if (Math.abs(lastx - X) < 5 && Math.abs(lasty - Y) < 5) {
                    goShopCart();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();

                // Keeps the whole button on screen: e.g. deltas (60,100) from a down at (900,1500)
                // on margins (840,1400), then a move to (1100,1600), give x=1040, clamped to maxX
                // 1080-180=900.
                int maxX = screenWidth - dpValue;
                int maxY = screenHeight - dpValue - UtilTools.getStatusHeight(this);
                int x = X - _xDelta, y = Y - _yDelta;
                if (x < 0) {
                    x = 0;
                } else if (x > maxX) {
                    x = maxX;
                }
                if (y < 0) {
                    y = 0;
                } else if (y > maxY) {
                    y = maxY;
                }

                layoutParams.leftMargin = x;
                layoutParams.topMargin = y;
                // Right and bottom margins are zeroed so only left and top margins place the
                // button.
                layoutParams.rightMargin = 0;
                layoutParams.bottomMargin = 0;
                view.setLayoutParams(layoutParams);
                break;
        }
        _root.invalidate();
        // Consuming every event keeps the rest of the gesture, including MOVE and UP, coming to
        // this listener.
        return true;
    }

    @Override
    public void onChanged() {

    }

    @Override
    public void onStockNotEnough(Product product) {
        // Called by the adapter when a product lacks stock; the toast names the product by its
        // title.
        Toast.makeText(context, product.getTitle() + "库存不足了，快去看看其他的吧～", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAddToShoppingCart(Drawable drawable, int[] startLocation, int flag) {
        // Plays the flying-image animation from the tapped item's screen position toward the cart
        // button, passing the adapter's flag through.
        shoppingCartAnimation.doAnim(drawable, startLocation, flag);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.shopping_cart:
                goShopCart();
                break;
            case R.id.zonghe:
                sortByZonghe();
                break;
            case R.id.xiaoliange:
                sortByXiaoLiang();
                break;
            case R.id.price:
                sortByPrice();
                break;
            default:
                break;
        }
    }

    //去购物车
    public void goShopCart() {
        // A logged-in user gets the cart with request code 102; otherwise the login screen opens
        // and this activity finishes, so going back from login does not return here.
        if (SPUtils.getCurrentUser(
                PromotionAreaActivity.this) != null) {
            startActivityForResult(new Intent(context, ShoppingCartActivity.class), 102);
        } else {
            startActivity(new Intent(
                    PromotionAreaActivity.this, LoginActivity.class));
            finish();
        }
    }


    //综合
    private void sortByZonghe() {
        zonghe.setBackgroundResource(R.drawable.seletor_checked);
        xiaoliange.setBackgroundResource(R.drawable.seletor_checkless);
        price.setBackgroundResource(R.drawable.seletor_checkless);
        // Only a change of tab, or a refreshed list, restores the server order held in products.
        // Tapping the already selected tab only repaints the tab backgrounds.
        if (sort_type != zonghe_flag || emptProductList != products) {
            // Clears both arrow icons and gives the adapter the unsorted server list.
            sort_type = zonghe_flag;
            xiangliang_img.setBackgroundDrawable(null);
            price_img.setBackgroundDrawable(null);
            if (products != null) {
                adapter.setProducts(products);
                emptProductList = products;
            }
        }
        sort_type = zonghe_flag;
    }

    //销量排序
    private void sortByXiaoLiang() {
        zonghe.setBackgroundResource(R.drawable.seletor_checkless);
        xiaoliange.setBackgroundResource(R.drawable.seletor_checked);
        price.setBackgroundResource(R.drawable.seletor_checkless);
        // The copy is re-sorted when arriving from another tab, or when the adapter does not hold
        // tempProducts, such as after a refresh.
        if (sort_type != xiaoliang_flag || emptProductList != tempProducts) {
            xiangliang_img.setBackgroundResource(R.drawable.homebottom);
            price_img.setBackgroundDrawable(null);
            sort_type = xiaoliang_flag;
            if (tempProducts != null) {
                // Descending sale count: counts 5 and 12 give 12-5=7, so the product with 12 comes
                // first. Collections.sort is stable, so equal counts keep their current order in
                // tempProducts, which may come from an earlier price sort.
                Collections.sort(tempProducts, new Comparator<Product>() {
                    public int compare(Product product1, Product product2) {
                        return product2.getSale_count() - product1.getSale_count();
                    }
                });
                adapter.setProducts(tempProducts);
                emptProductList = tempProducts;
            }
        }
        sort_type = xiaoliang_flag;
    }

    //按照价格排序
    private void sortByPrice() {
        // Passing the field makes each tap on an active price sort flip the direction.
        sortByPrice(price_up);
    }

    /**
     * The parameter hides the field: true asks for descending and false for ascending, but only
     * while a price sort is already active.
     */
    private void sortByPrice(boolean price_up) {
        zonghe.setBackgroundResource(R.drawable.seletor_checkless);
        xiaoliange.setBackgroundResource(R.drawable.seletor_checkless);
        price.setBackgroundResource(R.drawable.seletor_checked);
        xiangliang_img.setBackgroundDrawable(null);
        price_img.setBackgroundDrawable(null);
        // From the combined or sales tab the first price tap always sorts ascending and shows the
        // up arrow, whatever the argument.
        if (sort_type == zonghe_flag || sort_type == xiaoliang_flag) {
            price_img.setBackgroundResource(R.drawable.hometop);
            if (tempProducts != null) {
                Collections.sort(tempProducts, new Comparator<Product>() {
                    public int compare(Product product1, Product product2) {
                        // The float difference is mapped to -1, 0 or 1 instead of cast to int, so
                        // prices 9.5 and 9.9 (difference -0.4) still order as less rather than
                        // truncating to 0.
                        float compareValue = product1.getPrice() - product2.getPrice();
                        if (compareValue < 0) {
                            return -1;
                        } else if (compareValue == 0) {
                            return 0;
                        } else {
                            return 1;
                        }
                    }
                });
                adapter.setProducts(tempProducts);
                emptProductList = tempProducts;
            }
            this.price_up = true;
            sort_type = up_flag;
        } else {
            // After an ascending sort price_up is true, so the next tap takes the descending
            // branch; after a descending sort it is false and the next tap sorts ascending again.
            if (!price_up) {
                price_img.setBackgroundResource(R.drawable.hometop);
                if (tempProducts != null) {
                    Collections.sort(tempProducts, new Comparator<Product>() {
                        public int compare(Product product1, Product product2) {
                            float compareValue = product1.getPrice() - product2.getPrice();
                            if (compareValue < 0) {
                                return -1;
                            } else if (compareValue == 0) {
                                return 0;
                            } else {
                                return 1;
                            }
                        }
                    });
                    adapter.setProducts(tempProducts);
                    emptProductList = tempProducts;
                }
                this.price_up = true;
                sort_type = up_flag;
            } else {
                price_img.setBackgroundResource(R.drawable.homebottom);
                if (tempProducts != null) {
                    Collections.sort(tempProducts, new Comparator<Product>() {
                        public int compare(Product product1, Product product2) {
                            // Operands are swapped here, so higher prices come first.
                            float compareValue = product2.getPrice() - product1.getPrice();
                            if (compareValue < 0) {
                                return -1;
                            } else if (compareValue == 0) {
                                return 0;
                            } else {
                                return 1;
                            }
                        }
                    });
                    adapter.setProducts(tempProducts);
                    emptProductList = tempProducts;
                }
                this.price_up = false;
                sort_type = down_flag;
            }
        }
    }

    @Override
    public void onRefresh() {
        // With both lists null, sort taps before the reply arrives only update the tab icons.
        products = null;
        tempProducts = null;
        if (okHttpData == null) {
            okHttpData = new OkHttpData();
        }

        // The new request is sent after 500 ms, and skipped if the activity is finishing; its
        // reply goes to productGroup like the first one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                okHttpData.get(productGroup, "https://shop.example/api/v2/product/get_category_product_list_by_name?userinfo_id="+GlobalParams.STORE_ID+"&mobile_category_name="+mobile_category_name);
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Reapplies the active sort to freshly loaded lists: up_flag passes false and down_flag passes
     * true, so sortByPrice keeps the current direction instead of flipping it.
     */
    private void sortBySortType() {
        if (sort_type == zonghe_flag) {
            sortByZonghe();
        } else if (sort_type == xiaoliang_flag) {
            sortByXiaoLiang();
        } else if (sort_type == up_flag) {
            sortByPrice(false);

        } else if (sort_type == down_flag) {
            sortByPrice(true);
        }
    }

    /**
     * Stops the pull-refresh header and stamps it with the current time text.
     */
    private void onLoad() {
        listView_product.stopRefresh();
        listView_product.setRefreshTime(ActivityUtil.getTimeStr());
    }
}
