package unnamed;

/**
 * Stand-in for Fast Android Networking's Priority (com.androidnetworking.common.Priority; no
 * registry serves that library).
 */
public enum Priority {
    HIGH
}
