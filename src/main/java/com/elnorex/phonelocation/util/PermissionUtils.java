/*
 * Two all-or-nothing permission checks: one asks the system for current grants, the other reads
 * the results of a permission request.
 */
package com.elnorex.phonelocation.util;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionUtils {

    public static boolean isAllAccredit(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        // An empty permissions array passes, unlike empty results in verifyPermissions.
        return true;
    }

    public static boolean verifyPermissions(int[] grantResults) {
        // Empty results, which an interrupted request delivers, count as denial.
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
