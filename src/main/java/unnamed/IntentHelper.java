/*
 * Builds and launches system intents: a share chooser with one text intent per app that accepts
 * plain-text sends, and a feedback email draft.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;

import com.cymevik.withmusic.videoshow.R;

import java.util.ArrayList;
import java.util.List;

public class IntentHelper {
  /**
   * Each app is given its own intent pinned with setPackage, so the text can differ per target.
   */
  public static void shareApp(Context context, String pkg) {
    List<Intent> targetShareIntents = new ArrayList<>();
    Intent shareIntent = new Intent(Intent.ACTION_SEND);
    shareIntent.setType("text/plain");
    String message = context.getString(R.string.about_share_content) + "https://play.google.com/store/apps/details?id=" + pkg;
    List<ResolveInfo> resInfos = context.getPackageManager().queryIntentActivities(shareIntent, 0);

    for (ResolveInfo resInfo : resInfos) {
      String packageName = resInfo.activityInfo.packageName;
      Intent intent = new Intent(Intent.ACTION_SEND);
      intent.setType("text/plain");

      intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(com.calrevel.R.string.app_name));

      // For this one package only the bare store link is sent, without the leading share text.
      if (TextUtils.equals(packageName, "com.facebook.katana")) {
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + pkg);
      } else {
        intent.putExtra(Intent.EXTRA_TEXT, message);
      }

      intent.setPackage(packageName);
      targetShareIntents.add(intent);
    }

    // The first per-app intent becomes the chooser's main target and the rest are offered as
    // initial intents; with no matching app, remove(0) throws IndexOutOfBoundsException.
    Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), context.getString(com.calrevel.R.string.app_name));
    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));
    context.startActivity(chooserIntent);

  }

  public static void sendFeedbackMail(Context context, String mail64) {
    // The address arrives Base64-encoded, and the bytes are decoded with the platform default
    // charset.
    String mail = new String(Base64.decode(mail64, Base64.DEFAULT));
    // ACTION_SENDTO with a mailto URI limits handlers to email apps; the subject is a string
    // resource formatted with the app name and the body is empty.
    Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + mail));
    emailIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.about_feedback_mail_subject, context.getString(com.calrevel.R.string.app_name)));
    emailIntent.putExtra(Intent.EXTRA_TEXT, "");
    context.startActivity(emailIntent);
  }
}
