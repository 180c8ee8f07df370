/*
 * Collects the title, message and button settings through chained setters, and create() inflates
 * dialog_custom, fills its text views and makes it the content of a new CustomDialog. The fields
 * are read only when create() runs, so setter calls made after that do not change a dialog already
 * built. Each button click goes through a DialogButtonListener holding the dialog, the caller's
 * listener and the matching DialogInterface button constant.
 */
package com.bellenix.mallshow.widgets;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bellenix.mallshow.R;

/**
 * Builds a CustomDialog with a title, a message and one or two buttons. Without a negative
 * button only the positive one shows. The listeners decide whether a click dismisses.
 */
public class AlertDialogBuilder {

    private final Context context;
    private String title;
    private String message;
    private String positiveText;
    private DialogInterface.OnClickListener positiveListener;
    private String negativeText;
    private DialogInterface.OnClickListener negativeListener;

    public AlertDialogBuilder(Context context) {
        this.context = context;
    }

    public AlertDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public AlertDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public AlertDialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
        return this;
    }

    public AlertDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
        return this;
    }

    public CustomDialog create() {
        CustomDialog dialog = new CustomDialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
        ((TextView) view.findViewById(R.id.dialog_title)).setText(title);
        ((TextView) view.findViewById(R.id.dialog_message)).setText(message);
        // The positive button is wired on every create(); if setPositiveButton was never called,
        // its text and listener stay null.
        TextView positiveButton = (TextView) view.findViewById(R.id.dialog_positive_button);
        positiveButton.setText(positiveText);
        positiveButton.setOnClickListener(new DialogButtonListener(dialog, positiveListener, DialogInterface.BUTTON_POSITIVE));
        TextView negativeButton = (TextView) view.findViewById(R.id.dialog_negative_button);
        // Whether the negative button shows depends only on its listener: a negative text given
        // with a null listener still leaves the button hidden.
        if (negativeListener != null) {
            negativeButton.setText(negativeText);
            negativeButton.setOnClickListener(new DialogButtonListener(dialog, negativeListener, DialogInterface.BUTTON_NEGATIVE));
        } else {
            negativeButton.setVisibility(View.GONE);
        }
        dialog.setContentView(view);
        return dialog;
    }
}
