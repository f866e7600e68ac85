/*
 * Hosts a FragmentCart as the whole screen and asks it to refresh on each return to the screen
 * after the first show.
 */
package com.h2y.android.shop.activity.view;

import android.os.Bundle;

import com.h2y.android.shop.activity.BaseFragmentActivity;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.view.Fragment.FragmentCart;

public class ShoppingCartActivity extends BaseFragmentActivity{
    private FragmentCart fragmentCart;
    private boolean needRefreshAddress=false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart);
        fragmentCart = new FragmentCart();
        getSupportFragmentManager().beginTransaction().
        replace(R.id.parent, fragmentCart).commit();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The first onResume follows onCreate, so the flag skips only that call; every later
        // resume calls resume(false) on the fragment.
        if(needRefreshAddress){
            if(fragmentCart !=null)  fragmentCart.resume(false);
        }
        needRefreshAddress=true;
    }
}
