/*
 * Drives EMSActivity's parcel lookup through Robolectric, with the steps done in a fixed order.
 * pick() clicks the company row in EMSPhoneActivity2 and hands that screen's result back to
 * EMSActivity by hand. query() presses the query button, starts EMSInformationActivity and waits
 * until its progress bar is GONE. Each test then checks the trace rows shown and the request line
 * the server logged. A company has to be picked before query() is called, because pressing query
 * with no company starts no screen.
 */
package com.h2y.android.shop.activity.yellowpages;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.view.EMSActivity;
import com.h2y.android.shop.activity.view.EMSInformationActivity;
import com.h2y.android.shop.activity.view.EMSPhoneActivity2;
import com.zxing.android.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Parcel tracking: the company picked from the express list, the number typed or scanned, and the traces.
 */
public class ExpressTest extends YellowPagesBase {

    /** Picks the company named in the express list EMSActivity opens, as its result comes back. */
    private void pick(EMSActivity ems, String company) throws Exception {
        // Tapping the company strip should start the picker, which the next two lines fetch and
        // check.
        ems.findViewById(R.id.ll_express).performClick();
        Intent picker = shadowOf(ems).getNextStartedActivity();
        assertEquals(EMSPhoneActivity2.class.getName(), picker.getComponent().getClassName());
        // launch() creates and starts the picker from the captured intent, since Robolectric does
        // not start it on its own.
        final EMSPhoneActivity2 list = launch(picker);
        final ListView rows = (ListView) list.findViewById(R.id.country_lvcountry);
        // Waits until the list has at least one row, so the scan below has some text to search.
        until(new Condition() {
            @Override
            public boolean holds() {
                return rows.getAdapter() != null && rows.getAdapter().getCount() > 0;
            }
        });
        // rowsText ends every adapter position with one '\n', so line i of the split is row i,
        // headers included; if the company sits on the third row, row ends at 2. A company that is
        // not listed runs the index past the array and fails the test.
        int row = 0;
        while (!rowsText(rows).split("\n")[row].contains(company)) {
            row++;
        }
        clickRow(rows, row);
        // A chosen row must close the picker with result code 1 for EMSActivity to accept it.
        assertTrue(list.isFinishing());
        assertEquals(1, shadowOf(list).getResultCode());
        // Robolectric does not pass results between activities, so the picker's code and intent
        // are given to EMSActivity here, which runs its result handling.
        shadowOf(ems).receiveResult(picker, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    /**
     * Returns the trace screen only after its progress bar is GONE, so callers can read the
     * finished list.
     */
    private EMSInformationActivity query(EMSActivity ems) throws Exception {
        ems.findViewById(R.id.btn_query).performClick();
        Intent next = shadowOf(ems).getNextStartedActivity();
        assertEquals(EMSInformationActivity.class.getName(), next.getComponent().getClassName());
        final EMSInformationActivity info = launch(next);
        until(new Condition() {
            @Override
            public boolean holds() {
                return info.findViewById(R.id.progressbar).getVisibility() == View.GONE;
            }
        });
        return info;
    }

    @Test
    public void aPickedCompanyAndANumberShowTheTracesNewestFirst() throws Exception {
        // Position 1 of the 发现 grid is expected to open EMSActivity.
        EMSActivity ems = find(1, EMSActivity.class);
        pick(ems, "顺丰速运");
        assertEquals("顺丰速运", ((TextView) ems.findViewById(R.id.tv_company)).getText().toString());
        ((EditText) ems.findViewById(R.id.et_ems)).setText("SF1234567890");
        EMSInformationActivity info = query(ems);
        ListView traces = (ListView) info.findViewById(R.id.listview);
        // Only data rows are counted: for example, an adapter count of 4 with 1 header and 0
        // footers gives 3 traces.
        assertEquals(3, traces.getAdapter().getCount() - traces.getHeaderViewsCount() - traces.getFooterViewsCount());
        // The first line after the headers is the first trace, which has to be the newest one, the
        // signed-for state.
        String first = rowsText(traces).split("\n")[traces.getHeaderViewsCount()];
        assertTrue(first, first.contains("已签收"));
        assertEquals("95338", ((TextView) info.findViewById(R.id.phone_wine)).getText().toString());
    }

    @Test
    public void aScannedNumberFillsTheBoxAndAnUnknownOneShowsNoTraces() throws Exception {
        // EMSActivity is built directly here, so no grid navigation is needed before the scan.
        ActivityController<EMSActivity> controller = Robolectric.buildActivity(EMSActivity.class).setup();
        EMSActivity ems = controller.get();
        // The camera permission is granted before the tap, so the tap reaches the scanner and no
        // permission request is made.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ems.findViewById(R.id.iv_camera).performClick();
        Intent scan = shadowOf(ems).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // The scanner is given the scanned text as the findResult extra, and the next line passes
        // its result back.
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class,
                new Intent(scan).putExtra("findResult", "7300099999999")).setup().get();
        shadowOf(ems).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertEquals("7300099999999", ((EditText) ems.findViewById(R.id.et_ems)).getText().toString());

        // no company chosen yet: nothing is asked
        ems.findViewById(R.id.btn_query).performClick();
        // A null next intent shows that the query button started nothing while no company was set.
        assertNull(shadowOf(ems).getNextStartedActivity());

        pick(ems, "中通快递");
        EMSInformationActivity info = query(ems);
        ListView traces = (ListView) info.findViewById(R.id.listview);
        assertEquals(0, traces.getAdapter().getCount() - traces.getHeaderViewsCount() - traces.getFooterViewsCount());
        // The logged query pairs the company code ZTO with the scanned number, so the pick and the
        // scan both reached the request.
        assertTrue(request("express/traces").contains("expCode=ZTO&expNo=7300099999999"));
    }
}
