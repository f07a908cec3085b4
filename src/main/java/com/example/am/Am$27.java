package com.example.am;

import java.util.HashMap;

class Am$27 extends HashMap<String, String> {
    final Am this$0;
    final String finalMessageText;
    final String talkerId;

    Am$27(Am am, String messageText, String talkerId) {
        super();
        this.this$0 = am;
        this.finalMessageText = messageText;
        this.talkerId = talkerId;
        // Both arguments are kept as fields and also put into the map next to the method name.
        this.put("method", "getSearchWriteSend");
        this.put("messageText", messageText);
        this.put("talkerId", talkerId);
    }
}
