/*
 * Builds the settings map that a profile save writes, converting its values in the constructor. A
 * bad period therefore throws before anything is stored, and Am adds userId and notificationTime
 * afterwards.
 */
package com.example.am;

import java.util.HashMap;

class ProfileSettings extends HashMap<String, String> {
    final Am am;
    final String applicationPassword;
    final String restUrlNew;
    final String notificationPeriodNew;

    ProfileSettings(Am am, String applicationPassword, String restUrlNew, String notificationPeriodNew) {
        super();
        this.am = am;
        this.applicationPassword = applicationPassword;
        this.restUrlNew = restUrlNew;
        this.notificationPeriodNew = notificationPeriodNew;
        // Null when no password was typed and none had been saved.
        this.put("applicationPassword", applicationPassword);
        // A restUrlNew of two characters or fewer keeps the given Am's restUrl.
        this.put("restUrl", restUrlNew.length() <= 2 ? am.restUrl : restUrlNew);
        // Multiplied by 1000, so "60" is stored as "60000". Non-numeric text throws
        // NumberFormatException.
        this.put("notificationPeriod", String.valueOf(Integer.parseInt(notificationPeriodNew) * 1000));
    }
}
