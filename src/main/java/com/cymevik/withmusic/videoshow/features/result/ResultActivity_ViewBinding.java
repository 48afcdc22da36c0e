/*
 * Binds ResultActivity's view fields and click methods to a view tree and releases them again. The
 * constructor looks up each required id in source and casts it to the field's type. For clickable
 * ids it installs a DebouncingOnClickListener that calls the matching activity method, and keeps
 * that view in a field so unbind can reach it. unbind clears the activity's view fields and
 * detaches those listeners; it can run once, and a second call throws.
 */
package com.cymevik.withmusic.videoshow.features.result;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrevel.nativead.MatrixNativeAdMediaView;
import com.calrevel.nativead.MatrixNativeAdView;
import com.cymevik.withmusic.videoshow.R;

public class ResultActivity_ViewBinding implements Unbinder {
  private ResultActivity target;

  /**
   * Two clicked views are also activity fields and the rest have no field there, yet unbind must
   * detach all nine listeners, so each clicked view is kept here.
   */
  private View viewAssignContact;

  private View viewSetRingtone;

  private View viewToolbarOption;

  private View viewToolbarLogo;

  private View viewShareFacebook;

  private View viewShareInstagram;

  private View viewShareMore;

  private View viewSetAlarm;

  private View viewSetNotification;

  @UiThread
  public ResultActivity_ViewBinding(final ResultActivity target, View source) {
    this.target = target;

    // Reused for every id that both fills a field and gets a listener.
    View view;
    target.mTvPath = Utils.findRequiredViewAsType(source, R.id.tv_path, "field 'mTvPath'", TextView.class);
    // The description names both the field and the method, so a failed lookup reports which
    // binding broke.
    view = Utils.findRequiredView(source, R.id.tv_assign_contact, "field 'mTvAssignContact' and method 'assignContact'");
    // castView checks that the found view is a TextView before it is stored in the field.
    target.mTvAssignContact = Utils.castView(view, R.id.tv_assign_contact, "field 'mTvAssignContact'", TextView.class);
    viewAssignContact = view;
    // The debouncing listener suppresses repeated clicks that arrive in quick succession, so a
    // double tap starts one permission request, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.assignContact();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_set_ringtone, "field 'mTvSetRingtone' and method 'setRingtone'");
    target.mTvSetRingtone = Utils.castView(view, R.id.tv_set_ringtone, "field 'mTvSetRingtone'", TextView.class);
    viewSetRingtone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setRingtone();
      }
    });
    // These three are plain View fields, so no cast is needed.
    target.mViewRingTone = Utils.findRequiredView(source, R.id.view_ringtone, "field 'mViewRingTone'");
    target.mViewNotification = Utils.findRequiredView(source, R.id.view_notification, "field 'mViewNotification'");
    target.mViewAlarm = Utils.findRequiredView(source, R.id.view_alarm, "field 'mViewAlarm'");
    target.nativeAdMediaView = Utils.findRequiredViewAsType(source, R.id.native_ad_media, "field 'nativeAdMediaView'", MatrixNativeAdMediaView.class);
    target.nativeAdTitle = Utils.findRequiredViewAsType(source, R.id.native_ad_title, "field 'nativeAdTitle'", TextView.class);
    target.nativeAdBody = Utils.findRequiredViewAsType(source, R.id.native_ad_body, "field 'nativeAdBody'", TextView.class);
    target.nativeAdCallToAction = Utils.findRequiredViewAsType(source, R.id.native_ad_cta, "field 'nativeAdCallToAction'", TextView.class);
    target.adChoicesContainer = Utils.findRequiredViewAsType(source, R.id.native_ad_logo, "field 'adChoicesContainer'", ViewGroup.class);
    target.mLayoutNativeAd = Utils.findRequiredViewAsType(source, R.id.view_ad_container, "field 'mLayoutNativeAd'", ViewGroup.class);
    target.nativeAdView = Utils.findRequiredViewAsType(source, R.id.layout_ad_container, "field 'nativeAdView'", MatrixNativeAdView.class);
    // The following ids only carry a click method, so each view is kept for unbind and not
    // assigned to the activity.
    view = Utils.findRequiredView(source, R.id.tv_toolbar_option, "method 'startHome'");
    viewToolbarOption = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startHome();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_toolbar_logo, "method 'back'");
    viewToolbarLogo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share_facebook, "method 'shareFB'");
    viewShareFacebook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareFB();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share_instagram, "method 'shareInstagram'");
    viewShareInstagram = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareInstagram();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share_more, "method 'shareMore'");
    viewShareMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareMore();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_set_alarm, "method 'setAlarm'");
    viewSetAlarm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setAlarm();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_set_notification, "method 'setNotification'");
    viewSetNotification = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setNotification();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading and then nulling target first makes a second unbind fail with IllegalStateException
    // instead of clearing fields twice.
    ResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields drops the activity's references to the old view tree.
    target.mTvPath = null;
    target.mTvAssignContact = null;
    target.mTvSetRingtone = null;
    target.mViewRingTone = null;
    target.mViewNotification = null;
    target.mViewAlarm = null;
    target.nativeAdMediaView = null;
    target.nativeAdTitle = null;
    target.nativeAdBody = null;
    target.nativeAdCallToAction = null;
    target.adChoicesContainer = null;
    target.mLayoutNativeAd = null;
    target.nativeAdView = null;

    // Each listener captures target, so removing it breaks the link from the view back to the
    // activity.
    viewAssignContact.setOnClickListener(null);
    viewAssignContact = null;
    viewSetRingtone.setOnClickListener(null);
    viewSetRingtone = null;
    viewToolbarOption.setOnClickListener(null);
    viewToolbarOption = null;
    viewToolbarLogo.setOnClickListener(null);
    viewToolbarLogo = null;
    viewShareFacebook.setOnClickListener(null);
    viewShareFacebook = null;
    viewShareInstagram.setOnClickListener(null);
    viewShareInstagram = null;
    viewShareMore.setOnClickListener(null);
    viewShareMore = null;
    viewSetAlarm.setOnClickListener(null);
    viewSetAlarm = null;
    viewSetNotification.setOnClickListener(null);
    viewSetNotification = null;
  }
}
