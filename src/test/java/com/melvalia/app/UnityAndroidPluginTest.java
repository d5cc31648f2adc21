/*
 * Checks UnityAndroidPlugin's clipboard, Wi-Fi and cell-signal helpers under Robolectric, feeding
 * fake data in through system-service shadows. The copy finishes on another thread, so the
 * clipboard test polls for the text and then checks that the copy's thread has ended. The other
 * two tests swap the shadow state between calls to move the result from one case to the next.
 */
package com.melvalia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.CellInfoGsmBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.CellInfoNrBuilder;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class UnityAndroidPluginTest {
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private final UnityAndroidPlugin plugin = new UnityAndroidPlugin();

    @Test
    public void copiedTextIsReadBack() throws InterruptedException {
        // Before any copy, the getter returns the string "null" rather than a null reference.
        assertEquals("null", plugin.getTextFromClipboard());
        // Snapshot of live threads, so the set difference after the copy leaves only the threads
        // it started.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        plugin.copyTextToClipboard(activity, "player-42");
        Set<Thread> started = new HashSet<>(Thread.getAllStackTraces().keySet());
        started.removeAll(before);
        // Polls at most 100 times with a 50 ms sleep, which gives the copy about five seconds to
        // land.
        for (int i = 0; i < 100 && plugin.getTextFromClipboard().equals("null"); i++) {
            Thread.sleep(50);
        }
        assertEquals("player-42", plugin.getTextFromClipboard());
        // The copy's thread ends once the text is set.
        for (Thread thread : started) {
            thread.join(5000);
            assertFalse(thread.isAlive());
        }
    }

    @Test
    public void wifiLevelNeedsBssid() {
        WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setConnectionInfo(info);
        // A connection that has no BSSID yields an empty string instead of a level.
        assertEquals("", plugin.ObtainWifiInfo(activity));

        shadowOf(info).setBSSID("00:11:22:33:44:55");
        // At half signal strength the plugin is expected to report "1".
        ShadowWifiManager.setSignalLevelInPercent(0.5f);
        assertEquals("1", plugin.ObtainWifiInfo(activity));
    }

    @Test
    public void cellLevelComesFromLastKnownCell() {
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // A null cell list gives 0.
        shadowOf(tm).setAllCellInfo(null);
        assertEquals(0, plugin.GetTeleSignalStrength(activity));

        CellInfo lte = CellInfoLteBuilder.newBuilder()
                .setCellSignalStrength(CellSignalStrengthLteBuilder.newBuilder().setRsrp(-80).build()).build();
        CellInfo gsm = CellInfoGsmBuilder.newBuilder()
                .setCellSignalStrength(CellSignalStrengthGsmBuilder.newBuilder().setRssi(-105).build()).build();
        shadowOf(tm).setAllCellInfo(Arrays.asList(lte, gsm));
        // The result follows the last cell in the list, here GSM at -105 dBm, which gives 1, not
        // the stronger LTE cell.
        assertEquals(1, plugin.GetTeleSignalStrength(activity));

        // With a default-built NR cell now last, the result becomes 4.
        shadowOf(tm).setAllCellInfo(Arrays.asList(gsm, lte, CellInfoNrBuilder.newBuilder().build()));
        assertEquals(4, plugin.GetTeleSignalStrength(activity));
    }
}
