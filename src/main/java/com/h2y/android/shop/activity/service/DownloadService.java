/*
 * Downloads a file from the URL in the start intent into ConstantValue.APP_PATH, shows progress in
 * notification 111, then hands the file to the package installer. onStartCommand reads the extras
 * and calls download(), which clears the target path and builds the notification
 * (Notification.Builder on Jelly Bean and later, a RemoteViews layout before) before starting
 * DownLoadThread. The worker thread writes the bytes and updates fileLength, readedLength and
 * curProgress, then posts message codes to handler. On the main thread, handler redraws the
 * notification, cleans up and stops on error, and calls installApk on completion, which stops the
 * service.
 */
package com.h2y.android.shop.activity.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.h2y.android.shop.activity.ConstantValue;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.utils.DataCleanManager;
import com.h2y.android.shop.activity.utils.L;
import com.h2y.android.shop.activity.utils.StopWatch;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadService extends Service {
    private final String TAG = this.getClass().getSimpleName() + ":";

    private String fileName, urlStr;

    /**
     * Message codes posted from DownLoadThread to handler; they only need to differ from each
     * other.
     */
    private static final int UPDARE_TOKEN = 0x29;
    private static final int INSTALL_TOKEN = 0x31;
    private static final int UPDARE_ERROR = 0x30;

    private int curProgress;// 已下载完成的进度
    /**
     * fileLength comes from Content-Length and is -1 when the server sends none; readedLength
     * grows by each chunk written.
     */
    private int fileLength, readedLength;//fileLength：文件大小；readedLength：已下载大小

    private RemoteViews views;
    private NotificationManager manager;
    private Notification notification;
    private Notification.Builder builder;

    private boolean isCancel;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent means the system restarted the service without the original extras. This
        // start is stopped and marked not sticky, so it is not restarted again.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        fileName = intent.getStringExtra("fileName");
        urlStr = intent.getStringExtra("url");
        L.d(TAG + fileName + "\n" + urlStr);
        download();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        L.d("checkUpdate:onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * 开启线程下载更新包
     */
    public void download() {
        // The target path is cleared here before downloading, and again on the error path, so an
        // earlier copy with the same name is not left behind.
        DataCleanManager.deleteFilesByDirectory(new File(ConstantValue.APP_PATH, fileName));
        manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Builder.build() and setProgress need API 16, so older devices use a custom RemoteViews
        // layout instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            builder = initNotification();
        } else {
            //兼容低版本
            initNotificationForLowVersion();
        }

        // The notification objects must exist before the thread starts, because the first progress
        // message dereferences builder or views.
        new DownLoadThread().start();
        L.d(TAG + "thread start");
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the service, the
     * main thread. Notification updates and Toasts therefore run there while the download stays on
     * the worker.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDARE_TOKEN:
                    StopWatch.begin(TAG);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // The builder's bar uses raw byte counts as max and progress. Only the
                        // text and the pre-Jelly Bean bar use the 0–100 percentage.
                        builder.setProgress(fileLength, readedLength, false).setContentText("下载进度:" + curProgress + "%");
                        // Every update reuses id 111, so it replaces the previous notification
                        // instead of stacking.
                        manager.notify(111, builder.build());
                    } else {
                        views.setTextViewText(R.id.tv_info, "下载进度:" + curProgress + "%");
                        views.setProgressBar(R.id.progressBar, 100, curProgress, false);
                        manager.notify(111, notification);
                    }
                    StopWatch.end(TAG);


                    break;
                case UPDARE_ERROR:
                    Toast.makeText(DownloadService.this, "下载出错", Toast.LENGTH_SHORT).show();
                    DataCleanManager.deleteFilesByDirectory(new File(ConstantValue.APP_PATH, fileName));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        builder.setTicker("下载出错");
                        // Posting then cancelling shows the ticker text briefly and removes the
                        // progress notification.
                        manager.notify(111, builder.build());
                        manager.cancel(111);
                    } else {
                        notification.tickerText = "下载出错";
                        manager.notify(111, notification);
                        manager.cancel(111);
                    }

                    // Drops progress messages still queued so none re-posts notification 111 after
                    // the cancel.
                    handler.removeCallbacksAndMessages(null);
                    stopSelf();

                    break;
                case INSTALL_TOKEN:
                    L.d(TAG + "更新 progress");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        builder.setTicker("下载完成");
                        manager.notify(111, builder.build());
                        manager.cancel(111);
                    } else {
                        notification.tickerText = "下载完成";
                        manager.notify(111, notification);
                        manager.cancel(111);
                    }
                    // Uses the fileName field, which still holds this download's name.
                    installApk(fileName);

                    break;
            }
        }
    };


    class DownLoadThread extends Thread {
        @Override
        public void run() {
            HttpURLConnection connection = null;
            InputStream is = null;
            URL url = null;
            try {
                // A URL that cannot be parsed reports an error and ends the thread before any
                // connection is opened.
                url = new URL(urlStr);
            } catch (MalformedURLException e) {
                handler.sendEmptyMessage(UPDARE_ERROR);
                L.d(TAG + e.toString());
                return;
            }

            try {
                connection = (HttpURLConnection) url.openConnection();
                // HttpURLConnection reports a 404 from getInputStream as FileNotFoundException,
                // which sends control into the fallback below.
                connection.connect();

                fileLength = connection.getContentLength();

                is = connection.getInputStream();

            } catch (FileNotFoundException e) {
                // 资源不存在时按重定向地址重新下载
                try {
                    connection.disconnect();
                    connection = (HttpURLConnection) url.openConnection();
                    // Redirects are disabled on this second request so the Location header can be
                    // read and followed manually.
                    connection.setInstanceFollowRedirects(false);
                    connection.connect();
                    String location = connection.getHeaderField("Location");
                    if (location == null) {
                        // Without a Location header there is no fallback; the IOException goes to
                        // the error path.
                        throw new IOException("no redirect location");
                    }
                    // The header's characters are taken as ISO-8859-1 bytes and re-decoded as
                    // UTF-8, so UTF-8 text read byte-per-char (é arriving as "Ã©") is restored.
                    // Spaces are then removed.
                    String url3 = new String(
                            location.getBytes("ISO-8859-1"),
                            "UTF-8").replace(" ", "");
                    URL domain = new URL(url3);
                    connection = (HttpURLConnection) domain.openConnection();
                    connection.connect();

                    fileLength = connection.getContentLength();

                    is = connection.getInputStream();
                } catch (IOException e1) {
                    handler.sendEmptyMessage(UPDARE_ERROR);
                    L.d(TAG + e1.toString());
                    return;
                }
            } catch (IOException e) {
                handler.sendEmptyMessage(UPDARE_ERROR);
                L.d(TAG + e.toString());
                return;
            }


            FileOutputStream fos = null;
            try {
                File file = new File(ConstantValue.APP_PATH);
                if (!file.exists()) {
                    // mkdir creates only the last directory. If a parent is missing, the
                    // FileOutputStream below fails and the error path runs.
                    file.mkdir();
                }

                File apkFile = new File(file.getPath(), fileName);

                fos = new FileOutputStream(apkFile);

                int count = 0;
                long length = file.length();

                byte[] buf = new byte[1024];

                int ch;

                // Reads at most 1024 bytes at a time; -1 marks end of stream.
                while ((ch = is.read(buf)) != -1) {
                    fos.write(buf, 0, ch);
                    readedLength += ch;
                    count++;

                    // Example: 512000 of 2048000 bytes gives 0.25 * 100 = 25. With fileLength -1
                    // the value is negative.
                    curProgress = (int) (((float) readedLength / fileLength) * 100);

                    // Throttles notification updates to one per 512 reads (at most 512 KB) plus
                    // one when the byte count exactly matches the declared length.
                    if (count == 512 || readedLength == fileLength) {
                        count = 0;
                        handler.sendEmptyMessage(UPDARE_TOKEN);
                    }

                    // With a known length, the loop stops as soon as that many bytes are written
                    // and install is requested.
                    if (fileLength > 0 && readedLength >= fileLength) {
                        handler.sendEmptyMessage(INSTALL_TOKEN);
                        break;
                    }
                }
                fos.flush();
                fos.close();
                // With no declared length, completion is only known at end of stream, so install
                // is requested after the loop.
                if (fileLength <= 0) {
                    handler.sendEmptyMessage(INSTALL_TOKEN);
                }
                is.close();
                connection.disconnect();
            } catch (IOException e) {
                handler.sendEmptyMessage(UPDARE_ERROR);
                L.d(TAG + e.toString());
            } finally {
                // Runs on both paths to release the streams and connection; closing an already
                // closed FileOutputStream has no effect.
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException ignored) {
                }
                try {
                    is.close();
                } catch (IOException ignored) {
                }
                connection.disconnect();
            }
        }


    }


    /**
     * 安装下载后的apk文件
     */
    private void installApk(String fileName) {
        // Rebuilds the same path DownLoadThread wrote to; if the file is absent nothing is
        // launched and the service keeps running.
        File file = new File(ConstantValue.APP_PATH, fileName);
        L.d("checkUpdate:savepath:" + file.getAbsolutePath());
        if (!file.exists()) {
            L.d("checkUpdate:文件不存在");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.parse("file://" + file.toString()),
                "application/vnd.android.package-archive");
        startActivity(intent);

        // After the installer is launched, queued messages are dropped and the service stops
        // itself.
        handler.removeCallbacksAndMessages(null);
        stopSelf();
    }

    /**
     * 初始化Notification
     */
    private void initNotificationForLowVersion() {
        // The layout supplies tv_info and progressBar, which handler updates on a 0–100 scale.
        views = new RemoteViews(getPackageName(), R.layout.notification_update);
        notification = new Notification();
        notification.when = System.currentTimeMillis();

        notification.tickerText = "开始下载";
        notification.contentView = views;

        notification.icon = R.drawable.ic_launcher;
        views.setTextViewText(R.id.tv_info, "正在更新");
        views.setProgressBar(R.id.progressBar, 100, 0, false);
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private Notification.Builder initNotification() {
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, this.getClass()), 0);

        Notification.Builder builder = new Notification.Builder(this);
        builder.setSmallIcon(android.R.drawable.stat_sys_download)
                .setTicker("开始下载")                           //通知首次出现在通知栏时的提示文字
                .setContentTitle(fileName)                       //通知内容中的标题
                .setContentText("正在更新")                       //通知内容中的文本
                .setContentIntent(contentIntent)                 //pendingIntent点击效果
                .setWhen(System.currentTimeMillis());            //通知产生的时间
        return builder;
    }
}
