/*
 * Downloads a file from a URL on a background thread into ConstantValue.APP_PATH and reports
 * progress either in a DownLoadDialog's progress bar or in a status-bar notification, chosen by
 * showDialog at construction. The constructor deletes any earlier copy and prepares the dialog
 * widgets or the notification; run() streams the response to disk and posts UPDARE_TOKEN,
 * INSTALL_TOKEN or UPDARE_ERROR to a Handler. The Handler is created during construction, so its
 * callbacks run on the constructing thread's Looper, and run() itself touches no widgets. On
 * success in notification mode the handler launches the package installer; in dialog mode it hands
 * the file name back to the dialog as its result.
 */
package com.h2y.android.shop.activity.service;

import android.app.Activity;
import android.app.Notification;
import android.app.Notification.Builder;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.h2y.android.shop.activity.ConstantValue;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.utils.DataCleanManager;
import com.h2y.android.shop.activity.utils.L;
import com.h2y.android.shop.activity.utils.StopWatch;
import com.h2y.android.shop.activity.view.DownLoadDialog;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadThread extends Thread {
    private final String TAG = this.getClass().getSimpleName() + ":";
    /**
     * Message codes posted from run() to the handler; the three values must stay distinct because
     * handleMessage switches on them.
     */
    private static final int UPDARE_TOKEN = 0x29;
    private static final int INSTALL_TOKEN = 0x31;
    private static final int UPDARE_ERROR = 0x30;
    /**
     * Written by the download thread and read by the handler thread, so the handler may see a
     * slightly stale count.
     */
    private int readedLength;// 已读的长度
    private int fileLength;// 文件总长度
    private String fileName;
    private String urlStr;
    /**
     * Percentage 0..100 derived in run() from readedLength and fileLength, shown by both display
     * modes.
     */
    private int curProgress;
    private Context mContext;

    //是否显示对话框
    private boolean showDialog;
    private Builder builder;
    private RemoteViews views;
    private Notification notification;
    private NotificationManager manager;

    private ProgressBar pb;
    private TextView pb_text;

    /**
     * Built as a field initializer, so it binds to the Looper of the thread that constructs
     * DownloadThread; that is why it may update pb, pb_text and the notification safely from
     * there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDARE_TOKEN:
                    if (showDialog) {
                        pb.setProgress(curProgress);
                        pb_text.setText("下载进度:" + curProgress + "%");
                    } else {

                        StopWatch.begin(TAG);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            // The builder's bar uses raw byte counts (max fileLength, current
                            // readedLength), unlike the older RemoteViews bar below, which uses
                            // the 0..100 percentage.
                            builder.setProgress(fileLength, readedLength, false)
                                    .setContentText("下载进度:" + curProgress + "%");
                            // Id 111 is shared by every notify and cancel in this class, so each
                            // update replaces the same notification.
                            manager.notify(111, builder.build());
                        } else {
                            views.setTextViewText(R.id.tv_info, "下载进度:" + curProgress + "%");
                            views.setProgressBar(R.id.progressBar, 100, curProgress,
                                    false);
                            manager.notify(111, notification);
                        }
                        StopWatch.end(TAG);
                    }
                    break;
                case INSTALL_TOKEN:
                    // In dialog mode the thread does not install anything; it returns the file
                    // name under the extra "appName" with RESULT_OK and closes the dialog.
                    if (showDialog) {
                        Intent intent = new Intent();
                        intent.putExtra("appName", fileName);
                        ((DownLoadDialog) mContext).setResult(Activity.RESULT_OK, intent);
                        ((DownLoadDialog) mContext).finish();
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            builder.setTicker("下载完成");
                            // Posting once with the "下载完成" ticker and cancelling straight away
                            // shows the ticker briefly and then removes the progress notification
                            // before the installer opens.
                            manager.notify(111, builder.build());
                            manager.cancel(111);
                        } else {
                            notification.tickerText = "下载完成";
                            manager.notify(111, notification);
                            manager.cancel(111);
                        }
                        installApk(fileName);
                    }
                    break;
                case UPDARE_ERROR:
                    Toast.makeText(mContext, "下载出错", Toast.LENGTH_SHORT).show();
                    // Removes the partial file so a broken download is not left behind for a later
                    // install.
                    DataCleanManager.deleteFilesByDirectory(new File(ConstantValue.APP_PATH, fileName));
                    if (showDialog) {
                        DownLoadDialog dialog = (DownLoadDialog) mContext;
                        dialog.finish();
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            builder.setTicker("下载出错");
                            manager.notify(111, builder.build());
                            manager.cancel(111);
                        } else {
                            notification.tickerText = "下载出错";
                            manager.notify(111, notification);
                            manager.cancel(111);
                        }
                    }
                    // Drops any progress updates still queued behind the error so none redraws the
                    // bar after the dialog or notification is gone.
                    handler.removeCallbacksAndMessages(null);
                    break;
            }
        }
    };

    /**
     * @param fileName 文件名
     * @param showDialog //判断能否显示对话框 true为可以显示进度对话框下载 false 显示加载进度notification
     */
    public DownloadThread(String fileName, String urlStr, Context mContext,
                          boolean showDialog) {
        this.fileName = fileName;
        this.urlStr = urlStr;
        this.mContext = mContext;
        this.showDialog = showDialog;
        //下载之前清除已有的安装包
        DataCleanManager.deleteFilesByDirectory(new File(ConstantValue.APP_PATH, fileName));
        if (showDialog) {
            //在对话框中显示	
            pb = ((DownLoadDialog) mContext).pb;
            pb_text = ((DownLoadDialog) mContext).pb_text;
        } else {
            //在后台进行下载	

            manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            // JELLY_BEAN and later use Notification.Builder with its own progress bar; older
            // versions get a custom RemoteViews layout instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                builder = initNotification();
            } else {
                initNotificationForLowVersion();
            }
        }
    }

    @Override
    public void run() {
        InputStream is = null;
        HttpURLConnection conn = null;
        FileOutputStream savefileop = null;
        try {
            URL url = new URL(urlStr);
             try {
                 conn = (HttpURLConnection) url.openConnection();
                 conn.connect();
                 // getContentLength returns -1 when the server sends no length, which the copy
                 // loop below has to tolerate.
                 fileLength = conn.getContentLength();
                 is = conn.getInputStream();
             } catch (FileNotFoundException e) {
                 // HttpURLConnection signals HTTP 404/410 responses as FileNotFoundException from
                 // getInputStream; this path retries once, reading the Location header by hand and
                 // following it.
                 conn.disconnect();
                 conn = (HttpURLConnection) url.openConnection();
                 //禁止自动重定向
                 conn.setInstanceFollowRedirects(false);
                 conn.connect();
                 //得到需要重定向的url
                 String heads = conn.getHeaderField("Location");
                 if (heads == null) {
                     // Without a redirect target there is nothing to retry, so the original
                     // exception goes to the IOException handler and becomes UPDARE_ERROR.
                     throw e;
                 }
                 //解决下载路径url中包含中文的问题
                 heads = new String(heads.getBytes("ISO-8859-1"), "UTF-8").replace(" ", "");
                 //重连 得到下载的InputStream
                 conn.disconnect();
                 conn = (HttpURLConnection) new URL(heads).openConnection();
                 conn.connect();
                 fileLength = conn.getContentLength();
                 is = conn.getInputStream();
             }
            File file = new File(ConstantValue.APP_PATH);
            if (!file.exists()) {// 目录不存在，则创建
                file.mkdir();
            }
            //按新建的文件对象 创建文件输出流
            File savefile = new File(file.getPath(), fileName);
            savefileop = new FileOutputStream(savefile);
            long FileLength = file.length();
            // Counts reads since the last progress message so the handler is not flooded with one
            // message per buffer.
            int i = 0;
            byte[] buf = new byte[1024];
            int num = 0;
            while ((num = is.read(buf)) != -1) {
                savefileop.write(buf, 0, num);
                readedLength += num;
                i++;
                // Example: fileLength 2,000,000 and readedLength 524,288 give (524288 / 2000000) *
                // 100 = 26.2, truncated to 26.
                curProgress = (int) (((float) readedLength / fileLength) * 100);
                // A message goes out every 512 reads or when the last byte arrives; reads may
                // return fewer than 1024 bytes, so 512 reads is not always 512 KB.
                if (i == 512 || readedLength == fileLength) {
                    handler.sendEmptyMessage(UPDARE_TOKEN);
                    i = 0;
                }
                // 长度未知时读到流结束为止
                if (fileLength >= 0 && readedLength >= fileLength) {
                    break;
                }
            }
            savefileop.flush();
            savefileop.close();
            is.close();
            // Sent only after the file is flushed and closed, so the installer sees the complete
            // file.
            handler.sendEmptyMessage(INSTALL_TOKEN);
        } catch (MalformedURLException e) {
            handler.sendEmptyMessage(UPDARE_ERROR);
            L.d(TAG + e.toString());
        } catch (IOException e) {
            handler.sendEmptyMessage(UPDARE_ERROR);
            L.d(TAG + e.toString());
        } finally {
            // Covers the exception paths; on success the streams are already closed and closing
            // them again does nothing harmful.
            closeQuietly(savefileop);
            closeQuietly(is);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Swallows close failures and only logs them, so cleanup in finally never replaces the
     * exception or result of run().
     */
    private void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            L.d(TAG + e.toString());
        }
    }

    private void installApk(String fileName) {
        File savepath = new File(ConstantValue.APP_PATH, fileName);
        L.d("checkUpdate:savepath:" + savepath.getAbsolutePath());
        // If the file is missing, no install intent is started and no error is shown.
        if (!savepath.exists()) {
            L.d("checkUpdate:文件不存在");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 24) {//判读版本是否在7.0以上
            //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致   参数3  共享的文件
            Uri apkUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".provider", savepath);
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.parse("file://" + savepath.toString()), "application/vnd.android.package-archive");
        }

        mContext.startActivity(intent);
        // Clears any queued messages once the installer is launched so nothing more runs against
        // this download.
        handler.removeCallbacksAndMessages(null);
    }


    private void initNotificationForLowVersion() {
        // Progress here is a 0..100 percentage, matching the max passed in the UPDARE_TOKEN
        // branch.
        views = new RemoteViews(mContext.getPackageName(), R.layout.notification_update);
        notification = new Notification();
        notification.when = System.currentTimeMillis();
        notification.tickerText = "开始下载";
        notification.contentView = views;
        notification.icon = R.drawable.ic_launcher;
        views.setTextViewText(R.id.tv_info, "正在更新");
        views.setProgressBar(R.id.progressBar, 100, 0, false);
    }

    private Builder initNotification() {
        Intent notificationIntent = new Intent(mContext, mContext.getClass());
        // Tapping the notification reopens the activity class of mContext.
        PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0,
                notificationIntent, 0);
        Builder builder = new Builder(mContext);
        builder.setSmallIcon(android.R.drawable.stat_sys_download)
                .setTicker("开始下载").setContentTitle(fileName)
                .setContentText("正在更新").setContentIntent(contentIntent)
                .setWhen(System.currentTimeMillis());
        return builder;
    }
}
