/*
 * Binds the shortcut adapter to a real RecyclerView and checks each row's label and that its add
 * button pins a launcher shortcut built from the row's Shortcut. Two Shortcut forms are used: one
 * labelled by a string resource with no action, one with a literal label and an intent action.
 */
package com.norvarix.shortcutmanager;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cymevik.withmusic.videoshow.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The shortcut manager: rows from the fixed-number layout, and add asks the launcher to pin. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutManagerAdapterTest {

    @Test
    public void rowsShowAndAddRequestsPinnedShortcut() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new ShortcutManagerAdapter(activity, Arrays.asList(
                new Shortcut(com.cymevik.withmusic.videoshow.R.string.notify_cta_record, com.cymevik.withmusic.videoshow.R.drawable.notify_ic_record, MainActivity.class),
                new Shortcut("Convert", com.cymevik.withmusic.videoshow.R.drawable.notify_ic_convert_video, MainActivity.class, "convert"))));
        activity.setContentView(list);
        // RecyclerView creates and binds rows only during layout, so it is measured and laid out
        // at an explicit 480×800 before children are counted.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        assertEquals(2, list.getChildCount());
        View row = list.getChildAt(1);
        assertEquals("Convert", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // The first row's label comes from the string resource and reads "Record".
        assertEquals("Record", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        // Clicking add on the second row pins exactly one shortcut whose short label, target
        // activity and action come from that row's Shortcut; its id is expected to be "Convert1".
        row.findViewById(R.id.iv_add).performClick();
        List<ShortcutInfo> pinned = activity.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        assertEquals("Convert1", pinned.get(0).getId());
        assertEquals("Convert", pinned.get(0).getShortLabel().toString());
        assertEquals(MainActivity.class.getName(), pinned.get(0).getIntent().getComponent().getClassName());
        assertEquals("convert", pinned.get(0).getIntent().getAction());
    }
}
