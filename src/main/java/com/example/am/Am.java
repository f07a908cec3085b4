/*
 * Runs the messenger's single screen. With no saved password it shows the profile form; otherwise
 * it shows the message list for the talker in dialogId. Every server call builds a request map and
 * hands it to Rest with the current settings. The answer comes back on the main thread in
 * setRestResult, which tells the kinds of request apart by the map's method entry. It then renders
 * the list, starts the next request or shows a toast. Sending, writing to a new talker and opening
 * a dialog all end in getDialog, so the list reloads after each change, while the smile dialogs
 * only edit messageText locally.
 */
package com.example.am;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.am.network.Rest;
import com.example.am.utility.Notice;
import com.example.am.utility.Utility;

import java.util.Calendar;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The launcher: profile, dialogs, smiles. */
public class Am extends Activity {
    private static final String[] SMILES = {"🙂", "😀", "😉", "😢", "😡", "👍"};
    private static final String[] SMILES_AUDIO = {"[laugh]", "[applause]", "[kiss]"};

    /**
     * Read from settings by loadSettings; null until a profile with a user id has been saved.
     */
    String userId;
    /** The talker of the open dialog, "" for all the user's messages. */
    String dialogId;
    /**
     * Kept so that a profile save with an address of two characters or fewer can fall back to it.
     */
    String restUrl;

    private Utility utility;
    /**
     * The map every Rest call reads the credentials and restUrl from; loadSettings replaces it
     * after a save.
     */
    private Map<String, String> settings;
    EditText talkerText;
    EditText messageText;
    LinearLayout messagesLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        utility = new Utility(this);
        loadSettings();
        // Set before any request is made: "" asks the server for all of the user's messages rather
        // than one dialog.
        dialogId = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 0);
        }
        // A missing password means no profile was ever saved, so the form comes first and no
        // request is sent.
        if (settings.get("applicationPassword") == null) {
            showProfile();
        } else {
            showMessages();
            // showMessages must run first, because the answer is rendered into the messagesLayout
            // it creates.
            getDialog();
        }
    }

    private void loadSettings() {
        settings = utility.getSettings();
        userId = settings.get("userId");
        restUrl = settings.get("restUrl");
    }

    private void showMessages() {
        LinearLayout layout = vertical();
        talkerText = editText(layout, R.string.talkerId, "");
        ScrollView scrollView = new ScrollView(this);
        messagesLayout = vertical();
        scrollView.addView(messagesLayout);
        // Zero height with weight 1 lets the scroll view take whatever height the fields and
        // buttons leave.
        layout.addView(scrollView,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        messageText = editText(layout, R.string.message, "");
        button(layout, R.string.send, v -> send());
        button(layout, R.string.write, v -> write());
        button(layout, R.string.smiles, v -> showDialogSmiles());
        button(layout, R.string.smilesAudio, v -> showDialogSmilesAudio());
        button(layout, R.string.profile, v -> showProfile());
        setContentView(layout);
    }

    public void showProfile() {
        LinearLayout layout = vertical();
        EditText userIdText = editText(layout, R.string.userId, userId);
        EditText passwordText = editText(layout, R.string.applicationPassword, "");
        EditText passwordAgainText = editText(layout, R.string.applicationPasswordAgain, "");
        EditText restUrlText = editText(layout, R.string.restUrl, restUrl);
        EditText periodText = editText(layout, R.string.notificationPeriod, "");
        Spinner spinner = new Spinner(this);
        // Twenty-four entries, so the selected position equals the hour of day that saveProfile
        // stores.
        spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,
                "0 1 2 3 4 5 6 7 8 9 10 11 12 13 14 15 16 17 18 19 20 21 22 23".split(" ")));
        layout.addView(spinner);
        // The form's child order (user id, password, repeat, address, period, spinner, button) is
        // what AmTest indexes into.
        button(layout, R.string.save, new ShowProfileListener(this, userIdText, passwordText, passwordAgainText,
                                                              restUrlText, periodText, spinner));
        setContentView(layout);
    }

    public void saveProfile(EditText userIdText, EditText passwordText, EditText passwordAgainText,
                            EditText restUrlText, EditText periodText, Spinner spinner, View view) {
        String password = passwordText.getText().toString();
        // Checked before anything is parsed or stored, so a mismatch leaves the saved settings
        // untouched.
        if (!password.equals(passwordAgainText.getText().toString())) {
            say(R.string.passwordsDiffer);
            return;
        }
        // An empty password box keeps the stored password; if none was stored either, the value is
        // null.
        String applicationPassword = password.isEmpty() ? settings.get("applicationPassword") : password;
        Map<String, String> settingsNew;
        try {
            // ProfileSettings parses the period in its constructor, so an empty or non-numeric
            // period ends the save here, before setSettings runs.
            settingsNew = new ProfileSettings(this, applicationPassword, restUrlText.getText().toString(),
                                              periodText.getText().toString());
        } catch (NumberFormatException e) {
            say(R.string.periodNotNumber);
            return;
        }
        settingsNew.put("userId", userIdText.getText().toString());
        // Today's date at the chosen hour and minute 0, while seconds and milliseconds keep the
        // clock's current values; for example, position 7 at 15:42:10 gives today at 07:00:10.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, spinner.getSelectedItemPosition());
        calendar.set(Calendar.MINUTE, 0);
        settingsNew.put("notificationTime", String.valueOf(calendar.getTimeInMillis()));
        utility.setSettings(settingsNew);
        // Reloads from the preferences so that settings, userId and restUrl reflect what was just
        // written, plus any keys the new map did not touch.
        loadSettings();
        new Notice().scheduleNotification(this, settings);
        showMessages();
        getDialog();
    }

    public void getDialog() {
        Map<String, String> data = new DialogRequest(this);
        data.put("restMethod", "get_dialog");
        // dialogId goes out as custom: "" for every message, or a talker id for that one dialog.
        data.put("custom", dialogId);
        new Rest<>(this, settings, data, "setRestResult");
    }

    /** Rest's callback; the sent map's method tells what the answer is for. */
    public void setRestResult(Object[] data, Object rest) {
        Map<?, ?> sent = (Map<?, ?>) data[0];
        String result = (String) rest;
        // Checked before the method dispatch, so a rejected login is reported the same way for
        // every kind of request.
        if (result.equals("authentication_error")) {
            say(R.string.authenticationError);
        } else if ("getDialog".equals(sent.get("method"))) {
            renderMessages(result);
        } else if (!"getSearchWriteSend".equals(sent.get("method"))) {
            // A message was sent.
            getDialog();
        } else if (result.equals("null")) {
            // get_user answers "null" for an unknown id; a failed request also yields "null" from
            // Rest and ends up here too.
            say(R.string.noTalker);
        } else {
            // The cast holds because only WriteRequest has method getSearchWriteSend, and Rest
            // hands back the caller's own map rather than its copy.
            WriteRequest search = (WriteRequest) sent;
            Map<String, String> message = new TalkerMessage(this, search.talkerId, search.messageText);
            message.put("restMethod", "send_message");
            // Switching dialogId first makes the reload that follows the send show this talker's
            // dialog.
            dialogId = search.talkerId;
            // Cleared only once the talker is found, so text typed for an unknown id stays in the
            // box.
            messageText.setText("");
            new Rest<>(this, settings, message, "setRestResult");
        }
    }

    public void renderMessages(String result) {
        // Rows are replaced, never appended, so each answer shows exactly the returned list.
        messagesLayout.removeAllViews();
        try {
            // A non-array answer throws here and is only logged, leaving the list empty; a bad
            // element partway through keeps the rows already added.
            JSONArray messages = new JSONArray(result);
            for (int i = 0; i < messages.length(); i++) {
                JSONObject message = messages.getJSONObject(i);
                // Child 0 is the tappable icon and child 1 the text; AmTest reads the text as
                // child 1.
                LinearLayout row = new LinearLayout(this);
                ImageView imageView = new ImageView(this);
                imageView.setImageResource(android.R.drawable.sym_action_chat);
                imageView.setOnClickListener(new RenderMessagesListener(
                        this, imageView, message.getString("id"), message.getString("sender"),
                        message.getString("recipient"), message.getString("content"), i, message.getString("date")));
                row.addView(imageView);
                TextView textView = new TextView(this);
                textView.setText(message.getString("sender") + ": " + message.getString("content"));
                row.addView(textView);
                messagesLayout.addView(row);
            }
        } catch (JSONException e) {
            Utility.setException(e);
        }
    }

    public void openDialog(ImageView imageView, String id, String sender, String recipient, String content,
                           int number, String date, View view) {
        // The talker is the other party: with userId 1, a message from 1 to 2 opens dialog 2, and
        // one from 3 to 1 opens dialog 3.
        dialogId = sender.equals(userId) ? recipient : sender;
        getDialog();
    }

    private void send() {
        String text = messageText.getText().toString();
        // An empty dialogId is the all-messages view, so a talker must be chosen by tapping a
        // message before sending works.
        if (dialogId.isEmpty() || text.isEmpty()) {
            say(R.string.noDialogOrText);
            return;
        }
        Map<String, String> data = new DialogMessage(this, text);
        data.put("restMethod", "send_message");
        // Cleared before the answer arrives; the answer then reloads the dialog through
        // setRestResult.
        messageText.setText("");
        new Rest<>(this, settings, data, "setRestResult");
    }

    private void write() {
        String talkerId = talkerText.getText().toString();
        // The message text is captured now, so edits made while get_user is pending are not what
        // gets sent.
        Map<String, String> data = new WriteRequest(this, messageText.getText().toString(), talkerId);
        data.put("restMethod", "get_user");
        // custom is the id the server looks up; the same id rides in WriteRequest's field for the
        // send that follows.
        data.put("custom", talkerId);
        new Rest<>(this, settings, data, "setRestResult");
    }

    public void showDialogSmiles() {
        showSmiles(R.string.smiles, SMILES);
    }

    public void chooseSmile(LinearLayout layout, GradientDrawable plainDrawable, TextView textView,
                            GradientDrawable chosenDrawable, LinearLayout[] layouts, View view) {
        // layouts holds the one item marked so far in this dialog, and is null before the first
        // tap.
        if (layouts[0] != null) {
            layouts[0].setBackground(plainDrawable);
        }
        layout.setBackground(chosenDrawable);
        layouts[0] = layout;
        // Every tap appends, so tapping the same smile twice inserts it twice.
        messageText.append(textView.getText());
    }

    public void showDialogSmilesAudio() {
        showSmiles(R.string.smilesAudio, SMILES_AUDIO);
    }

    public void chooseSmileAudio(LinearLayout layout, GradientDrawable plainDrawable, TextView textView,
                                 GradientDrawable chosenDrawable, String value,
                                 LinearLayout.LayoutParams layoutParams, LinearLayout stripLayout, View view) {
        // Nothing is unmarked here, so every tapped sound smile stays highlighted.
        layout.setBackground(chosenDrawable);
        messageText.append(value);
        TextView chosenText = new TextView(this);
        chosenText.setText(value);
        // The shared layoutParams gives each strip entry the same 8-pixel margins.
        stripLayout.addView(chosenText, layoutParams);
    }

    /** A dialog of unchosen smile items, and under them the strip of chosen sound smiles. */
    private void showSmiles(int title, String[] smiles) {
        LinearLayout layout = vertical();
        LinearLayout smilesLayout = new LinearLayout(this);
        LinearLayout stripLayout = new LinearLayout(this);
        layout.addView(smilesLayout);
        layout.addView(stripLayout);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins and padding are set in pixels.
        layoutParams.setMargins(8, 8, 8, 8);
        // The smile item chosen so far.
        LinearLayout[] layouts = new LinearLayout[1];
        for (String smile : smiles) {
            LinearLayout item = new LinearLayout(this);
            // Each item gets its own drawable, so changing one item's background never alters
            // another's.
            GradientDrawable plainDrawable = shape(0xFFE0E0E0);
            item.setBackground(plainDrawable);
            item.setPadding(24, 24, 24, 24);
            TextView textView = new TextView(this);
            textView.setText(smile);
            item.addView(textView);
            smilesLayout.addView(item, layoutParams);
            // Comparing by reference against the constant array picks the listener kind, which
            // works because callers pass SMILES or SMILES_AUDIO themselves.
            item.setOnClickListener(smiles == SMILES
                    ? new ShowDialogSmilesListener(this, item, plainDrawable, textView, shape(0xFFFFC107), layouts)
                    : new ShowDialogSmilesAudioListener(this, item, plainDrawable, textView, shape(0xFFFFC107), smile,
                                                        layoutParams, stripLayout));
        }
        // The strip stays empty in the plain smile dialog; AmTest reads it as the dialog's second
        // child.
        new AlertDialog.Builder(this).setTitle(title).setView(layout).show();
    }

    private GradientDrawable shape(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        return drawable;
    }

    private LinearLayout vertical() {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        return layout;
    }

    private EditText editText(LinearLayout layout, int hint, String text) {
        EditText editText = new EditText(this);
        editText.setHint(hint);
        editText.setText(text);
        layout.addView(editText);
        return editText;
    }

    private void button(LinearLayout layout, int text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        layout.addView(button);
    }

    private void say(int text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }
}
