/*
 * Tests of the search screen opened from the home search bar. They cover the hot-word grid,
 * suggestions while typing, searching by hot word and adding a result to the cart, the
 * empty-keyword toast, the login gate, search history, and the empty-result notice. openSearch
 * runs before each test body and returns only when the hot-word grid has an adapter. History is
 * read back through SPUtils, and cart state through GlobalParams.
 */
package com.h2y.android.shop.activity.shop;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.h2y.android.shop.activity.GlobalParams;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.utils.SPUtils;
import com.h2y.android.shop.activity.view.LoginActivity;
import com.h2y.android.shop.activity.view.MainActivity;
import com.h2y.android.shop.activity.view.SearchActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Search from the home search bar: hot words, suggestions while typing, results, history.
 */
public class SearchTest extends ShopJobTest {

    /**
     * Starts the main screen, taps the search bar, checks that the started intent targets
     * SearchActivity and launches it. It waits until the hot-word grid has its adapter.
     */
    private SearchActivity openSearch() throws Exception {
        MainActivity main = startMain();
        main.findViewById(R.id.search).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        final SearchActivity search = launch(next);
        until(new Condition() {
            @Override
            public boolean holds() {
                return ((GridView) search.findViewById(R.id.gridview)).getAdapter() != null;
            }
        });
        return search;
    }

    @Test
    public void searchShowsHotWordsSuggestsAndFindsProducts() throws Exception {
        // The login comes first because the other test shows that a search made without one starts
        // LoginActivity instead.
        loggedIn("c1001", "13800138000");
        final SearchActivity search = openSearch();
        GridView hot = (GridView) search.findViewById(R.id.gridview);
        // Five hot words are expected, with the first one fixed by the stub data.
        assertEquals(5, hot.getAdapter().getCount());
        assertEquals("茅台", hot.getAdapter().getItem(0));

        // typing asks for suggestions
        ((EditText) search.findViewById(R.id.keyword)).setText("五粮");
        // Typing into the keyword field must make the suggestion list visible and filled.
        final ListView suggestions = (ListView) search.findViewById(R.id.listview);
        until(new Condition() {
            @Override
            public boolean holds() {
                return suggestions.getVisibility() == View.VISIBLE && suggestions.getAdapter().getCount() > 0;
            }
        });
        assertEquals("五粮液", suggestions.getAdapter().getItem(0));

        // a hot word searches; its results can go to the cart
        hot.performItemClick(null, 0, 0);
        // Clicking hot word 0 searches for it, and the product grid fills with exactly one result.
        final GridView results = (GridView) search.findViewById(R.id.product_gridview);
        until(new Condition() {
            @Override
            public boolean holds() {
                return results.getAdapter() != null && results.getAdapter().getCount() > 0;
            }
        });
        assertEquals(1, results.getAdapter().getCount());
        // the result row as laid out shows its + inside its cell
        shadowOf(Looper.getMainLooper()).idle();
        View cell = results.getChildAt(0);
        View add = cell.findViewById(R.id.add);
        int[] cellAt = new int[2];
        int[] addAt = new int[2];
        cell.getLocationOnScreen(cellAt);
        add.getLocationOnScreen(addAt);
        // The + button's right edge must not pass the cell's right edge. For example, a cell at
        // x=0 with width 360 and a button at x=300 with width 48 gives 348 <= 360.
        assertTrue(add.getWidth() > 0 && addAt[0] + add.getWidth() <= cellAt[0] + cell.getWidth());
        add.performClick();
        // The result joins the cart, the badge reads 1, and history holds only the searched hot
        // word, not the typed text.
        assertTrue(GlobalParams.shoppingProduct.contains("p1002"));
        assertEquals("1", ((TextView) search.findViewById(R.id.shopping_cart_num)).getText().toString());
        assertEquals(Arrays.asList("茅台"), SPUtils.getSearchHistory(app));
    }

    @Test
    public void searchNeedsAKeywordAndALogin() throws Exception {
        SearchActivity search = openSearch();
        EditText keyword = (EditText) search.findViewById(R.id.keyword);
        // An empty field with IME_ACTION_SEND only shows the keyword toast.
        search.onEditorAction(keyword, EditorInfo.IME_ACTION_SEND, null);
        assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());

        keyword.setText("洋河");
        // With a keyword but no login, LoginActivity starts and no search request is made, yet the
        // word is already in history. So history is saved before the login check.
        search.onEditorAction(keyword, EditorInfo.IME_ACTION_SEND, null);
        assertEquals(LoginActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, calls("/api/v2/product/search"));
        assertEquals(Arrays.asList("洋河"), SPUtils.getSearchHistory(app));

        // the word beside the field says what it does
        TextView right = (TextView) search.findViewById(R.id.right);
        // The label beside the field is checked, and tapping it empties the field.
        assertEquals("清空", right.getText().toString());
        right.performClick();
        assertEquals("", keyword.getText().toString());
    }

    @Test
    public void aSearchWithoutResultsSaysSo() throws Exception {
        loggedIn("c1001", "13800138000");
        final SearchActivity search = openSearch();
        EditText keyword = (EditText) search.findViewById(R.id.keyword);
        keyword.setText("龙舌兰");
        // Action id 0 with an Enter key-down event must also run the search.
        search.onEditorAction(keyword, 0, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        final TextView warn = (TextView) search.findViewById(R.id.warn_text);
        until(new Condition() {
            @Override
            public boolean holds() {
                // Waits for exactly one search request and a filled warning; the warning quotes
                // the keyword, and the no-product notice becomes visible.
                return calls("/api/v2/product/search") == 1 && warn.getText().length() > 0;
            }
        });
        assertEquals("没有找到\"龙舌兰\"相关商品", warn.getText().toString());
        assertEquals(View.VISIBLE, search.findViewById(R.id.no_product_notice).getVisibility());
    }
}
