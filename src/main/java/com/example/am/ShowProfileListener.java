package com.example.am;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

/**
 * Stores the form widgets themselves, not their contents. Am receives the widgets in constructor
 * order, plus the clicked view.
 */
public final class ShowProfileListener implements View.OnClickListener {
    private final Am am;
    private final EditText firstText;
    private final EditText secondText;
    private final EditText thirdText;
    private final EditText fourthText;
    private final EditText fifthText;
    private final Spinner spinner;

    public ShowProfileListener(Am am, EditText firstText, EditText secondText, EditText thirdText, EditText fourthText, EditText fifthText, Spinner spinner) {
        this.am = am;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
        this.spinner = spinner;
    }

    @Override
    public final void onClick(View view) {
        this.am.saveProfile(this.firstText, this.secondText, this.thirdText, this.fourthText, this.fifthText, this.spinner, view);
    }
}
