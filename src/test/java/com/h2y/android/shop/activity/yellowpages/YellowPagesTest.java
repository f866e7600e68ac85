/*
 * Tests the yellow pages reached from the 发现 tab. openCall() opens CallActivity and waits for its
 * category pager and its list. category() taps the first category and launches LiquorActivity.
 * listed() waits until a list has rows. The city chosen in TheCityActivity is stored in SPUtils
 * under currentCityOfPhone, and LiquorActivity's list is checked against it. Search and the
 * recent-calls screen are tested through the server's request log and DatabaseHelper.
 */
package com.h2y.android.shop.activity.yellowpages;

import android.content.Intent;
import android.database.Cursor;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.utils.DatabaseHelper;
import com.h2y.android.shop.activity.utils.SPUtils;
import com.h2y.android.shop.activity.view.BusinessActivity;
import com.h2y.android.shop.activity.view.CallActivity;
import com.h2y.android.shop.activity.view.LiquorActivity;
import com.h2y.android.shop.activity.view.PhoneActivity;
import com.h2y.android.shop.activity.view.SearchListActivity;
import com.h2y.android.shop.activity.view.TheCityActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The yellow pages from the 发现 tab: categories, a category's businesses in the chosen city, search, and
 * the recent calls.
 */
public class YellowPagesTest extends YellowPagesBase {

    /**
     * Grid position 0 of the 发现 tab has to open CallActivity. The test waits until both the
     * business list and the category pager have adapters.
     */
    private CallActivity openCall() throws Exception {
        final CallActivity call = find(0, CallActivity.class);
        until(new Condition() {
            @Override
            public boolean holds() {
                return ((ListView) call.findViewById(R.id.list_wine)).getAdapter() != null
                        && ((ViewPager) call.findViewById(R.id.viewpager)).getAdapter() != null;
            }
        });
        return call;
    }

    private LiquorActivity category(CallActivity call) throws Exception {
        ViewPager pager = (ViewPager) call.findViewById(R.id.viewpager);
        // The pager's first child is taken as its first page of categories.
        GridView firstPage = (GridView) pager.getChildAt(0);
        // row() builds a fresh item view that is not attached to the grid. performClick on it only
        // runs a listener set on that view, so the category opens from the adapter's own listener
        // and not from a grid item click.
        row(firstPage, 0).performClick();
        Intent next = shadowOf(call).getNextStartedActivity();
        // The first category has to pass category_id ypc01, the same id that MyListingTest's form
        // uses.
        assertEquals("ypc01", next.getStringExtra("category_id"));
        return launch(next);
    }

    private static void listed(final ListView list) throws Exception {
        until(new Condition() {
            @Override
            public boolean holds() {
                return list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        });
    }

    @Test
    public void findTabShowsCategoriesAndACategorysBusinessesOpenTheirPage() throws Exception {
        CallActivity call = openCall();
        // nine categories, eight a page
        assertEquals(2, ((ViewPager) call.findViewById(R.id.viewpager)).getAdapter().getCount());
        assertTrue(rowsText((ListView) call.findViewById(R.id.list_wine)).contains("顺丰速运"));

        LiquorActivity liquor = category(call);
        ListView list = (ListView) liquor.findViewById(R.id.country_lvcountry);
        // The businesses are loaded after launch, so the test waits for rows before reading them.
        listed(list);
        String shown = rowsText(list);
        assertTrue(shown, shown.contains("老张川菜馆") && shown.contains("海鲜大排档"));
        assertFalse("another city's restaurant", shown.contains("北京烤鸭店"));

        clickRow(list, 0);
        Intent business = shadowOf(liquor).getNextStartedActivity();
        assertEquals(BusinessActivity.class.getName(), business.getComponent().getClassName());
        // Row 0 opens BusinessActivity for phone_book_id pb01.
        assertEquals("pb01", business.getStringExtra("phone_book_id"));
    }

    @Test
    public void theChosenCityDecidesTheListAndNationwideShowsAll() throws Exception {
        CallActivity call = openCall();
        // down_city opens the city picker.
        call.findViewById(R.id.down_city).performClick();
        Intent pick = shadowOf(call).getNextStartedActivity();
        final TheCityActivity city = launch(pick);
        until(new Condition() {
            @Override
            public boolean holds() {
                // The test waits for the full city list, shown by 重庆市, before it types a filter.
                return rowsText((ListView) city.findViewById(R.id.list_grid)).contains("重庆市");
            }
        });
        ((EditText) city.findViewById(R.id.icet_city)).setText("北京");
        until(new Condition() {
            @Override
            public boolean holds() {
                return rowsText((ListView) city.findViewById(R.id.list_grid)).contains("北京市");
            }
        });
        // viewWith searches freshly built row views for the text 北京市. Clicking it picks that city,
        // closes the picker and saves the city.
        viewWith(city.findViewById(R.id.list_grid), "北京市").performClick();
        assertTrue(city.isFinishing());
        assertEquals("北京市", SPUtils.getString(app, "currentCityOfPhone"));

        // Each call to category() launches a new LiquorActivity, which reads the saved city.
        ListView list = (ListView) category(call).findViewById(R.id.country_lvcountry);
        listed(list);
        assertTrue(rowsText(list).contains("北京烤鸭店"));
        assertFalse(rowsText(list).contains("老张川菜馆"));

        // The value 全国 removes the city filter, so businesses from both cities are listed.
        SPUtils.putString(app, "currentCityOfPhone", "全国");
        list = (ListView) category(call).findViewById(R.id.country_lvcountry);
        listed(list);
        assertTrue(rowsText(list).contains("北京烤鸭店") && rowsText(list).contains("老张川菜馆"));
    }

    @Test
    public void searchFindsBusinessesByNameOrNumber() throws Exception {
        CallActivity call = openCall();
        call.findViewById(R.id.search).performClick();
        SearchListActivity search = launch(shadowOf(call).getNextStartedActivity());
        final ListView list = (ListView) search.findViewById(R.id.listView);
        listed(list);
        // hot records how many rows the search screen shows before any text is typed.
        int hot = list.getAdapter().getCount();
        EditText box = (EditText) search.findViewById(R.id.icet_city);
        box.setText("95554");
        until(new Condition() {
            @Override
            public boolean holds() {
                // A phone number matches just one business.
                return list.getAdapter().getCount() == 1;
            }
        });
        assertTrue(rowsText(list).contains("圆通速递"));
        assertTrue(request("search_list").contains("key_name=95554"));

        // the box cleared while a search is in flight: its late answer leaves the hot list shown
        box.setText("95554");
        box.setText("");
        // The check waits for the second search_list request and also until at least one second
        // has passed, so the late answer has had time to arrive before the list is checked.
        final long end = System.currentTimeMillis() + 1000;
        until(new Condition() {
            @Override
            public boolean holds() {
                return asked("search_list") == 2 && System.currentTimeMillis() > end;
            }
        });
        // The list still has the hot count of rows, so the late answer did not replace it.
        assertEquals(hot, list.getAdapter().getCount());
        assertTrue(search.findViewById(R.id.cancel).isEnabled());
    }

    @Test
    public void aCallIsRememberedAndCallingAgainCountsOnTheServer() throws Exception {
        // no calls yet: the empty view shows instead of the list
        PhoneActivity none = Robolectric.buildActivity(PhoneActivity.class).setup().get();
        // With no calls stored, call_lay is the view that is shown.
        assertTrue(none.findViewById(R.id.call_lay).isShown());
        Intent intent = new Intent(app, BusinessActivity.class).putExtra("phone_book_id", "pb07");
        final BusinessActivity business = Robolectric.buildActivity(BusinessActivity.class, intent).setup().get();
        until(new Condition() {
            @Override
            public boolean holds() {
                // The test taps the phone icon only after the business's number has loaded.
                return "13612345678".equals(((android.widget.TextView) business.findViewById(R.id.tel)).getText().toString());
            }
        });
        business.findViewById(R.id.iv_tel).performClick();
        // Ordered by _id descending, the first row is the latest call, which has to be 小林家政.
        Cursor rows = new DatabaseHelper(app).getAll(null, "_id desc");
        assertTrue(rows.moveToFirst());
        assertEquals("小林家政", rows.getString(rows.getColumnIndex(DatabaseHelper.NAME)));
        rows.close();

        PhoneActivity recent = Robolectric.buildActivity(PhoneActivity.class).setup().get();
        final ListView list = (ListView) recent.findViewById(R.id.phone_list);
        // The recent-calls screen built afterwards lists exactly that one call.
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(list.isShown());
        // The call button inside a freshly built row has its own listener, which is expected to
        // log one click_phone_number request for pb07.
        row(list, 0).findViewById(R.id.call_wine).performClick();
        until(new Condition() {
            @Override
            public boolean holds() {
                return asked("click_phone_number|phone_book_id=pb07") == 1;
            }
        });
        // Calling again shows a confirm dialog with the number.
        assertEquals("确定拨打 13612345678 ?", ((android.widget.TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog()
                .findViewById(R.id.tv_message)).getText().toString());
    }
}
