/*
 * Runs as a broadcast receiver with two entry paths. After device boot it reads the notification
 * period and first time from Utility settings and registers an inexact repeating RTC wakeup alarm
 * whose intent targets this same receiver. Each alarm firing arrives without the boot action, so
 * it sends a "get_notification_message" request through Rest, which the Javadoc says calls back
 * setRestResult. When the reply is JSON with a "data" key, one high-importance notification is
 * posted that opens Am when tapped.
 */
package com.example.am.utility;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;

import com.example.am.Am;
import com.example.am.R;
import com.example.am.network.Rest;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Класс уведомлений о сообщениях
 *
 * <b>Данный класс вызывается при:</b>
 * <li>Срабатывании будильника</li>
 * <li>Загрузке устройства</li>
 */
public class Notice extends BroadcastReceiver {

    /** Ресурсы */
    private Resources resources;

    /** Контекст */
    private Context contextMain;

    /** Rest */
    private Rest<Notice> rest;

    /**
     * При загрузке устройства планируем уведомления, иначе запрашиваем новые сообщения
     *
     * @param context контекст
     * @param intent  данные
     *
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // contextMain and resources are kept in fields because setRestResult runs later from Rest
        // and needs them to build the notification.
        contextMain = context;
        resources = context.getResources();

        Map<String, String> settings = new Utility(contextMain).getSettings();

        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            scheduleNotification(contextMain, settings);
        } else {
            Map<String, String> data = new HashMap<>();
            data.put("restMethod", "get_notification_message");
            data.put("custom", "");
            // The last argument names the callback method as a string, so it must stay in step
            // with the name of setRestResult.
            rest = new Rest<>(this, settings, data, "setRestResult");
        }
    }

    public void scheduleNotification(Context contextMain, Map<String, String> settings) {
        // Both settings must be present and numeric: a missing key throws NullPointerException
        // from requireNonNull, and a non-number throws NumberFormatException. With RTC_WAKEUP,
        // firstTime is wall-clock milliseconds since the epoch and delay is the repeat interval in
        // milliseconds, e.g. 900000 for fifteen minutes.
        long delay = Long.parseLong(Objects.requireNonNull(settings.get("notificationPeriod")));
        long firstTime = Long.parseLong(Objects.requireNonNull(settings.get("notificationTime")));

        Intent nextAlarm = new Intent(contextMain, Notice.class);
        PendingIntent alarmIntent = PendingIntent.getBroadcast(contextMain,
                                                               0, nextAlarm, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) contextMain.getSystemService(Context.ALARM_SERVICE);

        if (alarmManager != null) {
            // Cancelling the matching PendingIntent first removes any alarm set on an earlier
            // boot, so the new schedule does not run alongside an old one.
            alarmManager.cancel(alarmIntent);
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, firstTime, delay, alarmIntent);
        }
    }

    /**
     * Метод вызываемый из класса {@link Rest}
     *
     * @param data параметры событий из {@link Rest}
     * @param rest результат работы из {@link Rest}
     *
     */
    public void setRestResult(Object[] data, Object rest) {
        String result = (String) rest;

        // Either sentinel string means no notification is shown; any other text must parse as a
        // JSON object, or the JSONException is passed to Utility.setException.
        if (!result.equals("null") && !result.equals("authentication_error")) {
            try {
                JSONObject jo = new JSONObject(result);

                // Only the presence of "data" matters; its value is not read, and the text shown
                // comes from a string resource.
                if (jo.has("data")) {
                    String text = resources.getString(R.string.newMessageMore);

                    Spanned spannedText;

                    // The flag-taking fromHtml overload exists only from API 24; older devices use
                    // the one-argument form.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        spannedText = Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT);
                    } else {
                        spannedText = Html.fromHtml(text);
                    }

                    Intent notificationIntent = new Intent(contextMain, Am.class);
                    PendingIntent contentIntent = PendingIntent.getActivity(contextMain, 0, notificationIntent,
                                                                            PendingIntent.FLAG_CANCEL_CURRENT |
                                                                            PendingIntent.FLAG_IMMUTABLE);

                    NotificationManager notificationManager = (NotificationManager) contextMain
                            .getSystemService(Context.NOTIFICATION_SERVICE);
                    if (notificationManager != null) {
                        Notification.Builder builder = new Notification.Builder(contextMain)
                                .setContentTitle(resources.getString(R.string.newMessage))
                                .setSmallIcon(android.R.drawable.stat_notify_more)
                                .setContentIntent(contentIntent)
                                .setAutoCancel(true)
                                .setDefaults(Notification.DEFAULT_ALL)
                                .setStyle(new Notification.BigTextStyle().bigText(spannedText));

                        // From API 26 a notification needs a channel; the channel id and display
                        // name both come from the same string resource.
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            final String channelId = resources.getString(R.string.notificationMessages);
                            final String channelName = resources.getString(R.string.notificationMessages);

                            NotificationChannel channel = new NotificationChannel(channelId,
                                                                                  channelName,
                                                                                  NotificationManager.IMPORTANCE_HIGH);
                            channel.enableLights(true);
                            channel.setLightColor(Color.RED);
                            channel.enableVibration(true);
                            channel.setShowBadge(false); // нет значка на иконке

                            notificationManager.createNotificationChannel(channel);

                            builder.setChannelId(channelId);
                        }
                        // The fixed id 111 means each new notification replaces the previous one
                        // instead of stacking.
                        notificationManager.notify(111, builder.build());
                    }
                }
            } catch (JSONException e) {
                Utility.setException(e);
            }
        }
    }
}
