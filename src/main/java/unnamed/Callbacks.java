/*
 * Groups three listener contracts: suggested image size changes, named integer events, and start,
 * stop and reset lifecycle notifications.
 */
package unnamed;

public interface Callbacks {
  interface SizeCallback {
    void onSizeChanged(int imageSuggestWidth, int imageSuggestHeight);
  }

  interface EventCallback {
    void onEvent(String name, int value);
  }

  interface LifecycleCallback {
    void onStart();

    void onStop();

    void onReset();
  }
}
