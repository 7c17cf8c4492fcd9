/*
 * Builds and shows the app's modal dialogs, each from its own inflated layout: a no-connection
 * notice, an unlock prompt, a hints upsell and a subscription exit prompt. Every method follows
 * the same order: inflate the layout, look up its views, hand the view to an AlertDialog.Builder,
 * create the dialog, wire click listeners that close over that dialog, give its window the rounded
 * background drawable, and show it. The class keeps no state of its own. The Activity passed in
 * hosts the dialog, purchase choices go to the supplied BillingManager, and some buttons leave the
 * current screen by starting another activity and finishing the caller.
 */
package com.syvilor.svgsource.dialog;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.polygono.puzzle.R;
import com.syvilor.svgsource.billing.BillingManager;
import com.syvilor.svgsource.model.db.ImageModel;
import com.syvilor.svgsource.view.MainActivity;
import com.syvilor.svgsource.view.SplashScreenActivity;

public class DialogUtils {

    public static String tag = "DialogUtils";

    /**
     * The close button is the only wired action; it just dismisses, so the caller decides what
     * happens after the notice.
     */
    public void showNoConnectionDialog(Activity activity) {
        // The view is inflated without a parent because the dialog, not a container, hosts it, so
        // the root's layout_ attributes are not applied.
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.no_connection_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        ImageButton close = dialogView.findViewById(R.id.close_btn);
        builder.setView(dialogView);
        // The dialog has to be created before the listeners are set, since each anonymous listener
        // captures this final reference to dismiss it.
        final AlertDialog dialog = builder.create();

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // The window exists once create() has run, so the rounded background is applied between
        // create() and show().
        dialog.getWindow().setBackgroundDrawable(activity.getDrawable(R.drawable.dialog_circular_bg));
        dialog.show();
        // Because this runs after show(), a back press or outside tap can also close the dialog,
        // not only the close button.
        dialog.setCancelable(true);
    }


    /**
     * Shows the unlock prompt in one of two variants chosen by premium; both variants share the
     * subscription option, whose tap sends the user to SplashScreenActivity.
     */
    public void showUnlockPuzzleDialog(Activity activity, boolean premium, ImageModel model, String key) {
        Log.d(tag, "displayUnlockDialog() premium: " + premium);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.unlock_puzzle_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        LinearLayout subsOption = dialogView.findViewById(R.id.subs_option);
        LinearLayout subsSecondOption = dialogView.findViewById(R.id.subs_second);
        TextView titleText = dialogView.findViewById(R.id.unlock_subscription_text);
        TextView subscriptionSubText = dialogView.findViewById(R.id.unlock_subscription_sub_text);
        ImageButton close = dialogView.findViewById(R.id.close_btn);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();

        // With premium set, the second option is hidden and the premium title and subtext are
        // used; otherwise the second option is made visible and the hints texts are shown.
        if (premium) {
            Log.d(tag, "dialog: is premium: " + premium);
            //show premium dialog
            subsSecondOption.setVisibility(View.GONE);
            titleText.setText(activity.getResources().getString(R.string.unlock_subscription_premium_text));
            subscriptionSubText.setText(activity.getResources().getString(R.string.unlock_subscription_premium_sub_text));
        } else {
            //show unlock puzzle dialog
            subsSecondOption.setVisibility(View.VISIBLE);
            titleText.setText(activity.getResources().getString(R.string.unlock_hints_text));
            subscriptionSubText.setText(activity.getResources().getString(R.string.unlock_subscription_sub_text));
        }
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(tag, "Dismiss dialog");
                dialog.dismiss();
            }
        });

        subsOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing before finish() keeps the dialog from outliving its activity's
                // window, and starting the splash screen before finish() means the user lands
                // there instead of on the previous screen.
                dialog.dismiss();
                Intent upsell = new Intent(activity, SplashScreenActivity.class);
                activity.startActivity(upsell);
                activity.finish();
            }
        });
        dialog.getWindow().setBackgroundDrawable(activity.getDrawable(R.drawable.dialog_circular_bg));

        if (dialog != null) {
            Log.d(tag, "unlockDialog not null");
            if (!dialog.isShowing()) {
                Log.d(tag, "unlockDialog not showing -> show");
                dialog.show();
            }
        }
    }


    /**
     * Hints upsell: the first option dismisses and starts the purchase flow through billingManager
     * with a fixed product id and type, and the close button only dismisses.
     */
    public void showUnlockHintsDialog(Activity activity, BillingManager billingManager) {
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.unlock_hints_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        LinearLayout option1 = dialogView.findViewById(R.id.subs_unlock_hint_option);
        LinearLayout option2 = dialogView.findViewById(R.id.subs_unlock_hint_option_2);
        ImageButton close = dialogView.findViewById(R.id.close_btn);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        option1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                billingManager.initiatePurchaseFlow("com.premium.poligono", "subs");

            }
        });
        dialog.getWindow().setBackgroundDrawable(activity.getDrawable(R.drawable.dialog_circular_bg));
        dialog.show();
    }


    /**
     * Exit prompt for the subscription screen: cancel continues to MainActivity and finishes the
     * caller, while accept starts the same purchase flow as the hints dialog and leaves the caller
     * open.
     */
    public void showSubscriptionCloseDialog(Activity activity, BillingManager billingManager) {
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.subs_close_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);


        builder.setView(dialogView);
        Button accept = dialogView.findViewById(R.id.accept_button);
        final AlertDialog dialog = builder.create();
        dialogView.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // MainActivity is started before the dialog is dismissed and the caller finished,
                // so the new screen replaces the current one.
                Intent intent = new Intent(activity, MainActivity.class);
                activity.startActivity(intent);
                dialog.dismiss();
                activity.finish();
            }
        });

        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The purchase flow is started before the dismiss, and the calling activity stays
                // open.
                billingManager.initiatePurchaseFlow("com.premium.poligono", "subs");
                dialog.dismiss();
            }
        });
        // Pulses the accept button. INFINITE with REVERSE plays the scale forward and then
        // backward without end, and the linear interpolator keeps the speed even in both
        // directions.
        Animation scaleAnim = AnimationUtils.loadAnimation(activity, R.anim.scale_animation);
        scaleAnim.setRepeatCount(Animation.INFINITE);
        scaleAnim.setRepeatMode(Animation.REVERSE);
        scaleAnim.setInterpolator(new LinearInterpolator());
        accept.startAnimation(scaleAnim);

        // This is the same background as the other dialogs, but it is looked up through
        // Resources.getDrawable instead of Context.getDrawable.
        dialog.getWindow().setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.dialog_circular_bg));
        dialog.show();
    }


}
