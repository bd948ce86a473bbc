package com.lormebex.promoter.activity;

/** Binds the inviter's code typed in the field (mode 1). */
class ConfirmVerifyThread extends RequestThread {
    ConfirmVerifyThread(PromoterActivity activity) {
        super(activity, UiHandler.BIND, "bind", activity.editText.getText().toString());
    }
}
