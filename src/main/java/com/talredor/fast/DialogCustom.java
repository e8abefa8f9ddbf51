/*
 * Shows a modal volume picker. onCreate sets the seek bar from StoreInformation. OK writes the
 * bar's progress back to StoreInformation, passes the same number as text to
 * SettingActivity.callBackDialog, and closes the dialog.
 */
package com.talredor.fast;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

/**
 * Lets the user pick the volume from 0 to 100. OK stores it and hands it back to the settings
 * screen's label.
 */
public class DialogCustom extends Dialog {
    SettingActivity activity;
    SeekBar seekVolume;

    public DialogCustom(SettingActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom);
        seekVolume = (SeekBar) findViewById(R.id.seek_volume);
        seekVolume.setProgress(StoreInformation.newInstance(activity).getVolume());
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value is stored before the label is updated, so a progress of 40 shows "40"
                // at once and again when the settings reopen.
                StoreInformation.newInstance(activity).setVolume(seekVolume.getProgress());
                activity.callBackDialog(String.valueOf(seekVolume.getProgress()));
                dismiss();
            }
        });
    }
}
