/*
 * Tests for the template side. SceneParser reads an index.json into TemplateSettings, whose
 * processors build tweens, and TemplateZipSource loads a zipped template and renders it into a
 * ClipSequence from a set of photos. Template JSON is assembled from strings by item and index.
 * Photos hands out blank bitmap sources and logs each index asked for, so a test can check which
 * photos each processor used.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The template parser's processor kinds and the photo windows of a template render. */
@RunWith(RobolectricTestRunner.class)
public class TemplateEngineTest {

    /**
     * The body is pasted in raw, so it must be valid JSON object members. For example, item("X",
     * "\"a\":1") gives {"name":"X","processor":{"a":1}}.
     */
    private static String item(String kind, String body) {
        return "{\"name\":\"" + kind + "\",\"processor\":{" + body + "}}";
    }

    /**
     * Builds a whole template: minImageCount as given, one start image, two middle images, one end
     * image, and one scene "s" at path "s" with a single 100 ms frame. The three processor arrays
     * are pasted in raw.
     */
    private static String index(int min, String start, String middle, String end) {
        return "{\"name\":\"t\",\"minImageCount\":" + min + ",\"startImageCount\":1,\"endImageCount\":1,"
                + "\"middleImageCount\":2,\"scenes\":[{\"name\":\"s\",\"path\":\"s\",\"frameCount\":1,\"durationPerFrame\":100}],"
                + "\"start\":[" + start + "],\"processors\":[" + middle + "],\"end\":[" + end + "]}";
    }

    /** Photos handed out by index; each request is recorded. */
    static class Photos implements TemplateProviderFactory {
        /**
         * Every index asked for, in order, with repeats kept.
         */
        final List<Integer> asked = new ArrayList<>();
        final int count;

        Photos(int count) {
            this.count = count;
        }

        public int getCount() {
            return count;
        }

        /**
         * Logs the index, then returns a source that creates a fresh ARGB_8888 bitmap, which
         * starts out fully transparent.
         */
        public BitmapSource getBitmapSource(int index) {
            asked.add(index);
            return (w, h) -> Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }

        /**
         * The filter name is ignored, and the request is still logged through getBitmapSource.
         */
        public BitmapSource getFilteredBitmapSource(int index, String filterName) {
            return getBitmapSource(index);
        }

        public TemplateInfo getTemplateInfo() {
            return null;
        }
    }

    @Test
    public void eachProcessorKindBuildsItsTween() throws Exception {
        // This one item is reused as the child of each grouping kind and as the whole middle and
        // end arrays.
        String stable = item("StableBitmapCanvasProcessor", "\"bitmapIndex\":0,\"duration\":100");
        String[] kinds = {
                stable,
                item("PropertyBitmapCanvasProcessor", "\"bitmapIndex\":0,\"duration\":100,\"properties\":[{\"name\":\"translate\",\"fromX\":0,\"fromY\":0,\"toX\":1,\"toY\":0}]"),
                item("CircleBitmapCanvasProcessor", "\"bitmapIndex\":0,\"duration\":100,\"from\":0,\"to\":1"),
                item("DynamicBitmapCanvasProcessor", "\"bitmapIndex\":0,\"duration\":100,\"from\":0,\"to\":1,\"direction\":\"left\""),
                item("FenceBitmapCanvasProcessor", "\"bitmapIndex\":0,\"duration\":100,\"from\":0,\"to\":1,\"direction\":\"toLeft\",\"count\":4"),
                item("ColorCanvasProcessor", "\"duration\":100,\"color\":-16777216"),
                item("CombinedProcessor", "\"duration\":100,\"items\":[" + stable + "]"),
                item("LinearProcessor", "\"items\":[" + stable + "]"),
                item("DelayProcessor", "\"duration\":100,\"delay\":50,\"items\":[" + stable + "]"),
                item("SceneProcessor", "\"scene\":\"s\",\"duration\":100,\"items\":[" + stable + "]"),
        };
        TemplateSettings settings = new TemplateSettings();
        // All ten kinds are put in the start array, in the order the assertion below expects.
        new SceneParser().parse(settings, index(2, String.join(",", kinds), stable, stable).getBytes("UTF-8"));

        List<Class<?>> built = new ArrayList<>();
        // Each processor is built against two photos. The assertion expects getEffects to hold
        // exactly the ten start processors, in order.
        for (Processor p : settings.getEffects()) built.add(p.build(new Photos(2)).getClass());
        assertEquals(Arrays.asList(ImageProcessor.class, TransformCanvasProcessor.class, CircleReveal.class,
                RectReveal.class, StripeReveal.class, ColorFill.class, EffectGroup.class, SequentialAnimation.class,
                DelayGroup.class, SceneAnimation.class), built);
        assertEquals(2, settings.getMinImageCount());

        // A scene without its path is skipped; the rest of the template still loads.
        settings = new TemplateSettings();
        // Inserts a scene that has a name but no path ahead of scene "s". The single start
        // processor must still load, giving one effect.
        new SceneParser().parse(settings, index(2, stable, stable, stable).replace("\"scenes\":[", "\"scenes\":[{\"name\":\"x\"},").getBytes("UTF-8"));
        assertEquals(1, settings.getEffects().size());

        try {
            // A processor name the parser does not know must make parse throw a RuntimeException.
            new SceneParser().parse(new TemplateSettings(), index(2, item("Unknown", ""), stable, stable).getBytes("UTF-8"));
            fail();
        } catch (RuntimeException expected) {
        }
    }

    /**
     * Writes the JSON as index.json, the only entry in a temporary zip, then loads that zip with a
     * "templateWork" folder beside it as the work directory.
     */
    private TemplateZipSource load(String json) throws Exception {
        File zip = File.createTempFile("template", ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("index.json"));
            out.write(json.getBytes("UTF-8"));
        }
        File work = new File(zip.getParentFile(), "templateWork");
        TemplateZipSource source = new TemplateZipSource();
        source.loadTemplate(zip.getAbsolutePath(), work.getAbsolutePath(), 360);
        return source;
    }

    @Test
    public void startMiddleAndEndProcessorsCoverTheirWindowsOfPhotos() throws Exception {
        // The template needs three photos: a start processor on photo 0, a middle pair on window
        // indexes 0 and 1, and an end processor on index 1.
        String json = index(3,
                item("StableBitmapCanvasProcessor", "\"bitmapIndex\":0,\"duration\":100"),
                item("StableBitmapCanvasProcessor", "\"bitmapIndex\":0,\"duration\":100") + ","
                        + item("StableBitmapCanvasProcessor", "\"bitmapIndex\":1,\"duration\":100"),
                item("StableBitmapCanvasProcessor", "\"bitmapIndex\":1,\"duration\":100"));
        TemplateZipSource source = load(json);
        ClipSequence clips = new ClipSequence();
        clips.setRecorder(new Recorder(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), 60, 0));
        Photos photos = new Photos(4);

        source.render(clips, photos);

        // start [0,1); middle windows [0,2) [1,3) [2,4); end [3,4), its index 1 kept inside.
        assertEquals(Arrays.asList(0, 0, 1, 1, 2, 2, 3, 3), photos.asked);
        // Eight processors of 100 ms play one after another: 1 start + 3 windows x 2 + 1 end = 8,
        // and 8 x 100 = 800.
        assertEquals(800, clips.getDuration());

        // Just as many photos as the template needs: no middle windows, the end once.
        Photos three = new Photos(3);
        clips = new ClipSequence();
        clips.setRecorder(new Recorder(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), 60, 0));
        source.render(clips, three);
        // Start asks for photo 0 and end asks for photo 2, the last one, with no middle requests
        // between them.
        assertEquals(Arrays.asList(0, 2), three.asked);

        try {
            // Two photos are fewer than minImageCount 3, so render must throw
            // IllegalArgumentException.
            source.render(clips, new Photos(2));
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
