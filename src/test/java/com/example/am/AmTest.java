/*
 * Robolectric tests that drive Am and the Notice broadcast against a local HTTP server started for
 * each test from stubs/Server.java. Each test logs in by writing settings, builds the activity and
 * clicks views found by their text. It then calls awaitRest to join the request threads and run
 * their answers on the main looper. The seeded messages are 2 to 1 "hello", 1 to 2 "hi" and 3 to 1
 * "hey", so user 1 sees all three.
 */
package com.example.am;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.am.utility.Notice;
import com.example.am.utility.Utility;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AmTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private String restUrl;
    private Am am;

    @Before
    public void startServer() throws Exception {
        // Port 0 makes the server pick a free port and print it as its first output line; users 1
        // to 3 get passwords p1 to p3.
        Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/Server.java", "0",
                                            "1:p1", "2:p2", "3:p3").start();
        // Destroyed only at JVM exit, so every test's server stays up until the run ends.
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        restUrl = "http://127.0.0.1:" + new Scanner(server.getInputStream()).nextLine() + "/";
        // Each entry starts with the sender's id, which also picks the credentials:
        // "2&recipient=1&content=hello" logs in as 2 with p2 and sends as sender 2.
        for (String message : new String[]{"2&recipient=1&content=hello", "1&recipient=2&content=hi",
                                           "3&recipient=1&content=hey"}) {
            HttpURLConnection connection = (HttpURLConnection) new URL(restUrl).openConnection();
            connection.setDoOutput(true);
            connection.getOutputStream().write(("restMethod=send_message&userId=" + message.charAt(0)
                    + "&applicationPassword=p" + message.charAt(0) + "&sender=" + message).getBytes());
            // Reading the answer waits until the server has stored the message before the next one
            // is sent.
            connection.getInputStream().close();
        }
    }

    @Test
    public void bootRegistersTheRepeatingAlarm() {
        // Only these two keys are stored, and the alarm is expected at exactly these values.
        new Utility(context).setSettings(Map.of("notificationPeriod", "60000", "notificationTime", "1800000000000"));
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling the main looper delivers the broadcast.
        shadowOf(Looper.getMainLooper()).idle();
        var alarm = shadowOf(context.getSystemService(AlarmManager.class))
                .peekNextScheduledAlarm();
        assertEquals(1800000000000L, alarm.triggerAtTime);
        assertEquals(60000L, alarm.interval);
    }

    @Test
    public void alarmNotifiesOfUnreadMessagesOnly() throws Exception {
        var notifications = context.getSystemService(NotificationManager.class);
        // User 1 with a wrong password, then user 3, who received nothing, must not raise
        // notification 111; only user 1, with unread messages from 2 and 3, does.
        for (String user : new String[]{"1:wrong", "3:p3", "1:p1"}) {
            assertNull(shadowOf(notifications).getNotification(111));
            login(user.split(":")[0], user.split(":")[1]);
            context.sendBroadcast(new Intent(context, Notice.class));
            shadowOf(Looper.getMainLooper()).idle();
            awaitRest();
        }
        assertEquals("New message", shadowOf(notifications).getNotification(111).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void profileIsSavedAndSchedulesTheAlarm() throws Exception {
        // No settings exist yet, so the activity opens on the profile form.
        am = Robolectric.buildActivity(Am.class).setup().get();
        ViewGroup form = (ViewGroup) ((ViewGroup) am.findViewById(android.R.id.content)).getChildAt(0);
        // In form order: user id, password, repeat, address, period.
        String[] texts = {"1", "p1", "p2", restUrl, "sixty"};
        for (int i = 0; i < texts.length; i++) {
            ((TextView) form.getChildAt(i)).setText(texts[i]);
        }
        click(R.string.save);
        assertEquals("The passwords differ", ShadowToast.getTextOfLatestToast());
        ((TextView) form.getChildAt(2)).setText("p1");
        click(R.string.save);
        assertEquals("The period must be a number", ShadowToast.getTextOfLatestToast());
        // Both failed saves must leave the preferences empty.
        assertEquals(Map.of(), new Utility(am).getSettings());
        ((TextView) form.getChildAt(4)).setText("60");
        click(R.string.save);
        // The save starts getDialog with dialogId "", and user 1 is a party to all three seeded
        // messages.
        awaitRest();
        assertEquals(60000L, shadowOf(am.getSystemService(AlarmManager.class)).peekNextScheduledAlarm().interval);
        assertEquals("[2: hello, 1: hi, 3: hey]", messages());
    }

    @Test
    public void startShowsTheUsersMessages() throws Exception {
        start("wrong");
        assertEquals("Wrong user id or password", ShadowToast.getTextOfLatestToast());
        start("p1");
        assertEquals("[2: hello, 1: hi, 3: hey]", messages());
    }

    @Test
    public void tappingAMessageOpensItsTalkersDialog() throws Exception {
        start("p1");
        // Row 1 is 1 to 2 "hi", so the dialog with 2 shows only the two messages between 1 and 2.
        tap(1);
        assertEquals("[2: hello, 1: hi]", messages());
    }

    @Test
    public void sendAddsTheTextToTheOpenDialog() throws Exception {
        start("p1");
        am.messageText.setText("more");
        click(R.string.send);
        // dialogId is still "" here, and "more" stays in the box for the later send.
        assertEquals("Open a dialog and type a message", ShadowToast.getTextOfLatestToast());
        // Row 2 is 3 to 1 "hey", which opens the dialog with 3.
        tap(2);
        click(R.string.send);
        // The first wait runs the send's answer, which starts get_dialog; the second waits for
        // that request and renders it.
        awaitRest();
        awaitRest();
        assertEquals("[3: hey, 1: more]", messages());
    }

    @Test
    public void writeSendsToAKnownTalkerOnly() throws Exception {
        start("p1");
        am.messageText.setText("new");
        // 9 is not a user on the server, so that round ends with the toast, while 3 is a user.
        for (String talkerId : new String[]{"9", "3"}) {
            am.talkerText.setText(talkerId);
            click(R.string.write);
            awaitRest();
        }
        assertEquals("No such talker", ShadowToast.getTextOfLatestToast());
        // The get_user answer for 3 started the send, whose answer starts get_dialog, so each
        // needs its own wait.
        awaitRest();
        awaitRest();
        assertEquals("[3: hey, 1: new]", messages());
    }

    @Test
    public void smilesMarkOnlyTheLastChosen() throws Exception {
        ViewGroup smiles = (ViewGroup) tapTwo(R.string.smiles).getChildAt(0);
        // Item 2 was never tapped and keeps the plain color; item 0 matching it shows its mark was
        // removed.
        assertEquals(color(smiles, 2), color(smiles, 0));
        assertEquals("🙂😀", am.messageText.getText().toString());
    }

    @Test
    public void soundSmilesGoToTheMessageAndTheStrip() throws Exception {
        ViewGroup dialog = tapTwo(R.string.smilesAudio);
        assertEquals("[laugh][applause]", am.messageText.getText().toString());
        // Child 1 of the dialog is the strip, and its child 1 is the second chosen sound.
        assertEquals("[applause]", ((TextView) ((ViewGroup) dialog.getChildAt(1)).getChildAt(1)).getText());
    }

    private void login(String userId, String password) {
        new Utility(context).setSettings(Map.of("userId", userId, "applicationPassword", password, "restUrl", restUrl));
    }

    /** Waits for the requests, then runs the answers they posted. */
    private static void awaitRest() throws InterruptedException {
        // Only live threads are listed, and a thread started while the looper idles is not joined,
        // so chained requests need one call each.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("Rest")) {
                // Each join is capped at ten seconds.
                thread.join(10000);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void start(String password) throws Exception {
        login("1", password);
        am = Robolectric.buildActivity(Am.class).setup().get();
        awaitRest();
    }

    private void click(int label) {
        ArrayList<View> buttons = new ArrayList<>();
        // findViewsWithText matches text containing the label, ignoring case, and the first match
        // is clicked.
        am.getWindow().getDecorView().findViewsWithText(buttons, am.getString(label), View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
    }

    private String messages() {
        ArrayList<CharSequence> texts = new ArrayList<>();
        for (int i = 0; i < am.messagesLayout.getChildCount(); i++) {
            texts.add(((TextView) ((ViewGroup) am.messagesLayout.getChildAt(i)).getChildAt(1)).getText());
        }
        return texts.toString();
    }

    /**
     * Taps the icon of the given row, which requests that talker's dialog, then waits for the
     * answer.
     */
    private void tap(int message) throws InterruptedException {
        ((ViewGroup) am.messagesLayout.getChildAt(message)).getChildAt(0).performClick();
        awaitRest();
    }

    /** Taps the dialog's first two smiles; only the second is marked. */
    private ViewGroup tapTwo(int label) throws Exception {
        start("p1");
        click(label);
        ViewGroup dialog = (ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        ViewGroup smiles = (ViewGroup) dialog.getChildAt(0);
        smiles.getChildAt(0).performClick();
        smiles.getChildAt(1).performClick();
        // Item 1 is marked, so its color differs from untapped item 2.
        assertNotEquals(color(smiles, 2), color(smiles, 1));
        return dialog;
    }

    private static int color(ViewGroup smiles, int item) {
        // Each background holds one solid color, so the default color is the one set by shape.
        return ((GradientDrawable) smiles.getChildAt(item).getBackground()).getColor().getDefaultColor();
    }
}
