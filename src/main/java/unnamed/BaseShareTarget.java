/*
 * A ShareTarget subclass whose protected constructor passes null to the parent constructor.
 */
package unnamed;

public class BaseShareTarget extends ShareTarget {

    protected BaseShareTarget() {
        super(null);
    }

}
