/*
 * Caches facts about the running app process. getCurrentProcessName matches this process's pid
 * against the list of running processes. getAppSignature reads the package signature once and
 * keeps it in a static field for later calls. A thread-local holder gives each thread its own
 * grouped number format.
 */
package app.core;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alvatix.util.ProductionEnv;
import com.brarofen.base.utils.SystemUtil;
import com.brarofen.base.utils.TextUtil;

import java.text.DecimalFormat;
import java.util.List;

public class AppInfo {
    /**
     * Holds the last signature read; an empty value or "unknown" makes the next call read it
     * again.
     */
    private static String cachedSignature;
    private static final DecimalFormatHolder decimalFormatHolder = new DecimalFormatHolder();

    /**
     * Gives each thread its own DecimalFormat because one DecimalFormat instance should not be
     * shared across threads; initialValue runs on a thread's first get.
     */
    static class DecimalFormatHolder extends ThreadLocal {
        private DecimalFormatHolder() {
        }

        @Override
        protected Object initialValue() {
            return createDecimalFormat();
        }

        protected DecimalFormat createDecimalFormat() {
            return TextUtil.getLTRDecimalFormat("###,###");
        }
    }

    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
        List<ActivityManager.RunningAppProcessInfo> processInfoList;
        // A failing service call yields "", the same result as a null list or a pid with no
        // matching entry.
        try {
            processInfoList = activityManager.getRunningAppProcesses();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return "";
        }
        if (processInfoList != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : processInfoList) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        }
        return "";
    }

    public static String getAppSignature(Context context) {
        if (!TextUtils.isEmpty(cachedSignature) && !"unknown".equals(cachedSignature)) {
            return cachedSignature;
        }
        try {
            cachedSignature = SystemUtil.getSignature(context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES));
        } catch (Throwable e) {
            ProductionEnv.throwExceptForDebugging(e);
            cachedSignature = "unknown";
        }
        return cachedSignature;
    }
}
