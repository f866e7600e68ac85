/*
 * Shows the release notes of an available app update, taken from a Serializable "updateInfo" extra
 * that init reads. For a mandatory update the close button is hidden and the back key is consumed,
 * so Update is the only way out. Update returns the info to the caller with a result code that
 * tells forced and normal updates apart, reports a download to the server, and closes.
 */
package com.h2y.android.shop.activity.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.h2y.android.shop.activity.BaseActivity;
import com.h2y.android.shop.activity.GlobalParams;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.model.AppUpdateInfo;
import com.h2y.android.shop.activity.utils.L;
import com.h2y.android.shop.activity.utils.OkHttpData;
import com.h2y.android.shop.activity.utils.SPUtils;

import java.util.HashMap;

public class UpdateDialog extends BaseActivity {
    /**
     * Result codes sent back through setResult, chosen by is_must.
     */
    public static final int UPDATE_FORCE = 100;
    public static final int UPDATE_NORMAL = 101;
    @Bind(R.id.update_content_text)
    TextView update_content_text;
    @Bind(R.id.close)
    View close;
    @Bind(R.id.update)
    View update;

    private AppUpdateInfo updateInfo;
    /**
     * Created in init and used by onUpdate, so init must run before any click.
     */
    private OkHttpData data;


    @OnClick(R.id.close)
    void onClose() {
        finish();
    }

    @OnClick(R.id.update)
    void onUpdate() {
        // Blocks a second tap from setting the result and reporting the download twice.
        update.setClickable(false);

        Intent intent = new Intent();
        // The same info object goes back to the caller, so it can act on the update without
        // re-reading it.
        intent.putExtra("updateInfo", updateInfo);
        if (updateInfo.is_must()) {
            setResult(UPDATE_FORCE, intent);
        } else {
            setResult(UPDATE_NORMAL, intent);
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("id", updateInfo.getId());
        // Both ids are optional: the store id is sent only when non-empty, and the customer id
        // only when the user is logged in.
        if (!TextUtils.isEmpty(GlobalParams.STORE_ID)) {
            params.put("userinfo_id", GlobalParams.STORE_ID);
        }
        if (SPUtils.isLogin(context)) {
            params.put("customer_id", SPUtils.getCurrentUser(context).getId());
        }
        data.get(null, "https://www.shop.example/api/v2/app_upgrade/update_app_download_count", params);

        // setResult runs before finish, so the caller receives the chosen code.
        finish();
    }

    @Override
    public void setContent() {
        setContentView(R.layout.update);
    }

    @Override
    public void init() {
        updateInfo = (AppUpdateInfo) getIntent().getSerializableExtra("updateInfo");
        update_content_text.setText(updateInfo.getUpgrade_content());
        if (updateInfo.is_must()) {
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            close.setVisibility(View.INVISIBLE);
        }
        data = new OkHttpData();

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first ACTION_DOWN of the back key is handled: it closes the screen unless the
        // update is mandatory, and it is consumed either way, while other events go to the default
        // handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getRepeatCount() == 0) {

                if (!updateInfo.is_must()) {
                    finish();
                }
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        L.d("UpdateManager:onDestroy");
    }
}
