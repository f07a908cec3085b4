package com.example.am;

import java.util.HashMap;

class Am$12 extends HashMap<String, String> {
    final Am this$0;

    Am$12(Am am) {
        super();
        this.this$0 = am;
        // The map's only entry selects the server method getDialog.
        this.put("method", "getDialog");
    }
}
