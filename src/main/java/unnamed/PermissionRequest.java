package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The permissions one request asks for and the callback that gets the outcome. PermissionRequester
 * sends it; the screen hands its onRequestPermissionsResult to PermissionResultHandler with
 * getCallback().
 */
public class PermissionRequest {
    private final List<String> permissions = new ArrayList<>();
    private PermissionCallback callback;

    public PermissionRequest addPermission(Context context, String permission) {
        permissions.add(permission);
        return this;
    }

    public PermissionRequest setCallback(PermissionCallback callback) {
        this.callback = callback;
        return this;
    }

    public PermissionCallback getCallback() {
        return callback;
    }

    public String[] getPermissions() {
        return permissions.toArray(new String[0]);
    }
}
