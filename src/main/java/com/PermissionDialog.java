/*
 * Keeps the dialog's settings in fields until show(), which builds a new AlertDialog from them and
 * stores it for dismiss(). The positive button calls the Listener with this wrapper rather than
 * with the platform dialog.
 */
package com;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A message dialog set up builder-style: each setter returns the dialog, and show() builds and
 * shows it.
 */
public class PermissionDialog {

    public interface Listener {
        void onClick(PermissionDialog dialog);
    }

    private final Context context;
    /**
     * Stays 0 unless setStyle is called, and the Builder then falls back to the context's default
     * alert dialog theme.
     */
    private int style;
    private boolean cancelable;
    private String title, message, positiveText;
    private Listener positiveListener;
    private AlertDialog dialog;

    public PermissionDialog(Context context) {
        this.context = context;
    }

    /**
     * The AlertDialog theme the dialog is built with.
     */
    public PermissionDialog setStyle(int style) {
        this.style = style;
        return this;
    }

    public PermissionDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public PermissionDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public PermissionDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public PermissionDialog setPositiveButton(String text, Listener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
        return this;
    }

    public void show() {
        dialog = new AlertDialog.Builder(context, style)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The field is read when the button is clicked, so the listener called is
                        // the one most recently passed to setPositiveButton.
                        positiveListener.onClick(PermissionDialog.this);
                    }
                })
                .show();
    }

    /**
     * Works only after show(), because dialog is assigned there, and after a second show() it
     * closes only the most recent dialog.
     */
    public void dismiss() {
        dialog.dismiss();
    }
}
