/*
 * Header fragment whose big and small variants of logo, text and action button swap visibility as
 * a shared AppBarLayout collapses. newInstance stores the bar in a static field and records the
 * new fragment in the static instance. onCreateView inflates the layout, wires the buttons and
 * registers this fragment as the bar's offset listener. From then on, onOffsetChanged turns each
 * offset into a percentage of the scroll range and picks the variant set. The views are only
 * assigned in onCreateView, so offsets must not arrive before it runs, and onDestroyView
 * unregisters the listener.
 */
package com.syvilor.svgsource.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.appbar.AppBarLayout;
import com.polygono.puzzle.R;
import com.syvilor.svgsource.tutorial.Tutorial;
import com.syvilor.svgsource.viewmodel.CategoryViewModel;

public class SliderFragment extends Fragment implements AppBarLayout.OnOffsetChangedListener {
    /**
     * Shared by every SliderFragment: set by newInstance, or by the MainActivity fallback in
     * onCreateView, and it keeps the last bar assigned.
     */
    static AppBarLayout appBarLayout;

    private ImageView bigLogo, smallLogo, tutorialButton;
    private TextView bigText, smallText;
    private ImageView bigButton, smallButton;
    /**
     * Cached total scroll range of the bar; 0 means it has not been read yet.
     */
    private int scrollRange;

    /**
     * Last fragment built by newInstance; the public constructor does not set it.
     */
    public static SliderFragment instance;

    public static SliderFragment newInstance(AppBarLayout appBarLayout) {
        SliderFragment.appBarLayout = appBarLayout;


        return instance = new SliderFragment();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // A cached range of 0 is read again from the bar before it is used as the divisor below.
        if (scrollRange == 0)
            scrollRange = appBarLayout.getTotalScrollRange();
        // Integer percentage of the collapse: an offset of -200 with a range of 300 gives 200 *
        // 100 / 300 = 66, so the small set is shown; -90 gives 30, so the big set is shown.
        int coef = Math.abs(verticalOffset) * 100 / scrollRange;


        Log.d("SliderFragment1", "percentage: " + coef + "  coeficient: " + (coef / 10f / 10));
        // Past half of the scroll range the small variants are shown, below it the big ones
        if (coef > 50) {
            smallLogo.setVisibility(View.VISIBLE);
            smallButton.setVisibility(View.VISIBLE);
            smallText.setVisibility(View.VISIBLE);
            tutorialButton.setVisibility(View.INVISIBLE);
            bigLogo.setVisibility(View.INVISIBLE);
            bigButton.setVisibility(View.INVISIBLE);
            bigText.setVisibility(View.INVISIBLE);
        } else if (coef < 50) {
            bigLogo.setVisibility(View.VISIBLE);
            bigButton.setVisibility(View.VISIBLE);
            bigText.setVisibility(View.VISIBLE);
            tutorialButton.setVisibility(View.VISIBLE);
            smallLogo.setVisibility(View.INVISIBLE);
            smallButton.setVisibility(View.INVISIBLE);
            smallText.setVisibility(View.INVISIBLE);
        }


    }


    /**
     * Host activity captured in onCreate and used as the Intent context in the click listeners.
     */
    Activity activity;

    public SliderFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        CategoryViewModel categoryViewModel = ViewModelProviders.of(this).get(CategoryViewModel.class);

        View rootView = inflater.inflate(R.layout.fragment_slider_1, container, false);
        bigLogo = rootView.findViewById(R.id.logo_slider_1_big);
        smallLogo = rootView.findViewById(R.id.logo_slider_1_small);
        bigText = rootView.findViewById(R.id.slider_text_big);
        smallText = rootView.findViewById(R.id.slider_text_small);
        bigButton = rootView.findViewById(R.id.action_slider_button_big);
        smallButton = rootView.findViewById(R.id.action_slider_button_small);

        // Both action buttons behave the same: they open SplashScreenActivity and finish the host
        // activity.
        bigButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(activity, SplashScreenActivity.class);
                startActivity(i);
                getActivity().finish();
            }
        });
        smallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(activity, SplashScreenActivity.class);
                startActivity(i);
                getActivity().finish();
            }
        });


        // Unlike the action buttons, this opens Tutorial without finishing the host activity.
        tutorialButton = rootView.findViewById(R.id.tut_button);
        tutorialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(activity, Tutorial.class);
                startActivity(i);
            }
        });


        // Without a bar from newInstance, MainActivity's bar is fetched and also stored in the
        // static field, so later views reuse it.
        if (appBarLayout != null) {
            scrollRange = appBarLayout.getTotalScrollRange();
            appBarLayout.addOnOffsetChangedListener(this);

        } else {
            appBarLayout = MainActivity.getAppBarLayout();
            scrollRange = appBarLayout.getTotalScrollRange();
            appBarLayout.addOnOffsetChangedListener(this);
        }


        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Registered again by onCreateView when the view comes back.
        appBarLayout.removeOnOffsetChangedListener(this);
    }

}
