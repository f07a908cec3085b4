package com.example.am;

import java.util.LinkedHashMap;

class DialogMessage extends LinkedHashMap<String, String> {
    final Am this$0;
    final String finalMessageNewText;

    DialogMessage(Am am, String messageNewText) {
        super();
        this.this$0 = am;
        this.finalMessageNewText = messageNewText;
        // Sender and recipient come from the outer Am's userId and dialogId. LinkedHashMap keeps
        // this insertion order.
        this.put("sender", this$0.userId);
        this.put("recipient", this$0.dialogId);
        this.put("type", "text");
        this.put("content", this.finalMessageNewText);
    }
}
