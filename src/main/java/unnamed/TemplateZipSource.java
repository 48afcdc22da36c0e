/*
 * Holds one opened template archive with its parsed settings and turns those settings into tweens
 * appended to a ClipSequence. loadTemplate must run before every other call: it opens the ZipFile,
 * fills config and creates outputDir, and each failure there is only logged, so fields past the
 * failing step stay unset. render passes each processor list through generateFrames over a frame
 * range. The scenes it makes get a CachedBitmapProvider built on this object, and decodeFrame
 * serves PNGs from the ZipFile. The ZipFile is not closed here, because decodeFrame reads from it
 * on each call.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

/**
 * Reads a template zip: parses index.json, extracts the background sound under basePath/name, and
 * decodes frame PNGs straight from the archive.
 */
public class TemplateZipSource implements BitmapDecoder {
    /**
     * Opened by loadTemplate and read by copyEntry and decodeFrame; it stays null if loading
     * failed before it was opened.
     */
    private ZipFile zipFile;
    /**
     * basePath joined with the template name from config; both canonical path checks compare
     * against it.
     */
    private File outputDir;

    SceneParser parser = new SceneParser();
    TemplateSettings config = new TemplateSettings();

    public void loadTemplate(String zipPath, String basePath,int  photoSize) {
        try {

            zipFile = new ZipFile(new File(zipPath));
            // A missing index.json makes getEntry return null and the stream call then throws,
            // which ends the load in the catch below.
            InputStream input = zipFile.getInputStream(zipFile.getEntry("index.json"));
            byte[] idx = FileUtils.readBytes(input);
            FileUtils.closeQuietly(input);
            // Parsing must come first because the output directory name and the extracted sound
            // both come from config.
            parser.parse(config, idx);
            outputDir = new File(basePath, config.getName());
            // Names that resolve outside basePath are rejected. For example, basePath /w with name
            // "../x" resolves to /x, which is not under /w/.
            if (!isInside(new File(basePath, "."), outputDir)) {
                throw new IOException("Template name leaves base directory: " + config.getName());
            }
            outputDir.mkdirs();
            init();
            extractFromConfig();
        } catch (Exception e) {
            // Every failure, the path checks included, is only logged, so callers cannot tell a
            // partial load from a full one.
            Logger.log(e);
        }
    }

    private void extractFromConfig() {
        String name = config.getBackgroundSound();
        if (!TextUtils.isEmpty(name)) {
            extractEntry(name);
        }
    }

    private void extractEntry(String src) {
        // The entry name from the index is reused as the relative output path under outputDir.
        copyEntry(src, new File(outputDir, src));
    }


    /**
     * With no background sound this returns the fixed string below, not a file path.
     */
    public String getTemplatePath() {
        String name = config.getBackgroundSound();
        if (TextUtils.isEmpty(name)) {
            return "1.0.6";
        }
        // This points at the file extractFromConfig wrote, so it names a real file only after a
        // successful load.
        return (new File(outputDir, name)).getAbsolutePath();
    }

    private void copyEntry(String src, File output) {
        InputStream input = null;
        FileOutputStream fos = null;
        try {
            // This check keeps an index entry such as "../a.mp3" from writing outside outputDir.
            if (!isInside(outputDir, output)) {
                throw new IOException("Entry leaves output directory: " + src);
            }
            // A missing entry throws here, before the FileOutputStream opens, so no empty output
            // file is created.
            input = zipFile.getInputStream(zipFile.getEntry(src));
            fos = new FileOutputStream(output);
            FileUtils.copyStream(input, fos);

        } catch (Exception e) {
            Logger.log(e);
        } finally {
            // Both streams are closed in finally, so a failed copy still releases the zip entry
            // stream.
            try {
                FileUtils.closeQuietly(input);
                FileUtils.closeQuietly(fos);
            } catch (Exception e) {
                Logger.log(e);
            }
        }
    }

    /**
     * Requires factory count >= minImageCount. Effects cover [0, min(startImageCount, count)).
     * When startImageCount < count, overlays are added in windows of middleImageCount frames, then
     * transitions over [endGap, count).
     */
    public void render(ClipSequence clips, TemplateProviderFactory factory) {
        // One cache is shared by every tween this call builds, and it decodes through decodeFrame.
        CachedBitmapProvider provider = new CachedBitmapProvider(this);

        int totalLength = factory.getCount();
        int minImageCount = config.getMinImageCount();

        // The check throws before any clip is added, so clips is left unchanged.
        if (totalLength < minImageCount) {
            throw new IllegalArgumentException();
        }

        int drawSize = config.getStartImageCount();


        // With count 20 and startImageCount 30, drawSize becomes 20. The branch below is then
        // skipped, so only effects are rendered.
        if (drawSize > totalLength) {
            drawSize = totalLength;

        }

        List<Tween> sceneClips = generateFrames(provider, clips.getBitmap(), config.getEffects(), factory, 0, drawSize);
        clips.addClips(sceneClips);


        if (config.getStartImageCount() < totalLength) {

            // With endImageCount 0, endEmpty equals the count. For count 100 and drawSize 30,
            // endGap is 100 and the transition range [100, 100) is empty.
            boolean hasStartEmpty = config.getEndImageCount() == 0;
            int endEmpty = totalLength - config.getEndImageCount();
            // endGap is the larger of the last effect frame and count - endImageCount. With count
            // 100, startImageCount 30 and endImageCount 10, endGap = max(29, 90) = 90.
            int endGap = drawSize - 1 < endEmpty ? endEmpty : drawSize - 1;


            // When the count equals minImageCount, overlays are skipped and only transitions
            // follow the effects.
            if (totalLength > config.getMinImageCount()) {
                int overlayGap = 0;
                // When startImageCount is 0, the first overlay window starts at frame 0 instead of
                // -1.
                if (drawSize != 0) {
                    overlayGap = drawSize - 1;
                }




                int overlayEnd = overlayGap + config.getMiddleImageCount();



                // With endImageCount 0, the cap is endGap + 1; otherwise it is the total count.
                if (hasStartEmpty) {
                    if (overlayEnd > endGap + 1) {
                        overlayEnd = endGap + 1;
                    }
                } else {
                    if (overlayEnd > totalLength) {
                        overlayEnd = totalLength;
                    }
                }

                config.getOverlays();
                // Each window starts on the previous window's last frame. With middleImageCount 20
                // and cap 100, the windows are [29,49), [48,68), [67,87), [86,100). The loop ends
                // once a window would add no new frame.
                do {
                    List<Tween> layers = generateFrames(provider, clips.getBitmap(), config.getOverlays(), factory, overlayGap, overlayEnd);
                    clips.addClips(layers);
                    overlayGap = overlayEnd - 1;
                    overlayEnd =  overlayGap + config.getMiddleImageCount();




                    if (hasStartEmpty) {
                        if (overlayEnd > endGap + 1) {
                            overlayEnd = endGap + 1;
                        }
                    } else {
                        if (overlayEnd > totalLength) {
                            overlayEnd = totalLength;
                        }
                    }
                } while (overlayGap < overlayEnd - 1);
                // Transitions always span [endGap, count), whatever the last overlay window was.
                // In the example above, they share frames 90 to 99 with the window [86, 100).
                List<Tween> endClips = generateFrames(provider, clips.getBitmap(), config.getTransitions(), factory, endGap, totalLength);
                clips.addClips(endClips);
            } else {
                List<Tween> transitionClips = generateFrames(provider, clips.getBitmap(), config.getTransitions(), factory, endGap, totalLength);
                clips.addClips(transitionClips);
            }
        }
    }

    private List<Tween> generateFrames(FrameSource source, Bitmap dest, List<Processor> clips, TemplateProviderFactory factory, int start, int end) {
        List<Tween> sceneClips = new ArrayList<>();
        // Each processor builds against the factory wrapped with this call's start and end.
        TemplateProviderFactoryWrapper wrapper = new TemplateProviderFactoryWrapper(factory, start, end);

        for (Processor processor : clips) {
            try {
                Tween tween = processor.build(wrapper);

                // Only SceneAnimation tweens are given the shared frame source and target bitmap;
                // other tweens are added as built.
                if (tween instanceof SceneAnimation) {
                    Scene scene = ((SceneAnimation) tween).getScene();
                    scene.setFrameSource(source);
                    scene.setBitmap(dest);
                }
                sceneClips.add(tween);
            } catch (Exception e) {
                Logger.log(e);
            }
        }
        return sceneClips;
    }

    @Override
    public Bitmap decodeFrame(Scene scene, int i) {
        InputStream input = null;

        try {
            // Entries are read as scene path, separator, index, ".png". For example, path "a" with
            // i 3 reads "a/3.png".
            String path = scene.getPath() + File.separator + i + ".png";
            input = zipFile.getInputStream(zipFile.getEntry(path));
            BitmapFactory.Options options = new BitmapFactory.Options();
            return BitmapFactory.decodeStream(input, null, options);
        } catch (Exception e) {
            Logger.log(e);
            // A missing entry or a decode error yields null, not an exception.
            return null;
        } finally {
            try {
                FileUtils.closeQuietly(input);
            } catch (Exception e) {
                Logger.log(e);
            }
        }
    }


    private void init() {
    }

    private static boolean isInside(File base, File target) throws IOException {
        String baseCanonical = base.getCanonicalPath();
        String targetCanonical = target.getCanonicalPath();
        // The separator is appended so that "/w/abc" is not taken as inside "/w/ab".
        String prefix = baseCanonical.endsWith(File.separator) ? baseCanonical : baseCanonical + File.separator;
        // The base directory itself also counts as inside.
        return targetCanonical.equals(baseCanonical) || targetCanonical.startsWith(prefix);
    }
}
