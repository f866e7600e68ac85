package com.h2y.android.shop.activity.yellowpages;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.ShopTest;
import com.h2y.android.shop.activity.view.MainActivity;

import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/**
 * Shared steps of the yellow-page and parcel tests: the start up to MainActivity's 发现 grid, clicks on list rows
 * as a finger would make them, and what the server was asked.
 */
abstract class YellowPagesBase extends ShopTest {

    /** The 发现 tab, then the grid's item at position; returns the screen it opens, started. */
    protected <T extends Activity> T find(int position, Class<T> expected) throws Exception {
        MainActivity main = launchMain();
        main.findViewById(R.id.tab_find).performClick();
        GridView grid = (GridView) main.findViewById(R.id.find_grid);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        Intent next = nextStarted(main);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return launch(next);
    }

    /** Clicks the list's row at position (headers count), as a tap on it would. */
    protected static void clickRow(AdapterView<?> list, int position) {
        Adapter adapter = list.getAdapter();
        list.performItemClick(adapter.getView(position, null, list), position, adapter.getItemId(position));
    }

    /** The row views the list's adapter makes. */
    protected static View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** The first view below root (itself included) whose tag or text is the given text, or null. */
    protected static View viewWith(View root, String text) {
        if (text.equals(root.getTag()) || root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof AdapterView && ((AdapterView<?>) root).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) root;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View v = viewWith(row(list, i), text);
                if (v != null) {
                    return v;
                }
            }
        } else if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = viewWith(g.getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** All the texts of the rows the list's adapter shows, joined. */
    protected static String rowsText(AdapterView<?> list) {
        StringBuilder sb = new StringBuilder();
        Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            texts(adapter.getView(i, null, list), sb);
            sb.append('\n');
        }
        return sb.toString();
    }

    private static void texts(View v, StringBuilder sb) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            sb.append(((TextView) v).getText()).append(' ');
        }
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            sb.append(rowsText((AdapterView<?>) v));
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** The requests the server got whose log line holds the text. */
    protected static int asked(String text) {
        int n = 0;
        for (String line : server().requests()) {
            if (line.contains(text)) {
                n++;
            }
        }
        return n;
    }

    /** The request log line holding the text, or "". */
    protected static String request(String text) {
        for (String line : server().requests()) {
            if (line.contains(text)) {
                return line;
            }
        }
        return "";
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
