/*
 * Sends the reward action with no code, answered as REWARD.
 */
package com.lormebex.promoter.activity;

/** Claims one earned reward. */
class RewardThread extends RequestThread {
    RewardThread(PromoterActivity activity) {
        super(activity, UiHandler.REWARD, "reward", null);
    }
}
