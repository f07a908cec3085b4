/*
 * Holds one message's fields and its image view, captured when the listener is built, and on click
 * forwards them with the clicked view to Am.openDialog, so the dialog gets the values as they were
 * at creation.
 */
package com.example.am;

import android.view.View;
import android.widget.ImageView;

public final class RenderMessagesListener implements View.OnClickListener {
    private final Am am;
    private final ImageView imageView;
    private final String id;
    private final String sender;
    private final String recipient;
    private final String content;
    private final int number;
    private final String date;

    public RenderMessagesListener(Am am, ImageView imageView, String id, String sender, String recipient, String content, int number, String date) {
        this.am = am;
        this.imageView = imageView;
        this.id = id;
        this.sender = sender;
        this.recipient = recipient;
        this.content = content;
        this.number = number;
        this.date = date;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view is passed last, after all the captured values.
        this.am.openDialog(this.imageView, this.id, this.sender, this.recipient, this.content, this.number, this.date, view);
    }
}
