/*
 * Captures a layout, a text view, two drawables and an array of layouts, and on click forwards
 * them with the clicked view to Am.chooseSmile; unlike the audio variant it carries no value
 * string.
 */
package com.example.am;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ShowDialogSmilesListener implements View.OnClickListener {
    private final Am am;
    private final LinearLayout layout;
    private final GradientDrawable plainDrawable;
    private final TextView textView;
    private final GradientDrawable chosenDrawable;
    /**
     * The array reference is stored, not copied, so changes made later to its elements are seen at
     * click time.
     */
    private final LinearLayout[] layouts;

    public ShowDialogSmilesListener(Am am, LinearLayout layout, GradientDrawable plainDrawable, TextView textView, GradientDrawable chosenDrawable, LinearLayout[] layouts) {
        this.am = am;
        this.layout = layout;
        this.plainDrawable = plainDrawable;
        this.textView = textView;
        this.chosenDrawable = chosenDrawable;
        this.layouts = layouts;
    }

    @Override
    public final void onClick(View view) {
        this.am.chooseSmile(this.layout, this.plainDrawable, this.textView, this.chosenDrawable, this.layouts, view);
    }
}
