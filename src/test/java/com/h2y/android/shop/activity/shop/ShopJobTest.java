package com.h2y.android.shop.activity.shop;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.adapter.HomeAdapter;
import com.h2y.android.shop.activity.adapter.Holder.HomeIconHolder;
import com.h2y.android.shop.activity.adapter.Holder.HomeProductHolder;
import com.h2y.android.shop.activity.model.HomeIcon;
import com.h2y.android.shop.activity.model.recycelviewmodel.RecycleViewHomeIcon;
import com.h2y.android.shop.activity.model.recycelviewmodel.RecycleViewHomeProduct;
import com.h2y.android.shop.activity.view.ProductDetailsActivity;
import com.h2y.android.shop.activity.ShopTest;
import com.h2y.android.shop.activity.view.MainActivity;
import com.h2y.android.shop.activity.view.SplashActivity;





import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers for the shop job tests: the start from SplashActivity to MainActivity, waiting for server calls, and
 * finding views on screen.
 */
public abstract class ShopJobTest extends ShopTest {

    /** Waits until the server has answered a call whose log line holds the text. */
    protected static void called(final String text) throws Exception {
        until(new Condition() {
            @Override
            public boolean holds() {
                return calls(text) > 0;
            }
        });
    }

    /** How many calls since the reset hold all the texts. */
    protected static int calls(String... texts) {
        int n = 0;
        for (String line : server().requests()) {
            boolean all = true;
            for (String text : texts) {
                all &= line.contains(text);
            }
            n += all ? 1 : 0;
        }
        return n;
    }

    /** Runs the main looper a little (pending posts, answers already in). */
    protected static void settle() throws Exception {
        final long end = System.currentTimeMillis() + 300;
        until(new Condition() {
            @Override
            public boolean holds() {
                return System.currentTimeMillis() > end;
            }
        });
    }

    /** The views of a type under a root, in layout order. */
    protected static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> out = new ArrayList<T>();
        collect(root, type, out);
        return out;
    }

    private static <T extends View> void collect(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) {
            out.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), type, out);
            }
        }
    }

    /** The first TextView under the root whose text is the given text, or null. */
    protected static TextView text(View root, String text) {
        for (TextView t : views(root, TextView.class)) {
            if (text.contentEquals(t.getText())) {
                return t;
            }
        }
        return null;
    }

    /** Scrolls a list so that the position is laid out, and returns its view holder. */
    protected static RecyclerView.ViewHolder holderAt(RecyclerView list, int position) throws Exception {
        list.scrollToPosition(position);
        settle();
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        if (h == null) {
            throw new AssertionError("position " + position + " not shown; list " + list.getWidth() + "x" + list.getHeight()
                    + " children " + list.getChildCount() + " shown " + list.isShown());
        }
        return h;
    }

    /** From the start, opens the detail of a home page product card and waits for its details from the server. */
    protected ProductDetailsActivity openHomeProduct(String id) throws Exception {
        MainActivity main = startMain();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recycleview);
        HomeAdapter adapter = (HomeAdapter) list.getAdapter();
        int p = 0;
        while (!(adapter.getItem(p) instanceof RecycleViewHomeProduct) || !id.equals(((RecycleViewHomeProduct) adapter.getItem(p)).getProductId())) {
            p++;
        }
        ((HomeProductHolder) holderAt(list, p)).product_main.performClick();
        final ProductDetailsActivity detail = launch(shadowOf(main).getNextStartedActivity());
        until(new Condition() {
            @Override
            public boolean holds() {
                return ((TextView) detail.findViewById(R.id.name_product)).getText().length() > 0;
            }
        });
        return detail;
    }

    /** Taps the home icon with the event mark and returns the intent it starts. */
    protected static Intent tapHomeIcon(MainActivity main, String eventMark) throws Exception {
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recycleview);
        HomeAdapter adapter = (HomeAdapter) list.getAdapter();
        int p = 0;
        while (!(adapter.getItem(p) instanceof RecycleViewHomeIcon)) {
            p++;
        }
        List<HomeIcon> icons = ((RecycleViewHomeIcon) adapter.getItem(p)).getIcon_list();
        GridView grid = ((HomeIconHolder) holderAt(list, p)).gridView;
        for (int i = 0; i < icons.size(); i++) {
            if (icons.get(i).getEvent_mark().equals(eventMark)) {
                grid.performItemClick(null, i, i);
                return shadowOf(main).getNextStartedActivity();
            }
        }
        throw new AssertionError("no icon " + eventMark);
    }
}
