/*
 * Shows an About screen for the host app with its icon, label and version, a styled toolbar, and
 * optional check-update, feedback and help rows. onCreate inflates the layout by name, fetches the
 * ConsentManager singleton and its config's EventTracker, reports the screen view, and only then
 * binds the views; a failure in any of these steps logs and closes the activity. The protected
 * getters and shouldHide hooks supply the colors, icons and row visibility that setupViews
 * applies, so a subclass can change them by overriding. The click handlers report an event through
 * the tracker, and the policy and terms handlers also pass the request to the ConsentManager.
 */
package net.valvinex.common.internal.consent;

import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import net.valvinex.common.internal.logger.ASLogger;

import unnamed.ConsentConfig;
import unnamed.ConsentManager;
import unnamed.EventTracker;
import unnamed.Logger;
import unnamed.ResourceUtils;

public class ConsentAboutActivity extends BaseConsentActivity {

  // UI
  private ImageView appIcon;
  private TextView appNameView;
  private TextView versionView;
  private View helpView, feedbackView, checkUpdateView;
  private View toolbar;
  private ImageView backIcon;
  private TextView toolbarTitle;
  private CardView cardView;
  // Consent
  private ConsentManager consentManager = null;
  /**
   * Set only by initConsent, and only when the singleton exists; otherwise all three consent
   * fields stay null and every tracking call is skipped.
   */
  private ConsentConfig consentConfig = null;
  private EventTracker eventTracker = null;

  /**
   * The null check lets every click handler run even when initConsent found no manager; the event
   * is then dropped silently.
   */
  private void trackEvent(String event, View view) {
    if (eventTracker != null) {
      eventTracker.track(event, view);
    }
  }

  /**
   * Must run before trackScreenView and any click handler, because those read eventTracker;
   * onCreate calls it in that order.
   */
  private void initConsent() {
    this.consentManager = ConsentManager.getInstance();
    if (this.consentManager != null) {
      this.consentConfig = this.consentManager.getConfig();
      this.eventTracker = consentConfig.getEventTracker();
    }
  }

  /**
   * Each view is found by its resource name through the base class, then styled from the
   * overridable getters and hooks. Any exception, such as a name that resolves to no view, shows a
   * short toast and finishes the activity.
   */
  private void setupViews() {
    try {
      setStatusBarColor(getStatusBarColor());

      // Back button
      backIcon = (ImageView) findViewByName("consent_toolbar_back_icon");
      // The getter returns -1 when the drawable name can't be resolved, so the icon is replaced
      // only when the id passes the validity check.
      if (ResourceUtils.isResourceValid(this, getBackIconResId())) {
        backIcon.setImageResource(getBackIconResId());
      }
      backIcon.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          onBackClicked(view);
        }
      });

      // CardView
      cardView = (CardView) findViewByName("consent_card_view");
      // A radius of 0 gives the card square corners.
      cardView.setRadius(0);

      // Title
      toolbarTitle = (TextView) findViewByName("consent_toolbar_title");
      toolbarTitle.setText(R.string.consent_aboutactivity_title);
      if (ResourceUtils.isResourceValid(this, getToolbarTitleColor())) {
        toolbarTitle.setTextColor(ContextCompat.getColor(this, getToolbarTitleColor()));
      }

      // Toolbar
      toolbar = findViewByName("consent_activity_toolbar");
      if (ResourceUtils.isResourceValid(this, getToolbarBgColor())) {
        toolbar.setBackgroundColor(ContextCompat.getColor(this, getToolbarBgColor()));
      }

      // App icon
      appIcon = (ImageView) findViewByName("consent_iv_app_icon");
      // Null when the package manager lookup failed; the icon view is then set to GONE rather than
      // left as an empty space.
      Drawable icon = getAppIcon();
      if (icon != null) {
        appIcon.setVisibility(View.VISIBLE);
        appIcon.setImageDrawable(icon);
      } else {
        appIcon.setVisibility(View.GONE);
      }

      // App name
      appNameView = (TextView) findViewByName("consent_tv_appname");
      appNameView.setText(getAppName());

      // Version
      versionView = (TextView) findViewByName("consent_tv_version");
      // getVersionName yields an empty string if the package lookup fails, so this shows blank
      // instead of throwing.
      versionView.setText(getVersionName());

      // Check update
      checkUpdateView = findViewByName("consent_view_checkupdate");
      checkUpdateView.setVisibility(shouldHideCheckUpdate() ? View.GONE : View.VISIBLE);

      // Feedback
      feedbackView = findViewByName("consent_view_feedback");
      feedbackView.setVisibility(shouldHideFeedback() ? View.GONE : View.VISIBLE);

      // Help
      helpView = findViewByName("consent_view_help");
      helpView.setVisibility(shouldHideHelp() ? View.GONE : View.VISIBLE);
    } catch (Exception ex) {
      ASLogger.e(ex);
      Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
      super.finish();
    }
  }

  /**
   * Each color and icon getter resolves an id by name and, on failure, logs and returns -1, which
   * the validity checks in setupViews treat as "keep the layout default".
   */
  protected int getStatusBarColor() {
    try {
      return ResourceUtils.getColorId("consent_statusbar_color");
    } catch (Exception ex) {
      Logger.logError(ex);
    }
    return -1;
  }

  protected int getToolbarBgColor() {
    try {
      return ResourceUtils.getColorId("consent_toolbar_bg_color");
    } catch (Exception ex) {
      Logger.logError(ex);
    }
    return -1;
  }

  protected int getToolbarTitleColor() {
    try {
      return ResourceUtils.getColorId("consent_toolbar_title_color");
    } catch (Exception ex) {
      Logger.logError(ex);
    }
    return -1;
  }

  protected int getBackIconResId() {
    try {
      return ResourceUtils.getResourceId(R.drawable.class, "consent_ic_back");
    } catch (Exception ex) {
      Logger.logError(ex);
    }
    return -1;
  }

  /**
   * Called once from onCreate after initConsent; the activity itself, not a view, is passed as the
   * event source.
   */
  protected void trackScreenView() {
    if (eventTracker != null) {
      eventTracker.track("ABOUT_ACTIVITY", this);
    }
  }

  protected void onBackClicked(View view) {
    super.onBackPressed();
  }

  protected String getAppName() {
    return getPackageManager().getApplicationLabel(getApplicationInfo()).toString();
  }

  protected Drawable getAppIcon() {
    try {
      return getPackageManager().getApplicationIcon(getPackageName());
    } catch (Exception e) {
      Logger.logError(e);
    }
    return null;
  }

  protected String getVersionName() {
    String versionName = "";
    try {
      PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
      versionName = packageInfo.versionName;
    } catch (Exception ignored) {
    }
    return versionName;
  }

  /**
   * The three visibility hooks are read once, in setupViews. By default check update is shown and
   * feedback and help are hidden; overriding them changes which rows appear.
   */
  public boolean shouldHideCheckUpdate() {
    // Default show check update
    return false;
  }

  public boolean shouldHideFeedback() {
    // Default hide feedback
    return true;
  }

  public boolean shouldHideHelp() {
    // Default hide help
    return true;
  }

  /**
   * Only records the click through the tracker; nothing else happens here.
   */
  public void onCheckUpdateClicked(View view) {
    trackEvent("ABOUT_CLICKED_CHECK_UPDATE", view);
  }

  /**
   * The layout must be set before setupViews looks views up by name, and initConsent must come
   * before trackScreenView. Any exception thrown along the way finishes the activity.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    try {
      setContentViewByName("consentsdk_activity_about");
      initConsent();
      trackScreenView();
      setupViews();
    } catch (Exception e) {
      ASLogger.e("Error when setContentView()", e);
      super.finish();
    }
  }

  public void onFeedbackClicked(View view) {
    trackEvent("ABOUT_CLICKED_VIEW_FEEDBACK", view);
  }

  public void onHelpClicked(View view) {
    trackEvent("ABOUT_CLICKED_VIEW_HELP", view);
  }

  /**
   * Without a manager the document can't be shown, so the screen closes instead and no event is
   * tracked.
   */
  public void onPrivacyPolicyClicked(View view) {
    if (consentManager == null) {
      super.finish();
      return;
    }
    trackEvent("ABOUT_CLICKED_VIEW_POLICY", view);
    consentManager.showPrivacyPolicy(this);
  }

  public void onTosClicked(View view) {
    if (consentManager == null) {
      super.finish();
      return;
    }
    trackEvent("ABOUT_CLICKED_VIEW_TOS", view);
    consentManager.showTos(this);
  }
}
