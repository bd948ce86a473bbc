/*
 * Robolectric tests that drive PromoterActivity and the demo MainActivity against an in-process
 * PromoterServer. Each test starts a fresh server and points HttpHelper.serverUrl at it, so users
 * and codes never carry over between tests. The helpers open the screen or click a view and then
 * call await, which joins the live RequestThreads and idles the main looper so that UiHandler has
 * run before any assertion. Other helpers call HttpHelper.get directly, without the UI, to read a
 * user's code or to bind an invitee.
 */
package com.lormebex.promoter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.example.promoterdemo.MainActivity;
import com.example.promoterdemo.R;
import com.lormebex.promoter.util.HttpHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import promoter.PromoterServer;

@RunWith(RobolectricTestRunner.class)
public class PromoterActivityTest {
    private PromoterServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which port() reads back.
        this.server = new PromoterServer(0);
        // serverUrl is static, so it must be set before any activity starts a request.
        HttpHelper.serverUrl = "http://localhost:" + this.server.port() + "/";
    }

    @After
    public void stopServer() {
        this.server.stop();
    }

    private static Intent intent(String uId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PromoterActivity.class);
        // ruleId 1 selects a goal of three invites in the server.
        return intent.putExtra("uId", uId).putExtra("appId", "app").putExtra("serverId", "s1").putExtra("ruleId", "1");
    }

    /** Opens the screen for uId and waits for its load. */
    private static PromoterActivity open(String uId) throws InterruptedException {
        PromoterActivity activity = Robolectric.buildActivity(PromoterActivity.class, intent(uId)).setup().get();
        await();
        return activity;
    }

    /** Waits for the request threads and runs what they sent to the main thread. */
    private static void await() throws InterruptedException {
        // Threads are found by scanning all live threads, so a RequestThread that has already
        // finished is simply absent; each join waits at most ten seconds.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof RequestThread) {
                thread.join(10000);
            }
        }
        // Idling runs the handler messages that the threads posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(PromoterActivity activity, int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        await();
    }

    private static String code(String uId) {
        // Reads the server-assigned code from a load answer; the call also creates the user if it
        // is new.
        return HttpHelper.get("load", "appId", "app", "serverId", "s1", "uId", uId, "ruleId", "1").optString("code");
    }

    private static void bind(String uId, String code) {
        HttpHelper.get("bind", "appId", "app", "serverId", "s1", "uId", uId, "ruleId", "1", "code", code);
    }

    private static int background(View view) {
        // Backgrounds are compared by the drawable resource id they were created from.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private static void assertRewardLook(PromoterActivity activity, boolean hasReward) {
        assertEquals(hasReward ? R.drawable.reward : R.drawable.reward_grey, background(activity.rewardButton));
        assertEquals(activity.getColor(hasReward ? R.color.have_reward_color : R.color.no_reward_color),
                activity.rewardButton.getCurrentTextColor());
    }

    private static void confirm(PromoterActivity activity, String code) throws InterruptedException {
        activity.editText.setText(code);
        click(activity, R.id.confirm);
    }

    @Test
    public void loadShowsMarkersBarAndRewardLook() throws Exception {
        // A new user under rule 1 has goal 3, progress 0 and no reward, which gives three markers
        // and the grey reward look.
        PromoterActivity activity = open("a");
        assertEquals(3, activity.progressInstructions.getChildCount());
        assertEquals(3, activity.progressBar.getMax());
        assertEquals(0, activity.progressBar.getProgress());
        assertRewardLook(activity, false);
        assertEquals(0, activity.mode);
        assertTrue(activity.editText.isEnabled());
    }

    @Test
    public void withoutNetworkShowsToast() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the toast appears during setup, before await is ever called.
        shadowOf(manager).setActiveNetworkInfo(null);
        Robolectric.buildActivity(PromoterActivity.class, intent("a")).setup();
        assertEquals("Network anomaly Please check your network settings", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closeFinishes() throws Exception {
        PromoterActivity activity = open("a");
        click(activity, R.id.close_image);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void demoOpensPromoterWithExtras() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.click_textview).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(PromoterActivity.class.getName(), started.getComponent().getClassName());
        for (String extra : new String[] {"uId", "appId", "serverId", "ruleId"}) {
            assertFalse(extra, started.getStringExtra(extra).isEmpty());
        }
    }

    @Test
    public void shareOpensChooserWithOwnLink() throws Exception {
        String[] users = {"a", "b"};
        String[] links = new String[2];
        for (int i = 0; i < 2; i++) {
            PromoterActivity activity = open(users[i]);
            click(activity, R.id.promoter_linked);
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            assertEquals("分享到", chooser.getStringExtra(Intent.EXTRA_TITLE));
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            links[i] = send.getStringExtra(Intent.EXTRA_TEXT);
            // The link is the host, then invite?code=, then the user's code, so it ends with the
            // code from load.
            assertTrue(links[i].endsWith("invite?code=" + code(users[i])));
        }
        // Each user gets a distinct code, so the two links differ.
        assertNotEquals(links[0], links[1]);
    }

    @Test
    public void shareWithoutServerShowsNetworkToast() throws Exception {
        PromoterActivity activity = open("a");
        this.server.stop();
        click(activity, R.id.promoter_linked);
        assertEquals("Network anomaly Please check your network settings", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void rewardIsRefusedThenClaimedOnceEarned() throws Exception {
        PromoterActivity activity = open("a");
        click(activity, R.id.reward);
        assertEquals("No reward yet", ShadowToast.getTextOfLatestToast());
        String code = code("a");
        // Three binds reach goal 3: progress min(3 - 0*3, 3) = 3 and reward 3/3 - 0 = 1; after the
        // claim, progress is 3 - 1*3 = 0 and reward is 0.
        for (String invitee : new String[] {"b", "c", "d"}) {
            bind(invitee, code);
        }
        // The screen is reopened because the binds went around the UI, so the first screen still
        // shows the old state.
        activity = open("a");
        assertEquals(3, activity.progressBar.getProgress());
        assertRewardLook(activity, true);
        click(activity, R.id.reward);
        assertEquals("Reward claimed", ShadowToast.getTextOfLatestToast());
        assertRewardLook(activity, false);
        assertEquals(0, activity.progressBar.getProgress());
    }

    @Test
    public void confirmTwiceBindsInvitersCode() throws Exception {
        String code = code("a");
        PromoterActivity activity = open("b");
        // The first confirm passes the check and sets mode 1; the second binds, and the bound code
        // in its answer sets mode 2.
        confirm(activity, code);
        assertEquals(1, activity.mode);
        confirm(activity, code);
        assertEquals(2, activity.mode);
        assertFalse(activity.editText.isEnabled());
        // The bind counts one invite for a, seen as progress 1 when a's screen opens.
        assertEquals(1, open("a").progressBar.getProgress());
    }

    @Test
    public void boundUserOpensWithGreyConfirmThatSendsNothing() throws Exception {
        bind("b", code("a"));
        PromoterActivity activity = open("b");
        assertEquals(2, activity.mode);
        assertFalse(activity.editText.isEnabled());
        assertEquals(R.drawable.confirm_grey, background(activity.confirmButton));
        assertEquals(activity.getColor(R.color.already_verification), activity.confirmButton.getCurrentTextColor());
        // A confirm in mode 2 must not bind b to c, so c's progress stays 0.
        confirm(activity, code("c"));
        assertEquals(0, open("c").progressBar.getProgress());
    }

    @Test
    public void confirmRefusalsShowServerMessageAndStayInMode0() throws Exception {
        PromoterActivity activity = open("b");
        // The server generates codes from 100000 to 999999, so 000000 matches no user.
        String[][] cases = {{"", "Please enter a promoter code"}, {"000000", "Unknown promoter code"},
                {code("b"), "That is your own promoter code"}};
        for (String[] refused : cases) {
            confirm(activity, refused[0]);
            assertEquals(refused[1], ShadowToast.getTextOfLatestToast());
            assertEquals(0, activity.mode);
        }
        // A code that passed the check but is refused at bind time sends confirm back to mode 0.
        confirm(activity, code("a"));
        // Confirm is in mode 1 after a's code passed the check, so this sends a bind, and the
        // server refuses b's own code.
        confirm(activity, code("b"));
        assertEquals("That is your own promoter code", ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.mode);
    }
}
