/*
 * Runs the main screen: an auto-scrolling slider at the top, a fragment container switched between
 * the dashboard and my-works tabs by two bottom buttons, and a button that opens the tutorial.
 * onCreate wires the views, starts a BillingManager whose callback sets the premium flag, sets up
 * the slider and then shows the dashboard. The slider adapter reports 300 pages but maps every
 * position onto four shared fragments by modulo. A Handler-posted runnable moves the slider one
 * page every five seconds and wraps from the last page to the first; onStop cancels it and
 * onRestart posts it again. The static currentActivity and appBarLayout let static code such as
 * showExitDialog and getAppBarLayout reach the live instance.
 */
package com.syvilor.svgsource.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.Purchase;
import com.google.android.material.appbar.AppBarLayout;
import com.polygono.puzzle.R;
import com.syvilor.svgsource.NavigationBarHelper;
import com.syvilor.svgsource.billing.BillingCallback;
import com.syvilor.svgsource.billing.BillingManager;
import com.syvilor.svgsource.tutorial.Tutorial;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class MainActivity extends AppCompatActivity {

    /**
     * Holds the fragment last created by a tab click; showDefaultFragment does not set it.
     */
    Fragment currentFragment = null;
    /**
     * 0 after a gallery click, 1 after a my-works click; only the click handlers write it.
     */
    int selectedTab;

    public static String dashFragmentTag = "dash_frg";
    public static String myWorksFragmentTag = "my_works_frg";

    public static String positionKey = "position_key";
    /**
     * Page count both adapters report; the slider wraps to page 0 after index maxPageCount - 1.
     */
    public static int maxPageCount = 300;

    ViewPager sliderPager;
    // Handler for auto scrolling
    private Handler autoScrollHandler;
    /**
     * Used both between auto-scroll steps and as the first delay after onRestart.
     */
    private int autoScrollDelayMs = 5000; // 5 seconds

    /**
     * Tag of the fragment now in the container. The tab handlers call currentTag.equals, so it
     * must be non-null before any click; showDefaultFragment sets it during onCreate. It is also
     * set before showFragment, which uses it as both the fragment tag and the back stack name.
     */
    String currentTag;

    // main control buttons
    ImageButton tutorialButton;
    ImageButton galleryButton;
    ImageButton myWorksButton;

    private FragmentManager fragmentManager;

    /**
     * Static so getAppBarLayout works without an instance; each onCreate overwrites it.
     */
    private static AppBarLayout appBarLayout;
    private SliderAdapter sliderAdapter;

    /**
     * Set in onCreate and cleared in onDestroy only while it still points at the same instance, so
     * a newer activity's reference is not wiped when an older one is destroyed.
     */
    static Activity currentActivity;

    /**
     * Filled with four entries by the SliderAdapter constructor; getItem and getItemId index into
     * it by position modulo its size.
     */
    List<Fragment> sliderFragments = new ArrayList<>();

    /**
     * Only ever set to true here, by purchaseListener when a purchased item matches one of the two
     * product ids.
     */
    boolean premium = false;

    /**
     * Builds the exit dialog from the exit_dialog layout through currentActivity, so it needs a
     * live activity between onCreate and onDestroy. Cancel and close only dismiss the dialog;
     * continue dismisses it and finishes the activity.
     */
    public static void showExitDialog() {
        View dialogView = LayoutInflater.from(currentActivity).inflate(R.layout.exit_dialog, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(currentActivity);

        // Find and handle buttons in the custom layout
        Button continueButton = dialogView.findViewById(R.id.continue_button);
        Button cancelBtn = dialogView.findViewById(R.id.cancel_button);
        ImageButton closeButton = dialogView.findViewById(R.id.close_btn);

        dialogBuilder.setView(dialogView);
        // The dialog is created before the listeners are attached because each listener captures
        // it to dismiss it.
        final AlertDialog dialog = dialogBuilder.create();
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Continue closes the dialog and leaves the app
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                currentActivity.finish();
            }
        });

        // Get the window of the dialog
        Window window = dialog.getWindow();

        // Load the custom background from drawable
        Drawable customBackground = currentActivity.getDrawable(R.drawable.dialog_circular_bg);
        // The rounded background is set on the created dialog's window before show, so it is in
        // place on the first frame.
        window.setBackgroundDrawable(customBackground);

        // Show the dialog
        dialog.show();
    }

    public static AppBarLayout getAppBarLayout() {
        return appBarLayout;
    }

    /**
     * Marks the gallery button selected and puts the dashboard into the container without a back
     * stack entry or a fragment tag. It also sets currentTag, so a gallery click is ignored until
     * another tab has been chosen.
     */
    private void showDefaultFragment() {

        /**
         *  DASHBOARD
         */
        // Create a new instance of the fragment
        galleryButton.setSelected(true);
        ImagesDashboardFragment fragment = ImagesDashboardFragment.newInstance();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.replace(R.id.fragment_container, fragment);
        currentTag = MainActivity.dashFragmentTag;
        transaction.commit();
    }

    /**
     * Only logs; purchaseListener calls this when no premium purchase was found.
     */
    public void showBlurredContent() {
        Log.d("MainActivity",  "blurContent");
    }

    /**
     * Only logs; purchaseListener calls this once premium is true.
     */
    public void hideBlurredContent() {
        Log.d("MainActivity",  "hideBluredContent");
    }

    /**
     * Creates the adapter and binds the indicator only on the first call. Every call makes a new
     * Handler and runs the task at once, so the slider moves one page right away and then keeps
     * moving every autoScrollDelayMs.
     */
    public void setupSlider() {

        sliderPager = findViewById(R.id.slider_view_pager);
        CircleIndicator indicator = findViewById(R.id.indicator);
        // Initialize the ViewPager and set an adapter

        if (sliderAdapter == null) {
            sliderAdapter = new SliderAdapter(getSupportFragmentManager(), appBarLayout);
            sliderPager.setAdapter(sliderAdapter); //Set the adapter

            indicator.setViewPager(sliderPager);
            sliderPager.setCurrentItem(0);
        }

        autoScrollHandler = new Handler();
        // Calling run directly moves the page immediately, for example from 0 to 1, and the
        // finally block schedules the next step.
        autoScrollTask.run();
    }

    /**
     * Replaces the content of the fragment container with the given fragment
     * and adds the transaction to the back stack under the current tag.
     */
    public void showFragment(Fragment f){
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_container, f, currentTag);
        ft.addToBackStack(currentTag);
        ft.commit();
    }

    /**
     * Defines an autoscroll task for the sliderview,
     * wraps back to the first page once it reaches the maxpagecount limit
     */
    Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            try {

                // Example: at page 299 (maxPageCount - 1) the pager jumps to 0; at page 5 it moves
                // to 6.
                if (sliderPager.getCurrentItem() == maxPageCount - 1) {
                    sliderPager.setCurrentItem(0);
                } else {
                    sliderPager.setCurrentItem(sliderPager.getCurrentItem() + 1);
                }
            } finally {
                // Always reschedule for the next execution, regardless of exceptions
                autoScrollHandler.postDelayed(this, autoScrollDelayMs);
            }
        }
    };

    @Override
    public void onBackPressed() {
        Log.d("MainActivity", "onBackPressed");
        showExitDialog();
    }

    /**
     * Scans the purchases and skips any that are not in the PURCHASED state. Either of the two
     * product ids sets premium, and the result picks between hideBlurredContent and
     * showBlurredContent. An empty list leaves premium as it was.
     */
    BillingCallback purchaseListener = new BillingCallback() {

        @Override
        public void onPurchasesReceived(List<Purchase> purchases) {
            // Handle the purchase you get
            Log.d("MainActivity", "onPurchasesUpdated " + purchases);

            for (Purchase purchase : purchases){
                if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                    continue;
                }
                String sku = purchase.getSku();
                if(sku.equals("com.premium.poligono")){
                    Log.d("MainActivity", "PRODUCT_ID_ACTIVE_1 You are Premium! Congratulations!!!");
                    premium = true;
                } else if(sku.equals("com.premium.3months")){
                    Log.d("MainActivity", "PRODUCT_ID_ACTIVE_2 You are Premium! Congratulations!!!");
                    premium = true;
                }
            }

            if(premium){
                Log.d("MainActivity",  "hide banner");
                hideBlurredContent();
            } else {
                Log.d("MainActivity",  "show banner");
                showBlurredContent();
            }
        }

        @Override
        public void onPurchaseFailed() {
            Log.d("MainActivity", "onPurchasesCanceled ");
            Log.d("MainActivity",  "show banner");
        }

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Find views using findViewById
        View constraintLayout = findViewById(R.id.nested_scroll);
        View bottomNavigation = findViewById(R.id.bottom_navigation);

        // Apply navigation bar padding to the views
        NavigationBarHelper.applyNavigationBarPadding(this, constraintLayout);
        NavigationBarHelper.applyNavigationBarMargin(this, bottomNavigation);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // FLAG_LAYOUT_NO_LIMITS lets the window's layout extend past the screen edges.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        String PACKAGE_NAME = getPackageName();
        // Set before the BillingManager is built, because that manager receives this reference.
        currentActivity = this;

        // The manager is not stored; its results arrive only through purchaseListener.
        new BillingManager(purchaseListener, currentActivity);

        tutorialButton = findViewById(R.id.tutoril_button);
        galleryButton = findViewById(R.id.image_gallery);
        myWorksButton = findViewById(R.id.my_works);
        fragmentManager = getSupportFragmentManager();
        // This must be assigned before setupSlider, because SliderAdapter passes it to every
        // SliderFragment.
        appBarLayout = findViewById(R.id.materialup_appbar);

        int h = appBarLayout.getTotalScrollRange();
        setupSlider();

        // Runs after the buttons are found, because it selects galleryButton and sets the
        // currentTag the click handlers read.
        showDefaultFragment();

        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tab that is already shown does nothing; otherwise a new dashboard
                // instance is created and pushed onto the back stack.
                if (!currentTag.equals(dashFragmentTag)) {
                    Log.d("MainActivity", "current is not aging");
                    galleryButton.setSelected(true);
                    myWorksButton.setSelected(false);
                    selectedTab = 0;
                    currentTag = dashFragmentTag;
                    currentFragment = ImagesDashboardFragment.newInstance();
                    showFragment(currentFragment);

                }
            }
        });

        myWorksButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works like the gallery handler, but for MyWorksFragment and tab index 1.
                if (!currentTag.equals(myWorksFragmentTag)) {
                    galleryButton.setSelected(false);
                    myWorksButton.setSelected(true);
                    currentFragment = MyWorksFragment.newInstance();
                    selectedTab = 1;
                    currentTag = myWorksFragmentTag;
                    showFragment(currentFragment);
                }
            }
        });


        tutorialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(currentActivity, Tutorial.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        Log.d("MainActivity", "onDestroy");
        super.onDestroy();
        // The identity check leaves the static field alone when another MainActivity has already
        // replaced it.
        if (currentActivity == this) {
            currentActivity = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removes every pending post of the task so the slider stops moving while the activity is
        // stopped.
        autoScrollHandler.removeCallbacks(autoScrollTask); // Prevent memory leaks
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only onRestart posts the task; the first start does not, because setupSlider already
        // began the cycle.
        autoScrollHandler.postDelayed(autoScrollTask, autoScrollDelayMs);
    }

    @Override
    protected void onPause() {
        Log.d("MainActivity", "onPause");
        super.onPause();
    }

    /**
     * Each construction appends four SliderFragments, all sharing the same AppBarLayout, to the
     * outer sliderFragments list; setupSlider builds the adapter only once.
     */
    public class SliderAdapter extends FragmentPagerAdapter {

        AppBarLayout appBarLayout;

        public SliderAdapter(FragmentManager fm, AppBarLayout appBarLayout) {
            super(fm);
            this.appBarLayout = appBarLayout;

            sliderFragments.add(SliderFragment.newInstance(appBarLayout));
            sliderFragments.add(SliderFragment.newInstance(appBarLayout));
            sliderFragments.add(SliderFragment.newInstance(appBarLayout));
            sliderFragments.add(SliderFragment.newInstance(appBarLayout));
        }

        @Override
        public int getCount() {
            // The number of items in the series. Should return the maximum count for seamless wrapping.
            return maxPageCount;
        }

        // Positions that share a fragment share its id, so the pager reattaches that fragment
        @Override
        public long getItemId(int position) {
            // Example: positions 1, 5, 9 and 297 all give id 1.
            return position % sliderFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // The Fragment for each item of the series given its position.
            // Seamless wrapping logic:
            Log.d("MainActivity", "getItem " + position);
            Log.d("MainActivity", "tittle on poistion :  " + position);

            Bundle args = new Bundle();
            args.putInt(positionKey, position);

            Log.d("MainActivity", "position  " + position + " + mFrags.size " + sliderFragments.size() + " = " + position % sliderFragments.size());
            // Get the correct index using modulo division
            int index = position % sliderFragments.size();

            Log.d("MainActivity", "index =  " + index);

            // Example: position 6 gives 6 % 4 = 2, so positions 2, 6, 10 and so on all return the
            // same fragment instance.
            return sliderFragments.get(index);
        }
    }

}
