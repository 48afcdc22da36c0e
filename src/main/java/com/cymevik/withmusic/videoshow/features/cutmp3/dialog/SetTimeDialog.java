/*
 * Dialog for entering a start and end time as minutes and seconds in four fields, reported in
 * seconds to a SizeCallback. onInit limits each field to at most two characters that parse to a
 * value from 0 to 59, and reformats a field when it loses focus. Ok checks that every field is
 * filled, that the start is before the end and that the end does not exceed maxTime. On any
 * failure it shows a message and keeps the dialog open.
 */
package com.cymevik.withmusic.videoshow.features.cutmp3.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.cymevik.withmusic.videoshow.R;

import unnamed.BaseDialog;
import unnamed.Callbacks;
import unnamed.Logger;
import unnamed.TimeFormatter;

public class SetTimeDialog extends BaseDialog {
    @BindView(R.id.edt_from_minutes)
    EditText mEtFromMinutes;
    @BindView(R.id.edt_from_seconds)
    EditText mEtFromSeconds;
    @BindView(R.id.edt_to_minutes)
    EditText mEtToMinutes;
    @BindView(R.id.edt_to_seconds)
    EditText mEtToSeconds;

    private Callbacks.SizeCallback listener;
    /**
     * Upper limit for the end time, in the same seconds unit that onClickOk computes.
     */
    private int maxTime = 0;

    public SetTimeDialog(Context context, int maxTime) {
        super(context);
        this.maxTime = maxTime;
    }

    @OnClick(R.id.tv_ok)
    void onClickOk() {
        String fromMinutes = mEtFromMinutes.getText().toString();
        String fromSeconds = mEtFromSeconds.getText().toString();
        String toMinutes = mEtToMinutes.getText().toString();
        String toSeconds = mEtToSeconds.getText().toString();

        if (hasBlankField(fromMinutes, fromSeconds, toMinutes, toSeconds)) {
            showMessage(R.string.dialog_setime_msg_time_cannot_blank);
            return;
        }
        // With no listener the dialog simply closes, and the ordering and maximum checks are
        // skipped.
        if (listener == null) {
            dismiss();
            return;
        }
        // Example: from 1:05 and to 2:00 give fromTime 65 and toTime 120. If maxTime is 100, the
        // end check fails and the message shows maxTime formatted.
        int fromTime = 60 * Integer.parseInt(fromMinutes) + Integer.parseInt(fromSeconds);
        int toTime = 60 * Integer.parseInt(toMinutes) + Integer.parseInt(toSeconds);
        // Equal times are rejected as well, so an accepted range is at least one second long.
        if (fromTime >= toTime) {
            showMessage(R.string.msg_start_time_less_than_end_time);
            return;
        }
        if (toTime > maxTime) {
            showMessage(String.format(getString(R.string.msg_end_time_less_than_max_time),
                    TimeFormatter.formatTime(maxTime)));
            return;
        }
        listener.onSizeChanged(fromTime, toTime);
        dismiss();
    }

    @OnClick(R.id.tv_cancel)
    void onClickCancel() {
        dismiss();
    }

    @Override
    protected void onInit() {
        // Each field gets its own filter instance. The 0 to 59 range caps any time at 59:59, which
        // is 3599 seconds.
        mEtFromMinutes.setFilters(new InputFilter[] {new RangeInputFilter(0, 59)});
        mEtFromSeconds.setFilters(new InputFilter[] {new RangeInputFilter(0, 59)});
        mEtToMinutes.setFilters(new InputFilter[] {new RangeInputFilter(0, 59)});
        mEtToSeconds.setFilters(new InputFilter[] {new RangeInputFilter(0, 59)});

        setupFocusFormatting(mEtFromMinutes, mEtFromSeconds, mEtToMinutes, mEtToSeconds);
    }

    @Override
    protected boolean isCancelable() {
        return false;
    }

    @Override
    protected View onCreateView() {
        return View.inflate(getContext(), R.layout.layout_dialog_set_time, null);
    }

    private boolean hasBlankField(String... values) {
        for (String value : values) {
            if (TextUtils.isEmpty(value)) {
                return true;
            }
        }
        return false;
    }

    private void setupFocusFormatting(EditText... editTexts) {
        for (EditText editText : editTexts) {
            // Reformats only on focus loss, so text is not rewritten while the user types in the
            // field.
            editText.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    return;
                }
                try {
                    int value = Integer.parseInt(editText.getText().toString());
                    editText.setText(TimeFormatter.formatTwoDigits(value));
                } catch (Exception e) {
                    // An empty field makes parseInt throw NumberFormatException. The exception is
                    // logged and the field stays empty, and onClickOk later rejects it as blank.
                    Logger.logException(e);
                }
            });
        }
    }

    public void setListener(Callbacks.SizeCallback listener) {
        this.listener = listener;
    }

    class RangeInputFilter implements InputFilter {
        private int min;
        private int max;

        RangeInputFilter(int min, int max) {
            this.min = min;
            this.max = max;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Returning null keeps the edit as typed; returning an empty string drops the inserted
            // text. Example with range 0 to 59: field 5 plus a typed 9 gives 59 and is kept, field
            // 6 plus 0 gives 60 and is dropped, and any third digit is dropped by the length
            // check.
            try {
                // The text as it would be after the edit
                String result = dest.subSequence(0, dstart).toString()
                        + source.subSequence(start, end).toString()
                        + dest.subSequence(dend, dest.length()).toString();
                if (result.length() > 2) { // Longer than two digits is rejected
                    return "";
                }

                // Now check if the new entered value is between min and max
                int destInt = Integer.parseInt(result);

                if (isInRange(min, max, destInt)) {
                    return null;
                }
            } catch (NumberFormatException nfe) {
            }

            // Reached for out-of-range values and for text parseInt rejects, such as letters or an
            // empty result. A deletion has an empty source, so returning an empty string still
            // lets it through.
            return "";
        }

        private boolean isInRange(int min, int max, int destInt) {
            // Bounds are inclusive and may come in either order. With equal bounds, only that
            // single value passes.
            return max > min ? destInt >= min && destInt <= max : destInt >= max && destInt <= min;
        }
    }
}
