/*
 * Displays the terms of service or the privacy policy in a WebView, chosen by the CONSENT_ACTION
 * extra (0 for terms, 1 for policy). onCreate reads the extras, styles the toolbar from the passed
 * resource ids, configures the WebView, and then loads a bundled asset file if one exists,
 * otherwise the Base64-encoded CONSENT_DOC_URL after decoding it. Load errors replace the page
 * with a retry panel, and both the retry handler and a connectivity receiver reload the content
 * once a network is available. onDestroy unregisters the receiver and then detaches and destroys
 * the WebView.
 */
package net.valvinex.common.internal.consent;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.Arrays;
import java.util.regex.Pattern;

import net.valvinex.common.internal.logger.ASLogger;

import unnamed.Logger;
import unnamed.ResourceUtils;

final public class ConsentViewerActivity extends BaseConsentActivity {
  // Intent extras
  private int backIconResId;
  private int actionBarBgColor;
  private int titleColor;
  private int statusBarColor;
  /**
   * 0 means terms and 1 means policy; -1, used when the extra is absent, is rejected by both
   * setupToolbar and resolveUrl.
   */
  private int action;
  /**
   * Holds Base64 text, decoded only in loadContent; a missing or empty extra is stored as an empty
   * string.
   */
  private String docUrl;
  // Receiver
  private ConnectivityReceiver connectivityReceiver;
  // UI
  private WebView webView;
  private LinearLayout loadingLayout;
  private LinearLayout retryLayout;
  private TextView titleView;
  private View retryView;
  private ImageView backIcon;
  private RelativeLayout toolbar;
  private CardView cardView;
  /*
   * -----------PRIVATE METHODS--------------
   */

  private void registerConnectivityReceiver() {
    try {
      connectivityReceiver = new ConnectivityReceiver();
      registerReceiver(connectivityReceiver,
          new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    } catch (Exception ex) {
      Logger.logError(ex);
    }
  }

  /**
   * The null check covers an onCreate that failed before registration; if unregisterReceiver
   * throws for a receiver that was never registered, the catch logs it.
   */
  private void unregisterConnectivityReceiver() {
    try {
      if (connectivityReceiver != null) {
        unregisterReceiver(connectivityReceiver);
      }
    } catch (Exception ex) {
      Logger.logError(ex);
    }
  }

  /**
   * Missing resource-id extras default to -1, the same value the About screen's getters return for
   * an unresolved id.
   */
  private void readIntentExtras() {
    Bundle extras = getIntent().getExtras();
    if (extras == null) {
      ASLogger.e("Extra data = null");
      finish();
      return;
    }
    // CONSENT_ACTION
    this.action = extras.getInt("CONSENT_ACTION", -1);
    // CONSENT_DOC_URL
    this.docUrl = extras.getString("CONSENT_DOC_URL");
    if (TextUtils.isEmpty(this.docUrl)) {
      this.docUrl = "";
    }
    // CS_BACK_ICON
    this.backIconResId = extras.getInt("CS_BACK_ICON", -1);
    // CS_ACTIONBAR_BG_COLOR
    this.actionBarBgColor = extras.getInt("CS_ACTIONBAR_BG_COLOR", -1);
    // CS_ACTIONBAR_TITLE_COLOR
    this.titleColor = extras.getInt("CS_ACTIONBAR_TITLE_COLOR", -1);
    // CS_STATUSBAR_COLOR
    this.statusBarColor = extras.getInt("CS_STATUSBAR_COLOR", -1);
  }

  /**
   * Matches only whole groups of four Base64 characters, with at most two trailing '=' in the last
   * group. For example, "abcdABCD" (8 chars) passes and "abc" fails; URL-safe '-' and '_' and line
   * breaks fail too. The pattern is compiled again on each call.
   */
  private boolean isBase64(String str) {
    String base64Pattern = "^([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{4}|[A-Za-z0-9+/]{3}=|[A-Za-z0-9+/]{2}==)$";
    return Pattern.compile(base64Pattern).matcher(str).find();
  }

  /**
   * Looks up every view used later, including the WebView and the loading and retry panels, so it
   * must run before setupWebView and loadContent.
   */
  private void setupToolbar() {
    // Statusbar
    setStatusBarColor(this.statusBarColor);
    // Resolve UI
    backIcon = (ImageView) findViewByName("consent_toolbar_back_icon");
    titleView = (TextView) findViewByName("consent_toolbar_title");
    toolbar = (RelativeLayout) findViewByName("consent_activity_toolbar");
    webView = (WebView) findViewByName("consent_webview");
    loadingLayout = (LinearLayout) findViewByName("consent_layout_loading");
    retryLayout = (LinearLayout) findViewByName("consent_layout_message_retry");
    retryView = findViewByName("consent_tv_retry");
    cardView = (CardView) findViewByName("consent_card_view");
    cardView.setRadius(0f);
    // Set activity title
    titleView.setText(ResourceUtils.getString("consent_aboutactivity_title"));
    switch (this.action) {
      case 0: // Terms of service
        titleView.setText(ResourceUtils.getString("consent_term_of_services_title"));
        break;

      case 1: // Privacy policy
        titleView.setText(ResourceUtils.getString("consent_privacy_policy_title"));
        break;

      // An unknown action finishes the activity and skips the styling. onCreate still goes on, and
      // resolveUrl throws for the same action, which loadContent turns into another finish.
      default:
        ASLogger.e("Invalid action");
        finish();
        return;
    }
    // Toolbar title color
    if (ResourceUtils.isResourceValid(this, this.titleColor)) {
      titleView.setTextColor(ContextCompat.getColor(this, this.titleColor));
    }
    // Toolbar back icon
    if (ResourceUtils.isResourceValid(this, this.backIconResId)) {
      backIcon.setImageResource(this.backIconResId);
    }
    // Back icon closes the viewer
    backIcon.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });
    // Toolbar background color
    if (ResourceUtils.isResourceValid(this, this.actionBarBgColor)) {
      toolbar.setBackgroundColor(ContextCompat.getColor(this, this.actionBarBgColor));
    }
  }

  /**
   * JavaScript stays off. The client connects the page lifecycle to the loading and retry panels.
   */
  private void setupWebView() {
    webView.getSettings().setBuiltInZoomControls(true);
    webView.getSettings().setDefaultTextEncodingName("UTF-8");
    webView.getSettings().setUseWideViewPort(true);
    webView.getSettings().setJavaScriptEnabled(false);
    webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    webView.setWebViewClient(new WebViewClient() {

      // After showErrorState, the about:blank load also finishes here; the check below keeps the
      // WebView hidden so that only the retry panel shows.
      @Override public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Hide progress and show webview, unless an error put the retry screen up
        loadingLayout.setVisibility(View.GONE);
        if (retryLayout.getVisibility() != View.VISIBLE) {
          webView.setVisibility(View.VISIBLE);
        }
      }

      // Also fires on each retry, so the loading panel comes back after onRetry has hidden the
      // retry panel.
      @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Show progress
        loadingLayout.setVisibility(View.VISIBLE);
      }

      // The legacy callback, used below API 23. On newer levels the WebResourceRequest variant
      // below is called instead, and because it doesn't call super, this one isn't reached there.
      @Override
      public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        showErrorState(view);
      }

      // Runs on API 23 and later; only a failing main page switches to the retry screen.
      @TargetApi(Build.VERSION_CODES.M) @Override
      public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request.isForMainFrame()) {
          showErrorState(view);
        }
      }

      // Proceeds past certificate errors only when the app's flags mark it debuggable. Otherwise
      // the default handler runs and cancels the load, which also happens when the package lookup
      // fails.
      @Override public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Allow ignore ssl error when app is running in debug mode
        try {
          PackageManager pm = getPackageManager();
          ApplicationInfo appInfo = pm.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
          if ((appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            handler.proceed();
          } else {
            super.onReceivedSslError(view, handler, error);
          }
        } catch (PackageManager.NameNotFoundException e) {
          super.onReceivedSslError(view, handler, error);
        }
      }
    });
  }

  /**
   * Loading about:blank drops the failed page's content before the WebView is hidden; the webView
   * field is used rather than the parameter.
   */
  private void showErrorState(WebView view) {
    webView.loadUrl("about:blank");
    webView.setVisibility(View.GONE);
    loadingLayout.setVisibility(View.GONE);
    retryLayout.setVisibility(View.VISIBLE);
  }

  /**
   * A WebView must leave its parent before destroy(). If it has no parent, the removeView call
   * throws, and the catch logs the error.
   */
  private void releaseWebView() {
    try {
      if (webView == null) {
        return;
      }
      // Remove all views
      webView.removeAllViews();
      // Get parent and then remove View
      ((ViewManager) webView.getParent()).removeView(webView);
      // Now call destroy
      webView.destroy();
    } catch (Exception ex) {
      ASLogger.e(ex);
    }
  }

  private String resolveUrl() throws IOException {
    // Finding corresponding file
    String fileName = "";
    switch (this.action) {
      case 0:
        fileName = "tos.html";
        break;

      case 1:
        fileName = "policy.html";
        break;

      default:
        break;
    }
    // Check file name
    if (TextUtils.isEmpty(fileName)) {
      throw new IOException("File name is empty");
    }
    // Finding out whether file is existed in assets folder or not
    if (Arrays.asList(getResources().getAssets().list("")).contains(fileName)) {
      return "file:///android_asset/" + fileName;
    }
    // File not exist, return doc url
    return this.docUrl;
  }

  /**
   * Asset URLs load directly. Any other URL must pass isBase64 and is decoded with the platform
   * default charset before loading. Any failure, including an unknown action, logs and finishes
   * the activity.
   */
  private void loadContent() {
    try {
      String url = resolveUrl();
      if (url.startsWith("file:///android_asset/")) {
        webView.loadUrl(url);
        return;
      }
      // Check whether url is encoded or not
      if (!isBase64(url)) {
        throw new IOException("Invalid URL");
      }
      webView.loadUrl(new String(Base64.decode(url, Base64.DEFAULT)));
    } catch (Exception ex) {
      ASLogger.e(ex);
      finish();
    }
  }

  /**
   * A network that is still connecting counts as available; a null NetworkInfo or any exception
   * gives false.
   */
  private boolean isNetworkAvailable() {
    try {
      ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo networkInfo = cm.getActiveNetworkInfo();
      return networkInfo != null && networkInfo.isConnectedOrConnecting();
    } catch (Exception ex) {
      Logger.logError(ex);
      return false;
    }
  }
  /*
   * -----------PROTECTED METHODS--------------
   */

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    // The order matters: the extras come first because the action drives the title, the views are
    // resolved before the WebView is configured, setup comes before the load, and the receiver is
    // registered last.
    super.onCreate(savedInstanceState);
    try {
      setContentViewByName("consentsdk_activity_viewer");
      readIntentExtras();
      setupToolbar();
      setupWebView();
      loadContent();
      registerConnectivityReceiver();
    } catch (Exception ex) {
      ASLogger.e("Error while setContentView()", ex);
      finish();
    }
  }

  /**
   * The receiver is removed before the WebView is released, so a connectivity change can't reload
   * content into a destroyed WebView.
   */
  @Override protected void onDestroy() {
    super.onDestroy();
    unregisterConnectivityReceiver();
    releaseWebView();
  }
  /*
   * -----------PUBLIC METHODS-------------
   */

  public void onRetry(View v) {
    // The retry panel is hidden before loading because onPageFinished shows the WebView only while
    // that panel is not visible. With no network, the panel stays or becomes visible and nothing
    // is loaded.
    if (isNetworkAvailable()) {
      retryLayout.setVisibility(View.GONE);
      loadContent();
    } else {
      retryLayout.setVisibility(View.VISIBLE);
    }
  }
  /*
   * -----------CLASS------------
   */

  final class ConnectivityReceiver extends BroadcastReceiver {
    /**
     * Reloads on any connectivity change that arrives while a network is up, even when no error
     * was shown, because onRetry doesn't check the panel's state first; retryView only fills the
     * handler's View argument.
     */
    @Override public void onReceive(Context context, Intent intent) {
      if (isNetworkAvailable()) {
        onRetry(retryView);
      }
    }
  }
}
