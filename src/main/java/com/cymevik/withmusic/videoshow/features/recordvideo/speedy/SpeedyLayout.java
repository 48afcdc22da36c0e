/*
 * Row of five speed choices that keeps the id of the last clicked choice and passes each click on
 * to an optional listener. The layout is inflated into itself and the normal choice is highlighted
 * at start. Highlighting is a separate step: each select method resets all labels to the default
 * text color and then paints one label in the primary color.
 */
package com.cymevik.withmusic.videoshow.features.recordvideo.speedy;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymevik.withmusic.videoshow.R;

import unnamed.ItemClickListener;

public class SpeedyLayout extends LinearLayout implements View.OnClickListener {
  /**
   * Starts as the normal choice's id, matching the selectNormal call made during setup.
   */
  private int selectedId = R.id.tv_norm;
  private TextView epicText;
  private TextView slowText;
  private TextView normalText;
  private TextView fastText;
  private TextView lapseText;
  private ItemClickListener listener;

  public SpeedyLayout(Context context) {
    super(context);
    initViews();
  }

  public SpeedyLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews();
  }

  private void initViews() {
    inflate(getContext(), R.layout.view_speedy, this);
    epicText = findViewById(R.id.tv_epic);
    epicText.setOnClickListener(this);
    slowText = findViewById(R.id.tv_slow);
    slowText.setOnClickListener(this);
    normalText = findViewById(R.id.tv_norm);
    normalText.setOnClickListener(this);
    fastText = findViewById(R.id.tv_fast);
    fastText.setOnClickListener(this);
    lapseText = findViewById(R.id.tv_lapse);
    lapseText.setOnClickListener(this);
    selectNormal();
  }

  @Override
  public void onClick(View v) {
    // Only the id is recorded here; colors do not change until a caller invokes one of the select
    // methods.
    selectedId = v.getId();
    if (listener != null) {
      listener.onItemClick(v);
    }
  }

  /**
   * Returns a view id such as R.id.tv_fast, not a speed value.
   */
  public int getCurrentSelectSpeedy() {
    return selectedId;
  }

  public void selectEpic() {
    resetColors();
    epicText.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
  }

  public void selectSlow() {
    resetColors();
    slowText.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
  }

  public void selectNormal() {
    resetColors();
    normalText.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
  }

  public void selectFast() {
    resetColors();
    fastText.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
  }

  public void selectLapse() {
    resetColors();
    lapseText.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
  }

  /**
   * Used by every select method so exactly one label keeps the primary color.
   */
  private void resetColors() {
    epicText.setTextColor(ContextCompat.getColor(getContext(), R.color.record_filter_text));
    slowText.setTextColor(ContextCompat.getColor(getContext(), R.color.record_filter_text));
    normalText.setTextColor(ContextCompat.getColor(getContext(), R.color.record_filter_text));
    fastText.setTextColor(ContextCompat.getColor(getContext(), R.color.record_filter_text));
    lapseText.setTextColor(ContextCompat.getColor(getContext(), R.color.record_filter_text));
  }

  public void setClickListener(ItemClickListener listener) {
    this.listener = listener;
  }
}
