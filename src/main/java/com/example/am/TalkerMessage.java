package com.example.am;

import java.util.LinkedHashMap;

class TalkerMessage extends LinkedHashMap<String, String> {
    final Am this$0;
    final String talkerId;
    final String messageCrypt;

    TalkerMessage(Am am, String talkerId, String messageCrypt) {
        super();
        this.this$0 = am;
        this.talkerId = talkerId;
        this.messageCrypt = messageCrypt;
        // Same ordered sender, recipient, type, content layout as DialogMessage, but the recipient is
        // the given talkerId.
        this.put("sender", this$0.userId);
        this.put("recipient", talkerId);
        this.put("type", "text");
        this.put("content", messageCrypt);
    }
}
