/*
 * Wraps a Context to build and show two kinds of alert dialog. The network dialog's positive
 * button opens the system settings screen through the given activity, so that activity receives
 * resultFor in onActivityResult when the user comes back. Its negative button just cancels the
 * dialog. The error dialog hands both buttons to one caller-supplied listener.
 */
package com.IxneNix.word_by_word_Quran.interfaces;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

public class NetworkDialog {

    Context mContext;

    public NetworkDialog(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The Context given to the constructor must be one that can show a window, such as an
     * Activity, because the dialog is built from it.
     */
    public void showNetworDialog(String title, String message, String positivebutton, String negativebutton, final Activity activity, final int resultFor){
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                .setMessage(message).setTitle(title)
                .setPositiveButton(positivebutton, new DialogInterface.OnClickListener() {

                    // Opens the system settings; the activity gets resultFor back on return.
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), resultFor);
                    }
                })
                .setNegativeButton(negativebutton, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Closes the dialog without opening settings, so no result comes back to
                        // the activity.
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Both buttons share okListener, which can tell them apart by the which argument
     * (BUTTON_POSITIVE or BUTTON_NEGATIVE); if it is null, both buttons simply close the dialog.
     */
    public void showErrorDialog(String title, String message, String positivebutton, String negativebutton, DialogInterface.OnClickListener okListener){
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                .setMessage(message).setTitle(title)
                .setPositiveButton(positivebutton, okListener)
                .setNegativeButton(negativebutton, okListener);

        AlertDialog alert = builder.create();
        alert.show();
    }

}
