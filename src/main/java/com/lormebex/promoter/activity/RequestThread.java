package com.lormebex.promoter.activity;

import com.lormebex.promoter.util.HttpHelper;

import org.json.JSONObject;

/**
 * Sends one action of the promoter server for the activity's user and hands the answer (null when
 * the request failed) to the activity's handler as a message of the given kind.
 */
class RequestThread extends Thread {
    private final PromoterActivity activity;
    private final int what;
    private final String action;
    private final String code;

    RequestThread(PromoterActivity activity, int what, String action, String code) {
        this.activity = activity;
        this.what = what;
        this.action = action;
        this.code = code;
    }

    @Override
    public void run() {
        JSONObject answer = HttpHelper.get(this.action, "appId", this.activity.appId, "serverId", this.activity.serverId,
                "uId", this.activity.userId, "ruleId", this.activity.ruleId, "code", this.code);
        this.activity.handler.obtainMessage(this.what, answer).sendToTarget();
    }
}
