package br.com.wellaren.cluberlibrary.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

public class PermissionUtil {

    // The request code that ClienteTerceiroActivity.onRequestPermissionsResult handles.
    public static final int REQUEST_READ_CONTACTS = 9;

    /**
     * True only when there are results and every one of them is granted.
     */
    public static boolean checkRequestPermissionsResult(String[] permissions, int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) return false;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    /**
     * True when READ_CONTACTS is granted. Otherwise the system is asked for it and the answer
     * arrives in the activity's onRequestPermissionsResult.
     */
    public static boolean validateReadContacts(Activity activity) {
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.READ_CONTACTS }, REQUEST_READ_CONTACTS);
        return false;
    }
}
