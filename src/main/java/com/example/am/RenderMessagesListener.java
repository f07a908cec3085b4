package com.example.am;

import android.view.View;
import android.widget.ImageView;

/**
 * Holds the image view, strings and number fixed at construction. Every click hands them back to
 * Am.
 */
public final class RenderMessagesListener implements View.OnClickListener {
    private final Am am;
    private final ImageView imageView;
    private final String first;
    private final String second;
    private final String third;
    private final String fourth;
    private final int number;
    private final String fifth;

    public RenderMessagesListener(Am am, ImageView imageView, String first, String second, String third, String fourth, int number, String fifth) {
        this.am = am;
        this.imageView = imageView;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.number = number;
        this.fifth = fifth;
    }

    @Override
    public final void onClick(View view) {
        // The arguments follow the constructor's order, with the clicked view appended at the end.
        this.am.openDialog(this.imageView, this.first, this.second, this.third, this.fourth, this.number, this.fifth, view);
    }
}
