package com.lormebex.promoter.activity;

/** Loads the user's state: progress, reward and the code already bound. */
class DataLoadThread extends RequestThread {
    DataLoadThread(PromoterActivity activity) {
        super(activity, UiHandler.LOAD, "load", null);
    }
}
