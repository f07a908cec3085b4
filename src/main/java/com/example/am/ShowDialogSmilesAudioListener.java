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
    private final LinearLayout firstLayout;
    private final GradientDrawable firstDrawable;
    private final TextView textView;
    private final GradientDrawable secondDrawable;
    private final String value;
    private final LinearLayout.LayoutParams layoutParams;
    private final LinearLayout secondLayout;

    public ShowDialogSmilesAudioListener(Am am, LinearLayout firstLayout, GradientDrawable firstDrawable, TextView textView, GradientDrawable secondDrawable, String value, LinearLayout.LayoutParams layoutParams, LinearLayout secondLayout) {
        this.am = am;
        this.firstLayout = firstLayout;
        this.firstDrawable = firstDrawable;
        this.textView = textView;
        this.secondDrawable = secondDrawable;
        this.value = value;
        this.layoutParams = layoutParams;
        this.secondLayout = secondLayout;
    }

    @Override
    public final void onClick(View view) {
        // The argument order must match that method's parameters, with the clicked view passed
        // last.
        this.am.chooseSmileAudio(this.firstLayout, this.firstDrawable, this.textView, this.secondDrawable, this.value, this.layoutParams, this.secondLayout, view);
    }
}
