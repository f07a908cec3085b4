/*
 * Message map for the open dialog, built by send; it has no method entry, so setRestResult treats
 * its answer as a finished send and reloads the dialog.
 */
package com.example.am;

import java.util.LinkedHashMap;

class DialogMessage extends LinkedHashMap<String, String> {
    final Am am;
    final String messageText;

    DialogMessage(Am am, String messageText) {
        super();
        this.am = am;
        this.messageText = messageText;
        // Sender and recipient come from the given Am's userId and dialogId. LinkedHashMap keeps
        // this insertion order.
        this.put("sender", am.userId);
        this.put("recipient", am.dialogId);
        this.put("type", "text");
        this.put("content", this.messageText);
    }
}
