/*
 * Offers clipboard copy and read plus Wi-Fi and cellular signal levels to a caller that passes in
 * a Context. The clipboard methods share the static clipboard field: only a completed copy sets
 * it, so reading depends on a copy having run first. Both signal methods return coarse levels, not
 * raw dBm: Wi-Fi as a string, cellular as an int.
 */
package com.melvalia.app;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.TelephonyManager;

import java.util.List;

public class UnityAndroidPlugin {

    /**
     * Static, so all instances share it. It stays null until the first copy's handler runs, so
     * getTextFromClipboard returns "null" before that.
     */
    public static ClipboardManager clipboard;


    /**
     * The new thread prepares a Looper first because a Handler made without one throws. The copy
     * runs when that looper delivers the message, so it can finish after this method returns; the
     * looper then quits, so the thread ends.
     */
    public void copyTextToClipboard(final Context context, final String text){
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // The manager is fetched inside the handler, on the looper thread, and
                        // kept for later reads by getTextFromClipboard.
                        clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("data", text);
                        clipboard.setPrimaryClip(clip);
                        Looper.myLooper().quit();
                    }
                }.sendMessage(new Message());
                Looper.loop();
            }
        });
        thread.start();
    }

    public String getTextFromClipboard(){
        // The result is the four-letter string "null", not a Java null, when there is no clipboard
        // manager yet, no clip, or no plain-text clip.
        String clipString = "null";
        if (clipboard != null && clipboard.hasPrimaryClip()) {//判断剪贴板
            //获取ClipDescription对象
            ClipDescription description = clipboard.getPrimaryClipDescription();
            if (description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {//获取第一条剪贴数据
                // Only the first item of the clip is read, even if the clip holds several.
                clipString = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
            }
        }
        return clipString;
    }

    public String ObtainWifiInfo(Context context) {
        // The empty string is returned when getBSSID is null.
        String info = "";
        int rssi;
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wi = wm.getConnectionInfo();
        if (wi.getBSSID() != null) { // 根据BSSID进行判断
            // The RSSI is mapped into 4 buckets, so the returned string is one of "0" to "3".
            rssi = WifiManager.calculateSignalLevel(wi.getRssi(), 4); // 获得信号强度值
            info = String.valueOf(rssi);
        }
        return info;
    }

    /**
     * 通过遍历运营商小区信息获取
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public int GetTeleSignalStrength(Context context) {
        // 0 is returned when getAllCellInfo gives null or no entry matches a handled type.
        int sig = 0;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        List<CellInfo> infoList = tm.getAllCellInfo();
        if (infoList == null) 
            return sig; // 注意空指针情况

        // Each matching cell overwrites sig, so the result is the level of the last GSM, CDMA, LTE
        // or WCDMA entry, not the strongest. Other types leave sig unchanged.
        for (final CellInfo info : infoList) {
            if (info instanceof CellInfoGsm) { // 处理2G的信号强度
                final CellSignalStrengthGsm gsm = ((CellInfoGsm) info).getCellSignalStrength();
                sig = gsm.getLevel();
            } else if (info instanceof CellInfoCdma) { // 处理CDMA手机
                final CellSignalStrengthCdma cdma = ((CellInfoCdma) info).getCellSignalStrength();
                sig = cdma.getLevel();
            } else if (info instanceof CellInfoLte) { // 处理4G的信号强度
                final CellSignalStrengthLte lte = ((CellInfoLte) info).getCellSignalStrength();
                sig = lte.getLevel();
            } else if (info instanceof CellInfoWcdma) { // 处理3G的信号强度
                final CellSignalStrengthWcdma wcdma = ((CellInfoWcdma) info).getCellSignalStrength();
                sig = wcdma.getLevel();
            }
        }
        return sig;
    }


}
