/*
 * Shows one flash-sale round in a single-column RecyclerView inside a pull-to-refresh frame, with
 * cart counts and add-to-cart animation tied to views owned by the host SecondKillActivity. The
 * round data is pushed in through refresh(); both a pull and the adapter's countdown ending ask
 * the host to reload through getDataFromNet, and onLoad() ends the pull and scrolls back to the
 * top. While a round is buying, its products are merged into the shared GlobalParams.productMap so
 * that cart quantities already held there are shown. The fragment lifecycle drives the adapter's
 * timer: restarted on resume, paused on pause, stopped when the view is destroyed.
 */
package com.h2y.android.shop.activity.view.Fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.h2y.android.shop.activity.GlobalParams;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.adapter.SecondKillAdapter;
import com.h2y.android.shop.activity.model.Product;
import com.h2y.android.shop.activity.model.SecondKill;
import com.h2y.android.shop.activity.utils.AddToShoppingCartAnimation;
import com.h2y.android.shop.activity.utils.ShoppingCartUtil;
import com.h2y.android.shop.activity.view.SecondKillActivity;
import com.h2y.android.shop.activity.view.widget.CustomGridLayoutManager;
import com.h2y.android.shop.activity.view.widget.CustomerHeader;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

/**
 * 秒杀视图
 */
public class SecondKillFragment extends Fragment implements SecondKillAdapter.OnCountChanged {

    /**
     * Values compared with the round's sec_kill_round_status; only BUYING is acted on in this
     * class.
     */
    public static final String TOMORROW_SHOW = "2";
    public static final String BUYING = "1";
    public static final String WAIT_BEGIN = "0";
    public static final int HEADER = 0;
    public static final int CONTENT = 1;
    private View view;
    private Context context;
    private SecondKill secondKill;
    private SecondKillAdapter secondKillAdapter;
    private CustomGridLayoutManager gridLayoutManager;
    private View shoppingCart;
    private TextView tvShoppingCartNum;
    private AddToShoppingCartAnimation shoppingCartAnimation;
    private RecyclerView recyclerView;
    private LinearLayout empty_view;
    private TimeEndListener timeEndListener;
    private ImageView iv_none;
    private TextView errorDesc;
    /**
     * Given to CustomerHeader; any message other than 111 falls through to the default Handler
     * handling.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
             switch (msg.what) {
                 case 111:
                     // header messages with this code are ignored
                     break;
                 default:
                     super.handleMessage(msg);
            }
        }
    };
    private PtrClassicFrameLayout ptrFrame;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initData();
        View view = initView();
        return view;
    }

    private void initData() {
        context = getActivity();
    }

    private View initView() {
        timeEndListener = new TimeEndListener();
        // Two spans, but the lookup below gives every position both spans, so each item fills a
        // whole row.
        gridLayoutManager = new CustomGridLayoutManager(getActivity(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 2;
            }
        });
        view = View.inflate(context, R.layout.activity_second_kill_fragment, null);
        recyclerView = ((RecyclerView) view.findViewById(R.id.recycleview));
        recyclerView.setLayoutManager(gridLayoutManager);
        ptrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.fragment_rotate_header_with_view_group_frame);
        CustomerHeader header = new CustomerHeader(getActivity(), handler);
        ptrFrame.setHeaderView(header);
        ptrFrame.addPtrUIHandler(header);
        ptrFrame.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when the RecyclerView itself cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // The reload is started 500 ms after the pull begins, and is skipped if the
                // fragment has lost its activity by then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(getActivity() == null || getActivity().isFinishing()){
                            return;
                        }
                        ((SecondKillActivity) context).getDataFromNet();
                    }
                }, 500);
            }
        });
        // Mainly horizontal drags do not start a pull.
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setLastUpdateTimeRelateObject(getActivity());
        empty_view = (LinearLayout) view.findViewById(R.id.empty_view);
        iv_none = (ImageView) view.findViewById(R.id.sleep);
        errorDesc = (TextView) view.findViewById(R.id.errorDesc);

        // context must be a SecondKillActivity; the cart badge and cart icon used for the
        // animation belong to it.
        tvShoppingCartNum = ((SecondKillActivity) context).getShoppingCartNum();
        shoppingCart = ((SecondKillActivity) context).getShoppingCart();
        shoppingCartAnimation = new AddToShoppingCartAnimation(getActivity(), shoppingCart);
        // secondKill is still null unless refresh ran before the view was built; refresh only
        // stores the round until the adapter exists, and this step then merges the stored round
        // into the map.
        secondKillAdapter = new SecondKillAdapter(getActivity(), secondKill, timeEndListener, tvShoppingCartNum, this);
        if (secondKill != null && secondKill.getSec_kill_round_status().equals(BUYING)) {
            putSkInMap(secondKill);
        }
        recyclerView.setAdapter(secondKillAdapter);

        return view;
    }

    /**
     * Always stores the round so a later initView can use it; the map merge and adapter update
     * happen only once the adapter exists.
     */
    public void refresh(SecondKill kill) {
        this.secondKill = kill;
        if (secondKillAdapter != null) {
            if (kill != null && kill.getSec_kill_round_status().equals(BUYING)) {
                putSkInMap(kill);
            }
            secondKillAdapter.refresh(kill, timeEndListener);
        }
    }

    /**
     * For a product already in productMap, the stored Product is updated in place, keeping its
     * cart count, and that count is copied back onto the flash-sale item so the adapter shows it;
     * for a new product, a fresh Product is inserted.
     */
    private void putSkInMap(SecondKill kill) {
        List<SecondKill.SecondKillProduct> skProducts = kill.getProduct_list();
        if (skProducts != null && skProducts.size() > 0) {
            for (SecondKill.SecondKillProduct skProduct : skProducts
                    ) {
                Product product = new Product();
                setSkProductToProduct(product, skProduct);
                if (GlobalParams.productMap.containsKey(product.getId())) {
                    Product localProduct = GlobalParams.productMap.get(product.getId());
                    setSkProductToProduct(localProduct, skProduct);
                    skProduct.setCount(localProduct.getCount());
                } else {
                    GlobalParams.productMap.put(product.getId(), product);
                }
            }
        }
    }

    /**
     * Every numeric field arrives as a string and is parsed here, so a non-numeric value throws
     * NumberFormatException.
     */
    private void setSkProductToProduct(Product product, SecondKill.SecondKillProduct skProduct) {
        product.setTags(skProduct.getProduct_tags());
        product.setTitle(skProduct.getProduct_title());
        int stock = Integer.parseInt(skProduct.getSec_kill_stock());
        int sale = Integer.parseInt(skProduct.getSec_kill_sale());
        int restStock = stock - sale;
        int canKill = Integer.parseInt(skProduct.getCustomer_can_killed_count());
        // Stock is the smaller of the remaining stock and the per-customer allowance: stock 10,
        // sold 4, gives 6 left; an allowance of 2 gives 2, an allowance of 8 gives 6, and a tie
        // gives the remaining stock.
        product.setStock(restStock - canKill > 0 ? canKill : restStock);
        product.setId(skProduct.getProduct_id());
        product.setCustomer_count_limit(Integer.parseInt(skProduct.getCustomer_can_killed_count()));
        product.setSpecification(skProduct.getProduct_specification());
        product.setAvatar_url(skProduct.getProduct_avatar_url());
        product.setPrice(Float.parseFloat(skProduct.getProduct_sec_kill_price()));
        product.setSale_count(Integer.parseInt(skProduct.getSec_kill_sale()));
    }

    @Override
    public void onChanged() {
        ShoppingCartUtil.initCount(context, tvShoppingCartNum);
    }

    @Override
    public void onStockNotEnough(Product secondKillProduct) {
        Toast.makeText(context, secondKillProduct.getTitle() + "库存不足了，快去看看其他的吧～", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLimitProductCount(SecondKill.SecondKillProduct secondKillProduct) {/*限购数量*/
        Toast.makeText(context, "精品秒杀,每人限购数量为" + secondKillProduct.getSec_kill_count_limit(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAddToShoppingCart(Drawable drawable, int[] location, int mQtySelected) {
        //开始执行动画
        shoppingCartAnimation.doAnim(drawable, location, mQtySelected);
    }

    /**
     * Called when a load finishes; both views are null-checked because this can run before
     * onCreateView.
     */
    public void onLoad() {

        if (ptrFrame != null) {
            ptrFrame.refreshComplete();
        }
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (secondKillAdapter != null) {
            secondKillAdapter.restartTime();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (secondKillAdapter != null) {
            secondKillAdapter.pauseTime();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (secondKillAdapter != null) {
            secondKillAdapter.stopTime();
        }
    }

    /**
     * Called by the adapter when a countdown reaches its end; asks the host for fresh data unless
     * the activity is gone or finishing.
     */
    class TimeEndListener implements SecondKillAdapter.TimeEndToRefreshListener {
        @Override
        public void onTimeEndToRefresh() {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            ((SecondKillActivity) context).getDataFromNet();
        }
    }
}
