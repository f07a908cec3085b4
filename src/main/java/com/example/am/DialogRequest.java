package com.example.am;

import java.util.HashMap;

class DialogRequest extends HashMap<String, String> {
    final Am this$0;

    DialogRequest(Am am) {
        super();
        this.this$0 = am;
        // The map's only entry selects the server method getDialog.
        this.put("method", "getDialog");
    }
}
