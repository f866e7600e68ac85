/*
 * Stand-in for the project's barcode scanner screen com.zxing.android.CaptureActivity, written from the
 * app's calls; its source is not in the tree and it needs a camera. A plain stand-in: there is no
 * camera here, so it finishes at once with RESULT_CANCELED. Test/try hook: if it is started with the
 * intent extra "findResult" (the text a scan would read), it finishes with RESULT_OK and hands back
 * that same extra "findResult".
 */
package com.zxing.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String findResult = getIntent().getStringExtra("findResult");
        if (findResult != null) {
            Intent data = new Intent();
            data.putExtra("findResult", findResult);
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
