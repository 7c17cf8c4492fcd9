/*
 * Lets a tutorial step ask its host activity to show another fragment.
 */
package com.syvilor.svgsource.tutorial;

import androidx.fragment.app.Fragment;

public interface FragmentNavigator {

  void navigateTo(Fragment frag);
}
