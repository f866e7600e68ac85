/*
 * Runs the product search screen, which shows hot keywords and saved history as tappable grids,
 * live suggestions while typing, and a result grid with add-to-cart. init starts the hot-keyword
 * request and wires the scroll view, the history and the text listeners. Each keystroke asks
 * DataProxy for suggestions. Picking a suggestion, keyword or history entry, or pressing the
 * keyboard action, goes through getProduct, which updates the saved history and then requests
 * matching products. Replies come back through the listener methods, which switch between three
 * panels: the keyword panel (search_view), the suggestion list and the results scroll view. The
 * isSetTextView and keywordPending flags stop text the code sets itself, and late suggestion
 * replies, from taking over the panel on screen.
 */
package com.h2y.android.shop.activity.view;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.h2y.android.shop.activity.BaseActivity;
import com.h2y.android.shop.activity.GlobalParams;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.adapter.HomeHotSaleAdapter;
import com.h2y.android.shop.activity.adapter.SearchKeywordAdapter;
import com.h2y.android.shop.activity.model.Address;
import com.h2y.android.shop.activity.model.Product;
import com.h2y.android.shop.activity.utils.ActivityUtil;
import com.h2y.android.shop.activity.utils.AddToShoppingCartAnimation;
import com.h2y.android.shop.activity.utils.DataProxy;
import com.h2y.android.shop.activity.utils.L;
import com.h2y.android.shop.activity.utils.PromptManager;
import com.h2y.android.shop.activity.utils.SPUtils;
import com.h2y.android.shop.activity.utils.ShoppingCartUtil;
import com.h2y.android.shop.activity.utils.Utils;
import com.h2y.android.shop.activity.view.widget.NoSlideGridView;
import com.h2y.android.shop.activity.view.widget.XScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 搜索界面
 * 
 * 
 */

public class SearchActivity extends BaseActivity implements
		DataProxy.HotKeywordListener,
		DataProxy.GetProductByKeywordListener, XScrollView.IXScrollViewListener,
		HomeHotSaleAdapter.OnCountChanged, TextWatcher,
		DataProxy.GetKeywordByKeywordListener, TextView.OnEditorActionListener {

	@Override
	public void setContent() {
		setContentView(R.layout.activity_search);
	}

	EditText keyword;

	TextView right;

	/**
	 * Clearing the text does not set isSetTextView, so onTextChanged runs its empty branch and
	 * switches back to the keyword panel.
	 */
	void cleanText() {
		Utils.hideIputMethord(this);
		keyword.setText("");
	}

	NoSlideGridView gridview;

	NoSlideGridView flowLayout;

	private ArrayAdapter<String> adapter;

	private View content;

	HomeHotSaleAdapter product_adapter;
	private List<Product> productList;
	NoSlideGridView product_gridview;
	private View no_product_notice, all_buy;

	private ArrayAdapter<String> flowLayoutadapter;

	XScrollView scroll_view;

	private List<Product> hot_products;

	private DataProxy dataProxy;

    private Address currentAddress;

    private List<String> history;

	private Handler mHandler = new Handler();

	/**
	 * True from a non-empty keystroke until a search starts or the text is cleared.
	 * onGetKeywordByKeyword drops replies while it is false, so a suggestion reply that lands
	 * after a search has started cannot hide the results.
	 */
	private boolean keywordPending = false;

	/**
	 * Clears both the stored history and the in-memory list. The history adapter wraps this same
	 * list, so notifying it empties the grid.
	 */
	void onClear() {
		SPUtils.clearSearchHistory(context);
		history.clear();
		if (flowLayoutadapter != null) {
			flowLayoutadapter.notifyDataSetChanged();
		}
	}

	private TextView warn_text;

    // 搜索关键词相关
	ListView listview;

	View search_view;
    /**
     * Set just before the code writes into keyword itself. The next onTextChanged call is then
     * skipped instead of sending a suggestion request.
     */
    boolean isSetTextView = false;
	private SearchKeywordAdapter keywordAdapter;

	void onBack() {
		onBackPressed();
	}

	RelativeLayout shopping_cart;

	TextView total_count;

	private List<String> keyWordList = new ArrayList<>();

	private AddToShoppingCartAnimation shoppingCartAnimation;

	@Override
	protected void onResume() {
		super.onResume();
		// Each time the screen comes back, the current results are redrawn through the adapter and
		// the cart badge count is reloaded.
		if (product_adapter != null) {
			product_adapter.refresh(product_gridview, productList, false);
		}
		ShoppingCartUtil.initCount(context, total_count);
	}

	@Override
	public void init() {
		// hot_products is the fallback list shown when a search finds nothing.
		hot_products = (List<Product>) getIntent().getSerializableExtra(
				"hot_products");
		dataProxy = new DataProxy(context);
		// The progress dialog opened here is closed in onGetHotKeyword.
		PromptManager.showProgressDialog(context);
		history = SPUtils.getSearchHistory(context);
		L.d("searchActivity:history" + history);
		dataProxy.getHotKeyword(GlobalParams.STORE_ID, this);

		// 设置ScrollView
		scroll_view.setPullRefreshEnable(false);
		// With pull-refresh and load-more switched off, the scroll view serves as the container
		// for the inflated results content.
		scroll_view.setPullLoadEnable(false);
		scroll_view.setAutoLoadEnable(false);
		scroll_view.setIXScrollViewListener(this);
		scroll_view.setRefreshTime(ActivityUtil.getTimeStr());
		content = View.inflate(context, R.layout.content_search_scrollview,
				null);
		product_gridview = (NoSlideGridView) content
				.findViewById(R.id.product_gridview);
		no_product_notice = content.findViewById(R.id.no_product_notice);
		all_buy = content.findViewById(R.id.all_buy);
		warn_text = (TextView) content.findViewById(R.id.warn_text);
		scroll_view.setView(content); // 封装视图
		initHistory();

        // 搜索相关
        keyword.addTextChangedListener(this);

        // 初始化右上角购物车数量
		ShoppingCartUtil.initCount(context, total_count);
        // 购物车动画
		shoppingCartAnimation = new AddToShoppingCartAnimation(this,
				shopping_cart);

		keyword.setOnEditorActionListener(this);

	}

	/**
	 * Does nothing while history is empty, so the first getProduct call that adds an entry is what
	 * builds the adapter. The adapter wraps the history list itself and setAdapter runs again on
	 * each call, so later edits to history show up in the grid.
	 */
	private void initHistory() {
		if (history != null && history.size() > 0) {
			L.d("searchActivity:begin for");
			if (flowLayoutadapter == null)
				this.flowLayoutadapter = new ArrayAdapter<String>(this,
						R.layout.textview_half, history);
			flowLayout.setAdapter(flowLayoutadapter);
			flowLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					isSetTextView = true;
					// setText would trigger onTextChanged; the flag set just above makes that call
					// return early.
					keyword.setText(history.get(position));
					keyword.setSelection(history.get(position).length());
					getProduct(keyword.getText().toString().trim());
				}
			});
		}
	}

	/**
	 * A key already in history is moved to the front. A new key is added at the front, and the
	 * last entry is dropped first once the list holds more than 10. Example: 10 entries plus a new
	 * key gives 11; at 11 the last is removed and the new one added, so the list stays at 11.
	 */
	private void getProduct(String key) {
		keywordPending = false;
		if (history.contains(key)) {
			history.remove(key);
			history.add(0, key);
		} else {
			if (history.size() <= 10) {
				history.add(0, key);
			} else {
				history.remove(history.size() - 1);
				history.add(0, key);
			}
		}
		initHistory();
		// The reordered history is saved so it survives this screen.
		SPUtils.setSearchHistory(context, history);
		if (TextUtils.isEmpty(key)) {
			Toast.makeText(context, "请输入关键词", Toast.LENGTH_SHORT).show();
			return;
		}
		PromptManager.showProgressDialog(context, false);
		Utils.hideIputMethord(this);
		// With no logged-in user the request is not sent; the dialog opened above is closed and
		// the login screen is opened on top of this one.
		if (SPUtils.getCurrentUser(this) == null){
			PromptManager.closeProgressDialog();
			startActivity(new Intent(this, LoginActivity.class));
			return;
		}
		dataProxy.getProductByKeyword(GlobalParams.STORE_ID, key,
				SPUtils.getCurrentUser(context).getId(),
				this);
	}

	/**
	 * An empty result falls back to hot_products with the not-found notice shown. A failure only
	 * shows a toast and leaves the current panel as it is. refreshFinish runs in every case that
	 * passes the isFinishing check.
	 */
	@Override
	public void ongetProductByKeyword(boolean isSuccess, String key,
			String error, List<Product> products) {
		if (isFinishing())
			return;
		PromptManager.closeProgressDialog();
		if (isSuccess) {
			if (products == null || products.size() == 0) {
				StringBuffer buffer = new StringBuffer();
				buffer.append("没有找到\"").append(key).append("\"相关商品");
				warn_text.setText(buffer.toString());
				all_buy.setVisibility(View.VISIBLE);
				no_product_notice.setVisibility(View.VISIBLE);
				this.productList = hot_products;
				initList(this.productList, false);
			} else {
				this.productList = products;
				all_buy.setVisibility(View.GONE);
				no_product_notice.setVisibility(View.GONE);
				initList(this.productList, true);
			}
		} else {
			Toast.makeText(context, "搜索失败，请重试", Toast.LENGTH_SHORT).show();
		}
		refreshFinish();

	}

	/**
	 * Switches to the results panel and empties the suggestion list. The product adapter is built
	 * once from list. Later calls refresh it from the productList field, which callers set to the
	 * same list first.
	 */
	private void initList(List<Product> list, boolean isShowAll) {
		if (isFinishing())
			return;
		L.d("searchActivity:" + "initList:" + list + isShowAll);
		scroll_view.setVisibility(View.VISIBLE);
		shopping_cart.setVisibility(View.VISIBLE);
		search_view.setVisibility(View.GONE);
		listview.setVisibility(View.GONE);
		if (keywordAdapter != null) {
			keywordAdapter.refresh(null);
		}
		if (product_adapter == null) {
			this.product_adapter = new HomeHotSaleAdapter(this, list,
					this, total_count);
			product_gridview.setAdapter(product_adapter);
		} else {
			product_adapter.refresh(product_gridview, productList, true);
		}

	}

	/**
	 * Hot keywords are fetched once, in init. The click listener captures this result list, so a
	 * tapped position indexes straight into it.
	 */
	@Override
	public void onGetHotKeyword(boolean isSuccess, final List<String> result) {
		if (isFinishing())
			return;
		PromptManager.closeProgressDialog();
		if (isSuccess) {
			L.d("searchActivity:" + "keywordresult" + result);
			this.adapter = new ArrayAdapter<String>(this,
					R.layout.textview_half, result);
			gridview.setAdapter(adapter);
			gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					isSetTextView = true;
					keyword.setText(result.get(position));
					keyword.setSelection(result.get(position).length());
					getProduct(keyword.getText().toString().trim());
				}
			});
		} else {
			Toast.makeText(context, "获取关键词失败", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * XScrollView listener callback: reruns the search with the current text 2.5 seconds later,
	 * unless the screen is finishing by then.
	 */
	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isFinishing()) {
					return;
				}
				getProduct(keyword.getText().toString().trim());
			}
		}, 2500);
	}

	@Override
	public void onChanged() {
		// Called by the product adapter when a cart quantity changes; reloads the badge count.
		ShoppingCartUtil.initCount(context, total_count);
	}

    @Override
    public void onStockNotEnough(Product product) {
        Toast.makeText(context, product.getTitle() + "库存不足了，快去看看其他的吧～", Toast.LENGTH_SHORT).show();
    }

    @Override
	public void onAddToShoppingCart(Drawable drawable, int[] location,
			int screenWidth) {
		// Hands the product image and its screen position to the cart animation built in init.
		shoppingCartAnimation.doAnim(drawable, location, screenWidth);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	/**
	 * Empty text shows the keyword panel and empties the suggestions. Any other text marks a reply
	 * as wanted and has a new DataProxy request suggestions for the whole current text.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		L.d("onTextChanged:");
        if (isSetTextView){
            isSetTextView = false;
            return;
        }
		if (s.length() == 0 || TextUtils.isEmpty(s)) {
			keywordPending = false;
			scroll_view.setVisibility(View.GONE);
			shopping_cart.setVisibility(View.GONE);
			search_view.setVisibility(View.VISIBLE);
			listview.setVisibility(View.GONE);
			if (keywordAdapter != null) {
				keywordAdapter.refresh(null);
			}
		} else {
			if (s != null) {
                keywordPending = true;
                new DataProxy(context).getKeywordByKeyword(GlobalParams.STORE_ID,
                        s.toString(), this);

			}
		}

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	private void refreshFinish() {
		scroll_view.stopRefresh();
		scroll_view.stopLoadMore();
		scroll_view.setRefreshTime(ActivityUtil.getTimeStr());
	}

	@Override
	public void onGetKeywordByKeyword(boolean isSuccess, final ArrayList<String> result) {
		// Suggestion replies are ignored once a search has started or the text was cleared.
		if (isFinishing() || !keywordPending)
			return;
		if (isSuccess) {
			L.d("IndexOutOfBoundsException:" + result);
            // keyWordList is refilled on every reply because the click listener is installed only
            // once, with the first adapter. It reads positions from this list rather than from the
            // reply it was created with.
            keyWordList.clear();
            keyWordList.addAll(result);
            if (keywordAdapter == null) {
                keywordAdapter = new SearchKeywordAdapter(result, context);
                listview.setAdapter(keywordAdapter);
                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                        L.d("IndexOutOfBoundsException:"+keyWordList.get(position));

                        isSetTextView = true;
                        keyword.setText(keyWordList.get(position));
                        keyword.setSelection(keyWordList.get(position).length());
                        getProduct(keyWordList.get(position));
                    }
                });
            } else {
                keywordAdapter.refresh(result);
            }
            // A successful reply shows only the suggestion list; a failed one falls back to the
            // keyword panel.
            scroll_view.setVisibility(View.GONE);
            shopping_cart.setVisibility(View.GONE);
			search_view.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);

		} else {
			scroll_view.setVisibility(View.GONE);
			shopping_cart.setVisibility(View.GONE);
			search_view.setVisibility(View.VISIBLE);
			listview.setVisibility(View.GONE);
			if (keywordAdapter != null) {
				keywordAdapter.refresh(null);
			}
		}
	}

	/**
	 * With no user, the login screen opens and this screen finishes. Otherwise the cart opens with
	 * request code 102, and its result comes back in onActivityResult.
	 */
	void onShopping_cart() {
        if (SPUtils.getCurrentUser(this) == null){
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
		Intent intent = new Intent(context, ShoppingCartActivity.class);
		startActivityForResult(intent, 102);
	}

	@Override
	public void onBackPressed() {
		// Returns to the caller with result code 9999 and the last address, which is null unless
		// onActivityResult has set it.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("address", currentAddress);
		L.d("currentAddress" + currentAddress);
		intent.putExtras(bundle);
		setResult(9999, intent);
		finish();
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 9999 only records the returned address. Result code -1 (Activity.RESULT_OK)
        // passes any returned address up to this screen's caller and closes this screen as well.
        if (resultCode == 9999) {
            currentAddress = (Address) data.getSerializableExtra("address");
        }
        if (resultCode == -1) {
            if (data != null) {
                currentAddress = (Address) data.getSerializableExtra("address");
                Intent intent = new Intent();
                intent.putExtra("address", currentAddress);
                setResult(-1, intent);
            } else {
                setResult(-1);
            }
            finish();
        }
    }

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

		// Runs on the keyboard's send action or on an Enter key. A hardware Enter arrives as a
		// down event and an up event; the up event is consumed without searching, so one press
		// starts one search.
		if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			if (event != null && event.getAction() == KeyEvent.ACTION_UP) {
				return true;
			}
			Utils.hideIputMethord(this);
			// An empty keyword shows a toast and returns false, leaving the event unhandled.
			if (TextUtils.isEmpty(keyword.getText().toString().trim())) {
				Toast.makeText(context, "请输入关键词", Toast.LENGTH_SHORT).show();
				return false;
			}
			getProduct(keyword.getText().toString().trim());
			return true;
		}
		return false;
	}
}
