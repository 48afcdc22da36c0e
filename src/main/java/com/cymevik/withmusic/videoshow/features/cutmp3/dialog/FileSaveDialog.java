/*
 * Save dialog in which the user picks an audio type from a spinner and edits a file name, then
 * hands both to a save listener. The constructor fills typeNames in a fixed order: music at 0,
 * alarm at 1, notification at 2, ringtone at 3. The position given to the listener follows that
 * order. updateFileName keeps the name field in step with the chosen type for as long as the field
 * still holds the last suggestion, which it tracks through selectedTypeIndex.
 */
package com.cymevik.withmusic.videoshow.features.cutmp3.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.cymevik.withmusic.videoshow.R;

import java.util.ArrayList;

import unnamed.BaseDialog;
import unnamed.Callbacks;

public class FileSaveDialog extends BaseDialog {
    @BindView(R.id.ringtone_type)
    Spinner mTypeSpinner;
    @BindView(R.id.filename)
    EditText mFilename;

    private ArrayList<String> typeNames;
    private String baseName;
    private Callbacks.EventCallback saveListener;
    /**
     * Index of the type whose suggested name was last written into the field. It is compared
     * against the current text to detect user edits.
     */
    private int selectedTypeIndex;

    @Override
    protected void onInit() {

    }

    @Override
    protected View onCreateView() {
        return View.inflate(getContext(), R.layout.layout_dialog_file_save, null);
    }

    public FileSaveDialog(Context context, String baseName) {
        super(context);
        Resources resources = context.getResources();
        typeNames = new ArrayList<>();
        typeNames.add(resources.getString(R.string.mp3_cutter_type_music));
        typeNames.add(resources.getString(R.string.mp3_cutter_type_alarm));
        typeNames.add(resources.getString(R.string.mp3_cutter_type_notification));
        typeNames.add(resources.getString(R.string.mp3_cutter_type_ringtone));
        this.baseName = baseName;
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                context, R.layout.item_audio_type_spinner_dropdown, typeNames);
        adapter.setDropDownViewResource(R.layout.item_audio_type_spinner_dropdown2);
        mTypeSpinner.setAdapter(adapter);
        mTypeSpinner.setSelection(0);
        // Overwritten straight away by the unforced updateFileName call below, which sets it to
        // the spinner position 0.
        selectedTypeIndex = 3;
        // Unforced, so the first suggestion, baseName, a space and the first type name, is written
        // unconditionally.
        updateFileName(false);
        mTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                updateFileName(true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @OnClick(R.id.save)
    void onButtonSaveClicked() {
        // A blank name only shows a toast and returns, so the dialog stays open.
        if (TextUtils.isEmpty(mFilename.getText())) {
            Toast.makeText(getContext(),
                    R.string.mp3_cutter_msg_name_cannot_blank, Toast.LENGTH_SHORT).show();
            return;
        }
        if (saveListener != null) {
            // Passes the name exactly as typed and a position from 0 to 3. Without a listener the
            // dialog still closes.
            saveListener.onEvent(mFilename.getText().toString(), mTypeSpinner.getSelectedItemPosition());
        }
        dismiss();
    }

    @OnClick(R.id.cancel)
    void onButtonCancelClicked() {
        dismiss();
    }

    // When forced, the name is only replaced if the user has not edited the suggested one
    private void updateFileName(boolean forced) {
        // Example with baseName song and type names T0 to T3: the field holds song T0 and
        // selectedTypeIndex is 0. The user picks position 2; song T0 still matches, so the field
        // becomes song T2 and the index becomes 2. Had the user typed mix instead, the check would
        // fail and mix would stay.
        if (forced) {
            Editable filenameText = mFilename.getText();
            String currentFilename = baseName + " " + typeNames.get(selectedTypeIndex);
            if (!currentFilename.contentEquals(filenameText)) {
                return;
            }
        }
        int position = mTypeSpinner.getSelectedItemPosition();
        String type = typeNames.get(position);
        mFilename.setText(baseName + " " + type);
        selectedTypeIndex = mTypeSpinner.getSelectedItemPosition();
    }

    public void setSaveListener(Callbacks.EventCallback saveListener) {
        this.saveListener = saveListener;
    }
}
