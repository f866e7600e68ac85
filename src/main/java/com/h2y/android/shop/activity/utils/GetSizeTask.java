package com.h2y.android.shop.activity.utils;

import android.os.AsyncTask;
import android.widget.TextView;

import java.io.File;

/**
 * 计算缓存大小并显示
 * <p>
 * Adds up the sizes of every file under the given directories off the main thread and then shows
 * the formatted total (e.g. "1.50MB") in the TextView.
 */
public class GetSizeTask extends AsyncTask<File, Void, Long> {

    private final TextView resultView;

    public GetSizeTask(TextView resultView) {
        this.resultView = resultView;
    }

    @Override
    protected Long doInBackground(File... dirs) {
        long totalSize = 0;
        for (File dir : dirs) {
            totalSize += DataCleanManager.getFolderSize(dir);
        }
        return totalSize;
    }

    @Override
    protected void onPostExecute(Long size) {
        resultView.setText(DataCleanManager.getFormatSize(size));
    }
}
