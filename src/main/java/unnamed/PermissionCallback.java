package unnamed;

/**
 * The outcome of a PermissionRequest. A permanent denial ("don't ask again") is a denial too
 * unless the caller tells them apart.
 */
public abstract class PermissionCallback {

    public abstract void onGranted();

    public abstract void onDenied();

    public void onPermanentlyDenied() {
        onDenied();
    }
}
