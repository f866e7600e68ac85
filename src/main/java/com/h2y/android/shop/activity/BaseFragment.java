/*
 * Fragment version of the activity permission helper. requestPermission calls execute directly
 * when the permission is already held. Otherwise it asks through the fragment, and
 * onRequestPermissionsResult calls execute only when the first result is granted.
 */
package com.h2y.android.shop.activity;

import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

/**
 * Fragment 基类: 运行时请求权限, 获得后调用 execute(permission)
 */
public abstract class BaseFragment extends Fragment {
    protected String TAG = getClass().getSimpleName();

    private static final int REQUEST_PERMISSION = 1;

    protected void requestPermission(String permission) {
        if (ContextCompat.checkSelfPermission(getActivity(), permission) == PackageManager.PERMISSION_GRANTED) {
            execute(permission);
        } else {
            // Using the fragment's own requestPermissions routes the result back to this
            // fragment's onRequestPermissionsResult rather than only to its activity.
            requestPermissions(new String[]{permission}, REQUEST_PERMISSION);
        }
    }

    protected void execute(String permission) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            execute(permissions[0]);
        }
    }
}
