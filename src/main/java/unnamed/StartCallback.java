package unnamed;

public interface StartCallback {
    void onStarted();
}
