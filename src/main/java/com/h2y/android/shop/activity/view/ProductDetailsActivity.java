/*
 * Shows one product's detail page and lets the user share, favorite, add to cart or buy it at
 * once. init takes the product id from the intent, marks favorite state and records a visit when
 * GlobalParams.productMap already holds the product, then requests details. The response listener
 * parses them, and onGetProductDetail fills banner, prices, tags, bundles, comments and the
 * description WebView and writes the fetched product back into productMap, which the cart helpers
 * read. Buy-now builds an OrderRequest in dealData, posts it, and dealPreOrder passes the reply to
 * PrePaymentActivity. ShareSDK results reach handleMessage through UIHandler.
 */
package com.h2y.android.shop.activity.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.h2y.android.shop.activity.BaseActivity;
import com.h2y.android.shop.activity.GlobalParams;
import com.h2y.android.shop.activity.MagpieApplication;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.adapter.BaseViewHolder;
import com.h2y.android.shop.activity.adapter.FootMarkVpAdapter;
import com.h2y.android.shop.activity.adapter.NetworkImageHolderView;
import com.h2y.android.shop.activity.db.favorite.Collection;
import com.h2y.android.shop.activity.db.favorite.CollectionDao;
import com.h2y.android.shop.activity.db.footmark.FootMark;
import com.h2y.android.shop.activity.db.footmark.FootMarkDao;
import com.h2y.android.shop.activity.model.Address;
import com.h2y.android.shop.activity.model.Coupon;
import com.h2y.android.shop.activity.model.OrderRequest;
import com.h2y.android.shop.activity.model.OrderRequestActivities;
import com.h2y.android.shop.activity.model.Ordergood;
import com.h2y.android.shop.activity.model.PayInfo;
import com.h2y.android.shop.activity.model.Product;
import com.h2y.android.shop.activity.model.ProductCommentOfPicture;
import com.h2y.android.shop.activity.model.ProductDetail;
import com.h2y.android.shop.activity.model.ShoppingCartResponseBody;
import com.h2y.android.shop.activity.utils.ActivityUtil;
import com.h2y.android.shop.activity.utils.AnimationController;
import com.h2y.android.shop.activity.utils.DataTools;
import com.h2y.android.shop.activity.utils.DialogManager;
import com.h2y.android.shop.activity.utils.ImageUtils;
import com.h2y.android.shop.activity.utils.L;
import com.h2y.android.shop.activity.utils.OkHttpData;
import com.h2y.android.shop.activity.utils.PromptManager;
import com.h2y.android.shop.activity.utils.SPUtils;
import com.h2y.android.shop.activity.utils.ShoppingCartUtil;
import com.h2y.android.shop.activity.utils.UtilTools;
import com.h2y.android.shop.activity.view.widget.ClipViewPager;
import com.h2y.android.shop.activity.view.widget.RatingBarE;
import com.h2y.android.shop.activity.view.widget.ScalePageTransformer;
import com.h2y.android.shop.activity.view.widget.SharePopupWindows;
import com.mob.tools.utils.UIHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品详情
 */

public class ProductDetailsActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener, Handler.Callback {

    private int windowsWidth;
    /**
     * Key into GlobalParams.productMap and the cart helpers, and the product_id request parameter.
     * init replaces it with the intent's "product" extra, which getStringExtra returns as null
     * when that extra is absent.
     */
    private String productId = "";
    /**
     * Stays null until a successful detail response reaches onGetProductDetail. dealData then
     * posts an order with no activities, and onClick indexes into its comment list.
     */
    private ProductDetail detail;
    /**
     * onRightClick clears this and showPop sets it back at once, so it only guards against a
     * second entry while showPop itself is running.
     */
    private boolean clickonce = true;
    private String share_product = "share_product";
    /**
     * Built on the first showFootMarkDialog call and reused afterwards, so its pages reflect
     * listFootMark as it was at that first call.
     */
    private AlertDialog footMarkDialog;
    /**
     * Snapshot of the productMap entry taken in init. The network error path hands it to
     * onGetProductDetail, which still shows the failure view because detail is null there.
     */
    private Product product;
    /**
     * A single shared record is reused for every write: copyProperty overwrites its fields from
     * the current product before it is stored. The collection pair below works the same way.
     */
    FootMark footMark = FootMark.getInstance();
    FootMarkDao footMarkDao = new FootMarkDao(MagpieApplication.getApp());

    Collection collection = Collection.getInstance();
    CollectionDao collectionDao = new CollectionDao(MagpieApplication.getApp());
    /**
     * Both lists are read once in init. listFootMark is read before this visit is stored, and
     * listCollection only sets the initial favorite state.
     */
    private List<FootMark> listFootMark;
    private List<Collection> listCollection;

    private OkHttpData data;
    private Gson gson;

    private String shareContent;
    TextView title_middle;
    LinearLayout right;

    ConvenientBanner convenientBanner;//顶部广告条

    // 标签
    LinearLayout ll_tags;

    // 标签--新品
    TextView tag_heart_select;

    // 标签--促销
    TextView product_cx;

    // 标签--满减
    TextView product_mj;

    // 标签--优惠
    TextView product_yh;


    TextView nameProduct; // 产品名称
    LinearLayout ll_line1; // 水平分割线1

    TextView price; // 会员价格

    TextView marketPrice; // 市场价格

    TextView sale_count;// 已售

    // Tag秒杀
    LinearLayout tag_sec_kill;// 秒杀标签

    TextView tv_sec_price;// 秒杀价

    TextView sale_count2;// 已售2

    TextView tvSecCountLimit;// 限定数量:

    TextView integral; // 积分


    TextView brand;
   TextView  specification;
    TextView origin;

    TextView comment_count; // 评论数量

    TextView comment_scale; // 好评率

    LinearLayout ll_comment; // 评论区域


    /**
     * Destroyed and set to null in recycle, so no code may use it after that.
     */
    WebView product_desc; // 产品详细描述

    ImageView img_favorite;

    TextView tv_sort;


    TextView total_count;


    /**
     * Starts unclickable from init. initCartDisplay enables it and switches its label depending on
     * the product's stock.
     */
    Button add_to_shoppingcart;

    LinearLayout main_lay;


    /**
     * Bundle rows go into ll_group_purchase_discount inside ll_group_discount when the product is
     * itself a group purchase, and otherwise into ll_group_purchase_main inside ll_group_main.
     * Each outer layout is made visible only when there are rows to show.
     */
    LinearLayout ll_group_purchase_discount;//拼购
    LinearLayout ll_group_discount;
    LinearLayout ll_group_purchase_main;
    LinearLayout ll_group_main;

    LinearLayout ll_content_root;
    LinearLayout failed_location;
    Button again;

    /**
     * Loading dialog shown when the detail request starts. onGetProductDetail dismisses it on
     * every outcome, and recycle dismisses and drops it.
     */
    private Dialog dialog;

    SharePopupWindows shares;
    /**
     * Filled from the detail response, and null until then. The share button stays unclickable
     * until a successful response arrives.
     */
    private String shareTitle;
    private String shareUrl;
    private String shareImageUrl;

    /**
     * Bound to iv_foot_mark by the binder; the clicked view is not used.
     */
    void showFootMark(View view) {
        showFootMarkDialog();
    }

    @Override
    public void setContent() {
        // The layout must contain every id the binder requires, or binding throws.
        setContentView(R.layout.activity_product_details2);
    }

    /**
     * Sets up the screen and starts the detail request; the views it touches must already be
     * bound. Share and cart are disabled here and only re-enabled once data arrives.
     */
    @Override
    public void init() {
        gson = new Gson();
        // The banner's height is set to the display width, making it square. On a display 1080
        // pixels wide it becomes 1080 pixels tall.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        convenientBanner.getLayoutParams().height = width;

        right.setClickable(false);
        img_favorite.setSelected(false);
        add_to_shoppingcart.setClickable(false);
        productId = getIntent().getStringExtra("product");
        L.d("ProductDetailsActivity:" + GlobalParams.productMap.get(productId));
        L.d("ProductDetailsActivityid:" + productId);
        listFootMark = footMarkDao.findCurrentData(context);
        listCollection = collectionDao.findCurrentData(context);
        // Favorite marking and the browsing record both need the cached Product. When productMap
        // has no entry for this id, favorite state stays off and no browsing record is stored.
        product = GlobalParams.productMap.get(productId);
        if (product != null) {
            // A favorite matches only when its store id equals GlobalParams.STORE_ID and its
            // product id equals this product's id. The loop has no break, so duplicate entries
            // just set the same state again.
            for (Collection cl : listCollection) {
                if (cl.getStoreId().equals(GlobalParams.STORE_ID)) {
                    if (cl.getProductId().equals(product.getId())) {
                        img_favorite.setSelected(true);
                        tv_sort.setText("取消收藏");
                        tv_sort.setTextColor(context.getResources().getColor(R.color.rgb_255_098_097));
                    }
                }
            }

            collection.copyProperty(product);

            // Each opening of the screen with a cached product stores a browsing record, after
            // listFootMark was already read above.
            footMark.copyProperty(product);
            footMarkDao.add(context, footMark);

        }
        dialog = DialogManager.getDialog(context);

        data = new OkHttpData();
        // The request identifies the store and product. getProductDetailCallBack handles both the
        // reply and any error, and the dialog is dismissed through onGetProductDetail.
        HashMap<String, String> map = new HashMap<>();
        map.put("userinfo_id", GlobalParams.STORE_ID);
        map.put("product_id", productId);
        data.get(getProductDetailCallBack, "https://www.shop.example/api/v2/product/product_details", map);
        dialog.show();

    }

    /**
     * Called from onResume, onAdd and onGetProductDetail to sync the add-to-cart button and cart
     * badge with shared cart state. With stock above zero the button is enabled; with zero or less
     * it is disabled and relabelled. The badge shows ShoppingCartUtil's count when
     * GlobalParams.shoppingProduct is non-null and non-empty. Otherwise it shows 0 and turns
     * INVISIBLE, which keeps its layout space.
     */
    private void initCartDisplay() {
        if (ShoppingCartUtil.getSingleProductStock(productId) > 0) {
            add_to_shoppingcart.setClickable(true);
            add_to_shoppingcart.setText("加入购物车");
        } else {
            add_to_shoppingcart.setClickable(false);
            add_to_shoppingcart.setText("补货中");
        }
        // 设置右下角购物车
        if (  GlobalParams.shoppingProduct != null
                 && GlobalParams.shoppingProduct.size() != 0) {
            total_count.setText(String.valueOf( ShoppingCartUtil.getShoppingCartCount()));
            total_count.setVisibility(View.VISIBLE);
        } else {
            total_count.setText("0");
            total_count.setVisibility(View.INVISIBLE);
        }
    }

    void onBackClick() {
        onBackPressed();
    }

    void onRightClick() {
        if (clickonce) {
            clickonce = false;
            showPop();
        }
    }

    //点击分享弹出
    private void showPop() {
        // A fresh logo bitmap and share popup are created on every tap. The new popup replaces the
        // previous shares reference, which handleMessage later dismisses.
        Bitmap enableLogo = BitmapFactory.decodeResource(getResources(), R.mipmap.gaosi);
        clickonce = true;
        shares = new SharePopupWindows(context, enableLogo, productId, share_product);
        ActivityUtil.showShares(context, shareImageUrl,shareContent, shareTitle, shareUrl, main_lay, this, shares);
    }

    /**
     * 添加购物车
     */
    void onAdd() {
        // addToShoppingCart reports whether the item was added. On success the badge animates; on
        // failure the toast blames the purchase limit for products tagged 秒杀 and stock otherwise.
        // Either way, initCartDisplay refreshes the button and badge afterwards.
        if (ShoppingCartUtil.addToShoppingCart(productId)) {
           AnimationController.tableBarAnimation(context, total_count);
        }else{
            // The tag is read from productMap, which onGetProductDetail has already replaced with
            // the fetched product once details load.
            if ("秒杀".equals(GlobalParams.productMap.get(productId).getTags())) {
                Toast.makeText(context,ShoppingCartUtil.getSingleProductTitle(productId)+"已达到最大限购数量哦~", Toast.LENGTH_SHORT).show();

            }else{
                Toast.makeText(context, ShoppingCartUtil.getSingleProductTitle(productId) + "库存不足了，快去看看其他商品吧～", Toast.LENGTH_SHORT).show();
            }
        }
        initCartDisplay();
    }

    //跳转到购物车
    void onShoppingCartClick() {

        // Without a logged-in user, this screen is replaced by LoginActivity. With one, the cart
        // opens with request code 102, and onActivityResult forwards its OK result before
        // finishing this screen.
        if (SPUtils.getCurrentUser(this) == null) {
            Intent intent=new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        } else {
            startActivityForResult(new Intent(context, ShoppingCartActivity.class), 102);
        }
    }

    //收藏点击事件
    void onFavoriteClick() {
        // The icon's selected state decides the action: selected means the favorite is removed,
        // otherwise it is added. collection is refreshed from the current map entry first so the
        // delete or add targets this product. A missing entry makes the tap do nothing.
        Product current = GlobalParams.productMap.get(productId);
        if (current == null) {
            return;
        }
        collection.copyProperty(current);

        if (img_favorite.isSelected()) {
            img_favorite.setSelected(false);
          collectionDao.delete(collection);
            Toast.makeText(context, "已取消收藏!", Toast.LENGTH_SHORT).show();
            tv_sort.setText("收藏");
            tv_sort.setTextColor(context.getResources().getColor(R.color.rgb_132_132_132));
        } else {
            img_favorite.setSelected(true);
          collectionDao.add(context,collection);
            Toast.makeText(context, "已添加到收藏夹", Toast.LENGTH_SHORT).show();
            tv_sort.setText("取消收藏");
            tv_sort.setTextColor(context.getResources().getColor(R.color.rgb_255_098_097));
        }
    }

    //跳转到评价信息页面
    void onCommentClick() {
        clickToComment();
    }

    //立即购买
    void buyThisNow() {

        // Requires a logged-in user, since dealData reads the current user's id. The progress
        // dialog opened here is closed in genPreOrderCallback or dealPreOrder once a reply or
        // error arrives while the screen is open.
        if (SPUtils.getCurrentUser(this) == null) {
            Toast.makeText(context, "请先登录~", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            PromptManager.showProgressDialog(context,"正在为您请求数据,请稍候");
            dealData();
        }
    }

    /**
     * Opens the full comment list for this product, passing only its id.
     */
    private void clickToComment() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("productId",productId);
        intent.putExtras(bundle);
        intent.setClass(this, ProductCommentListActivity.class);
        startActivity(intent);
    }

    /**
     * Address carried back to this screen's caller. onBackPressed returns it, possibly null, with
     * result code 9999.
     */
    private Address currentAddress;

//finish该地址页面，刷新界面，和购物车同步
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A 102 result with RESULT_OK from the cart passes any returned address on to this
        // screen's caller as RESULT_OK, then finishes this screen. Separately, any result code
        // 9999, the code onBackPressed uses, updates currentAddress from the returned intent.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                currentAddress = (Address) data.getSerializableExtra("address");
                Intent intent = new Intent();
                intent.putExtra("address", currentAddress);
                setResult(Activity.RESULT_OK, intent);
            } else {
                setResult(Activity.RESULT_OK);
            }
            finish();
        }

        if (resultCode == 9999) {
            currentAddress = (Address) data.getSerializableExtra("address");
        }
    }

    /**
     * Resumes banner auto-scrolling every 3000 ms and refreshes cart state, so changes made on the
     * cart screen show up on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (convenientBanner != null) {
            convenientBanner.startTurning(3000);
        }
        initCartDisplay();
    }

    /**
     * Stops auto-scrolling while the screen is not in the foreground; onResume restarts it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (convenientBanner != null) {
            convenientBanner.stopTurning();
        }
    }

    /**
     * Releases the banner, loading dialog and description WebView. The WebView's children are
     * removed before destroy, and the field is nulled afterwards.
     */
    @Override
    public void recycle() {
        super.recycle();
        if (convenientBanner != null) {
            convenientBanner.stopTurning();
            convenientBanner.removeAllViews();
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        product_desc.removeAllViews();
        product_desc.destroy();
        product_desc = null;
    }

    /**
     * Replaces the default back behavior. It always finishes with result code 9999 and the current
     * address, which may be null, instead of RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("address", currentAddress);
        intent.putExtras(bundle);
        setResult(9999, intent);
        finish();
    }

    /**
     * Fills the page from a parsed response: detail holds the page data, and temp is the product
     * parsed from its product_info. A null detail, missing product_info or null temp swaps in the
     * failure view with the retry button hidden, and leaves sharing disabled.
     */
    public void onGetProductDetail(ProductDetail detail, final Product temp) {
        dialog.dismiss();
        if (detail == null || detail.getProduct_info() == null || temp == null) {
            ll_content_root.setVisibility(View.GONE);
            failed_location.setVisibility(View.VISIBLE);
            again.setVisibility(View.GONE);
            return;
        }
        this.detail = detail;
        //初始化产品详情
        Product prod = GlobalParams.productMap.get(productId);
        // Before the fetched product replaces the cached one, it inherits the cached count, and
        // for 秒杀 products also the cached stock. For example, a cached count of 3 is copied onto
        // temp, so reading the map after the put still gives 3.
        if (prod != null) {
            temp.setCount(prod.getCount());
        }
        if (temp.getTags() != null) {
            if (temp.getTags().equals("秒杀")) {
                if (prod != null) {
                    temp.setStock(prod.getStock());
                }

            }
        }

        GlobalParams.productMap.put(productId, temp);

        // Sharing is enabled only after a successful load, and initCartDisplay runs again now that
        // the map holds the fetched product.
        right.setClickable(true);
        initCartDisplay();
        shareTitle = detail.getShare_title();
        shareUrl = detail.getShare_url();
        shareImageUrl = detail.getShare_picture_url();
        shareContent = detail.getShare_content();

        // When the server gives no share URL, one is built from the store id and product id.
        if (shareUrl == null) {
            shareUrl = "https://www.shop.example/userinfos/" + GlobalParams.STORE_ID + "/products/" + productId + "/app_share";
        }

        //顶部广告条
        convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
            @Override
            public NetworkImageHolderView createHolder() {
                return new NetworkImageHolderView();
            }
        },detail.getProduct_info().getPic_array())
                .setPageIndicator(new int[]{R.drawable.white_solid_circle, R.drawable.main_color_solid_circle});
        // The banner pages were just set from the product's picture list, one
        // NetworkImageHolderView each, with two drawables for the page dots. Auto-scrolling starts
        // here at 3000 ms.
        convenientBanner.startTurning(3000);
        nameProduct.setText(detail.getProduct_info().getTitle());
        price.setText(String.format("￥%s", UtilTools.toString(detail.getProduct_info().getPrice())));
        marketPrice.setText(String.format("零售价:%s", UtilTools.toString(detail.getProduct_info().getMarketPrice())));
        // setFlags replaces the paint's flags with strike-through plus anti-aliasing, which
        // crosses out the retail price.
        marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        sale_count.setText(String.format("已售%s", detail.getProduct_info().getSale_count()));
        integral.setText(String.format("%s",detail.getProduct_info().getIntegral()));
        brand.setText(String.format("%s",detail.getProduct_info().getBrand()));
        specification.setText(String.format("%s",detail.getProduct_info().getSpecification()));
        origin.setText(String.format("%s",detail.getProduct_info().getOrigin()));
        comment_count.setText(String.format("(%s 评价)",detail.getComment_count() + ""));
        comment_scale.setText(String.format("%s",detail.getComment_scale() + ""));


        //在这里进行标签的加载
        tagDetial(temp.getTags(), detail.getProduct_info().getPrice(), temp.getCustomer_can_by_limit_count(), temp.getSale_count());

        //拼购
        if(detail.isGroup_purchase_flag()){

            // Both branches build identical bundle rows and differ only in their containers: a
            // group-purchase product fills the discount section, any other product fills the main
            // section. Each row's click opens another ProductDetailsActivity for the bundled
            // product.
            if(detail.getGroup_purchase_append_products()!=null&&detail.getGroup_purchase_append_products().size()>0) {
                List<ProductDetail.AppendProduct> group_purchase_append_products = detail.getGroup_purchase_append_products();
                if (group_purchase_append_products==null||group_purchase_append_products.size()==0)  return;
                ll_group_discount.setVisibility(View.VISIBLE);
                // Rows are cleared before adding, so the container only holds this response's
                // bundle items.
                ll_group_purchase_discount.removeAllViews();
                // One LayoutParams object, with pixel margins of 0, 3, 10 and 3, is shared by
                // every row.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0,3,10,3);

                for (final ProductDetail.AppendProduct groupProduct : group_purchase_append_products) {
                    View view = View.inflate(context, R.layout.item_group_purchase, null);
                    view.setLayoutParams(lp);
                    ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
                    ImageUtils.disPlay(context, imageView, groupProduct.getAvatar_url());
                    TextView text = (TextView) view.findViewById(R.id.product_title);
                    text.setText(groupProduct.getTitle());

                    TextView price = (TextView) view.findViewById(R.id.group_item_price);
                    price.setText("￥ " + groupProduct.getPrice());

                    TextView price_before = (TextView) view.findViewById(R.id.price_before);
                    price_before.setText("原价:￥ " + groupProduct.getMarketPrice());
                    price_before.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Intent intent=new Intent(context,ProductDetailsActivity.class);
                            intent.putExtra("product",groupProduct.getId());
                            startActivity(intent);
                        }
                    });

                    ll_group_purchase_discount.addView(view);

                }
            }

        }else{

            if(detail.getGroup_purchase_append_products()!=null&&detail.getGroup_purchase_append_products().size()>0){
                List<ProductDetail.AppendProduct> group_purchase_append_products=detail.getGroup_purchase_append_products();
                if (group_purchase_append_products==null||group_purchase_append_products.size()==0)  return;
                ll_group_main.setVisibility(View.VISIBLE);
                ll_group_purchase_main.removeAllViews();

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0,3,10,3);

                for (final ProductDetail.AppendProduct product : group_purchase_append_products) {
                    View view = View.inflate(context, R.layout.item_group_purchase, null);
                    view.setLayoutParams(lp);
                    ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
                    ImageUtils.disPlay(context, imageView, product.getAvatar_url());
                    TextView text = (TextView) view.findViewById(R.id.product_title);
                    text.setText(product.getTitle());

                    TextView price = (TextView) view.findViewById(R.id.group_item_price);
                    price.setText("￥ " + product.getPrice());

                    TextView price_before = (TextView) view.findViewById(R.id.price_before);
                    price_before.setText("原价:￥ " + product.getMarketPrice());
                    price_before.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Intent intent=new Intent(context,ProductDetailsActivity.class);
                            intent.putExtra("product",product.getId());
                            startActivity(intent);
                        }
                    });
                    ll_group_purchase_main.addView(view);

                }
            }
        }

        // 加载评论内容
        LayoutInflater inflater = getLayoutInflater();
        // One row per comment is appended to ll_comment without clearing it first. The name, date,
        // star rating and trimmed text are filled in, and the bought-spec and completion-time
        // fields are hidden.
        for (int i = 0; i < detail.getComment_list().size(); i++) {
            View view = inflater.inflate(R.layout.item_product_comment_all, null);
            ImageView photo = BaseViewHolder.get(view, R.id.photo);// 头像
            TextView username = BaseViewHolder.get(view, R.id.username);// 用户名
            TextView create = BaseViewHolder.get(view, R.id.created_at_str);
            RatingBarE star = BaseViewHolder.get(view, R.id.star);
            TextView content = BaseViewHolder.get(view, R.id.content);

            LinearLayout image_group = BaseViewHolder.get(view, R.id.image_group);
            //已买规格
            TextView specification = BaseViewHolder.get(view, R.id.specification);
            //完成时间
            TextView order_completed_time = BaseViewHolder.get(view, R.id.order_completed_time);
            ImageUtils.disPlay(this, photo, detail.getComment_list().get(i).getAvatar_url());
            username.setText(
               detail.getComment_list().get(i).getName());
            create.setText(
                    detail.getComment_list().get(i).getCreated_at_str());
            star.setRating(
                    detail.getComment_list().get(i).getStar());
            content.setText(DataTools.trimStr(detail.getComment_list().get(i).getContent()));

            //已买规格隐藏
            specification.setVisibility(View.GONE);
            //完成时间隐藏
            order_completed_time.setVisibility(View.GONE);
            List<String> picList = detail.getComment_list().get(i).getPic_path();
            image_group.removeAllViews();
            // Each picture becomes a 90 dp wide, full-height image with a 5 dp left margin,
            // showing a placeholder until it loads. Two tags record the comment index i and
            // picture index j for onClick; for the third picture of the second comment they hold 1
            // and 2.
            if (picList.size() > 0) {// 图片组
                image_group.setVisibility(View.VISIBLE);
                int imgCount = picList.size();
                for (int j = 0; j < imgCount; j++) {
                    ImageView imageView = new ImageView(context);
                    imageView.setImageResource(R.drawable.icon_default_square);
                    ImageUtils.disPlay(context, imageView, "" + picList.get(j));
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ActivityUtil.dip2px(context, 90), LinearLayout.LayoutParams.MATCH_PARENT);
                    layoutParams.setMargins(ActivityUtil.dip2px(context, 5), 0, 0, 0);
                    imageView.setLayoutParams(layoutParams);
                    imageView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.gray_rectangle_3corners));
                    image_group.addView(imageView);
                    // 标记产品的position
                    imageView.setTag(R.id.item_tag, i);
                    // 标记图片的position
                    imageView.setTag(R.id.ibMLLocate, j);
                    // 监听图片
                    imageView.setOnClickListener(this);
                }
            } else {
                // 无图片、则直接隐藏
                image_group.setVisibility(View.GONE);
            }
            ll_comment.addView(view);
        }

        // The description is a single image wrapped in HTML at 100% width. The wide viewport and
        // overview mode fit it to the screen, zoom is off, and caching is disabled. With a
        // description URL u, the page is one img tag whose src is u.
        windowsWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        WebSettings webSettings = product_desc.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportZoom(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(true); // 大视图模式
        webSettings.setLoadWithOverviewMode(true); //和setUseWideViewPort(true)一起解决网页自适应问题
        //不显示缩放控件
        webSettings.setBuiltInZoomControls(false);
        String content = "<html><body width=\"100%\"><img height=\"auto\" width=\"100%\" src=\"";
        content += detail.getProduct_desc_url();
        content += "\"></body></html>";
        product_desc.loadData(content, "text/html", "UTF-8");

    }

    /**
     * Parses the body twice: once whole into ProductDetail, and once by extracting the
     * product_info object into a Product. A body that is not a JSON object lands in the catch and
     * shows the failure view. A missing product_info makes optString return an empty string, which
     * Gson turns into null, so the failure view follows too. Responses that arrive after finish
     * are ignored.
     */
    private StringRequestListener getProductDetailCallBack = new StringRequestListener(){

        @Override
        public void onResponse(String s) {
            if (isFinishing()) {
                return;
            }
            ProductDetail detail = gson.fromJson(s, ProductDetail.class);

            JSONObject jsonobject = null;
            try {
                jsonobject = new JSONObject(s);
                String product_info = jsonobject.optString("product_info");
                Product productInfo = gson.fromJson(product_info, Product.class);
                onGetProductDetail(detail, productInfo);

            } catch (JSONException e) {
                e.printStackTrace();
                onGetProductDetail(null, null);
            }
        }

        @Override
        public void onError(ANError error) {
            if (isFinishing()) {
                return;
            }
            // On a network error detail is null, so onGetProductDetail shows the failure view even
            // though the cached product is passed along.
            onGetProductDetail(null, product);
        }
    };

    /**
     * 添加、加载标签
     */
    private void tagDetial(String tags, float product_info_price, int customer_can_by_limit_count, int sale_count) {
        // Shows either the 秒杀 panel or up to three tag labels. A tags value that trims to 秒杀 hides
        // the normal tags and divider and fills the panel's price, limit and sold count. Anything
        // else is split on commas into product_cx, product_mj and product_yh, in that order.
        // tag_heart_select is hidden once a non-empty first label appears, and labels beyond the
        // third are ignored. A null tags leaves every view as the layout set it.
        if (tags == null) {
            return;
        }
        if (tags.trim().equals("秒杀")) {
            ll_tags.setVisibility(View.GONE);
            ll_line1.setVisibility(View.GONE);
            tag_sec_kill.setVisibility(View.VISIBLE);
            tv_sec_price.setText("秒杀价 ￥" + product_info_price);
            tvSecCountLimit.setText("限购数量: "
                     + customer_can_by_limit_count);
            sale_count2.setText("已售 " + sale_count);
        } else {
            // String.split drops trailing empty strings. "A,B" gives two labels and "A," gives
            // one. "" gives one empty label, which hides product_cx, and "," gives none, which
            // hides all three.
            String[] strings = tags.split(",");
            if (strings.length == 0) {
                product_cx.setVisibility(View.GONE);
                product_mj.setVisibility(View.GONE);
                product_yh.setVisibility(View.GONE);
            }
            if (strings.length == 1) {
                if(TextUtils.isEmpty(strings[0])){
                    product_cx.setText("");
                    product_cx.setVisibility(View.GONE);
                }else{
                    tag_heart_select.setVisibility(View.GONE);
                    product_cx.setVisibility(View.VISIBLE);
                    product_cx.setText(strings[0]);
                }

                product_mj.setVisibility(View.GONE);
                product_yh.setVisibility(View.GONE);
            }
            if (strings.length == 2) {
                tag_heart_select.setVisibility(View.GONE);
                product_cx.setVisibility(View.VISIBLE);
                product_cx.setText(strings[0]);
                if(TextUtils.isEmpty(strings[1])){
                    product_mj.setText("");
                    product_mj.setVisibility(View.GONE);
                }else{
                    product_mj.setVisibility(View.VISIBLE);
                    product_mj.setText(strings[1]);
                }

                product_yh.setVisibility(View.GONE);
            }
            if (strings.length >= 3) {
                tag_heart_select.setVisibility(View.GONE);
                product_cx.setVisibility(View.VISIBLE);
                product_cx.setText(strings[0]);
                product_mj.setVisibility(View.VISIBLE);
                product_mj.setText(strings[1]);
                if(TextUtils.isEmpty(strings[2])){
                    product_yh.setText("");
                    product_yh.setVisibility(View.GONE);
                }else{
                    product_yh.setVisibility(View.VISIBLE);
                    product_yh.setText(strings[2]);
                }

            }
        }
    }

    /**
     * Builds the browsing-history dialog on the first call and only re-shows it afterwards. The
     * dialog is shown before setContentView so the custom layout replaces the content AlertDialog
     * installs when first shown; the window size is set last.
     */
    void showFootMarkDialog() {
        if (footMarkDialog == null) {
            footMarkDialog = new AlertDialog.Builder(context).create();
            final Window window = footMarkDialog.getWindow();
            window.setGravity(Gravity.TOP);
            window.setWindowAnimations(R.style.mystylefootmark);
            footMarkDialog.setCanceledOnTouchOutside(true);
            footMarkDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
            footMarkDialog.show();
            View viewFootMark = LayoutInflater.from(context).inflate(R.layout.dialog_foot_mark, null);
            footMarkDialog.setContentView(viewFootMark);

            final TextView tvFootMark = (TextView) viewFootMark.findViewById(R.id.tv_foot_mark);
            TextView tvTextFootMark = (TextView) viewFootMark.findViewById(R.id.tv_text_foot_mark);
 final RelativeLayout ll_foot_mark_vp = (RelativeLayout) viewFootMark.findViewById(R.id.ll_foot_mark_vp);
            final ClipViewPager vpFootMark = new ClipViewPager(context);


            DisplayMetrics localDisplayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
            // The pager takes two fifths of the screen's width and height; on a 1080 by 1920
            // display that is 432 by 768 pixels.
            LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(localDisplayMetrics.widthPixels*2/5, localDisplayMetrics.heightPixels*2/5);
            vpFootMark.setLayoutParams(lp0);

            vpFootMark.setOverScrollMode(View.OVER_SCROLL_NEVER);

            ll_foot_mark_vp.addView(vpFootMark);
            vpFootMark.setPageTransformer(true, new ScalePageTransformer());

            //刷新显示第一页
            vpFootMark.setCurrentItem(0);

            // With records, the counter starts at 1/N and all N pages are kept loaded. With none,
            // the counter texts are hidden and the adapter's last flag is true.
            if (listFootMark != null && listFootMark.size() > 0) {
                tvTextFootMark.setVisibility(View.VISIBLE);
                tvFootMark.setVisibility(View.VISIBLE);
                tvFootMark.setText(vpFootMark.getCurrentItem() + 1 + "/" + listFootMark.size());

                //preloading all page 不设置就是要左右两张都预加载
                vpFootMark.setOffscreenPageLimit(listFootMark.size());

                FootMarkVpAdapter adapter = new FootMarkVpAdapter(ProductDetailsActivity.this, vpFootMark, listFootMark, footMarkDialog,false);
                vpFootMark.setAdapter(adapter);
            } else {

                tvTextFootMark.setVisibility(View.GONE);
                tvFootMark.setVisibility(View.GONE);
                FootMarkVpAdapter adapter = new FootMarkVpAdapter(ProductDetailsActivity.this, vpFootMark, listFootMark, footMarkDialog,true);
                vpFootMark.setAdapter(adapter);
            }


            vpFootMark.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Keeps the counter at position plus one over the list size, and tells the
                    // pager which page is current.
                    tvFootMark.setText(position + 1 + "/" + listFootMark.size());
                    vpFootMark.setClickPosition(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // Touches on the surrounding layout are forwarded to the pager, so swipes outside the
            // pager's own bounds still move pages.
            ll_foot_mark_vp.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return vpFootMark.dispatchTouchEvent(motionEvent);
                }
            });


            // The dialog window is sized to 95% of the display width and 40% of its height; a 1080
            // by 1920 display gives 1026 by 768 pixels.
            Display d = window.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
            android.view.WindowManager.LayoutParams p = window.getAttributes(); //获取对话框当前的参数值
            p.width = (int) (d.getWidth() * 0.95); //宽度设置为屏幕的0.95
            p.height = (int) (d.getHeight() * 0.4); //高度设置为屏幕的0.4
            window.setAttributes(p);
        } else {
            footMarkDialog.show();
        }
    }


    /**
     * Only comment pictures register this listener, so both tags are present. It opens PicActivity
     * with the tapped comment as a one-entry list, plus the tapped picture's index.
     */
    @Override
    public void onClick(View v) {
        int tag = (Integer) v.getTag(R.id.item_tag);
        int position = (Integer) v.getTag(R.id.ibMLLocate);
        Intent intent = new Intent(context, PicActivity.class);
        Bundle bundle = new Bundle();
        ArrayList<ProductCommentOfPicture.CommentListEntity> al = new ArrayList<ProductCommentOfPicture.CommentListEntity>();
        al.add(detail.getComment_list().get(tag));
        bundle.putParcelableArrayList("list", al);
        bundle.putInt("position", position);
        bundle.putString("productId", productId);
        bundle.putBoolean("start", true);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Runs on the UI thread via UIHandler. what 1 shows a failure toast and what 0 means
     * cancelled. onComplete sets arg1 and arg2 but leaves what at 0, so success takes the cancel
     * branch and shows no toast. In each case the current share popup is dismissed.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (isFinishing()) {
            return false;
        }
        switch (msg.what) {
            case 1: {
                Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
            }
            break;
            case 0: {
                // 取消
            }
            break;
        }
        if (shares != null){
            shares.dismiss();
        }
        return false;
    }

    /**
     * The share callbacks detach this listener from the platform and hand a message to UIHandler
     * instead of touching views here. Callbacks that arrive after finish are dropped.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
        if (isFinishing()) {
            return;
        }
        Message msg = new Message();
        platform.setPlatformActionListener(null);
        msg.arg1 = 1;
        msg.arg2 = i;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        if (isFinishing()) {
            return;
        }
        Message msg = new Message();
        platform.setPlatformActionListener(null);
        msg.what = 1;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        if (isFinishing()) {
            return;
        }
        Message msg = new Message();
        platform.setPlatformActionListener(null);
        msg.what = 0;
        UIHandler.sendMessage(msg, this);
    }


    /**
     * Kept after dealData so dealPreOrder can pass the same request to PrePaymentActivity.
     */
    private OrderRequest orderRequest;

    /**
     * An empty body or a network error closes the progress dialog and shows a network toast; any
     * other body goes to dealPreOrder.
     */
    private StringRequestListener genPreOrderCallback = new StringRequestListener() {

        @Override
        public void onResponse(String response) {
            if (isFinishing()) {
                return;
            }
            if (!TextUtils.isEmpty(response)) {
                dealPreOrder(response);
            } else {
                PromptManager.closeProgressDialog();
                Toast.makeText(context, "获取数据失败，请检查网络", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void onError(ANError error) {
            if (isFinishing()) {
                return;
            }
            PromptManager.closeProgressDialog();
            Toast.makeText(context, "获取数据失败，请检查网络", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Builds a one-unit order for this product. A regular product gets preferential_way 0. A group
     * purchase gets preferential_way 1, the group purchase id, and, besides the main product, each
     * bundled product with price 0 and stock above 0. For bundle items that are free-in-stock,
     * free-out-of-stock and priced, only the first is added. If detail is still null, the
     * activities list is empty but the request is posted anyway.
     */
    private void dealData() {
        List<OrderRequestActivities> orderRequestActivitieses = new ArrayList<>();
        if (detail != null) {
            //非拼购
            if (!detail.isGroup_purchase_flag()) {

                List<Ordergood> ordergoods = new ArrayList<>();
                Ordergood ordergood = new Ordergood(productId, 1);
                ordergoods.add(ordergood);
                OrderRequestActivities orderRequestActivities = new OrderRequestActivities();
                orderRequestActivities.setPreferential_way(0);
                orderRequestActivities.setOrdergoods(ordergoods);
                orderRequestActivitieses.add(orderRequestActivities);
            } else {

                List<ProductDetail.AppendProduct> group_purchase_append_products = detail.getGroup_purchase_append_products();
                List<Ordergood> ordergoods = new ArrayList<>();
                // The third Ordergood argument is 1 for the main product and 0 for the added
                // bundle items.
                Ordergood ordergood = new Ordergood(productId, 1, 1);
                ordergoods.add(ordergood);
                if (group_purchase_append_products != null && group_purchase_append_products.size() > 0) {

                    for (ProductDetail.AppendProduct appendProduct : group_purchase_append_products) {

                        String ordGoodId = appendProduct.getId();
                        if (appendProduct.getPrice() == 0 && appendProduct.getStock() > 0) {
                            Ordergood temp = new Ordergood(ordGoodId, 1, 0);
                            ordergoods.add(temp);
                        }
                    }
                }

                OrderRequestActivities orderRequestActivities = new OrderRequestActivities();
                orderRequestActivities.setPreferential_way(1);
                orderRequestActivities.setActivitie_id(detail.getGroup_purchase_id());
                orderRequestActivities.setOrdergoods(ordergoods);
                orderRequestActivitieses.add(orderRequestActivities);
            }
        }
        orderRequest = new OrderRequest();
        orderRequest.setActivities(orderRequestActivitieses);
        // buyThisNow ensures a current user exists before calling here.
        orderRequest.setCustomer_id(SPUtils.getCurrentUser(context).getId());
        orderRequest.setUserinfo_id(GlobalParams.STORE_ID);

        // The whole request is sent as JSON in the single form field "order".
        String orderSum = gson.toJson(orderRequest);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("order", orderSum);
        new OkHttpData().post(genPreOrderCallback, "https://www.shop.example/api/v2/order/select_products_ok", params);

    }

    /**
     * Dispatches on the numeric state field. 200 opens the pre-payment screen, 601 and unknown
     * states show the server's msg in a toast, and 604 shows it in a business-hours dialog. A
     * missing state or malformed body throws JSONException and shows the network toast. The
     * progress dialog is closed in each branch before any UI is shown.
     */
    private void dealPreOrder(String response) {
        String msg = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            int status = jsonObject.getInt(("state"));
            msg = jsonObject.optString("msg");
            if (TextUtils.isEmpty(msg)) msg = "";
            if (status == 200) {
                String orderBodyObj = jsonObject.getString("order");
                ShoppingCartResponseBody responseBody = gson.fromJson(orderBodyObj, ShoppingCartResponseBody.class);
                // Coupon lists and pay modes are nested JSON strings parsed with TypeToken. A
                // missing key gives an empty string, which Gson parses to null, so the matching
                // extra is null.
                String onlineCoupons = jsonObject.optString("jyd_coupons_online");

                ArrayList<Coupon.CouponBean> onlinecoupondatalist = gson.fromJson(onlineCoupons, new TypeToken<ArrayList<Coupon.CouponBean>>(
                ) {
                }.getType());
                String offlineCoupons = jsonObject.optString("jyd_coupons_offline");
                ArrayList<Coupon.CouponBean> offlinecoupondatalist = gson.fromJson(offlineCoupons, new TypeToken<ArrayList<Coupon.CouponBean>>() {
                }.getType());

                String myPayInfos = jsonObject.optString("paymodes");
                List<PayInfo> payInfoList = gson.fromJson(myPayInfos, new TypeToken<List<PayInfo>>() {
                }.getType());
                int lowestprice = jsonObject.optInt("lowestprice");
                //收货人
                String consignee = jsonObject.optString("consignee");
                //手机号
                String telephone = jsonObject.optString("telephone");

                // PrePaymentActivity receives the parsed order body, coupons, pay modes, lowest
                // price, consignee, phone and the original request.
                Intent intent = new Intent(context, PrePaymentActivity.class);
                intent.putExtra("onlineCoupons", onlinecoupondatalist);
                intent.putExtra("offlineCoupons", offlinecoupondatalist);
                intent.putExtra("responseBodyObj", responseBody);
                intent.putExtra("payInfoList", (Serializable) payInfoList);
                intent.putExtra("lowestprice", lowestprice);
                intent.putExtra("consignee", consignee);
                intent.putExtra("telephone", telephone);
                intent.putExtra("request", orderRequest);
                PromptManager.closeProgressDialog();
                startActivity(intent);

            } else if (status == 601) {
                PromptManager.closeProgressDialog();
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            } else if (status == 604) {
                PromptManager.closeProgressDialog();
                AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                dialog.setTitle("营业时间提醒").setMessage(msg).setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.show();

            } else {
                PromptManager.closeProgressDialog();
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            PromptManager.closeProgressDialog();
            Toast.makeText(context, "获取数据失败，请检查网络", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

    }
}
