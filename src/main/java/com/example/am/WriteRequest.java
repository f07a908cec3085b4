/*
 * Request map for looking up a talker before a first message. Its method entry routes the answer
 * in setRestResult, which reads the talkerId and messageText fields to build the TalkerMessage.
 */
package com.example.am;

import java.util.HashMap;

class WriteRequest extends HashMap<String, String> {
    final Am am;
    final String messageText;
    final String talkerId;

    WriteRequest(Am am, String messageText, String talkerId) {
        super();
        this.am = am;
        this.messageText = messageText;
        this.talkerId = talkerId;
        // Both arguments are kept as fields and also put into the map next to the method name.
        this.put("method", "getSearchWriteSend");
        this.put("messageText", messageText);
        this.put("talkerId", talkerId);
    }
}
