/*
 * Binds one value string to a set of views, layout params and two drawables, and hands all of it,
 * with the clicked view, to Am.chooseSmileAudio; beyond these final references the listener keeps
 * no state of its own.
 */
package com.example.am;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Captures the views and value when it is created. On click it passes them to
 * Am.chooseSmileAudio.
 */
public final class ShowDialogSmilesAudioListener implements View.OnClickListener {
    private final Am am;
    private final LinearLayout layout;
    private final GradientDrawable plainDrawable;
    private final TextView textView;
    /**
     * Paired with plainDrawable: both are passed on unchanged, so which one a view ends up using
     * is left to Am.chooseSmileAudio.
     */
    private final GradientDrawable chosenDrawable;
    private final String value;
    private final LinearLayout.LayoutParams layoutParams;
    private final LinearLayout stripLayout;

    public ShowDialogSmilesAudioListener(Am am, LinearLayout layout, GradientDrawable plainDrawable, TextView textView, GradientDrawable chosenDrawable, String value, LinearLayout.LayoutParams layoutParams, LinearLayout stripLayout) {
        this.am = am;
        this.layout = layout;
        this.plainDrawable = plainDrawable;
        this.textView = textView;
        this.chosenDrawable = chosenDrawable;
        this.value = value;
        this.layoutParams = layoutParams;
        this.stripLayout = stripLayout;
    }

    @Override
    public final void onClick(View view) {
        // Argument order follows the constructor, with the clicked view added last.
        this.am.chooseSmileAudio(this.layout, this.plainDrawable, this.textView, this.chosenDrawable, this.value, this.layoutParams, this.stripLayout, view);
    }
}
