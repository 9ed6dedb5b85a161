/*
 * Subscription screen that slides up over the previous screen, shows an auto-scrolling feature
 * banner, yearly and monthly buttons priced from cached strings in SubscriptionManager, and
 * privacy and restore links. onCreate sets the handler first, then initView binds views, builds
 * the link text and fills in prices, setupBanner starts the slide-in and banner, and initButton
 * wires the back and purchase clicks. A successful purchase reveals the emoji layout and a success
 * dialog; closing it runs finishWithResult, which sets the result and slides the panel down before
 * finishing. Back presses and the back button run the same exit animation.
 */
package renrenex.collagemaker.photoeditor.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.collage.base.BaseCollageActivity;
import app.billing.BillingManager;
import app.billing.SubscriptionManager;
import app.download.BaseDownloader;
import app.network.EventLogger;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

import midatix.github.com.base_libs.Utils.AppUtils;

import midatix.github.com.base_libs.Utils.Logger;

import java.util.ArrayList;
import java.util.List;

import renrenex.collagemaker.photoeditor.R;
import renrenex.collagemaker.photoeditor.activity.banner.BannerAdapter;
import renrenex.collagemaker.photoeditor.activity.banner.BannerScrollInterpolator;
import renrenex.collagemaker.photoeditor.activity.banner.LinkClickSpan;

public class SubActivity2 extends BaseCollageActivity {
    private View rootLayout;

    private View monthButton;
    private View yearButton;

    private TextView privacyText;

    private View emojiLayout;

    private AlertDialog successDialog;

    private View backButton;

    private RecyclerView bannerRecycler;
    private BannerAdapter bannerAdapter;

    /**
     * Created in onCreate before super.onCreate; the restore callback posts its toast through it,
     * and onPurchaseSuccess does nothing while it is null.
     */
    private Handler handler;
    private List<Integer> imageIds;
    private List<String> titles;

    private TextView freeText1;
    private TextView freeText2;
    private TextView subText1;
    private TextView subText2;

    private ImageView yearLoadingImage;
    private ImageView monthLoadingImage;

    private View backgroundView;

    /**
     * Passes AppUtils.requestCodeBuy as the result code with an empty intent. setResult must come
     * before finish, which only runs once exitWithAnimation's slide ends.
     */
    private void finishWithResult()  {
        //给回调传递参数
        Intent intent = new Intent();
        setResult(AppUtils.requestCodeBuy, intent);


        exitWithAnimation();
    }

    /**
     * Shows the emoji layout, then the success dialog; the whole step is skipped while handler is
     * null.
     */
    private void onPurchaseSuccess(){
        if(handler != null) {


            emojiLayout.setVisibility(View.VISIBLE);

            showSuccessDialog();
        }

    }

    /**
     * Fades the background and slides the root down by its measured height. finish sits in
     * withEndAction, so the activity stays open until the slide ends, and the zero transition
     * stops the system from animating the window a second time.
     */
    private void exitWithAnimation() {
            ViewCompat.animate(backgroundView).alpha(0);
            ViewPropertyAnimatorCompat layoutAnimator = ViewCompat.animate(rootLayout);
            layoutAnimator.translationY(rootLayout.getMeasuredHeight());
            layoutAnimator.withEndAction(new Runnable() {
                @Override
                public void run() {
                    SubActivity2.this.finish();
                    SubActivity2.this.overridePendingTransition(0, 0);
                }
            });
    }

    /**
     * Builds the footer from three parts: the details text with one app name swapped for another,
     * a clickable privacy span, a '|' separator, and a clickable restore span. The padding spaces
     * are inside each span, so they respond to taps too. LinkMovementMethod is what lets the spans
     * receive clicks.
     */
    private void setupPrivacyText() {
        String priPolicText = getResources().getString(R.string.details_insquare_pro);
        String strPT = priPolicText.replace("InSquare", "PhotoEditor");
        privacyText.setText(strPT);
        String privacyStr = getResources().getString(R.string.privacy_polic) + "  ";
        String recoverStrspace = "  "+getResources().getString(R.string.settingrestore);
        SpannableString privacySpan = new SpannableString(privacyStr);
        SpannableString recoverSpan = new SpannableString(recoverStrspace);
        LinkClickSpan privacyLinkSpan = new LinkClickSpan() {
            @Override
            public void onClick(View view) {
                super.onClick(view);

                Uri uri = Uri.parse("https://www.editor-site.example/privacypolicy.html");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        };

        LinkClickSpan recoverLinkSpan = new LinkClickSpan() {
            @Override
            public void onClick(View view) {
                super.onClick(view);


                // On success, the toast is posted back through handler and shown only if
                // canProceed allows it.
                BillingManager.queryAllPurchases(getApplicationContext(), new BillingManager.PurchaseCallback() {
                    @Override
                    public void onSuccess() {
                        if(handler != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if(AppUtils.canProceed()) {
                                        Toast.makeText(SubActivity2.this, R.string.forgoogleresotresuccess, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    }


                    @Override
                    public void onFailure() {

                    }
                });
            }
        };

        // Each span covers its whole string; with INCLUSIVE_EXCLUSIVE, text inserted at the start
        // would join the span but text added at the end would not.
        privacySpan.setSpan(privacyLinkSpan, 0, privacyStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        recoverSpan.setSpan(recoverLinkSpan, 0, recoverStrspace.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        privacyText.append(privacySpan);
        privacyText.append("|");
        privacyText.append(recoverSpan);
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
    }



    /**
     * The background fades in at once, while the slide-in is deferred with post until layout gives
     * getMeasuredHeight a value. The root is moved down by its own height, made visible, then
     * animated back to 0. setupBanner needs bannerRecycler, which initView binds.
     */
    private void setupBanner() {
        backgroundView = findViewById(R.id.back_ground_view);
        ViewCompat.animate(backgroundView).alpha(1);
        rootLayout = findViewById(R.id.layout_root);
        rootLayout.post(new Runnable() {
            @Override
            public void run() {

                rootLayout.setTranslationY(rootLayout.getMeasuredHeight());
                rootLayout.setVisibility(View.VISIBLE);
                ViewCompat.animate(rootLayout).translationY(0);
            }
        });


        // Both lists are filled in the same order, so index i pairs a slide with its caption.
        imageIds = new ArrayList<>();
        titles = new ArrayList<>();

        imageIds.add(R.drawable.slide_new_1);
        imageIds.add(R.drawable.slide_new_4);
        imageIds.add(R.drawable.slide_new_6);
        imageIds.add(R.drawable.slide_new_3);
        imageIds.add(R.drawable.slide_new_5);

        titles.add(getResources().getString(R.string.remove_ad_photo_editor));
        titles.add(getResources().getString(R.string.pro_filters));
        titles.add(getResources().getString(R.string.pro_stickers));
        titles.add(getResources().getString(R.string.pro_backgros));
        titles.add(getResources().getString(R.string.styl_brushes));

        bannerAdapter = new BannerAdapter(imageIds, titles);
        bannerRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        bannerRecycler.setAdapter(bannerAdapter);
        bannerRecycler.scrollToPosition(1073741824);

        // On ACTION_UP or ACTION_CANCEL the auto scroll restarts and the event is consumed; other
        // actions return false, so RecyclerView still handles dragging.
        bannerRecycler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {

                    autoScrollBanner();
                    return true;
                }
                return false;
            }
        });
    }


    /**
     * Puts the cached prices into the resource templates by replacing 7.99 and 1.99; for example,
     * a cacheKeyA of 5.99 makes the yearly text read 5.99. When a cached price is empty or
     * getConnectionState returns -1, that plan's two texts are hidden and its loading image is
     * shown through retryWhenVisible. The price text is still set in every case.
     */
    private void updatePrices() {
        String payString = getResources().getString(R.string.sub_year);
        String menthString = getResources().getString(R.string.sub_month);
        String paystr2 = payString.replace("7.99", SubscriptionManager.cacheKeyA);
        String menthstr2 = menthString.replace("1.99", SubscriptionManager.cacheKeyB);
        if(TextUtils.isEmpty(SubscriptionManager.cacheKeyA) || BaseDownloader.getConnectionState() == -1){
            freeText1.setVisibility(View.GONE);
            freeText2.setVisibility(View.GONE);
            yearLoadingImage.setVisibility(View.VISIBLE);
            AppUtils.retryWhenVisible(yearLoadingImage, yearLoadingImage, R.drawable.pro_loading);
        }
        if(TextUtils.isEmpty(SubscriptionManager.cacheKeyB) || BaseDownloader.getConnectionState() == -1){
            subText1.setVisibility(View.GONE);
            subText2.setVisibility(View.GONE);
            monthLoadingImage.setVisibility(View.VISIBLE);
            AppUtils.retryWhenVisible(monthLoadingImage, monthLoadingImage, R.drawable.pro_loading_black);
        }
        freeText2.setText(paystr2);
        subText1.setText(menthstr2);
    }

    /**
     * Scrolls by Integer.MAX_VALUE pixels over Integer.MAX_VALUE ms with BannerScrollInterpolator,
     * so the banner keeps moving until a touch stops it; onResume and a touch release start it
     * again.
     */
    private void autoScrollBanner() {
        bannerRecycler.smoothScrollBy(Integer.MAX_VALUE, 0, new BannerScrollInterpolator(), Integer.MAX_VALUE);
    }

    private void initButton() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitWithAnimation();
            }
        });

        yearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A purchase is refused with a toast under the same condition that makes
                // updatePrices show the yearly loading image.
                if(TextUtils.isEmpty(SubscriptionManager.cacheKeyA)|| BaseDownloader.getConnectionState() == -1){
                    Toast.makeText(SubActivity2.this, R.string.forgoogleerrortoast, Toast.LENGTH_SHORT).show();
                    return;
                }
                AppUtils.getInstance().log("[Sub] click Year_Sub");
                // Buys the subs product photoeditor_subscribe_year_599; onSuccess goes to
                // onPurchaseSuccess, while onFailure only logs.
                BillingManager.launchPurchaseFlow(SubActivity2.this, "photoeditor_subscribe_year_599", "subs", new BillingManager.PurchaseCallback(){

                    @Override
                    public void onFailure() {
                        Logger.log("购买失败");
                    }
                    @Override
                    public void onSuccess() {
                        // 购买成功
                        Logger.log("购买成功");
                        onPurchaseSuccess();
                    }
                });
            }
        });

        monthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same gate as the yearly button, but checks cacheKeyB and launches the
                // monthly product.
                if(TextUtils.isEmpty(SubscriptionManager.cacheKeyB)|| BaseDownloader.getConnectionState() == -1){
                    Toast.makeText(SubActivity2.this, R.string.forgoogleerrortoast, Toast.LENGTH_SHORT).show();
                    return;
                }
                AppUtils.getInstance().log("[Sub] click Month_Sub");
                BillingManager.launchPurchaseFlow(SubActivity2.this, "photoeditor_subscribe_month", "subs", new BillingManager.PurchaseCallback(){

                    @Override
                    public void onFailure() {
                        Logger.log("购买失败");
                    }

                    @Override
                    public void onSuccess() {
                        // 购买成功
                        Logger.log("购买成功");
                        onPurchaseSuccess();
                    }
                });

            }
        });
    }

    /**
     * Views must be bound before setupPrivacyText writes privacyText and before updatePrices uses
     * the price texts and loading images, which is why both calls come last in their groups.
     */
    private void initView() {
        bannerRecycler = findViewById(R.id.recycler_view_banner);
        yearButton = findViewById(R.id.image_view_sub_free);
        monthButton = findViewById(R.id.image_view_sub_month);
        backButton = findViewById(R.id.image_view_back);
        privacyText = findViewById(R.id.text_view_privacy);
        freeText1 = findViewById(R.id.text_view_free_1);
        freeText2 = findViewById(R.id.text_view_free_2);
        subText1 = findViewById(R.id.text_view_sub_1);
        subText2 = findViewById(R.id.text_view_sub_2);

        privacyText.setTypeface(AppUtils.titleTypeface);
        freeText1.setTypeface(AppUtils.iconTypeface);
        freeText2.setTypeface(AppUtils.titleTypeface);
        subText1.setTypeface(AppUtils.iconTypeface);
        subText2.setTypeface(AppUtils.titleTypeface);

        setupPrivacyText();

        yearLoadingImage = findViewById(R.id.iv_1);
        monthLoadingImage = findViewById(R.id.iv_2);

        emojiLayout = findViewById(R.id.pl_emoji);

        updatePrices();
    }

    /**
     * Skips dismiss when the activity is destroyed or finishing (isDestroyed needs API 17) and
     * catches any exception, so a late call does not throw. In the close handler, finishWithResult
     * runs first, but finish waits for the slide, so isFinishing is still false and the dialog
     * does close.
     */
    private void dismissDialog(){
        if(successDialog != null){
            try {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                    if(isDestroyed() || isFinishing()){
                        return;
                    }
                }
                successDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both are set before super.onCreate so they are in place when the base onCreate runs.
        mIsTranslucentActivity = true;
        handler = new Handler();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_new);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.BLACK);
        }
        EventLogger.logEvent("Sub", "Sub_1", "Open");
        AppUtils.getInstance().log("[SubActivity]");

        // initView must run first: it binds bannerRecycler and the buttons that setupBanner and
        // initButton use.
        initView();
        setupBanner();
        initButton();


    }

    // 监听退出键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and replaced by the slide-down exit, so the default finish does not
        // run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitWithAnimation();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the endless banner scroll each time the screen comes back to the foreground.
        autoScrollBanner();

    }

    /**
     * Builds a non-cancelable dialog with a custom view. The success text gets a blank line after
     * each '!', so "Thanks!Enjoy" becomes "Thanks!\r\n\r\nEnjoy". Both the close button and back
     * end the screen through finishWithResult. The view is set on the window after show, so the
     * dialog's own layout, set up when it is first shown, does not replace it.
     */
    public void showSuccessDialog()
    {
        try{
            AlertDialog.Builder builder = null;
            if(Build.VERSION.SDK_INT >= 11) {
                builder = new AlertDialog.Builder(SubActivity2.this, R.style.NoBackGroundDialog);
            }
            LayoutInflater inflater = LayoutInflater.from(SubActivity2.this);
            View dialogView =inflater.inflate(R.layout.success_dialog, null);
            View closeButton = dialogView.findViewById(R.id.fl_close);
            TextView title = (TextView)dialogView.findViewById(R.id.tv_success);
            title.setTypeface(AppUtils.bodyTypeface);
            String tipText = getResources().getString(R.string.forgooglebuyok);
            if(tipText.contains("!")){
                tipText = tipText.replace("!", "!\r\n\r\n");
            }
            title.setText(tipText);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(successDialog != null) {
                        finishWithResult();
                        dismissDialog();
                    }
                }
            });
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Only key events with repeat count 0 act. setCancelable(false) stops back
                    // from closing the dialog on its own, so dismissDialog and finishWithResult
                    // are called here.
                    if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount()== 0){
                        Logger.log("event:"+event.getRepeatCount());
                        dismissDialog();
                        finishWithResult();
                    }
                    return false;
                }
            });
            builder.setCancelable(false);
            successDialog = builder.create();
            successDialog.show();
            successDialog.getWindow().setContentView(dialogView);

        } catch(Exception e) {
            e.printStackTrace();
        }

    }
}
