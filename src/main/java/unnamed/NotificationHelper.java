/*
 * Posts a promotional notification with a custom layout that picks one of four offers at random
 * each time it is shown. The icon, title, visible call-to-action view and target screen all come
 * from the same index in four parallel lists. Tapping it opens the chosen screen over a back stack
 * built from MainActivity, with an extra that marks the launch as coming from a notification. The
 * shared instance sits behind a weak reference. show and cancel use the same fixed notification
 * id, so a new show replaces the current notification and cancel removes it.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.view.View;
import android.widget.RemoteViews;

import com.cymevik.withmusic.videoshow.MainActivity;
import com.cymevik.withmusic.videoshow.R;
import com.cymevik.withmusic.videoshow.features.cutmp3.music.SelectMusicToCutActivity;
import com.cymevik.withmusic.videoshow.features.gallery.SelectPhotoActivity;
import com.cymevik.withmusic.videoshow.features.videoconvert.SelectVideoConvertActivity;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class NotificationHelper {
    private static WeakReference<NotificationHelper> instance;

    /**
     * The four lists are parallel: index i in each one must describe the same offer. randomIndex
     * assumes exactly four entries, so adding an offer means extending all four lists and the
     * bound there.
     */
    private List<Integer> iconIds = Arrays.asList(
            R.drawable.notify_ic_record,
            R.drawable.notify_ic_create_slide,
            R.drawable.notify_ic_cut_mp3,
            R.drawable.notify_ic_convert_video);

    private List<Integer> titleIds = Arrays.asList(
            R.string.notify_record_title,
            R.string.notify_create_slide_title,
            R.string.notify_cut_mp3_title,
            R.string.notify_convert_video_title);

    private List<Integer> viewIds = Arrays.asList(
            R.id.tv_cta_record,
            R.id.tv_cta_create_slide,
            R.id.tv_cta_cut_mp3,
            R.id.tv_cta_convert_video);

    /**
     * The first two offers open the same screen.
     */
    private List<Class> activities = Arrays.asList(
            SelectPhotoActivity.class,
            SelectPhotoActivity.class,
            SelectMusicToCutActivity.class,
            SelectVideoConvertActivity.class);

    private final Context context;
    private NotificationManager manager;

    private NotificationHelper(final Context context) {
        this.context = context;
        // The manager comes from the application context, so it does not depend on the caller's
        // activity.
        manager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * A new helper is built whenever the weak reference is empty or cleared, and it keeps the
     * context passed to that call.
     */
    public static NotificationHelper getInstance(Context context) {
        // Held in a local, so a collection right after the check cannot make this return null.
        NotificationHelper helper = instance == null ? null : instance.get();
        if (helper == null) {
            helper = new NotificationHelper(context);
            instance = new WeakReference<>(helper);
        }
        return helper;
    }

    public void show() {
        // From API 26 a notification shows only on a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This runs on every show; creating a channel whose id already exists does not add a
            // second channel.
            manager.createNotificationChannel(new NotificationChannel("promo", context.getString(R.string.notify_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "promo");
        final RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_notification);

        // One index drives every per-offer choice below, which keeps icon, title, view and target
        // in step.
        int idx = randomIndex();
        Intent intent = new Intent(context, activities.get(idx));
        intent.putExtra("IS_FROM_NOTIFY", true);
        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
        // The parent chain declared for MainActivity is added ahead of the target intent, so Back
        // from the opened screen goes through it.
        taskStackBuilder.addParentStack(MainActivity.class);
        taskStackBuilder.addNextIntent(intent);

        // Request code 0, so a matching PendingIntent that already exists is reused as it is;
        // immutable, as targets from API 31 must say.
        remoteViews.setOnClickPendingIntent(R.id.notify, taskStackBuilder.getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE));
        remoteViews.setTextViewText(R.id.tv_title_notification, context.getString(titleIds.get(idx)));
        remoteViews.setImageViewResource(R.id.iv_icon_notification, iconIds.get(idx));
        // Only the chosen call-to-action view is made visible here; the layout decides how the
        // other three start.
        remoteViews.setViewVisibility(viewIds.get(idx), View.VISIBLE);

        builder.setContent(remoteViews);
        builder.setSmallIcon(iconIds.get(idx));
        // The fixed id 123321 is the same one cancel removes.
        manager.notify(123321, builder.build());
    }

    public void cancel() {
        if (manager != null) {
            try {
                manager.cancel(123321);
            } catch (Exception e) {
                Logger.log(e);
            }
        }
    }

    /**
     * A fresh Random is made on each call; nextInt(4) gives 0 to 3 inclusive, one valid index into
     * each list.
     */
    private int randomIndex() {
        Random random = new Random();
        return random.nextInt(4);
    }
}
