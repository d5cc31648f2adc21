package com.melvalia.android.pkginstall;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;

public class AndroidInstaller {
    private static final String LOG_TAG = "AndroidInstaller";

    // Constants
    private static final String MIME_TYPE = "application/vnd.android.package-archive";
    private static final String FILE_URI_PREFIX = "file://";

    /**
     * Install apk
     *
     * @param context
     * @param apkPath
     * @return Apk install status
     */
    public static boolean installAPK(Context context, String apkPath) {
        boolean isSuccess = false;

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {// Higher version code
                // The apk is shared through the app's FileProvider
                Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(apkPath));
                // getUriForFile above throws if the path lies outside the paths configured for the
                // provider with this authority, and the catch below then returns false.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Flags:
                // 1. Let the installer read the content uri
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // 2. Clear the activities above the target one
                // 3. Start the target Activity in a new task, since it is started from outside an Activity
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                // 4. Mark the package as not coming from an unknown source
                intent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
                intent.setData(uri);
                Log.d(LOG_TAG, String.format("Higher version code: authority=%s, uri=%s, apkPath=%s", context.getPackageName() + ".provider", uri.toString(), apkPath));
                context.startActivity(intent);
            } else {// Lower version code
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri uri = Uri.parse(FILE_URI_PREFIX + apkPath);
                install.setDataAndType(uri, MIME_TYPE);
                Log.d(LOG_TAG, String.format("Lower version code: authority=%s, uri=%s, apkPath=%s", context.getPackageName() + ".provider", uri.toString(), apkPath));
                context.startActivity(install);
            }
            // True means only that the install screen was started, not that the package was
            // installed.
            isSuccess = true;
        } catch (Exception e) {
            Log.e(LOG_TAG, "Apk install failed: " + e.toString());
        }

        return isSuccess;
    }

    /**
     * True only when com.android.vending is present and its label starts with "Google Play". A
     * missing package or an empty label gives false.
     */
    public static boolean isGooglePlayInstalled(Context context) {
        Log.d(LOG_TAG, "isGooglePlayInstalled");
        PackageManager pm = context.getPackageManager();
        boolean app_installed = false;
        try {
            PackageInfo info = pm.getPackageInfo("com.android.vending", PackageManager.GET_ACTIVITIES);
            CharSequence label = info.applicationInfo.loadLabel(pm);
            if (!TextUtils.isEmpty(label)) {
                Log.d(LOG_TAG, "Google Package Name = " + label);
                String labelStr = (String) label;
                app_installed = labelStr.startsWith("Google Play");
            }
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }
}
