/*
 * Test helper that draws a view tree into a bitmap and saves it as a PNG, and that dumps the
 * visible view hierarchy as indented text. Both entry points take the window's root view and are
 * independent of each other.
 */
package com.cymevik.withmusic.videoshow;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

/** Renders a window into a PNG and lists what it shows, for the start command and the tests. */
public final class Screens {
    private Screens() {}

    public static File save(View root, String name) throws Exception {
        // Each side is at least 1, because createBitmap rejects a zero size, as a view that has
        // not been laid out would give.
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        // The folder comes from the screens.dir system property, relative to the working directory
        // by default. mkdirs' result is ignored, so a folder that cannot be made surfaces as the
        // stream's exception.
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        File png = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    /** One line per shown view: its id name, class and text. */
    public static String describe(View view) {
        StringBuilder sb = new StringBuilder();
        describe(view, "", sb);
        return sb.toString();
    }

    private static void describe(View view, String indent, StringBuilder sb) {
        // Invisible and gone views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                // An id with no resource entry throws NotFoundException; the id is then left out
                // of the line.
                id = "#" + view.getResources().getResourceEntryName(view.getId()) + " ";
            } catch (Resources.NotFoundException ignored) {
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        sb.append(indent).append(id).append(view.getClass().getSimpleName()).append(text).append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each level of children is indented by two more spaces.
                describe(group.getChildAt(i), indent + "  ", sb);
            }
        }
    }
}
