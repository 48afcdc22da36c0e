package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A template's index.json as SceneParser stores it; effects = "start", overlays = "processors",
 * transitions = "end".
 */
public class TemplateSettings {
    private String name;
    private String icon;
    private int iconDpi;
    private int minImageCount;
    private int startImageCount;
    private int endImageCount;
    private int middleImageCount;
    private String backgroundSound;
    private final List<Processor> effects = new ArrayList<>();
    private final List<Processor> overlays = new ArrayList<>();
    private final List<Processor> transitions = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getIconDpi() {
        return iconDpi;
    }

    public void setIconDpi(int iconDpi) {
        this.iconDpi = iconDpi;
    }

    public int getMinImageCount() {
        return minImageCount;
    }

    public void setMinImageCount(int minImageCount) {
        this.minImageCount = minImageCount;
    }

    public int getStartImageCount() {
        return startImageCount;
    }

    public void setStartImageCount(int startImageCount) {
        this.startImageCount = startImageCount;
    }

    public int getEndImageCount() {
        return endImageCount;
    }

    public void setEndImageCount(int endImageCount) {
        this.endImageCount = endImageCount;
    }

    public int getMiddleImageCount() {
        return middleImageCount;
    }

    public void setMiddleImageCount(int middleImageCount) {
        this.middleImageCount = middleImageCount;
    }

    public String getBackgroundSound() {
        return backgroundSound;
    }

    public void setBackgroundSound(String backgroundSound) {
        this.backgroundSound = backgroundSound;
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
