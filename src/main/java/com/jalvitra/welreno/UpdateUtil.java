/*
 * Asks the server whether a newer app version exists and compares version names. setUpdateListener
 * stores one listener in the shared instance and then starts the request. The reply goes to
 * setUpdateData on the main thread; on error, onFailed is called and a toast is shown. needUpdate
 * compares a version name from the server with the installed one read from the package manager.
 */
package com.jalvitra.welreno;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.jalvitra.welreno.data.AppDataManager;
import com.welreno.ydlpsychic.data.APPWillUpParam;
import com.welreno.common.tools.LogUtil;
import com.welreno.ydlcommon.app.YdlCommonApp;
import com.welreno.ydlcommon.data.MustUP;
import com.welreno.ydlcommon.data.VersionData;
import com.welreno.ydlcommon.http.RxUtils;
import com.welreno.ydlcommon.http.ThrowableConsumer;
import com.welreno.ydlcommon.remind.ToastHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.math.BigInteger;

import org.jetbrains.annotations.NotNull;

  public class UpdateUtil {
  private static UpdateUtil updateUtil;
  private VersionUpdateListener updateListener;

  /**
   * The instance is created lazily. The second null check inside the lock stops two racing callers
   * from each creating one.
   */
  public static UpdateUtil getInstance() {
    if (updateUtil == null) {
      synchronized (UpdateUtil.class) {
        if (updateUtil == null) {
          updateUtil = new UpdateUtil();
        }
      }
    }
    return updateUtil;
  }

  public void setUpdateListener(Context context, VersionUpdateListener versionUpdateListener) {
    this.updateListener = versionUpdateListener;
    checkVersion(context);
  }

  private void checkVersion(Context context) {
      AppDataManager.INSTANCE.getHttp()
              .appWillUp(new APPWillUpParam(2))
              .compose(RxUtils.<MustUP>resultData())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(mustUP -> {
                  // The callback reads the field when it runs, so if a later call replaces the
                  // listener, that newer listener gets this reply.
                  updateListener.setUpdateData(mustUP.version);
                      },new ThrowableConsumer(){
                  @Override
                  public void accept(@NotNull String message) {
                      updateListener.onFailed();
                      ToastHelper.Companion.show(message);
                  }
              });
  }

  /**
   * Compares dot-separated parts, numerically when both are digits, else with String.compareTo.
   * Equal names give false; if the installed name is unavailable
   * it is "", so any non-empty netVersion gives true.
   */
  public boolean needUpdate(Context context, String netVersion) {
    String version = this.getAppVersionName(context);
    return compareVersionNames(netVersion, version) > 0;
  }

  /**
   * Returns a negative, zero or positive value, like compareTo. A missing part counts as "". For
   * example, "1.10" against "1.9" gives positive because BigInteger compares 10 with 9. "1.0"
   * against "1" compares "0" with "", which is not a pair of digit strings, so String order gives
   * positive.
   */
  private static int compareVersionNames(String a, String b) {
    String[] pa = a.split("\\.");
    String[] pb = b.split("\\.");
    for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
      String x = i < pa.length ? pa[i] : "";
      String y = i < pb.length ? pb[i] : "";
      int c;
      if (x.matches("\\d+") && y.matches("\\d+")) {
        c = new BigInteger(x).compareTo(new BigInteger(y));
      } else {
        c = x.compareTo(y);
      }
      if (c != 0) {
        return c;
      }
    }
    return 0;
  }

  /**
   * The context argument is not used; the package info comes from the app-wide context in
   * YdlCommonApp.
   */
  public String getAppVersionName(Context context) {
    String versionName = "";
    // ---get the package info---
    PackageInfo pi = this.getPackageInfo(YdlCommonApp.INSTANCE.getApp());
    if (pi != null) {
      versionName = pi.versionName;
      versionName = versionName == null || versionName.length() <= 0 ? "" : versionName;
    }
    return versionName;
  }

  private PackageInfo getPackageInfo(Context context) {
    try {
      PackageManager packageManager = context.getPackageManager();
      PackageInfo packageinfo = packageManager.getPackageInfo(
          context.getPackageName(), 0);
      return packageinfo;
    } catch (PackageManager.NameNotFoundException e) {
      // A missing package is logged and gives null, which getAppVersionName turns into "".
      LogUtil.d(e.getMessage());
    }
    return null;
  }

  /**
   * Gets checkVersion's result on the main thread: setUpdateData with the server's version data,
   * or onFailed after a request error.
   */
  public interface VersionUpdateListener {
    void setUpdateData(VersionData versionData);
    void onFailed();

  }
}
