/*
 * Binds AboutActivity's three text fields and attaches click handlers to eight views, then undoes
 * all of it in unbind. The constructor finds each view by id in the inflated source; the Butter
 * Knife lookups throw if a required view is missing or has the wrong type, so the layout must
 * contain every id used here. Each click handler is a DebouncingOnClickListener, which drops quick
 * repeat clicks before calling into the activity. unbind may run only once: it nulls target first,
 * so a second call throws.
 */
package com.cymevik.withmusic.videoshow.features.about;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fontlib.montserrat.MontserratTextView;
import com.cymevik.withmusic.videoshow.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  /**
   * Each view field keeps the clicked view so unbind can remove its listener after the activity's
   * own fields are cleared.
   */
  private View viewToolbarLogo;

  private View viewToolbarOption;

  private View viewAboutPolicy;

  private View viewAboutFeedback;

  private View viewAboutRate;

  private View viewTermsOfService;

  private View viewAboutShare;

  private View viewAboutUpdate;

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", MontserratTextView.class);
    target.tvAboutVersion = Utils.findRequiredViewAsType(source, R.id.tv_about_version, "field 'tvAboutVersion'", MontserratTextView.class);
    // The feedback row is both a field and a click target, so it is looked up once and then cast,
    // instead of being found twice.
    view = Utils.findRequiredView(source, R.id.tv_about_feedback, "field 'aboutFeedback' and method 'onViewClicked'");
    target.aboutFeedback = Utils.castView(view, R.id.tv_about_feedback, "field 'aboutFeedback'", MontserratTextView.class);
    viewAboutFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passing the view lets onViewClicked choose the action from its id; the same call is used
        // by the rate, share, policy, terms and update rows.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_toolbar_logo, "method 'onBack'");
    viewToolbarLogo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_toolbar_option, "method 'onViewClicked'");
    viewToolbarOption = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The toolbar option view calls the no-argument onViewClicked overload, not the id switch
        // used by the rows.
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_about_rate, "method 'onViewClicked'");
    viewAboutRate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_about_share, "method 'onViewClicked'");
    viewAboutShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_about_policy, "method 'onViewClicked'");
    viewAboutPolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_terms_of_service, "method 'onViewClicked'");
    viewTermsOfService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_about_update, "method 'onViewClicked'");
    viewAboutUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // A null target means unbind already ran; failing here stops a second pass from dereferencing
    // the cleared view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolbarTitle = null;
    target.tvAboutVersion = null;
    target.aboutFeedback = null;

    // Removing each listener drops the handler's reference to target, so the detached views no
    // longer hold on to the activity.
    viewAboutFeedback.setOnClickListener(null);
    viewAboutFeedback = null;
    viewToolbarLogo.setOnClickListener(null);
    viewToolbarLogo = null;
    viewToolbarOption.setOnClickListener(null);
    viewToolbarOption = null;
    viewAboutRate.setOnClickListener(null);
    viewAboutRate = null;
    viewAboutShare.setOnClickListener(null);
    viewAboutShare = null;
    viewAboutPolicy.setOnClickListener(null);
    viewAboutPolicy = null;
    viewTermsOfService.setOnClickListener(null);
    viewTermsOfService = null;
    viewAboutUpdate.setOnClickListener(null);
    viewAboutUpdate = null;
  }
}
