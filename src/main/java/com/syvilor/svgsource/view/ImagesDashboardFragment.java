/*
 * Hosts the tabbed gallery: one tab and one CategoryFragment page per category. It reads the
 * device's ANDROID_ID and passes it to an activity-scoped ImageGalleryViewModel to start loading.
 * It then observes the category list, which builds the tabs, and three flags that show or hide the
 * no-connection, server-error and loading layouts. It also handles the result of permission
 * request code 1, offering a link to the app settings when the permission is denied.
 */
package com.syvilor.svgsource.view;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.polygono.puzzle.R;
import com.syvilor.svgsource.model.db.CategoryModel;
import com.syvilor.svgsource.viewmodel.ImageGalleryViewModel;

import java.util.List;

public class ImagesDashboardFragment extends Fragment {

    public static String TAG = "ImagesDashBoard";
    private ImageGalleryViewModel viewModel;
    private CategoryPagerAdapter pagerAdapter;

    TabLayout tabLayout;
    View rootView;
    private ViewPager viewPager;
    RelativeLayout noConnectionLayout;
    RelativeLayout serverErrorLayout;
    RelativeLayout loadingLayout;
    AppCompatActivity hostActivity;

    /**
     * Holds the latest non-empty list from the view model. The pager adapter keeps its own
     * reference to the first list it was given.
     */
    List<CategoryModel> categories;

    /**
     * Filled from ANDROID_ID in onCreateView and passed to loadData.
     */
    String deviceId = "";


    public ImagesDashboardFragment() {
        Log.d(TAG, "Simple Constructor");
    }

    //factory method; the caller sets the arguments
    public static ImagesDashboardFragment newInstance() {
        Log.d(TAG, "Instance Constructor");
        ImagesDashboardFragment fragment = new ImagesDashboardFragment();
        return fragment;
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d(TAG, "Fragment onRequestPermissionsResult() ");
        // Only request code 1 is handled; other codes fall to default and are ignored.
        switch (requestCode) {
            case 1:
                Log.i(TAG, "onRequestPermissionsResult: " + grantResults.length);
                // An empty grantResults array counts as a denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d(TAG, "Request Permissions Result: TRUE");
                    int grantResult = grantResults[0];
                } else {
                    Log.d(TAG, "Request Permissions Result: FALSE");
                    // The indefinite Snackbar stays on the activity's content view until it is
                    // dismissed or its action is tapped.
                    Snackbar.make(hostActivity.findViewById(android.R.id.content), R.string.device_id_label_permissions, Snackbar.LENGTH_INDEFINITE)
                            .setAction("ENABLE", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent i = new Intent();
                                    i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    i.addCategory(Intent.CATEGORY_DEFAULT);
                                    // The "package:" URI selects this app's details page in system
                                    // settings.
                                    i.setData(Uri.parse("package:" + hostActivity.getPackageName()));
                                    // The settings screen opens in its own task and is kept out of
                                    // history and recents, so it does not remain once the user
                                    // leaves it.
                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                    i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                    startActivity(i);
                                }
                            }).show();

                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume()");
    }

    /****************************************************************
     * Image categories housekeeping
     **************************************************************/
    public void loadCategories() {

        Log.d(TAG, "LAUNCH_FLOW loadcategories()");
        // Uses the view lifecycle owner, so this must run once the view exists; it is called from
        // onCreateView.
        viewModel.getCategoryModels().observe(getViewLifecycleOwner(), new Observer<List<CategoryModel>>() {
            @Override
            public void onChanged(List<CategoryModel> categoryModels) {
                Log.e(TAG, "LAUNCH_FLOW categories from db: " + categoryModels.size());
                // A null or empty list leaves the tabs unchanged and is only logged.
                if (categoryModels != null && !categoryModels.isEmpty()) {
                    Log.d(TAG, "allCategorys is Not empty size: " + categoryModels.size());
                    categories = categoryModels;
                    setupTabs(categoryModels);
                }else{
                    Log.d(TAG, "allCategorys is empty- deviceId: " +deviceId );
                }
            }
        });


        // Each of the three overlays, no-connection, server-error and loading, is visible while
        // its LiveData is true and hidden otherwise.
        viewModel.observeNoConnectionEvent();
        viewModel.getNoConnectionEvent().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isShowing) {
                if (isShowing) {
                    noConnectionLayout.setVisibility(View.VISIBLE);
                } else {
                    noConnectionLayout.setVisibility(View.GONE);
                }
            }
        });

        viewModel.observeServerErrorEvent();
        viewModel.getServerErrorEvent().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isShowing) {
                Log.e(TAG, "EEERooooR!! " + isShowing);
                if (isShowing) {
                    serverErrorLayout.setVisibility(View.VISIBLE);
                } else {
                    serverErrorLayout.setVisibility(View.GONE);
                }
            }
        });

        viewModel.observeLoadingEvent();
        viewModel.getLoading().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean loading) {
                if (loading) {
                    loadingLayout.setVisibility(View.VISIBLE);
                } else {
                    loadingLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Sets the required data for the tab layout.
     */
    public void setupTabs(List<CategoryModel> categories) {
        Log.d(TAG, "LAUNCH_FLOW tabsAndViewPagerConfiguration() " + categories.size());

        // Only the first non-empty list builds the pager. Later lists update the categories field,
        // but the pager keeps its old list and is not notified.
        if (pagerAdapter == null) {
            // The child fragment manager makes the pages nested fragments of this one.
            pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager(), categories);
            viewPager.setAdapter(pagerAdapter);
            // Creates one tab per page and labels each with getPageTitle.
            tabLayout.setupWithViewPager(viewPager);
            viewPager.setCurrentItem(0);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView ");
        rootView = inflater.inflate(R.layout.fragment_images_dashboard, container, false);
        viewPager = rootView.findViewById(R.id.gallery_view_pager);
        tabLayout = rootView.findViewById(R.id.tabs);

        hostActivity = (AppCompatActivity) getActivity();
        noConnectionLayout = rootView.findViewById(R.id.categories_no_connection);
        serverErrorLayout = rootView.findViewById(R.id.categories_server_error);
        loadingLayout = rootView.findViewById(R.id.loading_container);

        deviceId = Settings.Secure.getString(hostActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Scoped to the host activity, so other fragments of that activity share it and it
        // outlives this fragment's view.
        viewModel = ViewModelProviders.of(hostActivity).get(ImageGalleryViewModel.class);
        // Loading starts before the observers are attached. LiveData passes its latest value to an
        // observer when it becomes active, so a result posted early still reaches loadCategories.
        viewModel.loadData(deviceId);

        loadCategories();

        return rootView;
    }

    /**
     * ###########
     * PAGER ADAPTER START.
     * ###########
     */
    public class CategoryPagerAdapter extends FragmentStatePagerAdapter {

        List<CategoryModel> categories;

        public CategoryPagerAdapter(FragmentManager fm, List<CategoryModel> categoryModels) {
            super(fm);
            categories = categoryModels;
        }

        @Override
        public int getCount() {
            // One page per category in the list given to the constructor.
            return categories.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categories.get(position).getTittle();
        }

        //passes the category title, position and id to the new fragment
        @Override
        public Fragment getItem(int position) {
            Log.d(TAG, "getItem " + position);
            Log.d(TAG, "LAUNCH_FLOW tittle on poistion :  " + position + " is: " + categories.get(position).getTittle() + " anf id of this category is: " + categories.get(position).getId());
            // Example: position 2 produces a bundle with categories.get(2)'s title and id and
            // position 2, under the keys that CategoryFragment.onCreateView reads.
            Bundle bundle = new Bundle();
            bundle.putString("category_tittle_key", categories.get(position).getTittle());
            bundle.putInt("category_position_key", position);
            bundle.putInt("category_id_key", categories.get(position).getId());

            Fragment frag = CategoryFragment.newInstance();
            frag.setArguments(bundle);
            return frag;

        }
    }



}
