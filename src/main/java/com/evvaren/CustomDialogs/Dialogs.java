/*
 * Shows modal prompts that send the user to a system settings screen. Both methods build the same
 * dialog_setting layout and put the given message in its title. The Yes button dismisses the
 * dialog and starts a settings activity, and the Cancel button only closes it. The two methods
 * differ only in which settings action they open. The dialogs are not cancelable, so the two
 * buttons are the only way to close them.
 */
package com.evvaren.CustomDialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.TextView;

import com.evvaren.R;
import com.evvaren.Utils.SPreferences;
import com.evvaren.Utils.Util;
import com.evvaren.Utils.Validations;

/**
 * Purpsoe of this class is provides different type of popups
 */

public class Dialogs {
    Context context;
    Validations validations;
    SPreferences preferences;
    Util utils;

    /**
     * The context builds the dialog window and starts the settings screen, so it should be an
     * Activity context for the dialog to show.
     */
    public Dialogs(Context context) {
        this.context = context;
        preferences = SPreferences.getinstance();
        validations = new Validations();
        utils = new Util();

    }

    /**
     * To go On Wireless & Network setting screen when wifi is not turn on
     * @param msg pass message you want to  show
     */
    public void gotoInternetSettingsDialog(String msg) {
            final Dialog dialog = new Dialog(context, R.style.FullHeightDialog);
            dialog.setContentView(R.layout.dialog_setting);
            // Back presses and taps outside the dialog do not close it.
            dialog.setCancelable(false);
            dialog.show();
            TextView tv_TitleDialog = (TextView) dialog.findViewById(R.id.tv_confirmtext);
            FloatingActionButton btn_Yes = (FloatingActionButton) dialog.findViewById(R.id.btn_yes);
            FloatingActionButton btn_Cancel = (FloatingActionButton) dialog.findViewById(R.id.btn_cancel);
            tv_TitleDialog.setText(msg);
            btn_Yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismissing first means the prompt is already gone when the user returns from
                    // settings.
                    dialog.dismiss();
                    // Opens the wireless and network settings screen.
                    Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                    context.startActivity(intent);
                }
            });

            btn_Cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // cancel() also fires any OnCancelListener; none is set here, so it simply
                    // closes the dialog.
                    dialog.cancel();
                }
            });
    }

    /**
     * To go On Location setting screen  when gps is not turn on
     * @param msg pass message you want to  show
     */
    public void gotoGPSSettingsDialog(String msg) {

            // Uses the same layout and view ids as gotoInternetSettingsDialog; only the intent
            // action differs.
            final Dialog dialog = new Dialog(context, R.style.FullHeightDialog);
            dialog.setContentView(R.layout.dialog_setting);
            dialog.setCancelable(false);
            dialog.show();
            TextView tv_TitleDialog = (TextView) dialog.findViewById(R.id.tv_confirmtext);

            FloatingActionButton btn_Yes = (FloatingActionButton) dialog.findViewById(R.id.btn_yes);
            FloatingActionButton btn_Cancel = (FloatingActionButton) dialog.findViewById(R.id.btn_cancel);
            tv_TitleDialog.setText(msg);

            btn_Yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // Opens the location settings screen, where GPS is switched on.
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    context.startActivity(intent);
                }
            });

            btn_Cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.cancel();
                }
            });
        }
    }
