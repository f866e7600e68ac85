/*
 * Drives both feedback forms through the app's own screens against the server replacement, and
 * checks the request line the server logs. The Me-tab form shows tags from the server's list and
 * sends the chosen one with the user's mobile. The settings form sends the grid reasons that were
 * tapped and then closes. Blank text is refused with a toast and no request.
 */
package com.h2y.android.shop.activity.account;

import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.view.FeedBackActivity;
import com.h2y.android.shop.activity.view.SettingsActivity;
import com.h2y.android.shop.activity.view.UserSuggestFeedbackActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Feedback from the Me tab and from the settings.
 */
public class FeedbackTest extends AccountTest {

    @Test
    public void suggestionFromMeTakesTheServersTagsAndIsSent() throws Exception {
        // Both the id and the mobile stored here appear in the posted body.
        loggedIn("c1001", "13800138000");
        openMe();
        final UserSuggestFeedbackActivity form = launch(tapOnMe(R.id.ll_suggest_feedback, UserSuggestFeedbackActivity.class));
        final TextView tag = (TextView) form.findViewById(R.id.tag);
        // Waits until the server's tag list has arrived and its first tag is shown.
        until(new Condition() {
            @Override
            public boolean holds() {
                return "功能建议".equals(tag.getText().toString());
            }
        });
        assertEquals("800012345", ((TextView) form.findViewById(R.id.qq)).getText().toString());
        // the tag chosen in the server's list is the one shown and sent
        final Spinner spinner = (Spinner) form.findViewById(R.id.spinner);
        // The label follows the selection only after the looper runs, hence the wait that follows.
        spinner.setSelection(2);
        until(new Condition() {
            @Override
            public boolean holds() {
                return spinner.getSelectedItem().equals(tag.getText().toString());
            }
        });
        EditText content = (EditText) form.findViewById(R.id.content);
        content.setText("希望多些啤酒");
        form.findViewById(R.id.right).performClick();
        toast("收到您的建议，客服会及时跟您进行沟通解决");
        // no phone typed: the user's own mobile goes with it
        assertEquals("POST /api/v1/feedback/feedback|mobile=13800138000&content=希望多些啤酒&tags=" + spinner.getSelectedItem() + "&customer_id=c1001",
                request("/api/v1/feedback/feedback"));
        // After a successful send the suggestion form stays open and empties its text field.
        assertEquals("", content.getText().toString());
    }

    @Test
    public void feedbackFromSettingsSendsTheChosenReasons() throws Exception {
        loggedIn("c1001", "13800138000");
        openMe();
        SettingsActivity settings = launch(tapOnMe(R.id.setting, SettingsActivity.class));
        settings.findViewById(R.id.feed_back).performClick();
        FeedBackActivity form = launch(started(settings, FeedBackActivity.class));
        GridView reasons = (GridView) form.findViewById(R.id.gridview);
        // Taps reasons 0 and 2. Each tapped title is sent followed by a comma, which leaves a
        // trailing comma after the last one.
        reasons.performItemClick(null, 0, 0);
        reasons.performItemClick(null, 2, 2);
        String[] titles = form.getResources().getStringArray(R.array.feedback_reason);
        ((EditText) form.findViewById(R.id.et_content)).setText("送货太慢");
        form.findViewById(R.id.submit).performClick();
        toast("收到您的建议，客服会及时跟您进行沟通解决");
        // Unlike the suggestion form, this form finishes once the send succeeds.
        assertTrue(form.isFinishing());
        assertEquals("POST /api/v1/feedback/feedback|mobile=13800138000&content=送货太慢&tags=" + titles[0] + "," + titles[2] + ",",
                request("/api/v1/feedback/feedback"));
    }

    @Test
    public void blankFeedbackIsNotSent() throws Exception {
        loggedIn("c1001", "13800138000");
        // Launched directly instead of through the Me tab, since only the local check is
        // exercised.
        FeedBackActivity form = launch(new android.content.Intent(app, FeedBackActivity.class));
        ((EditText) form.findViewById(R.id.et_content)).setText("   ");
        form.findViewById(R.id.submit).performClick();
        // Text made only of spaces counts as blank.
        toast("请输入反馈信息");
        assertFalse(form.isFinishing());
        // The server log is read once, after the toast, with no waiting: no feedback request may
        // be in it at that point.
        assertEquals(0, count("/api/v1/feedback/feedback"));
    }
}
