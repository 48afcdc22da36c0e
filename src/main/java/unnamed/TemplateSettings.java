package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A template's index.json as SceneParser stores it: height = minImageCount, duration =
 * startImageCount, startTime = endImageCount, endTime = middleImageCount, label = backgroundSound;
 * effects = "start", overlays = "processors", transitions = "end".
 */
public class TemplateSettings {
    private String name;
    private String path;
    private int width;
    private int height;
    private int duration;
    private int startTime;
    private int endTime;
    private String label;
    private final List<Processor> effects = new ArrayList<>();
    private final List<Processor> overlays = new ArrayList<>();
    private final List<Processor> transitions = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void addEffect(Processor processor) {
        effects.add(processor);
    }

    public List<Processor> getEffects() {
        return effects;
    }

    public void addOverlay(Processor processor) {
        overlays.add(processor);
    }

    public List<Processor> getOverlays() {
        return overlays;
    }

    public void addTransition(Processor processor) {
        transitions.add(processor);
    }

    public List<Processor> getTransitions() {
        return transitions;
    }
}
