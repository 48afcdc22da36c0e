/*
 * Reads a UTF-8 JSON template into TemplateSettings: the top-level fields, then the scenes, then
 * the "start", "processors" and "end" processor lists, added as effects, overlays and transitions.
 * Scenes must be parsed first because parseSceneProcessor looks scenes up by name in scenesByName,
 * which parse rebuilds on each call. parseProcessor dispatches on each entry's "name" to a parse
 * method per type, and the composite types recurse back into it for their "items". Most field
 * errors are logged and leave a partly filled object, while an unrecognised or failing processor
 * becomes a RuntimeException.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SceneParser {

    private HashMap<String, Scene> scenesByName;
    private List<ImageTemplateRenderer> scenes;

    public SceneParser() {

    }

    /**
     * Any failure, checked or not, is rethrown wrapped in a RuntimeException, and settings written
     * before it stay written.
     */
    public void parse(TemplateSettings templateSettings, byte[] bytes) {
        try {
            String json = new String(bytes, "UTF-8");

            JSONObject root = new JSONObject(json);
            // getString and getInt throw when a key is missing, so name and the four image counts
            // are required; the opt calls fall back to defaults such as 480 for iconDpi and an
            // empty string for backgroundSound.
            templateSettings.setName(root.getString("name"));
            templateSettings.setIcon(root.optString("icon", "1.0.6"));
            templateSettings.setIconDpi(root.optInt("iconDpi", 480));
            templateSettings.setMinImageCount(root.getInt("minImageCount"));
            templateSettings.setStartImageCount(root.getInt("startImageCount"));
            templateSettings.setEndImageCount(root.getInt("endImageCount"));
            templateSettings.setMiddleImageCount(root.getInt("middleImageCount"));
            templateSettings.setBackgroundSound(root.optString("backgroundSound"));
            // Recreated on each call, so scenes from an earlier parse cannot be referenced.
            scenesByName = new HashMap<String, Scene>();

            // scenes
            JSONArray scenesArray = root.getJSONArray("scenes");
            scenes = parseScenes(scenesArray);
            // A scene that failed to parse is a null entry; it is skipped, so a processor naming it
            // finds no scene.
            for (ImageTemplateRenderer ite : scenes) {
                if (ite != null) {
                    // With duplicate names, the later scene replaces the earlier one in the map.
                    scenesByName.put(ite.getName(), ite);
                }
            }

            // start
            JSONArray processors = root.optJSONArray("start");
            // Each list keeps its JSON order in the settings.
            for (int i = 0; i < processors.length(); i++) {
                templateSettings.addEffect(parseProcessor(processors.getJSONObject(i)));
            }

            // processors
            processors = root.optJSONArray("processors");
            for (int i = 0; i < processors.length(); i++) {
                templateSettings.addOverlay(parseProcessor(processors.getJSONObject(i)));
            }

            // end
            processors = root.optJSONArray("end");
            for (int i = 0; i < processors.length(); i++) {
                templateSettings.addTransition(parseProcessor(processors.getJSONObject(i)));
            }
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * parseScene catches its own errors, so this catch only sees an element that is not an object;
     * that element is skipped rather than added as null.
     */
    private List<ImageTemplateRenderer> parseScenes(JSONArray array) {
        List<ImageTemplateRenderer> scenes = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            try {
                scenes.add(parseScene(array.getJSONObject(i)));
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
        return scenes;
    }

    private ImageTemplateRenderer parseScene(JSONObject definition) {
        ImageTemplateRenderer scene = null;
        try {
            // name and path are required; circle defaults to false.
            scene = new ImageTemplateRenderer(definition.getString("name"), definition.getString("path"),
                    definition.optBoolean("circle", false));
            // If frameCount or durationPerFrame is missing, the scene is still returned, with the
            // setters from that point on skipped.
            scene.setFrameCount(definition.getInt("frameCount"));
            scene.setFrameDuration(definition.getInt("durationPerFrame"));
        } catch (Exception e) {
            Logger.logException(e);
        }
        return scene;
    }

    // 解析处理片段
    private Processor parseProcessor(JSONObject processor) {
        // Declared outside the try so the final message can include it; it stays null when "name"
        // itself is missing.
        String name = null;
        try {
            name = processor.getString("name");
            JSONObject details = processor.getJSONObject("processor");
            // Matching is exact and case-sensitive; a name with no branch falls through to the
            // exception below.
            if (name.equals("StableBitmapCanvasProcessor")) {
                return parseStable(details);
            } else if (name.equals("PropertyBitmapCanvasProcessor")) {
                return parseProperty(details);
            } else if (name.equals("CombinedProcessor")) {
                return parseCombined(details);
            } else if (name.equals("SceneProcessor")) {
                return parseSceneProcessor(details);
            } else if (name.equals("DelayProcessor")) {
                return parseDelay(details);
            } else if (name.equals("LinearProcessor")) {
                return parseLinear(details);

            } else if (name.equals("CircleBitmapCanvasProcessor")) {
                return parseCircle(details);
            } else if (name.equals("DynamicBitmapCanvasProcessor")) {
                return parseDynamic(details);
            } else if (name.equals("FenceBitmapCanvasProcessor")) {
                return parseFence(details);
            } else if (name.equals("ColorCanvasProcessor")) {
                return parseColor(details);
            }
        } catch (Exception e) {
            // Reached when "processor" is missing or a sub-parser throws; the error is logged and
            // then reported as unsupported, like an unknown name.
            Logger.logException(e);
        }
        // Inside a composite, this exception is caught by the parent's catch, so the parent keeps
        // the children parsed so far and drops the rest.
        throw new RuntimeException("Processor not supported " + name);
    }

    /**
     * bitmapIndex is required; if it is missing, the catch skips the other three setters, leaving
     * index 0, duration 0 and a null filter and interpolator.
     */
    private void applyCommon(JSONObject source, BitmapProcessor target) {
        try {
            target.setBitmapIndex(source.getInt("bitmapIndex"));
            // optInt gives 0 when the key is absent, and composite parents then replace 0 with
            // their own duration.
            target.setDuration(source.optInt("duration"));
            target.setFilter(source.optString("filter"));
            target.setInterpolator(source.optString("interpolator"));
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Needs only the common fields.
     */
    private StableBitmapProcessor parseStable(JSONObject source) {
        StableBitmapProcessor target = new StableBitmapProcessor();
        applyCommon(source, target);
        return target;
    }

    private PropertyBitmapProcessor parseProperty(JSONObject source) {
        PropertyBitmapProcessor target = new PropertyBitmapProcessor();
        try {
            applyCommon(source, target);
            // Properties apply in array order; an unknown name is skipped, and a failing entry
            // stops the loop while earlier transforms stay.
            JSONArray properties = source.getJSONArray("properties");
            for (int i = 0; i < properties.length(); i++) {
                JSONObject property = properties.getJSONObject(i);
                String name = property.getString("name");
                if (name.equals("alpha")) {
                    // from and to are opacity fractions; AlphaOp multiplies by 255, so 0.5 gives
                    // 127.
                    target.addTransform(new AlphaTransform((float) property.getDouble("from"),
                            (float) property.getDouble("to")));
                } else if (name.equals("translate")) {
                    // Offsets are fractions of the drawer's width and height.
                    target.addTransform(new TranslateTransform(
                            (float) property.getDouble("fromX"),
                            (float) property.getDouble("fromY"),
                            (float) property.getDouble("toX"),
                            (float) property.getDouble("toY")));
                } else if (name.equals("scale")) {
                    // optDouble gives NaN when centerX or centerY is absent; they are used only
                    // when center is true.
                    target.addTransform(new ScaleTransform(property.getBoolean("center"),
                            (float) property.optDouble("centerX"),
                            (float) property.optDouble("centerY"),
                            (float) property.getDouble("from"),
                            (float) property.getDouble("to")));
                } else if (name.equals("rotate")) {
                    target.addTransform(new RotateTransform(property.getBoolean("center"),
                            (float) property.optDouble("centerX"),
                            (float) property.optDouble("centerY"),
                            (float) property.getDouble("from"),
                            (float) property.getDouble("to")));
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return target;
    }


    /**
     * from and to become the start and end radius.
     */
    private CircleRevealBuilder parseCircle(JSONObject definition) {
        CircleRevealBuilder builder = new CircleRevealBuilder();
        try {
            applyCommon(definition, builder);
            builder.setStartRadius((float) definition.getDouble("from"));
            builder.setEndRadius((float) definition.getDouble("to"));
        } catch (Exception e) {
            Logger.logException(e);
        }
        return builder;
    }

    /**
     * Like parseCircle, but with a start, an end and a direction string passed through unchanged.
     */
    private RectRevealBuilder parseDynamic(JSONObject definition) {
        RectRevealBuilder builder = new RectRevealBuilder();
        try {
            applyCommon(definition, builder);
            builder.setStart((float) definition.getDouble("from"));
            builder.setEnd((float) definition.getDouble("to"));
            builder.setDirection(definition.getString("direction"));
        } catch (Exception e) {
            Logger.logException(e);
        }
        return builder;
    }

    /**
     * Adds a required count to the fields of parseDynamic.
     */
    StripeBuilder parseFence(JSONObject definition) {
        StripeBuilder builder = new StripeBuilder();
        try {
            applyCommon(definition, builder);
            builder.setStart((float) definition.getDouble("from"));
            builder.setEnd((float) definition.getDouble("to"));
            builder.setDirection(definition.getString("direction"));
            builder.setCount(definition.getInt("count"));
        } catch (Exception e) {
            Logger.logException(e);
        }
        return builder;
    }

    /**
     * Uses neither applyCommon nor a try, so a missing duration or color just gives 0.
     */
    ColorBuilder parseColor(JSONObject definition) {
        ColorBuilder builder = new ColorBuilder();
        builder.setDuration(definition.optInt("duration"));
        builder.setColor(definition.optInt("color"));
        return builder;
    }

    private SequenceBuilder parseCombined(JSONObject source) {
        SequenceBuilder target = new SequenceBuilder();
        try {
            // Read before the items so children can inherit it: with duration 2000, a child
            // without a duration gets 2000, while a child with 500 keeps 500.
            target.setDuration(source.optInt("duration"));
            JSONArray items = source.getJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                Processor child = parseProcessor(items.getJSONObject(i));
                if (child.getDuration() <= 0) child.setDuration(target.getDuration());
                target.addChild(child);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return target;
    }

    /**
     * No duration is read and children keep their own, since the built sequence sums them.
     */
    private SequenceProcessor parseLinear(JSONObject source) {
        SequenceProcessor target = new SequenceProcessor();
        try {
            JSONArray items = source.getJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                Processor child = parseProcessor(items.getJSONObject(i));
                target.addChild(child);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return target;
    }

    private DelayBuilder parseDelay(JSONObject source) {
        DelayBuilder builder = new DelayBuilder();
        try {
            builder.setDuration(source.optInt("duration"));
            builder.setDelay(source.optInt("delay"));
            // Only the first item becomes the child; further items are ignored, and an empty array
            // leaves no child.
            JSONArray items = source.getJSONArray("items");
            if (items.length() > 0) {
                Processor child = parseProcessor(items.getJSONObject(0));
                if (child.getDuration() <= 0) child.setDuration(builder.getDuration());
                builder.setChild(child);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return builder;
    }

    private SceneProcessor parseSceneProcessor(JSONObject source) {
        SceneProcessor target = new SceneProcessor();
        try {
            // An unknown scene name gives a null scene from the map, and SceneAnimation tolerates
            // a null scene.
            target.setScene(scenesByName.get(source.getString("scene")));
            target.setDuration(source.optInt("duration"));
            JSONArray items = source.getJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                Processor child = parseProcessor(items.getJSONObject(i));
                if (child.getDuration() <= 0) child.setDuration(target.getDuration());
                target.addChild(child);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }

        return target;
    }

}
