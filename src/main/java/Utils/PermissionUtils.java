/*
 * Asks the platform whether this app has been granted the named permission, and answers true only
 * on PERMISSION_GRANTED.
 */
package Utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Permission checks for the application.
 */
public class PermissionUtils {

    /**
     * @return whether the app holds the permission
     */
    public static boolean isPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
