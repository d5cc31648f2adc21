/*
 * Checks under Robolectric how AndroidInstaller hands an APK to the system installer and how it
 * detects the Play Store. The install tests read back the intent the activity was asked to start
 * through its shadow. The store test registers a fake package with the shadow package manager.
 * Each test gets a fresh activity from the field.
 */
package com.melvalia.android.pkginstall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AndroidInstallerTest {
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    // One test for both cases: FileProvider caches its roots per authority in a static map, and each
    // Robolectric test gets new folders.
    @Test
    public void installApkSharesOnlyFilesUnderProviderPath() throws Exception {
        // A file in the internal files folder lies outside the provider's shared paths, so
        // installAPK is expected to return false and start no activity.
        String outside = new File(activity.getFilesDir(), "game.apk").getPath();
        assertFalse(AndroidInstaller.installAPK(activity, outside));
        assertNull(shadowOf(activity).getNextStartedActivity());

        File apk = new File(activity.getExternalFilesDir(null), "game.apk");
        assertTrue(apk.createNewFile());

        // The same name under the external files folder is shareable, so a content URI is built
        // and the view intent is started.
        assertTrue(AndroidInstaller.installAPK(activity, apk.getPath()));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("content", intent.getData().getScheme());
        // The authority is the app's package name with ".provider" appended.
        assertEquals(activity.getPackageName() + ".provider", intent.getData().getAuthority());
        // Without this flag the installer could not open the content URI.
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void installApkBelowApi24UsesFileUri() {
        int sdk = Build.VERSION.SDK_INT;
        // Fakes API 23 so the pre-24 branch runs, and the finally block restores the real level
        // for later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.M);
        try {
            // No file is created here, so this branch does not need the path to exist.
            assertTrue(AndroidInstaller.installAPK(activity, "/sdcard/game.apk"));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("file:///sdcard/game.apk", intent.getDataString());
        assertEquals("application/vnd.android.package-archive", intent.getType());
    }

    @Test
    public void googlePlayNeedsVendingPackageWithItsLabel() {
        assertFalse(AndroidInstaller.isGooglePlayInstalled(activity));
        PackageInfo info = new PackageInfo();
        info.packageName = "com.android.vending";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.nonLocalizedLabel = "Google Play Store";
        shadowOf(activity.getPackageManager()).installPackage(info);
        assertTrue(AndroidInstaller.isGooglePlayInstalled(activity));

        // Registering the same package again with a different label makes the check fail, so both
        // the package name and the label must match.
        info.applicationInfo.nonLocalizedLabel = "Market";
        shadowOf(activity.getPackageManager()).installPackage(info);
        assertFalse(AndroidInstaller.isGooglePlayInstalled(activity));
    }
}
