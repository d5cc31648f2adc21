package com.melvalia;

import android.app.Activity;

import com.melvalia.android.pkginstall.AndroidInstaller;
import com.melvalia.app.UnityAndroidPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * Example, not a test: plays the Unity game's part under Robolectric, handing in its activity and
 * calling each job as the C# script does. Run it with: mvn test -Dtest=UnityCaller
 */
@RunWith(RobolectricTestRunner.class)
public class UnityCaller {

    @Test
    public void callEachJob() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        UnityAndroidPlugin plugin = new UnityAndroidPlugin();

        // The game has downloaded an update to Application.persistentDataPath.
        File apk = new File(activity.getExternalFilesDir(null), "update.apk");
        apk.createNewFile();
        System.out.println("installAPK: " + AndroidInstaller.installAPK(activity, apk.getPath()));
        System.out.println("isGooglePlayInstalled: " + AndroidInstaller.isGooglePlayInstalled(activity));

        plugin.copyTextToClipboard(activity, "hello from Unity");
        Thread.sleep(500); // the game reads it back on a later frame
        System.out.println("getTextFromClipboard: " + plugin.getTextFromClipboard());
        System.out.println("ObtainWifiInfo: \"" + plugin.ObtainWifiInfo(activity) + "\"");
        System.out.println("GetTeleSignalStrength: " + plugin.GetTeleSignalStrength(activity));
    }
}
