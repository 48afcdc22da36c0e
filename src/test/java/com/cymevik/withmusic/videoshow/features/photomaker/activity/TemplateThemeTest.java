/*
 * Tests the editor's theme tab with the second shipped theme, named "Sunny", over solid-colour
 * photos made by PhotoVideoActivityTest's helpers. With three photos, the theme draws its scene in
 * the middle while the photo still shows at the corner. The preview animates, and saving follows
 * the same record-then-poll path as SaveVideoTest, ending in a 360-pixel-wide video with sound.
 * With one photo the theme is refused, so the editor stays open and the preview stays black.
 */
package com.cymevik.withmusic.videoshow.features.photomaker.activity;

import static com.cymevik.withmusic.videoshow.features.photomaker.activity.PhotoVideoActivityTest.frame;
import static com.cymevik.withmusic.videoshow.features.photomaker.activity.PhotoVideoActivityTest.idle;
import static com.cymevik.withmusic.videoshow.features.photomaker.activity.PhotoVideoActivityTest.near;
import static com.cymevik.withmusic.videoshow.features.photomaker.activity.PhotoVideoActivityTest.open;
import static com.cymevik.withmusic.videoshow.features.photomaker.activity.PhotoVideoActivityTest.photos;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cymevik.withmusic.videoshow.R;
import com.cymevik.withmusic.videoshow.Screens;
import com.cymevik.withmusic.videoshow.features.videoview.VideoViewActivity;
import com.cymevik.withmusic.videoshow.model.LocalVideo;

import nativelibs.Ffmpeg;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The editor's theme tab: the shipped template theme previewed over the photos and saved. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class TemplateThemeTest {

    /**
     * Opens the theme tab, lets 50 ms of looper time pass so the list is laid out, checks that row
     * 1 is "Sunny" and taps it; the list is returned for callers that want to inspect it.
     */
    private static RecyclerView pickTheme(PhotoVideoActivity editor) {
        editor.findViewById(R.id.view_theme).performClick();
        idle(50);
        RecyclerView themes = editor.findViewById(R.id.theme_list);
        assertEquals("Sunny", ((TextView) themes.getChildAt(1).findViewById(R.id.tv_type)).getText().toString());
        themes.getChildAt(1).performClick();
        return themes;
    }

    @Test
    public void shippedThemeShowsItsSceneOverThePhotosAndSavesWithItsSound() throws Exception {
        PhotoVideoActivity editor = open(photos(Color.RED, Color.GREEN, Color.BLUE));
        pickTheme(editor);

        Bitmap first = frame(editor);
        // The centre pixel must match the theme's own fixed colour rather than the red photo,
        // while the corner at 20,20 must still be the photo.
        assertTrue(near(first.getPixel(180, 180), 0xFFFFD000));
        assertTrue(near(first.getPixel(20, 20), Color.RED));
        editor.getMockView().performClick();
        idle(1800);
        Screens.save(editor.getMockView(), "theme_preview");
        // The frame after 1.8 s of playback must differ from the first one.
        assertFalse(first.sameAs(frame(editor)));

        editor.findViewById(R.id.tv_toolbar_option).performClick();
        PhotoVideoActivityTest.recordAlone();
        Intent next = null;
        // Polls at most 1200 rounds of 50 ms real and 50 ms looper time, about 60 s, half the
        // budget used in SaveVideoTest.
        for (int i = 0; i < 1200 && next == null; i++) {
            Thread.sleep(50);
            idle(50);
            next = shadowOf(editor).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(VideoViewActivity.class.getName(), next.getComponent().getClassName());
        LocalVideo video = next.getParcelableExtra("my_video");
        JSONObject probe = Ffmpeg.probe(video.getPath());
        assertEquals(360, Ffmpeg.stream(probe, "video").getInt("width"));
        assertNotNull(Ffmpeg.stream(probe, "audio"));
    }

    @Test
    public void themeNeedingMorePhotosIsRefused() throws Exception {
        PhotoVideoActivity editor = open(photos(Color.RED));
        pickTheme(editor);
        idle(100);
        assertFalse(editor.isFinishing());
        // A single photo is not enough for this theme: the editor must not finish, and the centre
        // of the preview is black rather than red.
        assertTrue(near(frame(editor).getPixel(180, 180), Color.BLACK));
    }
}
