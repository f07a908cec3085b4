/*
 * Request for the open dialog's messages; Am adds restMethod and custom before passing it to Rest.
 */
package com.example.am;

import java.util.HashMap;

class DialogRequest extends HashMap<String, String> {
    final Am am;

    DialogRequest(Am am) {
        super();
        this.am = am;
        // The map's only entry selects the server method getDialog.
        this.put("method", "getDialog");
    }
}
