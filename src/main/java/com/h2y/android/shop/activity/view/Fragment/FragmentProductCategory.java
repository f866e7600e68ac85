/*
 * Loads a store's product list over the network, groups the product ids by mobile category into a
 * left-hand title list, shows the chosen category's products in a pull-to-refresh list, and offers
 * up to three filter tabs whose option grid narrows that list. After onActivityCreated runs init
 * and initData, either a location lookup starts (no store id yet) or getDataFromNet runs. The
 * response reaches getAllProductsCallBack, then dealDataFromNet, then showProductTitleList, which
 * calls showPosition to run showProductList and showCategory. State shared across these steps
 * includes productMap (category id to product ids), GlobalParams.productMap (id to Product),
 * productList, categoryObject and lastPosition. A grid choice is stored in productCategoryDetails
 * and applied by select, after which showProductList restores productList to the unfiltered ids.
 */
package com.h2y.android.shop.activity.view.Fragment;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.h2y.android.shop.activity.BaseLocationFragment;
import com.h2y.android.shop.activity.GlobalParams;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.adapter.ProductCategoryAdapter;
import com.h2y.android.shop.activity.adapter.ProductCategoryProductAdapter;
import com.h2y.android.shop.activity.adapter.QuickPostProductListTitleAdapter;
import com.h2y.android.shop.activity.model.Product;
import com.h2y.android.shop.activity.model.ProductCategory;
import com.h2y.android.shop.activity.model.ProductCategoryDetails;
import com.h2y.android.shop.activity.model.QuickPostProductTitleItem;
import com.h2y.android.shop.activity.utils.ActivityUtil;
import com.h2y.android.shop.activity.utils.AddToShoppingCartAnimation;
import com.h2y.android.shop.activity.utils.L;
import com.h2y.android.shop.activity.utils.OkHttpData;
import com.h2y.android.shop.activity.utils.PromptManager;
import com.h2y.android.shop.activity.utils.SPUtils;
import com.h2y.android.shop.activity.view.MainActivity;
import com.h2y.android.shop.activity.view.ProductDetailsActivity;
import com.h2y.android.shop.activity.view.SearchActivity;
import com.h2y.android.shop.activity.view.widget.CheckedListenView;
import com.h2y.android.shop.activity.view.widget.PinnedSectionXListView;
import com.h2y.android.shop.activity.view.widget.XListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品分类的界面
 * <p/>
 */
public class FragmentProductCategory extends BaseLocationFragment implements ProductCategoryProductAdapter.OnCountChanged, View.OnClickListener, XListView.IXListViewListener {

    /**
     * Host activity, cast in onActivityCreated; it supplies the cart icon used as the animation
     * target and the total-count view handed to the product adapter.
     */
    private MainActivity activity;
    /**
     * Taken from the host activity in init and passed to ProductCategoryProductAdapter.
     */
    private TextView total_count;

    private ListView list_title;

    private LinearLayout categoryLay;
    /**
     * Measured width of categoryLay, updated before every draw by the listener from getViewWidth;
     * zero until the first draw.
     */
    private int rightViewWidth;
    /**
     * Derived in caculateFilterViewWdith as (rightViewWidth - 100) / 3 and used as each tab's
     * width when one or two tabs are shown.
     */
    private int filterViewWidth;
    private int twoViewMarginLeft; // 两个控件时margin
    private int oneViewMarginLeft; // 一个控件时margin
    /**
     * One third of rightViewWidth, the tab width when three tabs are shown.
     */
    private int filterThirdViewWidth;
    /**
     * The three filter tabs are inflated once in initFilterView and re-added to categoryLay each
     * time a category is shown.
     */
    private CheckedListenView firstFilterView;
    private CheckedListenView secondFilterView;
    private CheckedListenView thirdFilterView;
    /**
     * The tab clicked most recently; the grid's item listener writes the chosen option's label and
     * colour into it, so it must be set by onClick before any grid item is tapped.
     */
    private LinearLayout ll_filter_view; // 被点击的view
    private TextView firstTextView;
    private TextView secondTextView;
    private TextView thirdTextView;
    private ImageView firstImg;
    private ImageView secondImg;
    private ImageView thirdImg;

    /**
     * Distinct categories in the order they first appear in the product list; rebuilt on each
     * successful load.
     */
    private List<QuickPostProductTitleItem> titleList;
    LinearLayout first_ll_filter, second_ll_filter, third_ll_filter;
    /**
     * Ids currently being displayed: select narrows it, and showProductList resets it to the full
     * id list of the title at lastPosition after each display.
     */
    private List<String> productList;
    /**
     * Filter groups of the category on screen, parsed from categoryObject in showCategory; onClick
     * matches tab tags against their types.
     */
    private ArrayList<ProductCategory> productCategories;
    private QuickPostProductListTitleAdapter titleAdapter;
    private ProductCategoryAdapter productCategoriesAdapter;
    private ProductCategoryProductAdapter productListAdapter;
    /**
     * Options picked per filter type for the current category; recreated in showCategory, so picks
     * never carry over between categories.
     */
    private ProductCategoryDetails productCategoryDetails;
    private XListView list_product;
    private GridView gridView;
    /**
     * JSON object that maps each mobile category id to that category's filter groups, parsed from
     * "category_contitions".
     */
    private JSONObject categoryObject;
    private View rootView;
    private Context context;
    private ImageView back_to_top;


    /**
     * Set from outside through setReLoad; when true, resume fetches again, and
     * showProductTitleList sets it back to false after a load.
     */
    private boolean reLoad = false; // 更新数据标志
    /**
     * Category id to the ids of products in that category; entries are overwritten on every load
     * but never removed.
     */
    private HashMap<String, List<String>> productMap = new HashMap<String, List<String>>();

    private LinearLayout product_view;
    private ImageView sleep;
    private TextView errorDesc;
    private Button again;
    private LinearLayout noNetWorkView;
    private LinearLayout no_product_view;

    private AddToShoppingCartAnimation shoppingCartAnimation;  // 增加商品到购物车动画


    /**
     * Only inflates the layout; views are bound in onActivityCreated because init needs the host
     * activity.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_product_category, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // context and activity are cached before init because init reads activity.iv_cart and
        // activity.getTotal_count().
        context = getContext();
        super.onActivityCreated(savedInstanceState);
        activity = (MainActivity) getActivity();
        init();
        initData();
    }

    private void init() {
        View category_title = rootView.findViewById(R.id.title);
        View search_shoppingCart = rootView.findViewById(R.id.search);
        // Alpha 255 forces both title-bar backgrounds fully opaque.
        category_title.getBackground().setAlpha(255);
        search_shoppingCart.getBackground().setAlpha(255);
        product_view = (LinearLayout) rootView.findViewById(R.id.product_view);
        sleep = (ImageView) rootView.findViewById(R.id.sleep);
        errorDesc = (TextView) rootView.findViewById(R.id.errorDesc);
        again = (Button) rootView.findViewById(R.id.again);
        noNetWorkView = (LinearLayout) rootView.findViewById(R.id.failed_location);
        // 加入购物车动画效果
        shoppingCartAnimation = new AddToShoppingCartAnimation(activity, activity.iv_cart);
        back_to_top = (ImageView) rootView.findViewById(R.id.back_to_top);

        category_title.setOnClickListener((new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(activity, SearchActivity.class);
                // Opens search with request code 120 and closes any open filter grid.
                startActivityForResult(intent, 120);
                hideCategories();
            }
        }));

        list_title = (ListView) rootView.findViewById(R.id.list_title);
        categoryLay = (LinearLayout) rootView.findViewById(R.id.category);
        no_product_view = (LinearLayout) rootView.findViewById(R.id.no_catogory_product);
        // 获取右边控件布局宽度
        getViewWidth(categoryLay);
        initFilterView();

        okHttpData = new OkHttpData();
        total_count = activity.getTotal_count();
        gridView = (GridView) rootView.findViewById(R.id.pop_gridview);
        list_product = (XListView) rootView.findViewById(R.id.list_product);
        // Pull-to-refresh calls onRefresh; load-more stays off, which is why onLoadMore is empty.
        list_product.setPullRefreshEnable(true);
        list_product.setPullLoadEnable(false);
        list_product.setXListViewListener(this);
        list_product.setRefreshTime(PinnedSectionXListView.getTime());
        list_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 点击商品时隐藏分类
                hideCategories();
                // Only positions above 0 open details; the item at that position is a product id
                // string, passed on under the key "product" with request code 108.
                if (position > 0) {
                    Bundle b = new Bundle();
                    b.putString("product", (String) list_product.getItemAtPosition(position));

                    Intent detailIntent = new Intent(context, ProductDetailsActivity.class);
                    detailIntent.putExtras(b);
                    startActivityForResult(detailIntent, 108);
                }
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid's tag holds the filter type of the open tab, so the choice is stored
                // under that type; the "all" option shows the group name in grey, any other option
                // shows its own name in red.
                ProductCategory.DataBean dataBean = ((ProductCategoryAdapter) parent.getAdapter()).getItem(position);
                productCategoryDetails.put((String) gridView.getTag(), dataBean);
                ((TextView) ll_filter_view.findViewById(R.id.filter_name)).setText(dataBean.isIs_all() ? ((ProductCategoryAdapter) parent.getAdapter()).getName() : dataBean.getName());
                ((TextView) ll_filter_view.findViewById(R.id.filter_name)).setTextColor(dataBean.isIs_all() ? getResources().getColor(R.color.rgb_160_160_160) : getResources().getColor(R.color.rgb_255_098_097));
                ((ImageView) ll_filter_view.findViewById(R.id.filter_img)).setBackgroundResource(dataBean.isIs_all() ? R.mipmap.filter_image_huise : R.mipmap.filter_image_red);

                // Deselecting the tab flips its arrow back; select then applies every stored
                // choice and redisplays the list.
                ll_filter_view.setSelected(false);
                select(productCategoryDetails);
            }
        });
        addGudieBtnListener();
        listProductScrollListener();
        filterViewListener();
        addListener();
    }

    private void addListener() {
        back_to_top.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumping to position 10 first keeps the following smooth scroll to the top short,
                // however far down the list is.
                list_product.setSelection(10);
                list_product.smoothScrollToPosition(0);
            }
        });
    }

    // 筛选栏选中状态变化时翻转箭头
    private void filterViewListener() {
        firstFilterView.setOnSelectListener(new CheckedListenView.OnSelectListener() {

            @Override
            public void onSelect(boolean isSelected) {
                if (isSelected)
                    uprotateyAnimRun(firstImg);
                else
                    downrotateyAnimRun(firstImg);
            }
        });

        secondFilterView.setOnSelectListener(new CheckedListenView.OnSelectListener() {

            @Override
            public void onSelect(boolean isSelected) {
                if (isSelected)
                    uprotateyAnimRun(secondImg);
                else
                    downrotateyAnimRun(secondImg);
            }
        });
        thirdFilterView.setOnSelectListener(new CheckedListenView.OnSelectListener() {

            @Override
            public void onSelect(boolean isSelected) {
                if (isSelected)
                    uprotateyAnimRun(thirdImg);
                else
                    downrotateyAnimRun(thirdImg);
            }
        });
    }

    /**
     * 产品列表滚动需要做的事情
     */
    public void listProductScrollListener() {
        list_product.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // States 1 and 2 are AbsListView's touch-scroll and fling; any scrolling by the
                // user closes the filter grid, while the idle state 0 does nothing.
                if (scrollState == 1 || scrollState == 2) {
                    hideCategories();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // The back-to-top button appears once the tenth item (index 10) or a later one is
                // the first visible item, and hides again above that.
                if (firstVisibleItem >= 10) {
                    back_to_top.setVisibility(View.VISIBLE);
                } else {
                    back_to_top.setVisibility(View.GONE);
                }
            }

        });
    }

    /**
     * Any tap on the host's bottom navigation while hasClick is true closes the filter grid.
     */
    private void addGudieBtnListener() {
        ((MainActivity) getActivity()).setOnBottomGuideBtnListener(new MainActivity.BottomGuideBtnListener() {

            @Override
            public void guideBtnClick(boolean hasClick) {
                if (hasClick) {
                    hideCategories();
                }
            }
        });
    }


    /**
     * With no store id a location lookup starts through the base class; otherwise products are
     * fetched straight away.
     */
    public void initData() {
        // 如果没有店号存在
        if (TextUtils.isEmpty(GlobalParams.STORE_ID)) {
            getLocation();
        } else {
            getDataFromNet();
        }
    }

    @Override
    protected void refreshPage() {
        getDataFromNet();
    }

    @Override
    protected void execute(String access) {
        // Only the fine-location permission is handled: it shows a progress dialog and starts the
        // location client; other permission strings fall through.
        switch (access) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
                PromptManager.showProgressDialog(getActivity());
                mLocationClient.start();
                break;
        }
    }

    /**
     * 从网络获取所有的产品
     */
    private void getDataFromNet() {
        // The dialog opened here is closed by the callback on every path. gson is first created
        // here, and dealDataFromNet and showCategory both use it, so a fetch must run before
        // either of them.
        PromptManager.showProgressDialog(context);
        gson = new Gson();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userinfo_id", GlobalParams.STORE_ID);
        if (SPUtils.getCurrentUser(context) != null) {
            map.put("customer_id", SPUtils.getCurrentUser(context).getId());
        } else {
            // Signed-out users send an empty customer_id rather than omitting the key.
            map.put("customer_id", "");
        }
        okHttpData.get(getAllProductsCallBack, "https://www.shop-api.example/api/v2/product/product_list", map);
    }

    ///////////////////////////////////////// 分类显示 /////////////////////////////////
    private void initFilterView() {
        // 每次添加一个含CeckedListenView. 含一个TextView. 一个imageView的布局
        firstFilterView = (CheckedListenView) View.inflate(getActivity(), R.layout.category_filter_item, null);
        secondFilterView = (CheckedListenView) View.inflate(getActivity(), R.layout.category_filter_item, null);
        thirdFilterView = (CheckedListenView) View.inflate(getActivity(), R.layout.category_filter_item, null);

        // 从checkedListenView中获取布局
        first_ll_filter = (LinearLayout) firstFilterView.findViewById(R.id.ll_filter);
        firstTextView = (TextView) firstFilterView.findViewById(R.id.filter_name);
        firstImg = (ImageView) firstFilterView.findViewById(R.id.filter_img);
        second_ll_filter = (LinearLayout) secondFilterView.findViewById(R.id.ll_filter);
        secondTextView = (TextView) secondFilterView.findViewById(R.id.filter_name);
        secondImg = (ImageView) secondFilterView.findViewById(R.id.filter_img);
        third_ll_filter = (LinearLayout) thirdFilterView.findViewById(R.id.ll_filter);
        thirdTextView = (TextView) thirdFilterView.findViewById(R.id.filter_name);
        thirdImg = (ImageView) thirdFilterView.findViewById(R.id.filter_img);

        firstFilterView.setOnClickListener(this);
        secondFilterView.setOnClickListener(this);
        thirdFilterView.setOnClickListener(this);
    }

    /**
     * 获取右边空间的宽度
     */
    private void getViewWidth(final View view) {
        // The listener is never removed and returns true, so the widths are recomputed before
        // every draw pass and never block drawing.
        ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                rightViewWidth = view.getMeasuredWidth();
                caculateFilterViewWdith();
                return true;
            }
        });
    }

    private void caculateFilterViewWdith() {
        // Example: rightViewWidth 700 gives filterViewWidth 200, oneViewMarginLeft (700-200)/2 =
        // 250, twoViewMarginLeft (700-400)/3 = 100, and filterThirdViewWidth 233.
        filterViewWidth = (rightViewWidth - 100) / 3;  // 每个筛选栏宽度
        oneViewMarginLeft = (rightViewWidth - filterViewWidth) / 2; //只有一个控件的情况下margin
        twoViewMarginLeft = (rightViewWidth - 2 * filterViewWidth) / 3;
        filterThirdViewWidth = rightViewWidth / 3;
    }

    private Gson gson;
    private OkHttpData okHttpData;
    /**
     * Handles LISTVIEW_SCROLL_TOP by repeating setSelection(0) every 100 ms until the first
     * visible position reaches 0; showProductList starts this after a refresh of the list.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == LISTVIEW_SCROLL_TOP && list_product != null) {
                // 未回到顶端时继续定位到listview顶端
                if (list_product.getFirstVisiblePosition() > 0) {
                    list_product.setSelection(0);
                    handler.sendEmptyMessageDelayed(LISTVIEW_SCROLL_TOP, 100);
                }
            }
        }
    };

    public static final int LISTVIEW_SCROLL_TOP = 100;

    // 点击筛选项
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.filter:
                ll_filter_view = (LinearLayout) view;
                String tag = (String) view.getTag();
                // 选中之后再次点击
                if (productCategoriesAdapter != null && tag.equalsIgnoreCase((String) gridView.getTag()) && productCategoriesAdapter.getCount() > 0) {
                    productCategoriesAdapter.clearDataBean();
                    resetPoint();
                } else {
                    // Every group is checked; if several share the tag, the last one found stays
                    // in the grid.
                    for (int i = 0; i < productCategories.size(); i++) {
                        if (tag.equalsIgnoreCase(productCategories.get(i).getType())) {
                            productCategoriesAdapter.setDataBeen(productCategories.get(i));
                            gridView.setTag(tag);
                        }
                    }
                    // Selecting one tab deselects the other two, so at most one arrow points up.
                    if (ll_filter_view.equals(firstFilterView)) {
                        firstFilterView.setSelected(true);
                        if (secondFilterView.isSelected())
                            secondFilterView.setSelected(false);
                        if (thirdFilterView.isSelected())
                            thirdFilterView.setSelected(false);
                    } else if (ll_filter_view.equals(secondFilterView)) {
                        secondFilterView.setSelected(true);
                        if (firstFilterView.isSelected())
                            firstFilterView.setSelected(false);
                        if (thirdFilterView.isSelected())
                            thirdFilterView.setSelected(false);

                    } else if (ll_filter_view.equals(thirdFilterView)) {
                        thirdFilterView.setSelected(true);
                        if (firstFilterView.isSelected())
                            firstFilterView.setSelected(false);
                        if (secondFilterView.isSelected())
                            secondFilterView.setSelected(false);
                    }
                }
                break;

        }
    }

    /**
     * 处理从网络获取的商品相关数据
     *
     * @param jsonObject
     */
    private void dealDataFromNet(JSONObject jsonObject) {

        try {
            // 得到分类筛选关键字
            String categories = jsonObject.optString("category_contitions");
            categoryObject = new JSONObject(categories);
            String products = jsonObject.optString("product_list");
            List<Product> product_list = gson.fromJson(products, new TypeToken<ArrayList<Product>>() {
            }.getType());

            if (product_list != null && product_list.size() > 0) {
                titleList = new ArrayList<QuickPostProductTitleItem>();
                for (Product product : product_list) {
                    // A product already cached keeps its cart count: the count is copied onto the
                    // new object before it replaces the old entry in GlobalParams.productMap.
                    if (GlobalParams.productMap.containsKey(product.getId())) {
                        product.setCount(GlobalParams.productMap.get(product.getId()).getCount());
                        GlobalParams.productMap.put(product.getId(), product);
                    } else {
                        GlobalParams.productMap.put(product.getId(), product);
                    }
                    // Products with no category name are filed under "其他" so every product gets a
                    // title row.
                    if (TextUtils.isEmpty(product.getCategory_name())) {
                        product.setCategory_name("其他");
                    }

                    // 添加类别
                    QuickPostProductTitleItem item = new QuickPostProductTitleItem();
                    item.setTitle(product.getCategory_name());
                    item.setId(product.getMobile_category_id());
                    // Duplicate titles are dropped through QuickPostProductTitleItem's equals, so
                    // the list keeps first-seen order.
                    if (!titleList.contains(item)) {
                        titleList.add(item);
                    }
                }
                // For each title, every product is scanned and the ids whose mobile category id
                // matches are collected in input order.
                for (QuickPostProductTitleItem titleItem : titleList) {
                    List<String> productIds = new ArrayList<String>();
                    for (Product product : product_list) {
                        if (product.getMobile_category_id().equals(titleItem.getId())) {
                            productIds.add(product.getId());
                        }
                    }
                    productMap.put(titleItem.getId(), productIds);
                }
                // Only the parsed list is emptied; the Product objects stay reachable through
                // GlobalParams.productMap, which select reads.
                product_list.clear();
                showProductTitleList();
            } else {
                PromptManager.closeProgressDialog();
                showNoProductView();
            }
        } catch (JSONException e) {
            PromptManager.closeProgressDialog();
            showNoNetView();
            L.e(e.getMessage());
        }
    }

    /**
     * 显示产品标题
     */
    private void showProductTitleList() {
        // The adapter and its click listener are created on the first load only; later loads just
        // refresh the titles.
        if (titleAdapter == null) {
            titleAdapter = new QuickPostProductListTitleAdapter(activity, titleList);
            list_title.setAdapter(titleAdapter);
            list_title.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Tapping the title already shown does nothing; otherwise any open grid is
                    // closed and the new category is shown.
                    currentPosition = position;
                    if (currentPosition == lastPosition) {
                        return;
                    }
                    lastPosition = position;
                    // 保证上一次筛选被重置
                    resetPoint();
                    showPosition(position);

                }
            });
        } else {
            titleAdapter.refresh(titleList);
        }
        // After every load both positions go back to 0 and the first category is shown and
        // checked.
        currentPosition = 0;
        lastPosition = 0;
        showPosition(0);
        list_title.setItemChecked(0, true);
        reLoad = false;
    }

    /**
     * Last title shown; showProductList uses it to restore productList to the unfiltered ids, and
     * setReLoad resets it to 0.
     */
    int lastPosition = 0;
    int currentPosition = 0;

    /**
     * 根据标题的位置显示对应的商品和分类
     *
     * @param position
     */
    void showPosition(int position) {
        // A title whose id has no productMap entry leaves productList null, and that null goes to
        // the adapter.
        String mobile_category_id = titleList.get(position).getId();
        productList = productMap.get(mobile_category_id);
        showProductList();
        showCategory(mobile_category_id);

    }

    /**
     * 显示商品列表, 之后恢复当前标题下的原始商品数据
     */
    private void showProductList() {
        // The first call creates the adapter and sets the empty view; later calls refresh it and
        // scroll back to the top through the handler.
        PromptManager.closeProgressDialog();
        if (productListAdapter == null) {
            productListAdapter = new ProductCategoryProductAdapter(activity, this, productList, total_count);
            list_product.setAdapter(productListAdapter);
            list_product.setEmptyView(no_product_view);
        } else {
            productListAdapter.refresh(productList);
            handler.sendEmptyMessage(LISTVIEW_SCROLL_TOP);
        }
        hideCategories();
        // Restoring the full id list after display means the next select starts from every product
        // of the title, not from the previous filter result.
        String mobile_category_id = titleList.get(lastPosition).getId();
        productList = productMap.get(mobile_category_id);
    }

    private void showCategory(String mobile_category_id) {
        // No filter JSON for this id hides the bar; an empty string parses to null, so the block
        // below is skipped and the old tabs remain in the hidden bar.
        String categoryJson = categoryObject.optString(mobile_category_id);
        if (TextUtils.isEmpty(categoryJson)) {
            categoryLay.setVisibility(View.GONE);
        } else {
            categoryLay.setVisibility(View.VISIBLE);
        }
        productCategories = gson.fromJson(categoryJson, new TypeToken<ArrayList<ProductCategory>>() {
        }.getType());
        if (productCategories != null && productCategories.size() > 0) {
            productCategoryDetails = new ProductCategoryDetails();
            int count = productCategories.size();
            // One tab is centred with margin oneViewMarginLeft; two tabs each get margin
            // twoViewMarginLeft; three share the width equally; more than three hide the bar.
            LinearLayout.LayoutParams firstViewParam = new LinearLayout.LayoutParams(filterViewWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams secondViewParam = new LinearLayout.LayoutParams(filterViewWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            secondViewParam.leftMargin = oneViewMarginLeft;
            LinearLayout.LayoutParams fourViewParam = new LinearLayout.LayoutParams(filterViewWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            fourViewParam.leftMargin = twoViewMarginLeft;
            LinearLayout.LayoutParams categryParams3 = new LinearLayout.LayoutParams(filterThirdViewWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            categoryLay.removeAllViews();
            // 恢复默认, 并添加布局, 设置相关数据
            firstTextView.setTextColor(getResources().getColor(R.color.rgb_120_120_120));
            firstImg.setBackgroundResource(R.mipmap.filter_image_huise);
            secondTextView.setTextColor(getResources().getColor(R.color.rgb_120_120_120));
            secondImg.setBackgroundResource(R.mipmap.filter_image_huise);
            thirdTextView.setTextColor(getResources().getColor(R.color.rgb_120_120_120));
            thirdImg.setBackgroundResource(R.mipmap.filter_image_huise);

            // The inner row of every tab is sized to filterViewWidth whatever the number of tabs.
            first_ll_filter.setLayoutParams(firstViewParam);
            second_ll_filter.setLayoutParams(firstViewParam);
            third_ll_filter.setLayoutParams(firstViewParam);
            switch (count) {
                case 1:
                    firstFilterView.setLayoutParams(secondViewParam);
                    categoryLay.setVisibility(View.VISIBLE);

                    firstTextView.setText(productCategories.get(0).getName());
                    firstFilterView.setTag(productCategories.get(0).getType());
                    categoryLay.addView(firstFilterView);
                    break;
                case 2:
                    // Example with width 700: each tab is 200 wide with a 100 left margin, so
                    // 100+200+100+200 = 600 of the 700 is used.
                    firstFilterView.setLayoutParams(fourViewParam);
                    secondFilterView.setLayoutParams(fourViewParam);
                    categoryLay.setVisibility(View.VISIBLE);

                    firstTextView.setText(productCategories.get(0).getName());
                    firstFilterView.setTag(productCategories.get(0).getType());
                    categoryLay.addView(firstFilterView);

                    secondTextView.setText(productCategories.get(1).getName());
                    secondFilterView.setTag(productCategories.get(1).getType());
                    categoryLay.addView(secondFilterView);
                    break;
                case 3:
                    firstFilterView.setLayoutParams(categryParams3);
                    secondFilterView.setLayoutParams(categryParams3);
                    thirdFilterView.setLayoutParams(categryParams3);

                    firstTextView.setText(productCategories.get(0).getName());
                    firstFilterView.setTag(productCategories.get(0).getType());
                    categoryLay.addView(firstFilterView);

                    secondTextView.setText(productCategories.get(1).getName());
                    secondFilterView.setTag(productCategories.get(1).getType());
                    categoryLay.addView(secondFilterView);

                    thirdTextView.setText(productCategories.get(2).getName());
                    thirdFilterView.setTag(productCategories.get(2).getType());
                    categoryLay.addView(thirdFilterView);

                    categoryLay.setVisibility(View.VISIBLE);
                    break;
                // count is at least 1 here, so this branch only covers four or more groups.
                default:
                    categoryLay.setVisibility(View.GONE);
                    break;
            }

            if (count > 0) {
                // The grid is loaded with the first group and then cleared, so it stays empty
                // until a tab is tapped.
                if (productCategoriesAdapter == null) {
                    productCategoriesAdapter = new ProductCategoryAdapter(productCategories.get(0), activity);
                    gridView.setAdapter(productCategoriesAdapter);
                } else
                    productCategoriesAdapter.setDataBeen(productCategories.get(0));
            }
            if (productCategoriesAdapter != null)
                productCategoriesAdapter.clearDataBean();
        }
    }

    /**
     * 根据选择的fitter_key筛选商品, 数据源就是原始数据
     *
     * @param productCategoryDetails
     */
    private void select(ProductCategoryDetails productCategoryDetails) {
        for (String title : productCategoryDetails.getHashMap().keySet()) {
            productList = select(title, productCategoryDetails.getHashMap().get(title).get(0), productList);
        }
        showProductList();
    }

    /**
     * 具体条件筛选商口
     *
     * @param title
     * @param attr
     * @param dataSource
     * @return
     */
    List<String> select(String title, String attr, List<String> dataSource) {
        String[] split;
        List<String> data = new ArrayList<String>();
        for (String productItemId : dataSource) {
            if (title.equals("scent")) {
                if (attr.equals(GlobalParams.productMap.get(productItemId).getScent()))
                    data.add(productItemId);
            } else if (title.equals("type")) {
                if (attr.equals(GlobalParams.productMap.get(productItemId).getType()))
                    data.add(productItemId);
            } else if (title.equals("manufacturer")) {
                if (attr.equals(GlobalParams.productMap.get(productItemId).getManufacturer()))
                    data.add(productItemId);
            } else if (title.equals("origin")) {
                if (attr.equals(GlobalParams.productMap.get(productItemId).getOrigin()))
                    data.add(productItemId);
            } else if (title.equals("specification")) {
                if (attr.equals(GlobalParams.productMap.get(productItemId).getSpecification()))
                    data.add(productItemId);
            } else if (title.equals("brand")) {
                if (GlobalParams.productMap.get(productItemId).getBrand().contains(attr))
                    data.add(productItemId);
            } else if (title.equals("price")) {
                split = attr.split("-");
                if (split.length == 1 || TextUtils.isEmpty(split[1])) {
                    if (GlobalParams.productMap.get(productItemId).getPrice() >= Float.parseFloat(split[0])) {
                        data.add(productItemId);
                    }
                } else if (GlobalParams.productMap.get(productItemId).getPrice() >= Float.parseFloat(split[0])
                        && GlobalParams.productMap.get(productItemId).getPrice() <= Float.parseFloat(split[1])) {
                    data.add(productItemId);
                }
                // Ids kept by the price filter are ordered by ascending price.
                Collections.sort(data, new ComparatorProduct());
            }
        }
        return data;
    }

    /**
     * 比较商品价格
     */
    public class ComparatorProduct implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            Product p1 = GlobalParams.productMap.get(o1);
            Product p2 = GlobalParams.productMap.get(o2);
            if (p1.getPrice() > p2.getPrice())
                return 1;
            else if (p1.getPrice() == p2.getPrice())
                return 0;
            return -1;
        }
    }

    @Override
    public void onChanged() {

    }

    @Override
    public void onStockNotEnough(Product product) {
        // Called by the product adapter when a product's stock runs out; only a toast is shown.
        Toast.makeText(activity, "库存不足了，快去看看其他商品吧～", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAddToShoppingCart(Drawable drawable, int[] location, int length) {
        // Animates the product image from the given screen location towards the cart icon.
        shoppingCartAnimation.doAnim(drawable, location, length);
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Builds the same parameters as getDataFromNet but shows no progress dialog, and delays the
     * request by 500 ms on the handler; the callback then calls onLoad to stop the refresh header.
     */
    @Override
    public void onRefresh() {
        final HashMap<String, String> map = new HashMap<>();
        map.put("userinfo_id", GlobalParams.STORE_ID);
        if (SPUtils.getCurrentUser(context) != null) {
            map.put("customer_id", SPUtils.getCurrentUser(context).getId());
        } else {
            map.put("customer_id", "");
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                okHttpData.get(getAllProductsCallBack, "https://www.shop-api.example/api/v2/product/product_list", map);
            }
        }, 500);

    }

    @Override
    protected void showNoNetView() {
        noNetWorkView.setVisibility(View.VISIBLE);
        product_view.setVisibility(View.GONE);
        sleep.setVisibility(View.VISIBLE);
        again.setVisibility(View.VISIBLE);
        errorDesc.setText("加载失败");
        again.setText("点击重试");
        again.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getDataFromNet();
            }
        });
    }

    /**
     * Called at the start of every response, so a later empty or bad body shows the failure view
     * again.
     */
    private void hideErrorView() {
        noNetWorkView.setVisibility(View.GONE);
        product_view.setVisibility(View.VISIBLE);
        sleep.setVisibility(View.GONE);
        again.setVisibility(View.GONE);
    }

    // 显示无产品信息界面
    private void showNoProductView() {
        product_view.setVisibility(View.GONE);
        noNetWorkView.setVisibility(View.VISIBLE);
        errorDesc.setText("此地区暂无商品");
        sleep.setVisibility(View.GONE);
        again.setVisibility(View.GONE);
    }

    //从上往下反转
    public void uprotateyAnimRun(View view) {
        // A 1 ms animation makes the arrow flip almost instantly while still going through
        // rotationX.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotationX", 0f, 180f);
        animator.setDuration(1).start();
    }

    //从下往上反转
    public void downrotateyAnimRun(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotationX", 180f, 0f);
        animator.setDuration(1).start();
    }

    /**
     * 隐藏分类
     */
    void hideCategories() {
        if (productCategoriesAdapter != null && productCategoriesAdapter.getCount() > 0) {
            List<ProductCategory.DataBean> dataBeen = productCategoriesAdapter.getDataBeen();
            dataBeen.clear();
            productCategoriesAdapter.notifyDataSetChanged();
            resetPoint();
        }
    }

    /**
     * 重置点
     */
    public void resetPoint() {
        // Only tabs that are currently selected are changed.
        if (firstFilterView.isSelected())
            firstFilterView.setSelected(false);
        if (secondFilterView.isSelected())
            secondFilterView.setSelected(false);
        if (thirdFilterView.isSelected())
            thirdFilterView.setSelected(false);
    }

    private void onLoad() {
        // Ends the pull-to-refresh state and stamps the current time; both callback paths call it.
        list_product.stopRefresh();
        list_product.setRefreshTime(ActivityUtil.getTimeStr());
    }

    @Override
    public void onResume() {
        super.onResume();
        resume();
    }

    // 页面再次恢复. 暴露给外部
    public void resume() {
        if (reLoad) {
            getDataFromNet();
            Log.d(getClass().getSimpleName(), "reLoad");
        } else {
            if (productListAdapter != null)
                productListAdapter.notifyDataSetChanged();
        }
    }

    public void setReLoad(boolean reLoad) {
        // Also sends the title position back to the first category for the next load.
        this.reLoad = reLoad;
        lastPosition = 0;
    }

    /**
     * Shared by getDataFromNet and onRefresh. Both paths stop the refresh header; an error, an
     * empty body or unparseable JSON closes the dialog and shows the failure view.
     */
    private StringRequestListener getAllProductsCallBack = new StringRequestListener() {

        @Override
        public void onError(ANError anError) {
            L.e(anError.getMessage());
            PromptManager.closeProgressDialog();
            onLoad();
            showNoNetView();
        }

        @Override
        public void onResponse(String s) {
            onLoad();
            hideErrorView();
            if (TextUtils.isEmpty(s)) {
                PromptManager.closeProgressDialog();
                showNoNetView();
            } else {
                try {
                    dealDataFromNet(new JSONObject(s));
                } catch (JSONException e) {
                    PromptManager.closeProgressDialog();
                    showNoNetView();
                    L.e(e.getMessage());
                }
            }
        }
    };


}
