/*
 * Runs the address screens of a logged-in customer against the mock server. It opens the list from
 * the profile, adds an address whose place comes from the map picker, picks a default, deletes an
 * address, and checks that an incomplete address is stopped before any request. The test launches
 * each screen itself, so results between screens are handed back by hand through the Robolectric
 * shadows. The server starts with two addresses, addr1001 and addr1002, and keeps changes within a
 * test, so each expected row count, 2, 3 or 1, follows from the steps before it.
 */
package com.h2y.android.shop.activity.user;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.model.Address;
import com.h2y.android.shop.activity.view.AddAddressActivity;
import com.h2y.android.shop.activity.view.ListAddressActivity;
import com.h2y.android.shop.activity.view.MapActivity2;
import com.h2y.android.shop.activity.view.MyInfomationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The address list, adding one with a place picked on the map, and deleting.
 */
public class AddressTest extends UserFlow {

    /**
     * Returns zero while no adapter is set, so waits can poll before the server's reply arrives.
     */
    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /**
     * Launches the list screen and waits until exactly count rows are shown, so a list that is
     * still short or already too long does not pass.
     */
    private static ListAddressActivity loaded(Intent intent, final int count) throws Exception {
        final ListAddressActivity list = launch(intent);
        until(new Condition() {
            @Override
            public boolean holds() {
                return rows((ListView) list.findViewById(R.id.listview)) == count;
            }
        });
        return list;
    }

    /** Hands what a finished screen set back to the screen that started it. */
    private static void returnResult(android.app.Activity from, android.app.Activity to, Intent started) {
        // Reads the result code and data the finished screen set and delivers them to the
        // starter's onActivityResult; Robolectric finds the request code from the intent the
        // starter started.
        ShadowActivity s = shadowOf(from);
        shadowOf(to).receiveResult(started, s.getResultCode(), s.getResultIntent());
    }

    @Test
    public void aNewAddressPickedOnTheMapIsSavedAndListed() throws Exception {
        loggedIn(CUSTOMER, MOBILE);
        MyInfomationActivity info = Robolectric.buildActivity(MyInfomationActivity.class).setup().get();
        click(info.findViewById(R.id.ll_address_manager));
        Intent listIntent = nextStarted(info);
        assertStarted(ListAddressActivity.class, listIntent);
        // The profile's address entry starts the list, which first shows the server's two
        // addresses.
        ListAddressActivity list = loaded(listIntent, 2);

        click(list.findViewById(R.id.tv_new_address));
        Intent addIntent = nextStarted(list);
        AddAddressActivity add = launch(addIntent);
        click(add.findViewById(R.id.address));
        Intent mapIntent = nextStarted(add);
        assertStarted(MapActivity2.class, mapIntent);
        final MapActivity2 map = launch(mapIntent);
        final ListView places = (ListView) map.findViewById(R.id.address_list);
        until(new Condition() {
            @Override
            public boolean holds() {
                return rows(places) > 0;
            }
        });
        // Picking the first place finishes the map screen with that place as its result.
        places.performItemClick(null, 0, 0);
        assertTrue(map.isFinishing());
        // The add screen only sees the place once the map's result is handed back; without this
        // step its address field stays empty.
        returnResult(map, add, mapIntent);
        assertEquals("中国广东省深圳市南山区科技园南区", ((TextView) add.findViewById(R.id.address)).getText().toString());

        ((EditText) add.findViewById(R.id.receiver)).setText("老王");
        // The first gender choice is the one saved as the sex asserted below.
        click(((android.view.ViewGroup) add.findViewById(R.id.gender)).getChildAt(0));
        ((EditText) add.findViewById(R.id.mobile)).setText("13500135000");
        ((EditText) add.findViewById(R.id.detail)).setText("3栋");
        // The right title button saves: it sends addAddress and reports success with a toast.
        click(add.findViewById(R.id.right));
        untilToast("保存成功");
        // Handing the add screen's result to the list makes the list reload, now with three rows.
        returnResult(add, list, addIntent);
        final ListView rows = (ListView) list.findViewById(R.id.listview);
        until(new Condition() {
            @Override
            public boolean holds() {
                return rows(rows) == 3;
            }
        });
        // The request body carries the entered receiver name as JSON.
        assertTrue(untilRequest("addAddress").contains("\"name\":\"老王\""));
        // The new address comes last, at index 2, with phone, sex, city and latitude taken from
        // the form and the map pick.
        Address saved = (Address) rows.getAdapter().getItem(2);
        assertEquals("13500135000", saved.getMobile());
        assertEquals("先生", saved.getSex());
        assertEquals("深圳市", saved.getCity());
        assertEquals(22.533013, saved.getLat(), 1e-6);
    }

    @Test
    public void aTappedAddressBecomesTheDefaultAndADeletedOneLeavesTheList() throws Exception {
        loggedIn(CUSTOMER, MOBILE);
        ListAddressActivity list = loaded(new Intent(app, ListAddressActivity.class), 2);
        ListView rows = (ListView) list.findViewById(R.id.listview);
        // Tapping the second row picks addr1002: the list finishes with SUCESS and that address as
        // its result, and the address also becomes the global current address.
        rows.performItemClick(null, 1, 1);
        until(new Condition() {
            @Override
            public boolean holds() {
                return list.isFinishing();
            }
        });
        assertEquals(ListAddressActivity.SUCESS, shadowOf(list).getResultCode());
        assertEquals("addr1002", ((Address) shadowOf(list).getResultIntent().getSerializableExtra("address")).getId());
        assertEquals("addr1002", com.h2y.android.shop.activity.GlobalParams.currentAddress.getId());

        // the server keeps the choice: it now lists it first
        ListAddressActivity again = loaded(new Intent(app, ListAddressActivity.class), 2);
        // The reloaded list shows addr1002 first, so the other address, addr1001, is now row 1.
        ListView againRows = (ListView) again.findViewById(R.id.listview);
        assertEquals("addr1002", ((Address) againRows.getAdapter().getItem(0)).getId());
        // A fresh view for row 1, whose delete button sends deleteAddress for addr1001.
        View row = againRows.getAdapter().getView(1, null, againRows);
        click(row.findViewById(R.id.ll_delete));
        untilToast("删除成功");
        until(new Condition() {
            @Override
            public boolean holds() {
                return rows(againRows) == 1;
            }
        });
        assertTrue(requestWith("deleteAddress").contains("addressId=addr1001"));
    }

    @Test
    public void anIncompleteAddressIsNotSent() throws Exception {
        loggedIn(CUSTOMER, MOBILE);
        // An address with a details text but no latitude or longitude, as if the place were typed
        // in without the map.
        Address placed = new Address();
        placed.setDetails("深圳市南山区科技园南区");
        AddAddressActivity add = launch(new Intent(app, AddAddressActivity.class).putExtra("address", placed));
        EditText receiver = (EditText) add.findViewById(R.id.receiver);
        EditText mobile = (EditText) add.findViewById(R.id.mobile);

        // With only the phone filled in, the save stops at the incomplete-info toast.
        mobile.setText("13500135000");
        click(add.findViewById(R.id.right));
        untilToast("请完善您的信息");
        // a place typed in without a position from the map
        receiver.setText("老王");
        // With the receiver and gender also filled in, the save now fails on the missing position
        // instead.
        click(((android.view.ViewGroup) add.findViewById(R.id.gender)).getChildAt(1));
        click(add.findViewById(R.id.right));
        untilToast("获取位置信息错误,请重新选择地址");
        placed.setLat(22.5);
        placed.setLng(113.9);
        // A new add screen whose address has a position passes the location check, so the
        // five-digit phone is what fails next.
        add = launch(new Intent(app, AddAddressActivity.class).putExtra("address", placed));
        ((EditText) add.findViewById(R.id.receiver)).setText("老王");
        click(((android.view.ViewGroup) add.findViewById(R.id.gender)).getChildAt(1));
        ((EditText) add.findViewById(R.id.mobile)).setText("12345");
        click(add.findViewById(R.id.right));
        untilToast("请填写正确的收货电话");
        // None of the three refused saves reached the server.
        assertNull(requestWith("addAddress"));
    }
}
