/*
 * Decides on launch whether to show a subscription screen or go straight to MainActivity. onCreate
 * only creates a BillingManager. Its callback opens MainActivity when a purchased item matches
 * either product id, and otherwise calls setupViews, which inflates the paywall. The paywall has a
 * video pager, three legal-text tabs, a close button and two purchase buttons. The pager reports
 * 300 positions mapped onto four VideoFragments, and each fragment's completion listener moves it
 * on, wrapping to the start. Background music is created in onResume and released in onPause, so
 * each visible period gets a fresh looping player.
 */
package com.syvilor.svgsource.view;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.polygono.puzzle.R;
import com.syvilor.svgsource.NavigationBarHelper;
import com.syvilor.svgsource.billing.BillingCallback;
import com.syvilor.svgsource.billing.BillingManager;
import com.syvilor.svgsource.dialog.DialogUtils;
import com.syvilor.svgsource.dialog.LegalTextLoader;

import java.util.ArrayList;
import java.util.List;

public class SplashScreenActivity extends AppCompatActivity {

    public static String logTag = "SplashScreenActivity";
    /**
     * Page count the splash pager reports; autoAdvanceListener wraps to 0 after index maxPageCount
     * - 1.
     */
    public static int maxPageCount = 300;

    LinearLayout buyWeekButton;
    RelativeLayout buyYearButton;
    private SplashPagerAdapter pagerAdapter;
    private ViewPager pager;

    ImageView closeButton;

    TextView privacyPolicyView;
    TextView termsView;
    TextView subscriptionView;
    TextView infoText;

    /**
     * Non-null only between onResume and onPause; onPause releases it and sets it to null.
     */
    public MediaPlayer backgroundMusic;

    public String privacyText;
    public String termsText;
    public String subscriptionText;

    BillingManager billingManager;
    /**
     * Shows the close-confirmation dialog when the close button is allowed to react.
     */
    DialogUtils premiumOfferHelper = new DialogUtils();

    boolean premium = false;
    /**
     * Chooses the screen: no layout is set before this runs. If it runs again while premium is
     * still false, setupViews inflates the layout again and rebinds every listener, while the
     * existing pagerAdapter is reused.
     */
    BillingCallback purchaseListener = new BillingCallback() {

        @Override
        public void onPurchaseFailed(){

        }
        @Override
        public void onPurchasesReceived(List<Purchase> purchases) {

            for (Purchase purchase : purchases){
                if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                    continue;
                }
                // The product ids checked here are the same two the purchase buttons request.
                String sku = purchase.getSku();
                if(sku.equals("com.premium.poligono")){
                    premium = true;
                } else if(sku.equals("com.premium.3months")){
                    premium = true;
                }
            }

            if(premium){
                openMainActivity();
            } else {
                setupViews();
            }
        }
    };

    /**
     * Must run before any view lookup, because onCreate sets no content view.
     */
    private void setupViews() {

        setContentView(R.layout.activity_splash_screen);

        ConstraintLayout constraintLayout = findViewById(R.id.constraint_parent);
        NavigationBarHelper.applyNavigationBarPadding(this, constraintLayout);

        // Read but not applied to any view below.
        int marginValue = getResources().getDimensionPixelSize(R.dimen.mid_margin);

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        );

        closeButton = findViewById(R.id.close_btn);
        buyWeekButton = findViewById(R.id.buy_week_button);
        buyYearButton = findViewById(R.id.buy_year_button);

        // Runs after setContentView, because setupPager looks up R.id.container in this layout.
        setupPager();

        // Loaded before infoText is filled below and before the tab listeners read these fields.
        privacyText = LegalTextLoader.loadText(this, "privacy");
        termsText = LegalTextLoader.loadText(this, "terms");
        subscriptionText = LegalTextLoader.loadText(this, "subscription");

       Animation scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_animation);
       // Infinite repeats in REVERSE mode make the scale run forward and back, giving a steady
       // pulse on the week button.
       scaleAnimation.setRepeatCount(Animation.INFINITE);
       scaleAnimation.setRepeatMode(Animation.REVERSE);

       // to keep smooth scaling
       scaleAnimation.setInterpolator(new LinearInterpolator());
       // Enable hardware acceleration for smoother animation
       buyWeekButton.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // Start the animation
        buyWeekButton.startAnimation(scaleAnimation);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the first tap in each resumed period opens the dialog; onResume sets
                // closeEnabled back to true.
                if(closeEnabled){
                    premiumOfferHelper.showSubscriptionCloseDialog(SplashScreenActivity.this, billingManager);
                    closeEnabled = false;
                }
            }
        });

        privacyPolicyView = findViewById(R.id.privancy_policy);
        termsView = findViewById(R.id.terms_of_use);
        subscriptionView = findViewById(R.id.subscription_info);
        infoText = findViewById(R.id.info_text);

        // The subscription tab is selected first, to match the text shown.
        infoText.setText(subscriptionText);
        subscriptionView.setSelected(true);

        // Each of the three tab listeners swaps infoText and leaves exactly one tab selected.
        privacyPolicyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                infoText.setText(privacyText);
                privacyPolicyView.setSelected(true);
                termsView.setSelected(false);
                subscriptionView.setSelected(false);
            }
        });

        termsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                infoText.setText(termsText);
                privacyPolicyView.setSelected(false);
                termsView.setSelected(true);
                subscriptionView.setSelected(false);
            }
        });

        subscriptionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                infoText.setText(subscriptionText);
                privacyPolicyView.setSelected(false);
                termsView.setSelected(false);
                subscriptionView.setSelected(true);
            }
        });

        buyWeekButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(logTag, "buyWeekButton!");
                // Both buttons start a SUBS purchase; the result arrives through purchaseListener,
                // which opens MainActivity when one of these ids is purchased.
                billingManager.initiatePurchaseFlow("com.premium.poligono", BillingClient.SkuType.SUBS);
            }
        });

        buyYearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(logTag, "buyYearButton!");
                billingManager.initiatePurchaseFlow("com.premium.3months", BillingClient.SkuType.SUBS);
            }
        });
    }

    private void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // finish removes the splash screen, so back from MainActivity does not return here.
        finish();
    }

    /**
     * Given to every VideoFragment; when a video finishes, the pager moves one page, and at 299
     * (maxPageCount - 1) it returns to 0.
     */
    OnVideoCompleteListener autoAdvanceListener = new OnVideoCompleteListener() {
        @Override
        public void onComplete() {
            Log.d(logTag, "onMoveToNextPage count: " + pager.getCurrentItem());

            if(pager.getCurrentItem() == maxPageCount-1){
                Log.d(logTag, "current position ==  MAX_ELEMENTS_COUNT: ");
                pager.setCurrentItem(0);
            } else {
                int pos = pager.getCurrentItem() + 1;
                Log.d(logTag, "current position still in progress " + pos);
                pager.setCurrentItem(pos);
            }
        }
    };

    /**
     * Each construction appends four VideoFragments, numbered 1 to 4 and sharing
     * autoAdvanceListener, to the outer pageFragments list.
     */
    public class SplashPagerAdapter extends FragmentPagerAdapter {
        public SplashPagerAdapter(FragmentManager fm) {
            super(fm);

            pageFragments.add(VideoFragment.newInstance(1, autoAdvanceListener));
            pageFragments.add(VideoFragment.newInstance(2, autoAdvanceListener));
            pageFragments.add(VideoFragment.newInstance(3, autoAdvanceListener));
            pageFragments.add(VideoFragment.newInstance(4, autoAdvanceListener));
        }

        @Override
        public int getCount() {
            return maxPageCount;
        }

        // Positions that share a fragment share its id, so the pager reattaches that fragment
        @Override
        public long getItemId(int position) {
            // Example: positions 3, 7 and 299 all give id 3, so the pager reattaches one fragment
            // for all of them.
            return position % pageFragments.size();
        }
        @Override
        public Fragment getItem(int position) {
            // The Fragment for each item of the series given its position.
            // Seamless wrapping logic:
            Log.d(logTag, "getItem " + position);

            Log.d(logTag, "position  " + position + " + mFrags.size " + pageFragments.size() + " = " + position % pageFragments.size());
            // Get the correct index using modulo division
            int index = position % pageFragments.size();

            Log.d(logTag, "index =  " + index);

            // Example: position 9 gives 9 % 4 = 1, the fragment built with number 2.
            return pageFragments.get(index);
        }
    }

    public void setupPager() {
        // The adapter is kept across repeated setupViews calls, so pageFragments is filled only
        // once while a fresh pager view gets the same adapter.
        if(pagerAdapter == null)
        pagerAdapter = new SplashPagerAdapter(getSupportFragmentManager());

        pager = findViewById(R.id.container);
        pager.setAdapter(pagerAdapter);
        // Keeps one page on each side of the current one attached.
        pager.setOffscreenPageLimit(1);
        pager.setCurrentItem(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every screen decision waits on the purchaseListener result from this manager.
        billingManager = new BillingManager(purchaseListener, SplashScreenActivity.this);
    }

    @Override
    protected void onDestroy() {
        Log.d(logTag, "onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(logTag, "onPause");
        backgroundMusic.pause();
        // onResume makes a new player, so this one is freed here.
        backgroundMusic.release();
        backgroundMusic = null;
    }

    /**
     * The adapter fills pageFragments; closeEnabled gates the close button and is reset in
     * onResume.
     */
    List<Fragment> pageFragments = new ArrayList<>();
    boolean closeEnabled = true;

    @Override
    protected void onResume() {
        super.onResume();
        backgroundMusic = MediaPlayer.create(this, R.raw.poligono_sound);

        // Set looping
        backgroundMusic.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // This will be called when playback completes
                mp.start(); // Start playback again
            }
        });
        backgroundMusic.start();

        // Lets the close button open its dialog again after each return to the foreground.
        closeEnabled = true;
    }

    @Override
    protected void onStop() {
        Log.d(logTag, "onStop");
        super.onStop();
        if (backgroundMusic != null) {
            backgroundMusic.stop();
        }
    }
}
