/*
 * Opens the cart tab over a saved cart holding one group-purchase product and two of a plain
 * product. It checks that the cart request names the customer and both ids, that the group and its
 * add-ons sit in the expandable list apart from the plain row, and that the total uses the group
 * price.
 */
package com.h2y.android.shop.activity.order;

import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.h2y.android.shop.activity.GlobalParams;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.view.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The cart tab. */
public class CartTest extends OrderFlow {

    /**
     * Submit turning enabled is the sign that the cart has loaded, so the lists and the total are
     * read only after it.
     */
    private void untilSubmitEnabled(final MainActivity main) throws Exception {
        until(new Condition() {
            @Override
            public boolean holds() {
                return main.findViewById(R.id.submit).isEnabled();
            }
        });
    }

    @Test
    public void cartTabShowsLivePricesWithGroupPurchaseAndFreeAddOn() throws Exception {
        savedCart("p1004", 1, "p3001", 2);
        MainActivity main = startLoggedIn("p3001");
        main.findViewById(R.id.tab_cart).performClick();
        untilSubmitEnabled(main);
        String cartCheck = requestWith("get_shopping_car_products");
        // Each id is matched with the comma that follows it in the request's id list, so an id
        // that merely begins with the same characters cannot satisfy the check.
        assertTrue(cartCheck, cartCheck.contains("customer_id=" + CUSTOMER) && cartCheck.contains("p1004,") && cartCheck.contains("p3001,"));
        // the group purchase at its group price 229 with its two add-ons; p3001 twice at 128
        ExpandableListAdapter groups = ((ExpandableListView) main.findViewById(R.id.group_expandable)).getExpandableListAdapter();
        assertEquals(1, groups.getGroupCount());
        assertEquals(2, groups.getChildrenCount(0));
        ListView normal = (ListView) main.findViewById(R.id.post_info);
        // Headers and footers are subtracted so only product rows count: p3001 bought twice is
        // still one row.
        assertEquals(1, normal.getAdapter().getCount() - normal.getHeaderViewsCount() - normal.getFooterViewsCount());
        // The product cache holds the group price for p1004, not its normal price.
        assertEquals(229f, GlobalParams.productMap.get("p1004").getPrice(), 0.001);
        // 229 for the group with its free add-ons plus 2 × 128 for p3001 gives 485, shown with two
        // decimals.
        assertEquals("485.00", ((TextView) main.findViewById(R.id.total_price)).getText().toString());
    }
}
