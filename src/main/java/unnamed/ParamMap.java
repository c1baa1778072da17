/*
 * Carries a method call's name and its argument map. argument looks single keys up in that map,
 * and status turns the notification permission check into the string granted or denied.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Map;

/**
 * One method call: method names it and arguments holds its map. As the notification-permission
 * helper, method holds the Activity and pendingResult the answer that waits for request 711.
 */
public final class ParamMap {
    public final Object method;
    public final Object arguments;
    public Object pendingResult;

    public ParamMap(Object method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    public final Object argument(String key) {
        // A null argument map gives null for every key; a non-null one must be a Map, or the cast
        // throws.
        return arguments == null ? null : ((Map) arguments).get(key);
    }

    /** The notification permission's state: granted below Android 13, else as checked. */
    public final String status() {
        // Works only while method holds an Activity; any other object makes this cast throw
        // ClassCastException.
        Activity activity = (Activity) method;
        // POST_NOTIFICATIONS is a runtime permission only from API 33 on, so older releases count
        // as granted without a check.
        boolean granted = Build.VERSION.SDK_INT < 33
                || activity.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
        return granted ? "granted" : "denied";
    }
}
