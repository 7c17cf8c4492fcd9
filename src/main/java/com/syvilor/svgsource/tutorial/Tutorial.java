/*
 * Hosts the tutorial steps in a single container and swaps them with fragment transactions.
 * onCreate shows step 1 only on a fresh start. Each step moves on by calling navigateTo, which
 * replaces the container content and records a back-stack entry, so Back returns to the previous
 * step.
 */
package com.syvilor.svgsource.tutorial;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.polygono.puzzle.R;

public class Tutorial extends AppCompatActivity
    implements FragmentNavigator {

  private FragmentManager fragmentManager;

  /**
   * Shared background image, which TutorialZoomFragment loads through this field with Glide.
   */
  public static String backgroundUrl =
      "https://images.example//system/puzzles/backgrounds/000/000/068/original/41f482331d04832f17bd4affce1bc7e8a84cca6d.png?1530264565";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.tutorial_activity);

    fragmentManager = getSupportFragmentManager();

    // A recreated activity gets its step and back stack back from the saved state.
    if (savedInstanceState == null) {
      showFirstStep();
    }
  }

  /**
   * Step 1 goes in without a back-stack entry, so Back from it leaves the activity.
   */
  private void showFirstStep() {
    TutorialStep1Fragment tutFrag = TutorialStep1Fragment.newInstance();
    FragmentTransaction transaction = fragmentManager.beginTransaction();

    transaction.replace(R.id.fragment_tutorial_container, tutFrag);
    transaction.commit();
  }

  @Override
  public void navigateTo(Fragment fragment) {
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    transaction.replace(R.id.fragment_tutorial_container, fragment);
    transaction.addToBackStack(null);
    transaction.commit();
  }
}
