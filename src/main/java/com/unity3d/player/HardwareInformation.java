/*
 * Reports device RAM and internal storage (the file system holding the data directory) as strings
 * in binary gigabytes with two decimals and a "GB" suffix. Each method reads a fresh snapshot,
 * logs the result at error level and returns it; they share no state and can be called in any
 * order.
 */
package com.unity3d.player;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.text.DecimalFormat;

public class HardwareInformation {
    /**
     * Converts MemoryInfo.totalMem from bytes by dividing by 1024³, so 6442450944 bytes becomes
     * "6.00GB".
     */
    public static String getTotalMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);
        double totalMemory = memoryInfo.totalMem / (1024.0 * 1024.0 * 1024.0);
        // "#.00" always prints two decimals but no leading zero, so 0.5 becomes ".50GB".
        DecimalFormat decimalFormat = new DecimalFormat("#.00");
        String strTotalMemory = decimalFormat.format(totalMemory) + "GB";
        Log.e("获取ROM大小", "TotalMemory：" + strTotalMemory);
        return strTotalMemory;
    }

    public static String getUsedMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // Total and available memory come from this one getMemoryInfo call, so the subtraction
        // below uses a consistent snapshot.
        am.getMemoryInfo(memoryInfo);
        double availableMemory = memoryInfo.availMem / (1024.0 * 1024.0 * 1024.0);
        double totalMemory = memoryInfo.totalMem / (1024.0 * 1024.0 * 1024.0);
        double usedMemory = totalMemory - availableMemory;
        DecimalFormat decimalFormat = new DecimalFormat("#.00");
        String strUsedMemory = decimalFormat.format(usedMemory) + "GB";
        Log.e("获取ROM大小", "UsedMemory：" + strUsedMemory);
        return strUsedMemory;
    }

    public static String getTotalRomSpace() {
        File path = Environment.getDataDirectory();
        // StatFs reads sizes for the file system that contains the data directory.
        StatFs stat = new StatFs(path.getPath());
        long totalBytes = stat.getTotalBytes();
        double TotalBytesDouble = totalBytes / (1024.0 * 1024.0 * 1024.0);
        DecimalFormat decimalFormat = new DecimalFormat("#.00");
        String strTotalBytes = decimalFormat.format(TotalBytesDouble) + "GB";
        Log.e("获取ROM大小", "TotalBytes：" + strTotalBytes);
        return strTotalBytes;
    }

    public static String getUseRomSpace() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        // Used space is total minus the bytes available to the app, worked out in whole bytes
        // before the division.
        long UsedTotalBytesLong = stat.getTotalBytes() - stat.getAvailableBytes();
        double UsedTotalBytesDouble = UsedTotalBytesLong / (1024.0 * 1024.0 * 1024.0);
        DecimalFormat decimalFormat = new DecimalFormat("#.00");
        String strUsedBytes = decimalFormat.format(UsedTotalBytesDouble) + "GB";
        Log.e("获取ROM大小", "UsedBytes：" + strUsedBytes);
        return strUsedBytes;
    }
}
