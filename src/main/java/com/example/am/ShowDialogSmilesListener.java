package com.example.am;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ShowDialogSmilesListener implements View.OnClickListener {
    private final Am am;
    private final LinearLayout layout;
    private final GradientDrawable firstDrawable;
    private final TextView textView;
    private final GradientDrawable secondDrawable;
    /**
     * The array reference is stored as given, so changes to its elements made later are seen on
     * click.
     */
    private final LinearLayout[] layouts;

    public ShowDialogSmilesListener(Am am, LinearLayout layout, GradientDrawable firstDrawable, TextView textView, GradientDrawable secondDrawable, LinearLayout[] layouts) {
        this.am = am;
        this.layout = layout;
        this.firstDrawable = firstDrawable;
        this.textView = textView;
        this.secondDrawable = secondDrawable;
        this.layouts = layouts;
    }

    @Override
    public final void onClick(View view) {
        // Passes every captured value in constructor order, plus the clicked view, to Am.
        this.am.chooseSmile(this.layout, this.firstDrawable, this.textView, this.secondDrawable, this.layouts, view);
    }
}
