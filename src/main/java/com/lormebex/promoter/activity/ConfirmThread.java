package com.lormebex.promoter.activity;

/** Asks the server to check the inviter's code typed in the field (mode 0). */
class ConfirmThread extends RequestThread {
    ConfirmThread(PromoterActivity activity) {
        super(activity, UiHandler.CHECK, "check", activity.editText.getText().toString());
    }
}
