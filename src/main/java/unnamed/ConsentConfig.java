package unnamed;

/**
 * Settings of the consent screens: where their events go.
 */
public class ConsentConfig {
    private final EventTracker eventTracker = new EventTracker();

    public EventTracker getEventTracker() {
        return eventTracker;
    }
}
