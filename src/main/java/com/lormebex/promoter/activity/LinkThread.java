package com.lormebex.promoter.activity;

/** Fetches the user's promoter link, which the handler shares. */
class LinkThread extends RequestThread {
    LinkThread(PromoterActivity activity) {
        super(activity, UiHandler.LINK, "link", null);
    }
}
