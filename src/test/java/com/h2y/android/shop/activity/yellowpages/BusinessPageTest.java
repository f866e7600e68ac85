/*
 * Drives BusinessActivity and the screens it opens, using the YellowPagesBase helpers.
 * open(Intent) launches the page and waits until the list header's phone number is filled and a
 * comment_list request has been counted, so each test starts from a loaded page; open(String)
 * builds that intent from a phone_book_id. The tests cover reaching a business from the hot list,
 * commenting with and without a login or text, favourites kept in YellowPageDao, corrections, a
 * comment's replies page, and the owner's paid removal of comments, which stops at the cashier.
 */
package com.h2y.android.shop.activity.yellowpages;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.db.YellowPage.YellowPageDao;
import com.h2y.android.shop.activity.model.CategoryList;
import com.h2y.android.shop.activity.view.BusinessActivity;
import com.h2y.android.shop.activity.view.BusinessCommentActivity;
import com.h2y.android.shop.activity.view.CallActivity;
import com.h2y.android.shop.activity.view.ContentCorrectionActivity;
import com.h2y.android.shop.activity.view.LoginActivity;
import com.h2y.android.shop.activity.view.YellowPageEditActivity;
import com.h2y.android.shop.activity.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A business page, its comments and replies, favourite, correction, and the owner's paid removal of comments.
 */
public class BusinessPageTest extends YellowPagesBase {

    private BusinessActivity open(Intent intent) throws Exception {
        final BusinessActivity business = launch(intent);
        final ListView list = (ListView) business.findViewById(R.id.pinglun_listView);
        until(new Condition() {
            @Override
            public boolean holds() {
                // The phone number is looked up through the comment list, so it sits in one of
                // that list's header views.
                return !((TextView) list.findViewById(R.id.tel)).getText().toString().isEmpty() && asked("comment_list") > 0;
            }
        });
        return business;
    }

    private BusinessActivity open(String id) throws Exception {
        return open(new Intent(app, BusinessActivity.class).putExtra("phone_book_id", id));
    }

    /**
     * Polls until some row of the list contains the text, because rows appear only after their
     * request answers.
     */
    private static void shows(final ListView list, final String text) throws Exception {
        until(new Condition() {
            @Override
            public boolean holds() {
                return rowsText(list).contains(text);
            }
        });
    }

    @Test
    public void aHotBusinessShowsItsCommentsAndTakesANewOne() throws Exception {
        loggedIn("c1001", "13800138000");
        final CallActivity call = find(0, CallActivity.class);
        final ListView hot = (ListView) call.findViewById(R.id.list_wine);
        until(new Condition() {
            @Override
            public boolean holds() {
                return hot.getAdapter() != null;
            }
        });
        // a tap on the list's header opens nothing
        clickRow(hot, 0);
        assertNull(shadowOf(call).getNextStartedActivity());
        // Starts past the header at 0 and steps through the hot list until the named business is
        // found.
        int row = 1;
        while (!"老张川菜馆".equals(((CategoryList.HotPhoneBooksBean) hot.getAdapter().getItem(row)).getName())) {
            row++;
        }
        clickRow(hot, row);
        // The intent the row started goes through open, so the page is fully loaded before the
        // asserts.
        BusinessActivity business = open(shadowOf(call).getNextStartedActivity());
        ListView list = (ListView) business.findViewById(R.id.pinglun_listView);
        assertEquals("0371-66001001", ((TextView) list.findViewById(R.id.tel)).getText().toString());
        shows(list, "水煮鱼很地道");
        assertTrue(rowsText(list).contains("周末人多要排队"));

        // tv_comment brings up the input box; text is then typed and sent with tv_release.
        business.findViewById(R.id.tv_comment).performClick();
        ((EditText) business.findViewById(R.id.et_comment)).setText("老板很热情");
        business.findViewById(R.id.tv_release).performClick();
        shows(list, "老板很热情");
        assertEquals("评论成功", toast());
        // The logged request shows that the logged-in customer's id was sent with the comment.
        assertTrue(request("add_comment").contains("customer_id=c1001"));
    }

    @Test
    public void commentingNeedsALoginAndAText() throws Exception {
        BusinessActivity business = open("pb01");
        // Logged out, release starts LoginActivity and no add_comment request is logged.
        business.findViewById(R.id.tv_release).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(business).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, asked("add_comment"));

        loggedIn("c1001", "13800138000");
        // Logged in with no text, exactly one request goes out, yet the page read again still
        // counts 2 comments and the last toast is not the success message.
        business.findViewById(R.id.tv_release).performClick();
        until(new Condition() {
            @Override
            public boolean holds() {
                return asked("add_comment") == 1;
            }
        });
        BusinessActivity again = open("pb01");
        shows((ListView) again.findViewById(R.id.pinglun_listView), "周末人多要排队");
        assertEquals("2", ((TextView) again.findViewById(R.id.num_pinglun)).getText().toString());
        assertNotEquals("评论成功", toast());
    }

    @Test
    public void favouriteTogglesAndACorrectionNeedsContent() throws Exception {
        loggedIn("c1001", "13800138000");
        BusinessActivity business = open("pb02");
        // Favourites live in the local YellowPageDao: the first tap adds pb02 and the second
        // removes it, both checked straight after the tap without polling.
        business.findViewById(R.id.shoucang).performClick();
        assertEquals("pb02", new YellowPageDao(app).findCurrentData(app).get(0).getId());
        business.findViewById(R.id.shoucang).performClick();
        assertTrue(new YellowPageDao(app).findCurrentData(app).isEmpty());

        business.findViewById(R.id.correction).performClick();
        Intent correct = shadowOf(business).getNextStartedActivity();
        // The same correction intent is launched twice, once left empty and once with content.
        ContentCorrectionActivity empty = launch(correct);
        empty.findViewById(R.id.submit).performClick();
        until(new Condition() {
            @Override
            public boolean holds() {
                // An empty correction still sends one correct request.
                return asked("phone_books/correct") == 1;
            }
        });
        open("pb02");
        // The empty form must still be open after its request has been answered.
        assertFalse(empty.isFinishing());

        final ContentCorrectionActivity correction = launch(correct);
        ((EditText) correction.findViewById(R.id.content)).setText("已搬到蛇口渔港");
        correction.findViewById(R.id.submit).performClick();
        until(new Condition() {
            @Override
            public boolean holds() {
                return correction.isFinishing();
            }
        });
        assertEquals("纠错成功", toast());
        // The request is found by its supplement text and must carry this page's id.
        assertTrue(request("supplement=已搬到蛇口渔港").contains("phone_book_id=pb02"));
    }

    @Test
    public void aCommentsPageListsRepliesTakesALikeAndAReply() throws Exception {
        loggedIn("c1001", "13800138000");
        BusinessActivity business = open("pb01");
        ListView list = (ListView) business.findViewById(R.id.pinglun_listView);
        shows(list, "水煮鱼很地道");
        // the hot tab puts the liked comment first, after the two headers
        row(list, 2 + 1).findViewById(R.id.ll_business_rootview).performClick();
        Intent next = shadowOf(business).getNextStartedActivity();
        assertEquals(BusinessCommentActivity.class.getName(), next.getComponent().getClassName());
        // The replies page gets the comment's id and its like count in the "Hits" extra, which is
        // used below.
        assertEquals("pbc01", next.getStringExtra("id"));
        final BusinessCommentActivity comment = launch(next);
        final ListView replies = (ListView) comment.findViewById(R.id.data);
        shows(replies, "同感，回头客了");

        replies.findViewById(R.id.zan_lay).performClick();
        until(new Condition() {
            @Override
            public boolean holds() {
                return "点赞成功".equals(toast());
            }
        });
        // the like counts
        int hits = Integer.parseInt(next.getStringExtra("Hits"));
        assertEquals(String.valueOf(hits + 1), ((TextView) replies.findViewById(R.id.zan_num)).getText().toString());

        ((EditText) comment.findViewById(R.id.et_comment)).setText("谢谢推荐");
        comment.findViewById(R.id.tv_release).performClick();
        shows(replies, "谢谢推荐");
        // sent to the phone book as well while the box is checked
        shows((ListView) open("pb01").findViewById(R.id.pinglun_listView), "谢谢推荐");
    }

    @Test
    public void theOwnerPaysToRemoveCommentsAndUnpaidTheyStay() throws Exception {
        loggedIn("c1002", "13900139000");
        // With these extras the page offers tv_edit, which starts YellowPageEditActivity.
        BusinessActivity business = open(new Intent(app, BusinessActivity.class).putExtra("phone_book_id", "pb03")
                .putExtra("from", "YellowManager").putExtra("phone_book_plan", "1"));
        business.findViewById(R.id.tv_edit).performClick();
        final YellowPageEditActivity edit = launch(shadowOf(business).getNextStartedActivity());
        final ListView list = (ListView) edit.findViewById(R.id.lv_yellowpage_edit);
        shows(list, "酒是真的");
        edit.findViewById(R.id.tv_yellowpage_edit).performClick();
        // Runs the main looper after each tap, so edit mode and the selection are applied before
        // the next tap.
        shadowOf(Looper.getMainLooper()).idle();
        edit.findViewById(R.id.tv_select_all).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Selecting all of the single comment gives "删除(1)".
        assertEquals("删除(1)", ((TextView) edit.findViewById(R.id.tv_delete)).getText().toString());
        edit.findViewById(R.id.tv_delete).performClick();
        AlertDialog pay = ShadowAlertDialog.getLatestAlertDialog();
        pay.findViewById(R.id.alipay_lay).performClick();
        pay.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // An array holds the intent because the anonymous Condition can only capture final locals.
        // The intent is kept from the call that found it, since getNextStartedActivity hands out
        // each queued intent only once.
        final Intent[] cashier = new Intent[1];
        until(new Condition() {
            @Override
            public boolean holds() {
                cashier[0] = shadowOf(edit).getNextStartedActivity();
                return cashier[0] != null;
            }
        });
        assertEquals(WXPayEntryActivity.class.getName(), cashier[0].getComponent().getClassName());
        // One comment costs 1, and that amount is passed to the cashier as "payCost".
        assertEquals(1, cashier[0].getIntExtra("payCost", 0));
        // The selected comment ids are sent as a JSON array.
        assertTrue(request("delete_comment").contains("phone_book_comment_ids=[\"pbc03\"]"));
        // unpaid, the comment is still there
        shows((ListView) open("pb03").findViewById(R.id.pinglun_listView), "酒是真的");
    }
}
