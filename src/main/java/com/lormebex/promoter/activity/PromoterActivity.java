/*
 * Shows a landscape promotion screen and scales its layout to the actual display. onCreate
 * inflates a layout found by name and reads four string extras (uId, appId, serverId, ruleId) from
 * the launching intent. It binds views through ResourceLookup and resizes each one from a 1280x720
 * reference. Every registered click goes to onClick, which either finishes the activity or starts
 * one of several worker threads; each thread is handed this instance and so can reach the
 * package-visible fields. A data-load thread starts at the end of onCreate only when
 * NetworkChecker reports a connection; otherwise a toast is the only result.
 */
package com.lormebex.promoter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lormebex.promoter.util.NetworkChecker;
import com.lormebex.promoter.util.ResourceLookup;
import com.lormebex.promoter.util.DeviceIdentifier;
import com.lormebex.promoter.view.ProgressBar;

/**
 * The activity is its own click listener, so onClick receives clicks from the close image and the
 * link, reward and confirm buttons. The fields without a private modifier are readable and
 * writable from other classes in this package, including the thread classes constructed with this
 * instance.
 */
public class PromoterActivity extends Activity implements View.OnClickListener {
    private static final String IMAGES_DIR = "images";
    /**
     * Copied from the "appId" intent extra in onCreate; getStringExtra yields null when the
     * launcher did not supply it.
     */
    String appId;
    private LinearLayout editTextLayout;
    LinearLayout progressInstructions;
    ImageView leftImage = null;
    private ImageView rightImage = null;
    ImageView rightTopImage = null;
    ImageView rightDownImage = null;
    private Button promoterLinkButton = null;
    private ImageView closeImage = null;
    ProgressBar progressBar = null;
    Button rewardButton = null;
    private ImageView middleInstructions = null;
    EditText editText = null;
    Button confirmButton = null;
    /**
     * ruleId, serverId and userId are filled from the "ruleId", "serverId" and "uId" extras in
     * onCreate, and each stays null if its extra is absent.
     */
    String ruleId = null;
    String serverId = null;
    String userId = null;
    /**
     * Created during field initialization, before onCreate runs, and given this activity as its
     * argument.
     */
    Handler handler = new UiHandler(this);
    private String reservedText = null;
    private int reservedR = 0;
    private int reservedS = 0;
    private int reservedT = 0;
    private int reservedU = 0;
    private int reservedV = 0;
    private int reservedW = 0;
    private int reservedX = 0;
    private int reservedM = 0;
    private int reservedN = 0;
    private RelativeLayout rootLayout = null;
    /**
     * Selects the confirm button's action in onClick: 0 starts ConfirmThread and 1 starts
     * ConfirmVerifyThread. Any other value makes a confirm click do nothing. The field is public,
     * so code outside this class can switch it.
     */
    public int mode = 0;
    private float screenWidth = 0.0f;
    private float screenHeight = 0.0f;
    /**
     * The scale factors stay 0 until onCreate computes them; any layout math run before that would
     * produce zero sizes.
     */
    float widthScale = 0.0f;
    float heightScale = 0.0f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FEATURE_NO_TITLE must be requested before setContentView, which is why setContentView
        // comes last in this method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Landscape matches the wide 1280x720 reference the sizes below assume.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        LayoutInflater inflater = LayoutInflater.from(this);
        // getIdentifier resolves the layout by name in this package at run time. The view is
        // inflated with no parent, so it is attached only later by setContentView.
        View contentView = inflater.inflate(getResources().getIdentifier("activity_promoter", "layout", getPackageName()), null);
        Log.i("PromoterActivity", "view=" + contentView);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        // Pixel size of the default display; dividing it by the reference size gives the factors
        // used for every dimension below.
        this.screenWidth = displayMetrics.widthPixels;
        this.screenHeight = displayMetrics.heightPixels;
        // Sizes below are given for a 1280x720 reference screen
        this.widthScale = this.screenWidth / 1280.0f;
        // Example: a 1920x1080 display gives widthScale 1.5 and heightScale 1.5. On a 1280x720
        // display both factors are 1.0, and every size below is used unchanged.
        this.heightScale = this.screenHeight / 720.0f;
        // The device identifier is only written to the log here and is not stored in a field.
        Log.i("PromoterActivity", "deviceId=" + DeviceIdentifier.getDeviceId(this));
        // The four ids read here are kept in fields for the worker threads; none of them is
        // validated, so empty or null values pass through unchanged.
        this.userId = getIntent().getStringExtra("uId");
        Log.d("PromoterActivity", "uid=" + this.userId);
        this.appId = getIntent().getStringExtra("appId");
        Log.d("PromoterActivity", "appId=" + this.appId);
        this.serverId = getIntent().getStringExtra("serverId");
        Log.d("PromoterActivity", "serverId=" + this.serverId);
        this.ruleId = getIntent().getStringExtra("ruleId");
        Log.d("PromoterActivity", "ruleId=" + this.ruleId);
        // The id names must match the layout exactly as spelled, including "imge" and "prgress".
        // Each field's type must match the view type in the layout.
        this.leftImage = contentView.findViewById(ResourceLookup.getId(this, "left_imge"));
        this.rightImage = contentView.findViewById(ResourceLookup.getId(this, "right_imge"));
        this.rightTopImage = contentView.findViewById(ResourceLookup.getId(this, "right_top_imge"));
        this.rightDownImage = contentView.findViewById(ResourceLookup.getId(this, "right_down_imge"));
        this.promoterLinkButton = contentView.findViewById(ResourceLookup.getId(this, "promoter_linked"));
        Log.i("PromoterActivity", "promoterLinked=" + this.promoterLinkButton);
        // Registering the activity as listener routes this button's clicks into onClick, which
        // tells them apart by view id.
        this.promoterLinkButton.setOnClickListener(this);
        this.closeImage = contentView.findViewById(ResourceLookup.getId(this, "close_image"));
        this.closeImage.setOnClickListener(this);
        this.progressInstructions = contentView.findViewById(ResourceLookup.getId(this, "progress_instructions"));
        // The container starts with no children, so anything declared inside it in the layout
        // never shows.
        this.progressInstructions.removeAllViews();
        this.progressBar = contentView.findViewById(ResourceLookup.getId(this, "prgress_bar"));
        this.rewardButton = contentView.findViewById(ResourceLookup.getId(this, "reward"));
        this.rewardButton.setOnClickListener(this);
        this.middleInstructions = contentView.findViewById(ResourceLookup.getId(this, "middle_instructions"));
        this.editTextLayout = contentView.findViewById(ResourceLookup.getId(this, "edittext_layout"));
        this.editText = contentView.findViewById(ResourceLookup.getId(this, "edittext"));
        this.confirmButton = contentView.findViewById(ResourceLookup.getId(this, "confirm"));
        this.confirmButton.setOnClickListener(this);
        // Each cast requires the view's parent in the inflated layout to be a RelativeLayout; a
        // different parent type would throw ClassCastException here.
        RelativeLayout.LayoutParams leftImageParams = (RelativeLayout.LayoutParams) this.leftImage.getLayoutParams();
        // The float product is truncated by the int cast. Example: 459 × 1.5 = 688.5 becomes 688
        // pixels.
        leftImageParams.width = (int) (459.0f * this.widthScale);
        this.leftImage.setLayoutParams(leftImageParams);
        RelativeLayout.LayoutParams rightImageParams = (RelativeLayout.LayoutParams) this.rightImage.getLayoutParams();
        rightImageParams.leftMargin = (int) (this.widthScale * 12.0f);
        this.rightImage.setLayoutParams(rightImageParams);
        RelativeLayout.LayoutParams rightTopImageParams = (RelativeLayout.LayoutParams) this.rightTopImage.getLayoutParams();
        rightTopImageParams.leftMargin = (int) (this.widthScale * 12.0f);
        rightTopImageParams.height = (int) (this.heightScale * 430.0f);
        this.rightTopImage.setLayoutParams(rightTopImageParams);
        RelativeLayout.LayoutParams rightDownImageParams = (RelativeLayout.LayoutParams) this.rightDownImage.getLayoutParams();
        rightDownImageParams.leftMargin = (int) (this.widthScale * 12.0f);
        this.rightDownImage.setLayoutParams(rightDownImageParams);
        RelativeLayout.LayoutParams promoterLinkButtonParams = (RelativeLayout.LayoutParams) this.promoterLinkButton.getLayoutParams();
        // Example at widthScale 1.5: leftMargin 151, bottomMargin 61, width 360. At heightScale
        // 1.5 the height becomes 93.
        promoterLinkButtonParams.leftMargin = (int) (101.0f * this.widthScale);
        promoterLinkButtonParams.bottomMargin = (int) (41.0f * this.widthScale);
        promoterLinkButtonParams.width = (int) (this.widthScale * 240.0f);
        promoterLinkButtonParams.height = (int) (this.heightScale * 62.0f);
        // The color is found by name through ResourceLookup and then resolved to an ARGB value by
        // getResources().getColor.
        this.promoterLinkButton.setTextColor(getResources().getColor(ResourceLookup.getColor(this, "validate")));
        this.promoterLinkButton.setLayoutParams(promoterLinkButtonParams);
        RelativeLayout.LayoutParams closeImageParams = (RelativeLayout.LayoutParams) this.closeImage.getLayoutParams();
        closeImageParams.width = (int) (this.widthScale * 55.0f);
        // Width and height both use widthScale, so the close image stays square even when the two
        // scale factors differ.
        closeImageParams.height = (int) (this.widthScale * 55.0f);
        this.closeImage.setLayoutParams(closeImageParams);
        RelativeLayout.LayoutParams progressInstructionsParams = (RelativeLayout.LayoutParams) this.progressInstructions.getLayoutParams();
        // Example at 1.0 scale: a 535x51 strip placed 52 pixels from the left and 50 from the top
        // of its parent.
        progressInstructionsParams.width = (int) (535.0f * this.widthScale);
        progressInstructionsParams.height = (int) (51.0f * this.heightScale);
        progressInstructionsParams.leftMargin = (int) (52.0f * this.widthScale);
        progressInstructionsParams.topMargin = (int) (50.0f * this.heightScale);
        this.progressInstructions.setLayoutParams(progressInstructionsParams);
        RelativeLayout.LayoutParams progressBarParams = (RelativeLayout.LayoutParams) this.progressBar.getLayoutParams();
        progressBarParams.width = (int) (486.0f * this.widthScale);
        progressBarParams.height = (int) (40.0f * this.heightScale);
        progressBarParams.leftMargin = (int) (76.0f * this.widthScale);
        this.progressBar.setLayoutParams(progressBarParams);
        RelativeLayout.LayoutParams rewardButtonParams = (RelativeLayout.LayoutParams) this.rewardButton.getLayoutParams();
        rewardButtonParams.width = (int) (145.0f * this.widthScale);
        rewardButtonParams.height = (int) (47.0f * this.heightScale);
        rewardButtonParams.leftMargin = (int) (25.0f * this.widthScale);
        rewardButtonParams.topMargin = (int) (97.0f * this.heightScale);
        // The reward button's text color is set to the have_reward_color resource here, at
        // creation, before any data has loaded.
        this.rewardButton.setTextColor(getResources().getColor(ResourceLookup.getColor(this, "have_reward_color")));
        this.rewardButton.setLayoutParams(rewardButtonParams);
        RelativeLayout.LayoutParams middleInstructionsParams = (RelativeLayout.LayoutParams) this.middleInstructions.getLayoutParams();
        middleInstructionsParams.width = (int) (57.0f * this.widthScale);
        middleInstructionsParams.height = (int) (38.0f * this.heightScale);
        middleInstructionsParams.leftMargin = (int) (456.0f * this.widthScale);
        middleInstructionsParams.topMargin = (int) (202.0f * this.heightScale);
        this.middleInstructions.setLayoutParams(middleInstructionsParams);
        RelativeLayout.LayoutParams editTextLayoutParams = (RelativeLayout.LayoutParams) this.editTextLayout.getLayoutParams();
        editTextLayoutParams.width = (int) (336.0f * this.widthScale);
        editTextLayoutParams.height = (int) (73.0f * this.heightScale);
        editTextLayoutParams.leftMargin = (int) (142.0f * this.widthScale);
        editTextLayoutParams.bottomMargin = (int) (42.0f * this.heightScale);
        this.editTextLayout.setLayoutParams(editTextLayoutParams);
        // The edit text sits inside edittext_layout, so its params are cast to
        // LinearLayout.LayoutParams instead of the RelativeLayout type used for the other views.
        LinearLayout.LayoutParams editTextParams = (LinearLayout.LayoutParams) this.editText.getLayoutParams();
        editTextParams.leftMargin = (int) (this.widthScale * 30.0f);
        editTextParams.rightMargin = (int) (this.heightScale * 30.0f);
        this.editText.setLayoutParams(editTextParams);
        RelativeLayout.LayoutParams confirmButtonParams = (RelativeLayout.LayoutParams) this.confirmButton.getLayoutParams();
        confirmButtonParams.width = (int) (173.0f * this.widthScale);
        confirmButtonParams.height = (int) (60.0f * this.heightScale);
        confirmButtonParams.leftMargin = (int) (45.0f * this.widthScale);
        confirmButtonParams.bottomMargin = (int) (47.0f * this.heightScale);
        this.confirmButton.setTextColor(getResources().getColor(ResourceLookup.getColor(this, "validate")));
        this.confirmButton.setLayoutParams(confirmButtonParams);
        // All size changes are made on the detached view tree, and setContentView then attaches
        // it. This is the first point at which any of these views is laid out.
        setContentView(contentView);
        // Data loading starts only with a network connection. Without one, nothing retries on its
        // own, and the screen keeps its unloaded state.
        if (NetworkChecker.isNetworkAvailable(this)) {
            startDataLoad();
        } else {
            Toast.makeText(this, "Network anomaly Please check your network settings", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reapplies the sizes, margins and text colors from onCreate using the current widthScale and
     * heightScale. It reads every view field, so all of them must already be bound and the scale
     * factors computed.
     */
    private void relayoutViews() {
        RelativeLayout.LayoutParams leftImageParams = (RelativeLayout.LayoutParams) this.leftImage.getLayoutParams();
        leftImageParams.width = (int) (459.0f * this.widthScale);
        this.leftImage.setLayoutParams(leftImageParams);
        RelativeLayout.LayoutParams rightImageParams = (RelativeLayout.LayoutParams) this.rightImage.getLayoutParams();
        rightImageParams.leftMargin = (int) (this.widthScale * 12.0f);
        this.rightImage.setLayoutParams(rightImageParams);
        RelativeLayout.LayoutParams rightTopImageParams = (RelativeLayout.LayoutParams) this.rightTopImage.getLayoutParams();
        rightTopImageParams.leftMargin = (int) (this.widthScale * 12.0f);
        rightTopImageParams.height = (int) (this.heightScale * 430.0f);
        this.rightTopImage.setLayoutParams(rightTopImageParams);
        RelativeLayout.LayoutParams rightDownImageParams = (RelativeLayout.LayoutParams) this.rightDownImage.getLayoutParams();
        rightDownImageParams.leftMargin = (int) (this.widthScale * 12.0f);
        this.rightDownImage.setLayoutParams(rightDownImageParams);
        RelativeLayout.LayoutParams promoterLinkButtonParams = (RelativeLayout.LayoutParams) this.promoterLinkButton.getLayoutParams();
        promoterLinkButtonParams.leftMargin = (int) (101.0f * this.widthScale);
        promoterLinkButtonParams.bottomMargin = (int) (41.0f * this.widthScale);
        promoterLinkButtonParams.width = (int) (this.widthScale * 240.0f);
        promoterLinkButtonParams.height = (int) (this.heightScale * 62.0f);
        this.promoterLinkButton.setTextColor(getResources().getColor(ResourceLookup.getColor(this, "validate")));
        this.promoterLinkButton.setLayoutParams(promoterLinkButtonParams);
        RelativeLayout.LayoutParams closeImageParams = (RelativeLayout.LayoutParams) this.closeImage.getLayoutParams();
        closeImageParams.width = (int) (this.widthScale * 55.0f);
        closeImageParams.height = (int) (this.widthScale * 55.0f);
        this.closeImage.setLayoutParams(closeImageParams);
        RelativeLayout.LayoutParams progressInstructionsParams = (RelativeLayout.LayoutParams) this.progressInstructions.getLayoutParams();
        progressInstructionsParams.width = (int) (535.0f * this.widthScale);
        progressInstructionsParams.height = (int) (51.0f * this.heightScale);
        progressInstructionsParams.leftMargin = (int) (52.0f * this.widthScale);
        progressInstructionsParams.topMargin = (int) (50.0f * this.heightScale);
        this.progressInstructions.setLayoutParams(progressInstructionsParams);
        RelativeLayout.LayoutParams progressBarParams = (RelativeLayout.LayoutParams) this.progressBar.getLayoutParams();
        progressBarParams.width = (int) (486.0f * this.widthScale);
        progressBarParams.height = (int) (40.0f * this.heightScale);
        progressBarParams.leftMargin = (int) (76.0f * this.widthScale);
        this.progressBar.setLayoutParams(progressBarParams);
        RelativeLayout.LayoutParams rewardButtonParams = (RelativeLayout.LayoutParams) this.rewardButton.getLayoutParams();
        rewardButtonParams.width = (int) (145.0f * this.widthScale);
        rewardButtonParams.height = (int) (47.0f * this.heightScale);
        rewardButtonParams.leftMargin = (int) (25.0f * this.widthScale);
        rewardButtonParams.topMargin = (int) (97.0f * this.heightScale);
        this.rewardButton.setTextColor(getResources().getColor(ResourceLookup.getColor(this, "have_reward_color")));
        this.rewardButton.setLayoutParams(rewardButtonParams);
        RelativeLayout.LayoutParams middleInstructionsParams = (RelativeLayout.LayoutParams) this.middleInstructions.getLayoutParams();
        middleInstructionsParams.width = (int) (57.0f * this.widthScale);
        middleInstructionsParams.height = (int) (38.0f * this.heightScale);
        middleInstructionsParams.leftMargin = (int) (456.0f * this.widthScale);
        middleInstructionsParams.topMargin = (int) (202.0f * this.heightScale);
        this.middleInstructions.setLayoutParams(middleInstructionsParams);
        RelativeLayout.LayoutParams editTextLayoutParams = (RelativeLayout.LayoutParams) this.editTextLayout.getLayoutParams();
        editTextLayoutParams.width = (int) (336.0f * this.widthScale);
        editTextLayoutParams.height = (int) (73.0f * this.heightScale);
        editTextLayoutParams.leftMargin = (int) (142.0f * this.widthScale);
        editTextLayoutParams.bottomMargin = (int) (42.0f * this.heightScale);
        this.editTextLayout.setLayoutParams(editTextLayoutParams);
        LinearLayout.LayoutParams editTextParams = (LinearLayout.LayoutParams) this.editText.getLayoutParams();
        editTextParams.leftMargin = (int) (this.widthScale * 30.0f);
        editTextParams.rightMargin = (int) (this.heightScale * 30.0f);
        this.editText.setLayoutParams(editTextParams);
        RelativeLayout.LayoutParams confirmButtonParams = (RelativeLayout.LayoutParams) this.confirmButton.getLayoutParams();
        confirmButtonParams.width = (int) (173.0f * this.widthScale);
        confirmButtonParams.height = (int) (60.0f * this.heightScale);
        confirmButtonParams.leftMargin = (int) (45.0f * this.widthScale);
        confirmButtonParams.bottomMargin = (int) (47.0f * this.heightScale);
        this.confirmButton.setTextColor(getResources().getColor(ResourceLookup.getColor(this, "validate")));
        this.confirmButton.setLayoutParams(confirmButtonParams);
    }

    /**
     * Repeats the onCreate view lookups against the given view. It also re-registers the click
     * listeners and empties progressInstructions again, and the cast-free assignments depend on
     * each id naming a view of the field's type.
     */
    private void bindViews(View view) {
        this.leftImage = view.findViewById(ResourceLookup.getId(this, "left_imge"));
        this.rightImage = view.findViewById(ResourceLookup.getId(this, "right_imge"));
        this.rightTopImage = view.findViewById(ResourceLookup.getId(this, "right_top_imge"));
        this.rightDownImage = view.findViewById(ResourceLookup.getId(this, "right_down_imge"));
        this.promoterLinkButton = view.findViewById(ResourceLookup.getId(this, "promoter_linked"));
        Log.i("PromoterActivity", "promoterLinked=" + this.promoterLinkButton);
        this.promoterLinkButton.setOnClickListener(this);
        this.closeImage = view.findViewById(ResourceLookup.getId(this, "close_image"));
        this.closeImage.setOnClickListener(this);
        this.progressInstructions = view.findViewById(ResourceLookup.getId(this, "progress_instructions"));
        this.progressInstructions.removeAllViews();
        this.progressBar = view.findViewById(ResourceLookup.getId(this, "prgress_bar"));
        this.rewardButton = view.findViewById(ResourceLookup.getId(this, "reward"));
        this.rewardButton.setOnClickListener(this);
        this.middleInstructions = view.findViewById(ResourceLookup.getId(this, "middle_instructions"));
        this.editTextLayout = view.findViewById(ResourceLookup.getId(this, "edittext_layout"));
        this.editText = view.findViewById(ResourceLookup.getId(this, "edittext"));
        this.confirmButton = view.findViewById(ResourceLookup.getId(this, "confirm"));
        this.confirmButton.setOnClickListener(this);
    }

    /**
     * Each click looks up the candidate ids by name again and compares them with the clicked
     * view's id. The first matching branch wins, and an id that matches no branch is ignored.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ResourceLookup.getId(this, "close_image")) {
            finish();
        } else if (id == ResourceLookup.getId(this, "reward")) {
            startRewardThread();
        } else if (id == ResourceLookup.getId(this, "promoter_linked")) {
            startLinkThread();
        } else if (id == ResourceLookup.getId(this, "confirm")) {
            // Example: with mode 0 a confirm click starts ConfirmThread; after something sets mode
            // to 1, the same click starts ConfirmVerifyThread instead.
            if (this.mode == 0) {
                startConfirmThread();
            } else if (this.mode == 1) {
                startVerifyThread();
            }
        } else if (id == ResourceLookup.getId(this, "data_load")) {
            // Reached only when a clicked view's id equals the id looked up for the name
            // "data_load".
            startDataLoad();
        }
    }

    /**
     * Each call creates and starts a new thread; nothing here tracks or stops earlier ones, so
     * repeated clicks run several threads at once.
     */
    private void startDataLoad() {
        new DataLoadThread(this).start();
    }

    /**
     * Started by a click on the promoter_linked button.
     */
    private void startLinkThread() {
        new LinkThread(this).start();
    }

    /**
     * Started by a click on the reward button.
     */
    private void startRewardThread() {
        new RewardThread(this).start();
    }

    /**
     * Runs for a confirm click when mode is 1.
     */
    private void startVerifyThread() {
        new ConfirmVerifyThread(this).start();
    }

    /**
     * Runs for a confirm click when mode is 0.
     */
    private void startConfirmThread() {
        new ConfirmThread(this).start();
    }

    /**
     * Sends the given text as a plain-text ACTION_SEND through the system chooser, so the user
     * picks the receiving app. It is public so that code holding this activity, such as the worker
     * threads or handler, can trigger sharing.
     */
    public final void shareText(String text) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setType("text/plain");
        // Wrapping the intent in createChooser shows the app picker on every share, with the given
        // string as its title.
        startActivity(Intent.createChooser(intent, "分享到"));
    }
}
