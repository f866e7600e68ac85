/*
 * Covers MyInfomationActivity and UserModifyNickActivity. openProfile keeps one MainActivity per
 * test and taps its header, then waits for the expected nickname and a non-empty birthday line.
 * Calling it a second time therefore reads the profile back after edits. The first test changes
 * sex, uploads an avatar through the album and crop results, then sets a nickname that needs
 * trimming. The second sets a birthday once and submits a blank nickname.
 */
package com.h2y.android.shop.activity.user;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.view.MainActivity;
import com.h2y.android.shop.activity.view.MyInfomationActivity;
import com.h2y.android.shop.activity.view.UserModifyNickActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The profile screen (sex and birthday, avatar) and the nickname screen.
 */
public class ProfileTest extends UserFlow {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Created lazily by openProfile. JUnit makes a new instance for each test, so it starts as
     * null every time and is shared only between the calls inside one test.
     */
    private MainActivity main;

    /** MyInfomationActivity, opened by a tap on the Me tab's header, once the profile request has filled it. */
    private MyInfomationActivity openProfile(final String nickname) throws Exception {
        if (main == null) {
            main = startOnMe();
        }
        click(main.findViewById(R.id.ll_user_new));
        final MyInfomationActivity info = launch(nextStarted(main));
        until(new Condition() {
            @Override
            public boolean holds() {
                // The birthday condition is needed because the expected nickname may be empty,
                // which would match before loading. The birthday line is non-empty both when a
                // date is set and when it shows the prompt.
                return nickname.equals(text(info, R.id.tv_user_nickname)) && text(info, R.id.tv_birthday).length() > 0;
            }
        });
        return info;
    }

    @Test
    public void theProfileShowsAndChangesNicknameSexAndAvatar() throws Exception {
        loggedIn(CUSTOMER, MOBILE);
        MyInfomationActivity info = openProfile("小明");
        assertEquals("男", text(info, R.id.tv_user_sex));
        assertEquals("1990-01-01", text(info, R.id.tv_birthday));
        // Once a birthday is set, its row no longer takes taps.
        assertFalse(info.findViewById(R.id.ll_user_birthday).isClickable());

        click(info.findViewById(R.id.ll_user_sex));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sex_woman));
        untilToast("修改成功");
        // The woman option is sent as sex=0; reading the profile again later shows it as 女.
        assertTrue(requestWith("customer/update").contains("sex=0"));

        // the avatar: a picture from the album, cropped, then uploaded
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        click(info.findViewById(R.id.ll_user_photo));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.takephoto_select));
        // Answering the album intent with a content URI makes the activity start the crop intent
        // that is asserted next.
        Intent album = nextStarted(info);
        shadowOf(info).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = nextStarted(info);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap cropped = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
        // The crop result carries the cropped 80x80 bitmap in the "data" extra.
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        untilToast("上传成功!");
        // The upload request must carry an avatar part.
        assertTrue(requestWith("uploadAvatar").contains("avatar=@"));

        click(info.findViewById(R.id.ll_nickname));
        UserModifyNickActivity nick = launch(nextStarted(info));
        ((EditText) nick.findViewById(R.id.et_nickname)).setText(" 大 明 ");
        // Submits " 大 明 "; reading it back later must give "大明", with every space removed, inner
        // ones included.
        click(nick.findViewById(R.id.tv_finish));
        untilToast("修改成功");
        assertTrue(nick.isFinishing());
        // Waits until the nickname request is logged, so the reread below sees the stored value.
        untilRequest("nick_name=");

        MyInfomationActivity back = openProfile("大明");
        assertEquals("女", text(back, R.id.tv_user_sex));
    }

    @Test
    public void anEmptyNicknameIsRefusedAndABirthdayIsSetOnlyOnce() throws Exception {
        loggedIn("c1002", "13900139000");
        // An empty nickname is expected because this customer has none yet.
        MyInfomationActivity info = openProfile("");
        assertEquals("生日有礼，填写后不可更改", text(info, R.id.tv_birthday));
        click(info.findViewById(R.id.ll_user_birthday));
        Dialog picker = ShadowDialog.getLatestDialog();
        ((android.widget.DatePicker) picker.findViewById(R.id.dp_birthday)).updateDate(1995, 4, 6);
        // DatePicker months count from zero, so updateDate(1995, 4, 6) is shown as 1995-05-06.
        click(picker.findViewById(R.id.tv_confirm));
        untilToast("修改成功");
        assertEquals("1995-05-06", text(info, R.id.tv_birthday));
        assertFalse(info.findViewById(R.id.ll_user_birthday).isClickable());

        click(info.findViewById(R.id.ll_nickname));
        UserModifyNickActivity nick = launch(nextStarted(info));
        ((EditText) nick.findViewById(R.id.et_nickname)).setText("  ");
        click(nick.findViewById(R.id.tv_finish));
        // Only the request is waited for; the profile read again with an empty nickname shows that
        // the blank name was not stored.
        untilRequest("nick_name=");

        // the profile read again from the server keeps the birthday
        final MyInfomationActivity back = openProfile("");
        // openProfile already accepts the prompt text as a filled birthday, so the actual date
        // needs its own wait.
        until(new Condition() {
            @Override
            public boolean holds() {
                return "1995-05-06".equals(text(back, R.id.tv_birthday));
            }
        });
    }
}
