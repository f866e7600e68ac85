/*
 * Lets the user rate a product, write a text and attach pictures, then posts the review through
 * DataProxy. init reads the intent extras and creates the DataProxy. Each tap on the add button
 * opens the gallery, and onActivityResult hands the chosen URI to addPicture, which copies the
 * picture to a cache file, appends it to pictures and shows a thumbnail. submit packs the ids, the
 * star count, the text and every picture added so far into one request, then waits under a
 * progress dialog for onPutProductComment.
 */
package com.h2y.android.shop.activity.view;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.h2y.android.shop.activity.BaseActivity;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.utils.DataProxy;
import com.h2y.android.shop.activity.utils.ImageUtils;
import com.h2y.android.shop.activity.utils.PromptManager;
import com.h2y.android.shop.activity.utils.SPUtils;
import com.h2y.android.shop.activity.view.widget.RatingBarE;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 评价晒单: reviews one product of a completed order with stars, text and pictures. The starting
 * intent carries "completeOrderId", "product_id" and "product_img_url". A review the server takes
 * (flag 1) closes the screen with RESULT_OK, so the list that opened it reloads.
 */
public class ProductCommentActivity extends BaseActivity implements DataProxy.PutProductCommentlListener, View.OnClickListener {

    /**
     * Request code for the gallery pick; onActivityResult acts only on results that carry this
     * code.
     */
    private static final int REQUEST_PICTURE = 999;

    private RatingBarE rating_product;
    private EditText comment_content;
    private LinearLayout ll_pictures;
    private String completeOrderId;
    private String productId;
    /**
     * The chosen pictures, copied into the cache directory, in the order they were added.
     */
    private List<File> pictures = new ArrayList<File>();
    private DataProxy dataProxy;

    @Override
    public void setContent() {
        setContentView(R.layout.activity_product_comment);
    }

    @Override
    public void init() {
        findViewById(R.id.title_back).setOnClickListener(this);
        findViewById(R.id.add_picture).setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
        rating_product = (RatingBarE) findViewById(R.id.rating_product);
        comment_content = (EditText) findViewById(R.id.comment_content);
        ll_pictures = (LinearLayout) findViewById(R.id.ll_pictures);
        // Five stars until the user picks fewer.
        rating_product.setRating(5);

        Intent intent = getIntent();
        completeOrderId = intent.getStringExtra("completeOrderId");
        productId = intent.getStringExtra("product_id");
        ImageUtils.disPlay(context, (ImageView) findViewById(R.id.product_img), intent.getStringExtra("product_img_url"));
        dataProxy = new DataProxy(context);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.add_picture:
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, REQUEST_PICTURE);
                break;
            case R.id.submit:
                submit();
                break;
        }
    }

    private void submit() {
        RequestParams params = new RequestParams();
        params.add("order_completed_id", completeOrderId);
        // The customer id comes from the user that SPUtils.getCurrentUser returns for this
        // context.
        params.add("customer_id", SPUtils.getCurrentUser(context).getId());
        params.add("product_id", productId);
        params.add("star", rating_product.getRating() + "");
        // Trimmed, so a text of only spaces is sent as an empty content.
        params.add("content", comment_content.getText().toString().trim());
        // pic_path is added only when at least one picture was picked. If a file cannot be opened,
        // the exception is printed and the review is still sent, without pictures.
        if (pictures.size() > 0) {
            try {
                params.put("pic_path", pictures.toArray(new File[pictures.size()]));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        // The dialog stays up until onPutProductComment closes it.
        PromptManager.showProgressDialog(context);
        dataProxy.PutProductComment(this, params);
    }

    @Override
    public void onPutProductComment(int code, String s) {
        // A reply that arrives once the screen is finishing is dropped.
        if (isFinishing()) {
            return;
        }
        PromptManager.closeProgressDialog();
        // Code 1 is success. In either branch the server's message is shown when it has one,
        // otherwise a fixed text.
        if (code == 1) {
            Toast.makeText(context, TextUtils.isEmpty(s) ? "评价成功" : s, Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK);
            finish();
        } else {
            Toast.makeText(context, TextUtils.isEmpty(s) ? "网络异常" : s, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without a URI, adds nothing.
        if (requestCode == REQUEST_PICTURE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            addPicture(data.getData());
        }
    }

    /**
     * Copies the picked picture into the cache directory, so it can be sent as a file, and shows it
     * in front of the add button.
     */
    private void addPicture(Uri uri) {
        // The file name carries the current time in milliseconds, so each pick gets its own file.
        File file = new File(getCacheDir(), "comment_" + System.currentTimeMillis() + ".jpg");
        InputStream is = null;
        OutputStream os = null;
        try {
            is = getContentResolver().openInputStream(uri);
            os = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "图片读取失败", Toast.LENGTH_SHORT).show();
            // On failure nothing is added to pictures or to the row.
            return;
        } finally {
            // Runs after both success and failure, and closes whichever streams were opened.
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        pictures.add(file);
        // Converts 70 dp to pixels with rounding: at density 2.0, 70 * 2.0 + 0.5 = 140.5, which
        // the cast makes a 140 px square.
        int size = (int) (70 * getResources().getDisplayMetrics().density + 0.5f);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
        // An 8 dp gap to the right, rounded the same way: at density 3.0 that is 24.5, so 24 px.
        lp.rightMargin = (int) (8 * getResources().getDisplayMetrics().density + 0.5f);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The add button stays the last child.
        ll_pictures.addView(imageView, ll_pictures.getChildCount() - 1, lp);
        // Glide loads the cached file into the new thumbnail.
        Glide.with(this).load(file).into(imageView);
    }
}
