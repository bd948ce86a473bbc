/*
 * Runs on the main looper and turns each JSON answer posted by the request threads into toasts,
 * mode changes and widget updates on PromoterActivity. handleMessage shows a network toast for a
 * null answer; otherwise it acts on the message kind, shows the server's msg and then redraws the
 * state through showState. It writes mode 1 after a passed check and 0 after a failed bind, and
 * showState sets 2 whenever the answer carries a bound code.
 */
package com.lormebex.promoter.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lormebex.promoter.util.ResourceLookup;

import org.json.JSONObject;

/** Shows on the screen the server's answers that the request threads send. */
public class UiHandler extends Handler {
    static final int LOAD = 0;
    static final int LINK = 1;
    static final int REWARD = 2;
    static final int CHECK = 3;
    static final int BIND = 4;
    private final PromoterActivity activity;

    public UiHandler(PromoterActivity activity) {
        // The main looper lets handleMessage touch views even though the messages come from worker
        // threads.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        JSONObject answer = (JSONObject) message.obj;
        Log.d("UiHandler", "what=" + message.what + " answer=" + answer);
        // A null answer means the HTTP request failed, so there is no state to draw and the views
        // keep their last values.
        if (answer == null) {
            Toast.makeText(this.activity, "Network anomaly Please check your network settings", Toast.LENGTH_LONG).show();
            return;
        }
        boolean ok = answer.optBoolean("ok");
        String text = answer.optString("msg");
        if (message.what == LINK && answer.has("link")) {
            this.activity.shareText(answer.optString("link"));
        } else if (message.what == CHECK && ok) {
            this.activity.mode = 1;
            // The server's own message is replaced so the user knows that a second confirm is
            // needed.
            text = "Code accepted, press confirm again to bind it";
        } else if (message.what == BIND && !ok) {
            this.activity.mode = 0;
        }
        // optString gives an empty string when msg is absent, so such answers show no toast.
        if (!text.isEmpty()) {
            Toast.makeText(this.activity, text, Toast.LENGTH_SHORT).show();
        }
        showState(answer);
    }

    /** One marker per invite that a reward needs, the bar, the reward button and a bound code. */
    private void showState(JSONObject state) {
        int goal = state.optInt("goal");
        this.activity.progressInstructions.removeAllViews();
        // With goal 3, three markers of width 0 and weight 1 each take a third of the row; goal 0
        // leaves the row empty.
        for (int i = 0; i < goal; i++) {
            ImageView marker = new ImageView(this.activity);
            marker.setImageResource(ResourceLookup.getDrawable(this.activity, "instructions"));
            this.activity.progressInstructions.addView(marker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        this.activity.progressBar.setMax(goal);
        this.activity.progressBar.setProgress(state.optInt("progress"));
        boolean hasReward = state.optInt("reward") > 0;
        this.activity.rewardButton.setBackgroundResource(ResourceLookup.getDrawable(this.activity, hasReward ? "reward" : "reward_grey"));
        this.activity.rewardButton.setTextColor(this.activity.getResources().getColor(
                ResourceLookup.getColor(this.activity, hasReward ? "have_reward_color" : "no_reward_color")));
        String bound = state.optString("bound");
        if (!bound.isEmpty()) {
            // This runs after the mode changes above, so an answer with a bound code always ends
            // in mode 2.
            this.activity.mode = 2;
            this.activity.editText.setText(bound);
            this.activity.editText.setEnabled(false);
            this.activity.confirmButton.setBackgroundResource(ResourceLookup.getDrawable(this.activity, "confirm_grey"));
            this.activity.confirmButton.setTextColor(this.activity.getResources().getColor(
                    ResourceLookup.getColor(this.activity, "already_verification")));
        }
    }
}
