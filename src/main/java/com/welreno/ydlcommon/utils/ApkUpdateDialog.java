package com.welreno.ydlcommon.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.jalvitra.welreno.mine.NumProgressDialogFragment;
import com.welreno.ydlcommon.data.VersionData;
import com.welreno.ydlcommon.remind.ToastHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Offers a newer version of the app: shows its number and what it brings; "立即更新" downloads the
 * apk from the version's download_url with its progress in a NumProgressDialogFragment, then hands
 * the file to the installer.
 */
public class ApkUpdateDialog {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private VersionData data;
    private NumProgressDialogFragment progressDialog;
    private int progress = -1;

    public ApkUpdateDialog(Context context) {
        this.context = context;
    }

    public ApkUpdateDialog setData(VersionData data) {
        this.data = data;
        return this;
    }

    public void show() {
        if (data == null) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + (data.ver == null ? "" : data.ver))
                .setMessage(TextUtils.isEmpty(data.desc) ? "新版本已发布，是否立即更新？" : data.desc)
                .setPositiveButton("立即更新", (dialog, which) -> download())
                .setNegativeButton("以后再说", null)
                .show();
    }

    /** The last download progress shown, 0 to 100 (-1 before any download). */
    public int getProgress() {
        return progress;
    }

    private void download() {
        final String url = data.download_url;
        if (TextUtils.isEmpty(url)) {
            ToastHelper.Companion.show("暂无下载地址");
            return;
        }
        if (context instanceof Activity) {
            progressDialog = new NumProgressDialogFragment();
            progressDialog.show(((Activity) context).getFragmentManager(), "apk_update_progress");
        }
        final File apk = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(),
                "update_" + (data.ver == null ? "latest" : data.ver) + ".apk");
        new Thread(() -> {
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("下载失败(" + response.code() + ")");
                }
                long total = body.contentLength();
                long read = 0;
                byte[] buf = new byte[8192];
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(apk)) {
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        read += n;
                        if (total > 0) {
                            publish((int) (read * 100 / total));
                        }
                    }
                }
                publish(100);
                main.post(() -> finished(apk));
            } catch (IOException e) {
                main.post(() -> failed(e.getMessage()));
            }
        }, "apk-download").start();
    }

    private void publish(final int value) {
        main.post(() -> {
            progress = value;
            if (progressDialog != null) {
                progressDialog.setProgress(value);
            }
        });
    }

    private void finished(File apk) {
        closeProgress();
        ToastHelper.Companion.show("下载完成");
        // From Android 7 a file link may not leave the app: the installer reads the apk through
        // the app's FileProvider.
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk)
                : Uri.fromFile(apk);
        Intent install = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(install);
        } catch (RuntimeException e) {
            ToastHelper.Companion.show("无法打开安装程序");
        }
    }

    private void failed(String message) {
        closeProgress();
        ToastHelper.Companion.show(TextUtils.isEmpty(message) ? "下载失败" : message);
    }

    private void closeProgress() {
        if (progressDialog != null && progressDialog.isAdded()) {
            progressDialog.dismissAllowingStateLoss();
        }
        progressDialog = null;
    }
}
