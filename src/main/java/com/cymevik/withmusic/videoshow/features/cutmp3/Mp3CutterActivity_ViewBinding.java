/*
 * Binds thirteen Mp3CutterActivity fields, the waveform, both markers, text labels and buttons,
 * and attaches click handlers to ten views. Each view is found by id in source; the Butter Knife
 * lookups throw if an id is missing or the view has the wrong type, so the layout must match every
 * id and type used here. Views that are both a field and a click target are looked up once and
 * cast, and the view is also stored locally so unbind can remove its listener. Clicks go through
 * DebouncingOnClickListener, which drops quick repeats. unbind clears the activity's fields first,
 * then every listener, and works only once.
 */
package com.cymevik.withmusic.videoshow.features.cutmp3;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cymevik.withmusic.videoshow.R;

public class Mp3CutterActivity_ViewBinding implements Unbinder {
  private Mp3CutterActivity target;

  /**
   * One field per click target; unbind uses these to detach listeners after the activity's own
   * fields are nulled.
   */
  private View viewPlay;

  private View viewStartText;

  private View viewEndText;

  private View viewZoomIn;

  private View viewZoomOut;

  private View viewMarkStart;

  private View viewMarkEnd;

  private View viewSave;

  private View viewReset;

  private View viewToolbarLogo;

  @UiThread
  public Mp3CutterActivity_ViewBinding(final Mp3CutterActivity target, View source) {
    this.target = target;

    View view;
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.file_name, "field 'mTextTitle'", TextView.class);
    // The markers are found as MarkerView, so the layout's startmarker and endmarker ids must use
    // that class or this cast fails.
    target.mStartMarker = Utils.findRequiredViewAsType(source, R.id.startmarker, "field 'mStartMarker'", MarkerView.class);
    target.mEndMarker = Utils.findRequiredViewAsType(source, R.id.endmarker, "field 'mEndMarker'", MarkerView.class);
    view = Utils.findRequiredView(source, R.id.play, "field 'mPlayButton' and method 'onButtonPlayClicked'");
    target.mPlayButton = Utils.castView(view, R.id.play, "field 'mPlayButton'", ImageView.class);
    viewPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The play handler takes no view, while the start and end text handlers get the clicked
        // view.
        target.onButtonPlayClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.starttext, "field 'mStartText' and method 'onStartTextClicked'");
    target.mStartText = Utils.castView(view, R.id.starttext, "field 'mStartText'", TextView.class);
    viewStartText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed on, so onStartTextClicked can use the label that was tapped.
        target.onStartTextClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.endtext, "field 'mEndText' and method 'onEndTextClicked'");
    target.mEndText = Utils.castView(view, R.id.endtext, "field 'mEndText'", TextView.class);
    viewEndText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEndTextClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.zoom_in, "field 'mZoomIn' and method 'onZoomInClicked'");
    target.mZoomIn = Utils.castView(view, R.id.zoom_in, "field 'mZoomIn'", ImageView.class);
    viewZoomIn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Zoom in and zoom out each call their own handler with the clicked view.
        target.onZoomInClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.zoom_out, "field 'mZoomOut' and method 'onZoomOutClicked'");
    target.mZoomOut = Utils.castView(view, R.id.zoom_out, "field 'mZoomOut'", ImageView.class);
    viewZoomOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onZoomOutClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mark_start, "field 'markStartButton' and method 'onMarkStartClicked'");
    target.markStartButton = Utils.castView(view, R.id.mark_start, "field 'markStartButton'", TextView.class);
    viewMarkStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Mark start and mark end are bound as TextView fields and call handlers that take no
        // arguments.
        target.onMarkStartClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.mark_end, "field 'markEndButton' and method 'onMarkEndClicked'");
    target.markEndButton = Utils.castView(view, R.id.mark_end, "field 'markEndButton'", TextView.class);
    viewMarkEnd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMarkEndClicked();
      }
    });
    target.mInfo = Utils.findRequiredViewAsType(source, R.id.info, "field 'mInfo'", TextView.class);
    // The waveform is bound as WaveformView, so its layout view must be of that type.
    target.mWaveformView = Utils.findRequiredViewAsType(source, R.id.waveform, "field 'mWaveformView'", WaveformView.class);
    // layoutWaveForm is kept as a plain View; no cast is applied, so any view type with this id
    // works.
    target.layoutWaveForm = Utils.findRequiredView(source, R.id.layout_waveform, "field 'layoutWaveForm'");
    // Save and reset are click targets only; the activity holds no field for them.
    view = Utils.findRequiredView(source, R.id.save, "method 'onButtonSaveClicked'");
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonSaveClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.reset, "method 'onButtonResetClicked'");
    viewReset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonResetClicked();
      }
    });
    // The toolbar logo calls backpressed, so the activity must provide a method with that exact
    // name.
    view = Utils.findRequiredView(source, R.id.iv_toolbar_logo, "method 'backpressed'");
    viewToolbarLogo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backpressed();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Mp3CutterActivity target = this.target;
    // A null target means unbind already ran; the second call fails here before touching the
    // cleared view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's fields are nulled first, so after unbind the activity must not use any bound
    // view.
    target.mTextTitle = null;
    target.mStartMarker = null;
    target.mEndMarker = null;
    target.mPlayButton = null;
    target.mStartText = null;
    target.mEndText = null;
    target.mZoomIn = null;
    target.mZoomOut = null;
    target.markStartButton = null;
    target.markEndButton = null;
    target.mInfo = null;
    target.mWaveformView = null;
    target.layoutWaveForm = null;

    // Setting each listener to null drops the handler that captures target, so the views stop
    // referring to the activity.
    viewPlay.setOnClickListener(null);
    viewPlay = null;
    viewStartText.setOnClickListener(null);
    viewStartText = null;
    viewEndText.setOnClickListener(null);
    viewEndText = null;
    viewZoomIn.setOnClickListener(null);
    viewZoomIn = null;
    viewZoomOut.setOnClickListener(null);
    viewZoomOut = null;
    viewMarkStart.setOnClickListener(null);
    viewMarkStart = null;
    viewMarkEnd.setOnClickListener(null);
    viewMarkEnd = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewReset.setOnClickListener(null);
    viewReset = null;
    viewToolbarLogo.setOnClickListener(null);
    viewToolbarLogo = null;
  }
}
