// Stand-in for the shenfan UpdateApp library (me.shenfan.updateapp.UpdateService): a service that
// downloads an app update. Builder.create(url)...build(context) starts it; it downloads the URL
// with OkHttp into the store folder (a path under the app's external files folder, or its internal
// files folder when there is no external storage), shows the progress in a notification with the
// given icons, notifies success or failure with the given notification defaults flags (-1: all),
// and, when asked, sends an app-local broadcast (ACTION) with the status, progress and file.
package me.shenfan.updateapp;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class UpdateService extends IntentService {

    /** Broadcast sent while and after downloading, when the builder asked for broadcasts. */
    private static final String ACTION = "me.shenfan.updateapp.UPDATE_APP";
    /** Broadcast extra: one of STATUS_DOWNLOADING, STATUS_SUCCESS, STATUS_ERROR. */
    private static final String STATUS = "status";
    /** Broadcast extra: percent downloaded, 0 to 100 (-1 while the size is unknown). */
    private static final String PROGRESS = "progress";
    /** Broadcast extra: absolute path of the downloaded file (on success). */
    private static final String FILE = "file";
    private static final int STATUS_DOWNLOADING = 0;
    private static final int STATUS_SUCCESS = 1;
    private static final int STATUS_ERROR = -1;

    private static final String EXTRA_URL = "url";
    private static final String EXTRA_STORE_DIR = "storeDir";
    private static final String EXTRA_ICO = "icoResId";
    private static final String EXTRA_ICO_SMALL = "icoSmallResId";
    private static final String EXTRA_SUCCESS_FLAG = "successFlag";
    private static final String EXTRA_ERROR_FLAG = "errorFlag";
    private static final String EXTRA_BROADCAST = "isSendBroadcast";
    private static final String CHANNEL_ID = "update_app";
    private static final int NOTIFICATION_ID = 0x5570;

    public UpdateService() {
        super("UpdateService");
    }

    public static class Builder {

        private final String downloadUrl;
        private String storeDir = "update";
        private int icoResId = android.R.drawable.stat_sys_download_done;
        private int icoSmallResId = android.R.drawable.stat_sys_download;
        private int downloadSuccessNotificationFlag = NotificationCompat.DEFAULT_ALL;
        private int downloadErrorNotificationFlag = NotificationCompat.DEFAULT_ALL;
        private boolean isSendBroadcast;

        private Builder(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public static Builder create(String downloadUrl) {
            return new Builder(downloadUrl);
        }

        /** Folder for the file, relative to the app's files folder. */
        public Builder setStoreDir(String storeDir) {
            this.storeDir = storeDir;
            return this;
        }

        /** Large icon of the notifications. */
        public Builder setIcoResId(int icoResId) {
            this.icoResId = icoResId;
            return this;
        }

        /** Small (status bar) icon of the notifications. */
        public Builder setIcoSmallResId(int icoSmallResId) {
            this.icoSmallResId = icoSmallResId;
            return this;
        }

        /** Notification defaults (sound, vibration, lights) of the success notification. */
        public Builder setDownloadSuccessNotificationFlag(int flag) {
            this.downloadSuccessNotificationFlag = flag;
            return this;
        }

        /** Notification defaults (sound, vibration, lights) of the failure notification. */
        public Builder setDownloadErrorNotificationFlag(int flag) {
            this.downloadErrorNotificationFlag = flag;
            return this;
        }

        public Builder setIsSendBroadcast(boolean isSendBroadcast) {
            this.isSendBroadcast = isSendBroadcast;
            return this;
        }

        /** Starts the download service. */
        public Builder build(Context context) {
            Intent intent = new Intent(context, UpdateService.class)
                    .putExtra(EXTRA_URL, downloadUrl)
                    .putExtra(EXTRA_STORE_DIR, storeDir)
                    .putExtra(EXTRA_ICO, icoResId)
                    .putExtra(EXTRA_ICO_SMALL, icoSmallResId)
                    .putExtra(EXTRA_SUCCESS_FLAG, downloadSuccessNotificationFlag)
                    .putExtra(EXTRA_ERROR_FLAG, downloadErrorNotificationFlag)
                    .putExtra(EXTRA_BROADCAST, isSendBroadcast);
            context.startService(intent);
            return this;
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String url = intent.getStringExtra(EXTRA_URL);
        boolean broadcast = intent.getBooleanExtra(EXTRA_BROADCAST, false);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26 && manager != null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Update",
                    NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(intent.getIntExtra(EXTRA_ICO_SMALL, android.R.drawable.stat_sys_download))
                .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                        intent.getIntExtra(EXTRA_ICO, android.R.drawable.stat_sys_download_done)))
                .setContentTitle(getApplicationInfo().loadLabel(getPackageManager()))
                .setOnlyAlertOnce(true);

        File file = null;
        try {
            File dir = new File(baseDir(), intent.getStringExtra(EXTRA_STORE_DIR));
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            file = new File(dir, fileName(url));
            File part = new File(dir, file.getName() + ".part");
            Request request = new Request.Builder().url(url).build();
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("HTTP " + response.code() + " for " + url);
                }
                long total = body.contentLength();
                long done = 0;
                int shown = -2;
                byte[] buffer = new byte[8192];
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        int percent = total > 0 ? (int) (done * 100 / total) : -1;
                        if (percent != shown) {
                            shown = percent;
                            notification.setContentText(percent >= 0 ? percent + "%" : "下载中")
                                    .setProgress(100, Math.max(percent, 0), percent < 0)
                                    .setOngoing(true);
                            notify(manager, notification);
                            if (broadcast) {
                                send(STATUS_DOWNLOADING, percent, null);
                            }
                        }
                    }
                }
            }
            if (file.exists() && !file.delete() || !part.renameTo(file)) {
                throw new IOException("cannot write " + file);
            }
            notification.setContentText("下载完成").setProgress(0, 0, false).setOngoing(false)
                    .setAutoCancel(true)
                    .setDefaults(intent.getIntExtra(EXTRA_SUCCESS_FLAG, NotificationCompat.DEFAULT_ALL));
            notify(manager, notification);
            if (broadcast) {
                send(STATUS_SUCCESS, 100, file);
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            notification.setContentText("下载失败").setProgress(0, 0, false).setOngoing(false)
                    .setAutoCancel(true)
                    .setDefaults(intent.getIntExtra(EXTRA_ERROR_FLAG, NotificationCompat.DEFAULT_ALL));
            notify(manager, notification);
            if (broadcast) {
                send(STATUS_ERROR, -1, null);
            }
        }
    }

    private File baseDir() {
        File external = getExternalFilesDir(null);
        return external != null ? external : getFilesDir();
    }

    /** Last path segment of the URL, or "update.apk" when it has none. */
    private static String fileName(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        return TextUtils.isEmpty(name) ? "update.apk" : name;
    }

    private static void notify(NotificationManager manager, NotificationCompat.Builder notification) {
        if (manager != null) {
            manager.notify(NOTIFICATION_ID, notification.build());
        }
    }

    private void send(int status, int progress, File file) {
        Intent intent = new Intent(ACTION).setPackage(getPackageName())
                .putExtra(STATUS, status)
                .putExtra(PROGRESS, progress);
        if (file != null) {
            intent.putExtra(FILE, file.getAbsolutePath());
        }
        sendBroadcast(intent);
    }
}
