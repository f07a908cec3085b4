/*
 * Keeps references to the profile form's input fields and spinner, and on click forwards them with
 * the clicked view to Am.saveProfile. Since the views themselves are passed, not their text,
 * Am.saveProfile gets the field contents as they stand at click time.
 */
package com.example.am;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

public final class ShowProfileListener implements View.OnClickListener {
    private final Am am;
    private final EditText userIdText;
    private final EditText passwordText;
    private final EditText passwordAgainText;
    private final EditText restUrlText;
    private final EditText periodText;
    private final Spinner spinner;

    public ShowProfileListener(Am am, EditText userIdText, EditText passwordText, EditText passwordAgainText, EditText restUrlText, EditText periodText, Spinner spinner) {
        this.am = am;
        this.userIdText = userIdText;
        this.passwordText = passwordText;
        this.passwordAgainText = passwordAgainText;
        this.restUrlText = restUrlText;
        this.periodText = periodText;
        this.spinner = spinner;
    }

    @Override
    public final void onClick(View view) {
        // Argument order matches the constructor, with the clicked view last.
        this.am.saveProfile(this.userIdText, this.passwordText, this.passwordAgainText, this.restUrlText, this.periodText, this.spinner, view);
    }
}
