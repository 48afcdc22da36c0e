/*
 * Receives the new orientation code; OrientationDetector sends 1 for landscape and 0 for portrait.
 */
package unnamed;

public interface OrientationListener {

    void onOrientationChanged(int orientation);
}
