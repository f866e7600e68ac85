/*
 * Opens MyTicketActivity from the "me" tab and walks its three status tabs. list taps a tab's
 * radio button and finds the fragment whose "text" argument equals MyTicketActivity.tabs at that
 * index. It then waits until that fragment's ListView has more items than headers and footers.
 * details taps position 1 of that list and waits for the detail view. The last test starts the
 * details of the first customer's ticket while the second customer is logged in.
 */
package com.h2y.android.shop.activity.user;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.view.MainActivity;
import com.h2y.android.shop.activity.view.MyTicketActivity;
import com.h2y.android.shop.activity.view.TicketDetailsActivity;

import org.junit.Test;


import static org.junit.Assert.assertEquals;

/**
 * The gift tickets in three tabs by status and a ticket's details.
 */
public class TicketTest extends UserFlow {

    /**
     * Logs in the seeded customer itself, so the tests that call it need no login of their own.
     */
    private MyTicketActivity openTickets() throws Exception {
        loggedIn(CUSTOMER, MOBILE);
        MainActivity main = startOnMe();
        click(main.findViewById(R.id.ll_ticket));
        return launch(nextStarted(main));
    }

    /**
     * list uses one index for both this array and MyTicketActivity.tabs, so the two must stay in
     * the same order.
     */
    private static final int[] TABS = {R.id.rb_not_invite, R.id.rb_invite_success, R.id.rb_past};

    /** The list of a tab, once the tab is chosen and its tickets are shown. */
    private static ListView list(MyTicketActivity tickets, int tab) throws Exception {
        click(tickets.findViewById(TABS[tab]));
        Fragment shown = null;
        // The last matching fragment wins. If none matches, shown stays null and getView throws
        // NullPointerException.
        for (Fragment f : tickets.getSupportFragmentManager().getFragments()) {
            if (MyTicketActivity.tabs[tab].equals(f.getArguments().getString("text"))) {
                shown = f;
            }
        }
        final ListView l = (ListView) shown.getView().findViewById(R.id.listview);
        until(new Condition() {
            @Override
            public boolean holds() {
                // The adapter count includes headers and footers: one header, one footer and one
                // ticket give 3 > 2, so the wait ends.
                return l.getAdapter() != null && l.getAdapter().getCount() > l.getHeaderViewsCount() + l.getFooterViewsCount();
            }
        });
        return l;
    }

    private TicketDetailsActivity details(MyTicketActivity tickets, int tab) throws Exception {
        // Position 1 is the first ticket when the list has a single header view at position 0.
        list(tickets, tab).performItemClick(null, 1, 0);
        final TicketDetailsActivity d = launch(nextStarted(tickets));
        until(new Condition() {
            @Override
            public boolean holds() {
                // The detail view becomes visible only once the ticket has loaded.
                return d.findViewById(R.id.detail).getVisibility() == View.VISIBLE;
            }
        });
        return d;
    }

    private static String text(TicketDetailsActivity d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void aTicketNotYetSharedShowsItsDetailsAndCanBeShared() throws Exception {
        MyTicketActivity tickets = openTickets();
        TicketDetailsActivity d = details(tickets, 0);
        assertEquals("窖藏老酒提货券", text(d, R.id.tv_name));
        assertEquals("6瓶", text(d, R.id.tv_count));
        assertEquals(true, d.findViewById(R.id.btn_invite).isClickable());
        assertEquals("邀请好友", text(d, R.id.btn_invite));
        // The list passes the ticket id in the "ticketID" extra.
        assertEquals("tk1001", d.getIntent().getStringExtra("ticketID"));
    }

    @Test
    public void invitedAndExpiredTicketsAreInTheirTabsAndCannotBeShared() throws Exception {
        MyTicketActivity tickets = openTickets();
        TicketDetailsActivity invited = details(tickets, 1);
        assertEquals("精酿啤酒提货券", text(invited, R.id.tv_name));
        assertEquals("已邀请", ((Button) invited.findViewById(R.id.btn_invite)).getText().toString());
        TicketDetailsActivity expired = details(tickets, 2);
        assertEquals("葡萄酒品鉴券", text(expired, R.id.tv_name));
        assertEquals("已失效", ((Button) expired.findViewById(R.id.btn_invite)).getText().toString());
    }

    @Test
    public void aTicketOfAnotherCustomerIsNotShown() throws Exception {
        loggedIn("c1002", "13900139000");
        Intent intent = new Intent(app, TicketDetailsActivity.class);
        // The first customer's ticket is opened while the second customer is logged in.
        intent.putExtra("ticketID", "tk1001");
        intent.putExtra("status", "0");
        final TicketDetailsActivity d = launch(intent);
        until(new Condition() {
            @Override
            public boolean holds() {
                // Waits for the failure view; the detail view must stay gone.
                return d.findViewById(R.id.failed_location).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, d.findViewById(R.id.detail).getVisibility());
    }
}
