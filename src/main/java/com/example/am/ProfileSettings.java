package com.example.am;

import java.util.HashMap;

class ProfileSettings extends HashMap<String, String> {
    final Am this$0;
    final String finalApplicationPasswordTemp;
    final String restUrlNew;
    final String notificationPeriodNew;

    ProfileSettings(Am am, String applicationPasswordTemp, String restUrlNew, String notificationPeriodNew) {
        super();
        this.this$0 = am;
        this.finalApplicationPasswordTemp = applicationPasswordTemp;
        this.restUrlNew = restUrlNew;
        this.notificationPeriodNew = notificationPeriodNew;
        this.put("applicationPassword", applicationPasswordTemp);
        // A restUrlNew of two characters or fewer keeps the outer Am's restUrl.
        this.put("restUrl", restUrlNew.length() <= 2 ? this$0.restUrl : restUrlNew);
        // Multiplied by 1000, so "60" is stored as "60000". Non-numeric text throws
        // NumberFormatException.
        this.put("notificationPeriod", String.valueOf(Integer.parseInt(notificationPeriodNew) * 1000));
    }
}
