/*
 * Runs the settings screen: a list of setting rows whose clicks open other screens, links, a
 * purchase check or the rating panel, a header card that shows or offers the pro upgrade, and a
 * feedback popup that sends mail. onCreate runs initView, initButton and initList in that order,
 * and onResume refreshes the save-path row and the pro badge each time the screen returns. The
 * global app-name constant in AppUtils decides which rows appear, which header text and colours
 * are used, which feedback subject is sent and which home activity the back action opens. The
 * popup and its edit text live in static fields, so the static sendFeedbackEmail can reach them
 * until onDestroy clears them.
 */
package com.example.module_setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.billing.BillingManager;
import app.billing.SubscriptionManager;
import app.collage.common.core.widget.RateView;
import app.collage.base.BaseCollageActivity;
import midatix.github.com.base_libs.Utils.Logger;
import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.CameraErrorStore;
import midatix.github.com.base_libs.Utils.StatusBarUtils;
import midatix.github.com.base_libs.view.helper.RCRelativeLayout;
import com.example.module_setting.adapter.SettingAdapter;
import com.example.module_setting.bean.SettingItem;
import com.example.module_setting.view.OverlayView;
import renrenex.collagemaker.lib.packages.AppPackages;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends BaseCollageActivity {

    /**
     * Starts the size screen and leaves this activity on the back stack, unlike openLanguage.
     */
    private void openSize() {
        startActivity(new Intent(this, SizeActivity.class));
    }

    /**
     * Finishes this activity after starting the language screen, so returning from there does not
     * land back on this instance.
     */
    private void openLanguage() {
        startActivity(new Intent(this, LanguageActivity.class));
        finish();
    }

    /**
     * Unwraps the sign-in task with getResult, which throws ApiException when sign-in failed; the
     * three account values are passed on unchanged.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            String personName = account.p();
            String personGivenName = account.m();
            String personFamilyName = account.k();
            handleAccountInfo(personName, personGivenName, personFamilyName);
        } catch (ApiException e) {
            Logger.log("signInResult:failed code=" + e.getStatusCode());
            // On failure the literal text "null" is passed for all three values, not a null
            // reference.
            handleAccountInfo("null", "null", "null");
        }
    }

    private void handleAccountInfo(String personName, String personGivenName, String personFamilyName) {

    }

    /**
     * Answers the base activity's hook with true.
     */
    @Override
    protected boolean isNeedGetHole() {
        return true;
    }

    /**
     * Builds the rows in display order; the first number of each item is its id, and the click
     * switch in initList matches those same numbers. Each list ends with the version row, the only
     * one built with true as the last argument.
     */
    private List<SettingItem> buildItems() {
        List<SettingItem> items = new ArrayList<>();
        // These three app constants get the longer list with language, save path and follow rows;
        // any other app gets eight rows without them.
        if (AppUtils.appName.equals(AppUtils.APP_FOTOCOLLAGE) || AppUtils.appName.equals(AppUtils.APP_YOUCOLLAGE) || AppUtils.appName.equals(AppUtils.APP_SQUAREQUICK_LITE)) {
            items.add(new SettingItem(1, R.string.size, R.drawable.ss, false));
            items.add(new SettingItem(8, R.string.language, R.drawable.document, false));
            // The save-path row exists only below Android 10 (API 29) and shows savePath, so
            // initList must load savePath before calling this method.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                items.add(new SettingItem(9, R.string.save_path, savePath, R.drawable.path, false));
            }
            items.add(new SettingItem(2, R.string.rate_us, R.drawable.ic_praise, false));
            items.add(new SettingItem(3, R.string.feedback, R.drawable.mail, false));
            items.add(new SettingItem(4, R.string.follow_us, R.drawable.set_instagram, false));
            items.add(new SettingItem(6, R.string.check_google, R.drawable.check_pay, false));
            items.add(new SettingItem(11, R.string.purchase_FAQs, R.drawable.ios, false));
            items.add(new SettingItem(10, R.string.privacy_policy, R.drawable.privacy_icon, false));
            items.add(new SettingItem(12, R.string.license, R.drawable.ic_file_line, false));
            items.add(new SettingItem(7, R.string.version, R.drawable.set_version, true));
        } else {
            items.add(new SettingItem(1, R.string.size, R.drawable.ss, false));
            items.add(new SettingItem(2, R.string.rate_us, R.drawable.ic_praise, false));
            items.add(new SettingItem(3, R.string.feedback, R.drawable.mail, false));
            items.add(new SettingItem(6, R.string.check_google, R.drawable.check_pay, false));
            items.add(new SettingItem(11, R.string.purchase_FAQs, R.drawable.ios, false));
            items.add(new SettingItem(10, R.string.privacy_policy, R.drawable.privacy_icon, false));
            items.add(new SettingItem(12, R.string.license, R.drawable.ic_file_line, false));
            items.add(new SettingItem(7, R.string.version, R.drawable.set_version, true));
        }
        return items;
    }

    /**
     * Created in initList and read by onResume, which refreshes it only when it is non-null.
     */
    private SettingAdapter adapter;
    /**
     * Stays empty on Android 10 and above, where the save-path row is never built.
     */
    private String savePath = "";

    /**
     * Created when the activity is constructed on the main thread, so runnables posted to it run
     * on the UI thread; the billing callback and the no-app toast rely on that.
     */
    Handler uiHandler = new Handler();

    /**
     * Loads the stored save path, builds the rows and wires the adapter and click handling;
     * onCreate calls it last, after initView has set up the views.
     */
    private void initList() {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        String directory = AppPackages.getAppName(getPackageName());
        // The stored value is read from preferences with a default of external storage path plus
        // "/" plus the app's directory name.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            savePath = (String) CameraErrorStore.get(this, AppUtils.SAVE_PATH_PREFS, AppUtils.SAVE_PATH_KEY, Environment.getExternalStorageDirectory().getPath() + "/" + directory);
        }
        items = buildItems();
        adapter = new SettingAdapter(this, items);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));//这里用线性显示 类似于listview
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        // The listener is registered after setAdapter, and its switch is the only place that maps
        // a row to its action.
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Case labels use the ids from buildItems, for example 9 for the save-path row and
                // 7 for the version row, which does nothing when tapped.
                switch (position) {
                    case 1:
                        openSize();
                        AppUtils.getInstance().logEvent("[Setting] click size");
                        break;
                    case 2:
                        showPanelView();
                        AppUtils.getInstance().logEvent("[Setting] click rate");
                        break;
                    case 3:
                        // Feedback and save-path screens open only when requestPermission returns
                        // true; otherwise the tap does nothing further here.
                        if (requestPermission()) {
                            startActivity(new Intent(SettingActivity.this, FeedbackActivity.class));
                        }
                        break;
                    case 4:
                        AppUtils.getInstance().logEvent("[Setting] click instagram");
                        String instagramUrl = "http://instagram.com/_u/sample.pictures";
                        // Apps with the lite square constant link to a different account than the
                        // default.
                        if (AppUtils.appName.equals(AppUtils.APP_SQUAREQUICK_LITE)) {
                            instagramUrl = "http://instagram.com/_u/sample.frames";
                        }
                        openExternalLink(instagramUrl, AppPackages.INSTAGRAM);
                        break;
                    case 5:
                        AppUtils.getInstance().logEvent("[Setting] click facebook");
                        openExternalLink("https://www.facebook.com/sample.studio", AppPackages.FACEBOOK);
                        break;
                    case 6:
                        AppUtils.getInstance().logEvent("[Setting] click check_google");
                        // Queries all purchases with the application context; on success the
                        // result is read back through AppUtils.isPro, and onFailure takes no
                        // action.
                        BillingManager.queryAllPurchases(getApplicationContext(), new BillingManager.PurchaseCallback() {
                            @Override
                            public void onSuccess() {
                                if (uiHandler != null) {
                                    // The success callback is handed to uiHandler so the toast is
                                    // shown on the UI thread.
                                    uiHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The toast appears only when the query left the app
                                            // without pro status; a found purchase gives no
                                            // message.
                                            if (!AppUtils.isPro()) {
                                                Toast.makeText(SettingActivity.this, R.string.no_purchase, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onFailure() {

                            }
                        });
                        break;
                    case 7:
                        break;
                    case 8:
                        AppUtils.getInstance().logEvent("[Setting] click language");
                        openLanguage();
                        break;
                    case 9:
                        if (requestPermission()) {
                            AppUtils.getInstance().logEvent("[Setting] click save_path");
                            Intent intent = new Intent(SettingActivity.this, SavePathActvity.class);
                            startActivity(intent);
                        }
                        break;
                    case 10:
                        // Opens the privacy page in whatever app handles a view intent for a web
                        // link.
                        Uri uri = Uri.parse("https://www.studio-site.example/privacypolicy.html");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                        break;
                    case 11:
                        Uri uri_o2_refundPolicy = Uri.parse("https://support.google.com/googleplay/answer/7018481?co=GENIE.Platform%3DAndroid&hl=en");
                        Intent intent_refundPolicy = new Intent(Intent.ACTION_VIEW, uri_o2_refundPolicy);
                        startActivity(intent_refundPolicy);
                        break;
                    // The license page opens inside the app's web view screen with the license
                    // string as title.
                    case 12:
                        openWebPage("https://studio-site.example/font_license.html", R.string.license);
                        break;
                }
            }

        });
    }

    /**
     * Passes the URL and the resolved title text as extras; title is a string resource id, not
     * text.
     */
    private void openWebPage(String url, int title) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra(WebViewActivity.EXTRA_URL, url);
        intent.putExtra(WebViewActivity.EXTRA_TITLE, getResources().getString(title));
        startActivity(intent);
    }

    /**
     * Tries the link in the given app first, then in any app that can view it, and shows a toast
     * only when both attempts throw.
     */
    private void openExternalLink(String url, String pkgName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Pinning the package makes startActivity throw when that app is not installed, which
            // sends control to the fallback below.
            intent.setPackage(pkgName);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();

            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (Exception e2) {
                // The second failure means no installed app can open the link, so the no-app
                // message is posted on uiHandler.
                e2.printStackTrace();
                //提示没有客户端
                SettingActivity.this.uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(SettingActivity.this, SettingActivity.this.getString(R.string.no_app_found), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    /**
     * Pushes the settings layout below the status bar by padding its top with the status bar
     * height.
     */
    @Override
    protected void paddingRootView() {
        super.paddingRootView();
        StatusBarUtils.setStatusBarMode(this, true, true);
        View reView = findViewById(R.id.setting);
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        //noinspection PointlessArithmeticExpression
        if (statusBarHeight == 0) {
            // When the height reads as zero a fixed fallback of 20 * 2 + 2 = 42 dp is converted to
            // pixels.
            statusBarHeight = AppUtils.dpToPx(20 * 2 + 2);
        }
        int heightPadding = statusBarHeight;
        reView.setPadding(0, heightPadding, 0, 0);
    }

    /**
     * Does nothing when no overlay is present; otherwise the container plays the exit animation
     * and the overlay is removed and the field cleared, so a second call is harmless.
     */
    private void dismissOverlay() {
        if (overlay != null) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.dialog_title_out);
            container.clearAnimation();
            container.setAnimation(animation);
            container.removeView(overlay);
            overlay = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 3 is treated as a sign-in result; other results reach only the
        // superclass.
        if (requestCode == 3) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    private List<SettingItem> items;

    private OverlayView overlay;
    public TextView titleText;
    private TextView sendButton, cancelButton;
    private TextView versionText;
    public ImageView logoImage;

    public ImageView proBadge;
    private RCRelativeLayout cardLayout;
    private View popupContentView;

    /**
     * The title is the app-name value followed by " Pro", and the badge shows only when any
     * purchase exists; proBadge must already be assigned, which initView does before calling this.
     */
    private void updateHeader() {
        titleText = findViewById(R.id.title);
        logoImage = findViewById(R.id.logo);
        String appName = AppUtils.appName;
        // Two app constants swap in a fixed display name instead of the raw constant value.
        if (AppUtils.appName.equals(AppUtils.APP_YOUCOLLAGE)) {
            appName = "YouCollage";
        }
        if (AppUtils.appName.equals(AppUtils.APP_SQUAREQUICK_LITE)) {
            appName = "SquareQuick";
        }
        titleText.setText(appName + " Pro");

        titleText.setTypeface(AppUtils.titleTypeface);
        logoImage.setImageResource(R.drawable.newlogo1);
        if (SubscriptionManager.hasAnyPurchase(this)) {
            proBadge.setVisibility(View.VISIBLE);
        } else {
            proBadge.setVisibility(View.GONE);
        }
    }

    private boolean restartHome;
    private RateView panelView;
    private FrameLayout container;

    /**
     * Reuses the rating panel if one is held, otherwise creates it with a close listener; either
     * way the container is emptied first so it only ever holds this panel.
     */
    private void showPanelView() {
        if (panelView == null) {
            panelView = new RateView(this);
            // Closing clears the container and drops the reference, so the next call builds a
            // fresh panel.
            panelView.setOnCloseClickListener(new RateView.CloseListener() {
                @Override
                public void onClose() {
                    if (container.getChildCount() > 0) {
                        container.removeAllViews();
                        panelView = null;
                    }
                }
            });
        }
        if (panelView != null) {
            container.removeAllViews();
            container.addView(panelView);
        }
    }

    /**
     * Builds the feedback popup only once per static popupWindow; onDestroy nulls that field so a
     * new activity builds its own.
     */
    private void initPopup() {
        if (popupWindow == null) {
            popupRoot = LayoutInflater.from(this).inflate(R.layout.feedback_layout, null);
            popupContentView = popupRoot.findViewById(R.id.feedbackLayout);

            // The popup wraps the whole inflated root, while popupContentView keeps the inner
            // feedback layout.
            popupWindow = new PopupWindow(popupRoot);
            cancelButton = popupRoot.findViewById(R.id.cancel_text);
            cancelButton.setTypeface(AppUtils.textTypeface);
            sendButton = popupRoot.findViewById(R.id.send_text);
            sendButton.setTypeface(AppUtils.textTypeface);
            sendButton.getPaint().setFakeBoldText(true);
            cancelButton.getPaint().setFakeBoldText(true);
            feedbackEdit = popupRoot.findViewById(R.id.feedback_edit);
            feedbackEdit.setTypeface(AppUtils.textTypeface);
            feedbackEdit.setHintTextColor(getResources().getColor(R.color.feedback_hint));
            feedbackEdit.setTextColor(getResources().getColor(R.color.feedback_text));

            // Match-parent size makes the popup fill the screen, and the empty ColorDrawable gives
            // it a background.
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setOutsideTouchable(false);
            // A focusable popup lets the edit text take focus and keyboard input; outside touches
            // are not treated as dismiss.
            popupWindow.setFocusable(true);
            popupWindow.setTouchable(true);

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });

            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendFeedbackEmail(SettingActivity.this);
                }
            });

            feedbackEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Send is enabled only while the field has text, e.g. typing one character
                    // enables it and deleting it disables it again.
                    if (TextUtils.isEmpty(feedbackEdit.getText())) {
                        sendButton.setTextColor(getResources().getColor(R.color.send_disabled));
                        sendButton.setEnabled(false);
                    } else {
                        sendButton.setTextColor(getResources().getColor(R.color.send_enabled));
                        sendButton.setEnabled(true);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // Dismissing from any path restores full window opacity and clears the typed text.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setWindowAlpha(1f);
                    feedbackEdit.setText("");
                }
            });
        }
    }

    /**
     * Static so the static sendFeedbackEmail can dismiss it; set by initPopup and cleared in
     * onDestroy.
     */
    static PopupWindow popupWindow;
    View popupRoot;
    /**
     * Static for the same reason as popupWindow; sendFeedbackEmail reads the typed text from it.
     */
    private static EditText feedbackEdit;

    /**
     * Builds a send intent with recipients, an empty CC list, a subject chosen by app constant
     * plus the version suffix, the typed text and a crash log attachment, then opens a chooser. It
     * needs initPopup to have run, and any exception, including a null field, is only printed, so
     * nothing opens.
     */
    public static void sendFeedbackEmail(Activity activity) {
        try {
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("application/octet-stream");
            String[] recipients = new String[]{"contact@studio-site.example"};
            String[] CCemail = new String[0];
            emailIntent.putExtra(Intent.EXTRA_EMAIL, recipients);
            emailIntent.putExtra(Intent.EXTRA_CC, CCemail);
            // When no app constant matches, no subject extra is added.
            if (AppUtils.appName.equals(AppUtils.APP_YOUCOLLAGE)) {
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback to YouCollage" + AppUtils.versionSuffix);
            } else if (AppUtils.appName.equals(AppUtils.APP_FOTOCOLLAGE)) {
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback to FotoCollage" + AppUtils.versionSuffix);
            } else if (AppUtils.appName.equals(AppUtils.APP_INSQUARE)) {
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback to InSquare" + AppUtils.versionSuffix);
            } else if (AppUtils.appName.equals(AppUtils.APP_PHOTOEDITOR)) {
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback to PhotoEditor" + AppUtils.versionSuffix);
            } else if (AppUtils.appName.equals(AppUtils.APP_SQUAREQUICK_LITE)) {
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback to SquareQuickLite" + AppUtils.versionSuffix);
            }
            // An empty field sends an empty body rather than omitting the text extra.
            if (!TextUtils.isEmpty(feedbackEdit.getText())) {
                emailIntent.putExtra(Intent.EXTRA_TEXT, feedbackEdit.getText().toString());
            } else {
                emailIntent.putExtra(Intent.EXTRA_TEXT, "");
            }

            // The attachment is a fixed path under external storage; the file's existence is not
            // checked before the URI is built.
            String path = Environment.getExternalStorageDirectory().getPath() + "/photocollage/.log/crash.log";
            File file = new File(path);
            String authority = activity.getPackageName();
            // The package name is used as the provider authority; FileProvider.getUriForFile
            // throws when the file lies outside the provider's configured paths, which lands in
            // the catch below.
            Uri path2 = FileProvider.getUriForFile(activity, authority, file);
            emailIntent.putExtra(Intent.EXTRA_STREAM, path2);
            Intent mailer = Intent.createChooser(emailIntent, "Choose Email Client");
            activity.startActivity(mailer);
            // The popup is dismissed only after the chooser has been started, which also triggers
            // the dismiss listener that clears the text.
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        } catch (Exception e) {
            // Any failure above is printed only; the popup stays open and the user gets no
            // message.
            e.printStackTrace();
        }
    }

    /**
     * Finds and styles the header views, then builds the feedback popup; onCreate calls it before
     * initButton, which needs cardLayout.
     */
    private void initView() {
        if (AppUtils.appName.equals(AppUtils.APP_YOUCOLLAGE)) {
            findViewById(R.id.root).setBackgroundColor(Color.parseColor("#FBF7F1"));
            findViewById(R.id.titleLayout).setBackgroundColor(Color.parseColor("#08000000"));
        }

        proBadge = findViewById(R.id.proBadge);
        proBadge.setImageResource(R.drawable.pro);

        versionText = findViewById(R.id.version_text);
        versionText.setTypeface(AppUtils.titleTypeface);

        container = findViewById(R.id.container);

        // All four corners get the same radius of 8 dp in pixels, e.g. density 3.0 gives 24 px,
        // with the cast dropping any fraction.
        cardLayout = findViewById(R.id.bannerCard);
        cardLayout.setTopRightRadius((int) (AppUtils.density * 8));
        cardLayout.setTopLeftRadius((int) (AppUtils.density * 8));
        cardLayout.setBottomLeftRadius((int) (AppUtils.density * 8));
        cardLayout.setBottomRightRadius((int) (AppUtils.density * 8));
        updateHeader();

        // With a purchase the card stays clickable only for the FotoCollage app constant; without
        // one its clickable state is left as the layout set it.
        if (SubscriptionManager.hasAnyPurchase(this)) {
            if (AppUtils.appName.equals(AppUtils.APP_FOTOCOLLAGE)) {
                cardLayout.setClickable(true);
            } else {
                cardLayout.setClickable(false);
            }
        }

        // Built here so the popup and its edit text exist before the user can tap send.
        initPopup();
    }

    /**
     * Wires the header card and the back image; cardLayout must already be found by initView.
     */
    private void initButton() {
        cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A hidden badge means no purchase, so only then does a tap open the upgrade
                // screen.
                if (proBadge.getVisibility() == View.GONE) {
                    AppUtils.openBuyPro(SettingActivity.this);
                }
            }
        });
        // The back image takes the same route as the hardware back key's last branch.
        findViewById(R.id.back_imag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                starthomepage();
            }
        });
    }

    /**
     * Starts the home activity named for the current app constant by class name, then always
     * finishes this screen, even when no constant matches.
     */
    private void starthomepage() {
        if (AppUtils.appName.equals(AppUtils.APP_YOUCOLLAGE)) {
            AppUtils.startActivityByName(this, "xyz.youworkshop.collagemaker.CollageHomeActivity");
        } else if (AppUtils.appName.equals(AppUtils.APP_PHOTOEDITOR)) {
            AppUtils.startActivityByName(this, "renrenex.collagemaker.photoeditor.activity.EditHomeActivity");
        } else if (AppUtils.appName.equals(AppUtils.APP_FOTOCOLLAGE)) {
            AppUtils.startActivityByName(this, "mobi.alriro.fotocollage.NewHomeActivity");
        } else if (AppUtils.appName.equals(AppUtils.APP_INSQUARE)) {
            AppUtils.startActivityByName(this, "mobi.alriro.quicksquarenew.InsquareActivity");
        } else if (AppUtils.appName.equals(AppUtils.APP_SQUAREQUICK_LITE)) {
            AppUtils.startActivityByName(this, "nocrop.photoeditor.squarequick.LiteHomeActivity");
        }
        finish();
    }

    /**
     * Changes the alpha of the whole activity window; the popup's dismiss listener resets it to 1.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Content must be set before the init methods, since each looks up views by id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        // Reads the restart flag from the launching intent, false when absent, and logs it.
        restartHome = getIntent().getBooleanExtra("RestartHome", false);
        Logger.log("重启主页 " + restartHome);
        // Order matters: initView sets cardLayout and container, initButton attaches listeners to
        // them, and initList needs the layout's RecyclerView.
        initView();
        initButton();
        initList();
    }

    /**
     * Clears the static popup and edit-text references so they no longer hold views of this
     * finished activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (popupWindow != null) {
            popupWindow = null;
        }
        feedbackEdit = null;
    }

    /**
     * The back key closes the rating panel first, then the overlay, and only when neither is
     * present goes to the home screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (panelView != null) {
                if (container.getChildCount() > 0) {
                    container.removeAllViews();
                    panelView = null;
                }
            } else if (overlay != null) {
                dismissOverlay();
            } else {
                starthomepage();
            }
            // Returning false for the back key skips the superclass handling, so the activity is
            // not closed by the default back behaviour.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each handled message schedules the next one 100 ms later with what raised by one, e.g. 0
     * then 1 then 2, so the chain repeats until its messages are removed.
     */
    private Handler tickHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            tickHandler.sendEmptyMessageDelayed(msg.what + 1, 100);
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Runs after onCreate and on every return to this screen, so it picks up changes made in other
     * screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Only the save-path row, id 9, gets a new subtitle, and only below Android 10, where that
        // row exists.
        if (adapter != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            String directory = AppPackages.getAppName(getPackageName());

            String savePathx = (String) CameraErrorStore.get(this, AppUtils.SAVE_PATH_PREFS, AppUtils.SAVE_PATH_KEY, Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + directory);
            // The refresh shows a path chosen in SavePathActvity once the user comes back here.
            for (SettingItem item : items) {
                if (item.getId() == 9) {
                    item.setSubtitle(savePathx);
                }
            }
            adapter.notifyDataSetChanged();
        }
        // The version row text and pro badge are refreshed each resume because a purchase may have
        // finished while this screen was hidden.
        versionText.setText(R.string.app_version);
        // Mirrors the checks in initView: the badge tracks hasAnyPurchase, and the card stays
        // clickable only for one app constant once purchased.
        if (SubscriptionManager.hasAnyPurchase(this)) {
            if (AppUtils.appName.equals(AppUtils.APP_FOTOCOLLAGE)) {
                cardLayout.setClickable(true);
            } else {
                cardLayout.setClickable(false);
            }
            proBadge.setVisibility(View.VISIBLE);
        } else {
            proBadge.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
