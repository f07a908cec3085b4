/*
 * Message map sent to the talker found by a write request rather than to the open dialog.
 * setRestResult builds it after get_user answers with a match.
 */
package com.example.am;

import java.util.LinkedHashMap;

class TalkerMessage extends LinkedHashMap<String, String> {
    final Am am;
    final String talkerId;
    final String messageText;

    TalkerMessage(Am am, String talkerId, String messageText) {
        super();
        this.am = am;
        this.talkerId = talkerId;
        this.messageText = messageText;
        // Same ordered sender, recipient, type, content layout as DialogMessage, but the recipient is
        // the given talkerId.
        this.put("sender", am.userId);
        this.put("recipient", talkerId);
        this.put("type", "text");
        this.put("content", messageText);
    }
}
