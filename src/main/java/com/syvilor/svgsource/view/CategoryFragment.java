/*
 * Shows one category's puzzle images in a two-column thumbnail grid and decides what happens when
 * a thumbnail is tapped. The category id and title come from the fragment arguments. A
 * fragment-scoped CategoryViewModel feeds the image list, a loading flag and an empty flag, and
 * each one drives a view. The billing callback sets isPremium, and the grid receives that flag on
 * its next refresh. A tap either starts the puzzle, opens a premium screen or dialog, or reports a
 * missing connection. When it starts the puzzle, the SVG text goes to PuzzleActivity through a
 * static field instead of the Intent.
 */
package com.syvilor.svgsource.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.polygono.puzzle.R;
import com.syvilor.svgsource.PuzzleActivity;
import com.syvilor.svgsource.billing.BillingCallback;
import com.syvilor.svgsource.billing.BillingManager;
import com.syvilor.svgsource.dialog.DialogUtils;
import com.syvilor.svgsource.model.db.ImageModel;
import com.syvilor.svgsource.viewmodel.CategoryViewModel;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends Fragment implements ThumbnailAdapter.OnItemClickListener {

    public static String TAG = "CategoryFragment";

    /**
     * Static, so every instance shares it. When it is true, the next onResume of an added instance
     * starts that instance's pendingImage instead of reloading the grid.
     */
    public static boolean needsReload = false;
    private CategoryViewModel viewModel;
    Activity activity;
    ProgressBar progressBar;
    TextView emptyView;
    RecyclerView categoriesGrid;
    private ThumbnailAdapter adapter;
    /**
     * This same list instance is handed to ThumbnailAdapter, so the clear and addAll in the
     * observer change the adapter's data directly, and tap positions index into it.
     */
    List<Object> items = new ArrayList<>();
    int categoryId;
    String categoryTitle;
    AlertDialog dialog = null;
    DialogUtils helper = new DialogUtils();
    /**
     * Only ever set to true, by billingListener. The adapter sees the new value only when
     * showItems next runs.
     */
    boolean isPremium = false;
    /**
     * The item from the most recent tap, kept so that onResume can start it when needsReload is
     * set.
     */
    ImageModel pendingImage;

    public static String HEX_TOKEN = "YOUR_CLIENT_ID";

    public CategoryFragment() {
        Log.d(TAG, "Simple Constructor");
    }
    //factory method; the caller sets the arguments
    public static CategoryFragment newInstance() {
        Log.d(TAG, "Instance Constructor");
        CategoryFragment fragment = new CategoryFragment();
        return fragment;
    }
    @Override
    public void onResume() {
        super.onResume();

        // Reload the cached images unless a puzzle start is pending
        if (!needsReload){
            // viewModel is assigned in onCreateView, which runs before onResume.
            viewModel.loadAllCachedImagesByCategoryId(categoryId);
        }else{
            if (isAdded()) {
                // The flag is cleared before starting so the puzzle launches once. If the fragment
                // is not added, the flag stays set for a later resume.
                needsReload = false;
                startPuzzle(pendingImage);
            }
        }

    }


    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is null when there is no active network, which counts as offline.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }



    /**
     * Displays what we got from: viewModel.getCategories()
     */
    public void showItems(List<Object> items) {
        if (adapter == null) {
            // The first call builds the grid and adapter. Later calls only swap in the list and
            // the current premium flag.
            GridLayoutManager glm = new GridLayoutManager(getContext(), 2);
            categoriesGrid.setLayoutManager(glm);
            adapter = new ThumbnailAdapter(getContext(), items, isPremium);
            adapter.setOnItemClickListener(this);
            categoriesGrid.setAdapter(adapter);
        } else {
            adapter.updateItems(items, isPremium);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        try {
            // A position of -1 (RecyclerView.NO_POSITION) makes get throw
            // IndexOutOfBoundsException, which is caught below, so that tap is ignored.
            pendingImage = (ImageModel) items.get(position);

            boolean isNetworkOk = isNetworkAvailable();

            // The checks run in order. Example: a state-2 item for a non-premium user opens the
            // unlock dialog when online. Offline, the same item shows the no-connection dialog
            // unless it is in progress, in which case it starts.
            if (pendingImage.getPremiumState() == 1 && !isPremium && isNetworkOk) {
                startActivity(new Intent(getContext(), SplashScreenActivity.class));
                getActivity().finish();
                return;
            }else if(pendingImage.getPremiumState() == 2 && !isPremium && isNetworkOk){
                helper.showUnlockPuzzleDialog(activity, isPremium, pendingImage, categoryTitle);
                return;
            }
            else if (!isNetworkOk && !pendingImage.isInProgress() && !isPremium) {
                helper.showNoConnectionDialog(activity);
                return;
            }
            // Reached by premium users, by state-0 items when online, and by in-progress items
            // when offline.
            startPuzzle(pendingImage);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    public void startPuzzle(ImageModel imageModel){
        // The original SVG is kept so it can be put back on the model at the end, whichever branch
        // ran.
        String xml = imageModel.getXml();
        // With no SVG, an offline device gets the dialog. Online, the puzzle still launches, with
        // sharedSvgSource set to that null or empty value.
        if (xml == null || xml.isEmpty()){
            if (!isNetworkAvailable()){
                helper.showNoConnectionDialog(activity);
            }else{
                PuzzleActivity.sharedSvgSource = xml;
                imageModel.setXml("");
                Intent intent = new Intent(activity, PuzzleActivity.class);
                intent.putExtra("image_model_key", imageModel);
                startActivity(intent);
            }
        }else{
            // The SVG travels in the static field, and setXml("") removes it from the model before
            // putExtra, so the extra carries the model without its SVG text.
            PuzzleActivity.sharedSvgSource = xml;
            imageModel.setXml("");
            Intent intent = new Intent(activity, PuzzleActivity.class);
            intent.putExtra("image_model_key", imageModel);
            startActivity(intent);
        }
        // Puts the SVG back on the in-memory model, which is still in items and shown by the
        // adapter.
        imageModel.setXml(xml);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView ");
        View rootView = inflater.inflate(R.layout.fragment_category, container, false);

        // These keys match the bundle built by CategoryPagerAdapter.getItem in
        // ImagesDashboardFragment.
        Bundle args = getArguments();
        categoryTitle = args.getString("category_tittle_key");
        int categoryPosition = args.getInt("category_position_key");
        categoryId = args.getInt("category_id_key");

        Context context = getContext();
        activity = getActivity();

        // The manager reports purchases to billingListener. That field is initialized when the
        // fragment is constructed, so it is already non-null here.
        BillingManager mymanager = new BillingManager(billingListener, activity);

        progressBar = rootView.findViewById(R.id.categories_progress_bar);
        emptyView = rootView.findViewById(R.id.empty);
        categoriesGrid = rootView.findViewById(R.id.gvMain);

        // Scoped to this fragment, so each category page gets its own view model.
        viewModel = ViewModelProviders.of(this).get(CategoryViewModel.class);

        // The observers are tied to the view lifecycle, so they stop when the view is destroyed
        // and are registered again on the next onCreateView.
        viewModel.getCategories().observe(getViewLifecycleOwner(), new Observer<List<ImageModel>>() {
            @Override
            public void onChanged(List<ImageModel> imageModels) {

                items.clear();
                items.addAll(imageModels);
                showItems(items);

                //A null XML on the first item means the SVG data still has to be filled in
                if (!imageModels.isEmpty() && imageModels.get(0).getXml() == null) {
                    viewModel.fillImageModelsWithSvg(imageModels);
                }
            }
        });

        viewModel.getLoading().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean loading) {
                if (loading) {
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.GONE);
                }

            }
        });

        viewModel.startObserveLoadingEvent();
        viewModel.observeEmptyEvent();
        viewModel.getEmptyEvent().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isEmpty) {
                if (isEmpty) {
                    emptyView.setVisibility(View.VISIBLE);
                }else {
                    emptyView.setVisibility(View.GONE);
                }
            }
        });

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // dismiss runs only if a dialog was assigned.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * A purchase whose SKU matches either product id marks the user premium. No match leaves
     * isPremium as it was, so an earlier true is kept. Example: one purchase of the second id sets
     * isPremium to true and calls hideBanner.
     */
    BillingCallback billingListener = new BillingCallback() {
        @Override
        public void onPurchasesReceived(List<Purchase> purchases) {

            Log.d(TAG, "onPurchasesUpdated " +purchases);

// Find out if the user has purchased a premium item.
            final String PRODUCT_ID_ACTIVE_1 = "com.premium.poligono";
            final String PRODUCT_ID_ACTIVE_2 = "com.premium.3months";

            // An empty list skips the loop, and the banner choice then follows the current flag.
            for(Purchase purchase : purchases){
                switch(purchase.getSku()){
                    case PRODUCT_ID_ACTIVE_1:
                        Log.d(TAG, "PRODUCT_ID_ACTIVE_1 You are Premium! Congratulations!!!");
                        isPremium = true;
                        break;
                    case PRODUCT_ID_ACTIVE_2:
                        Log.d(TAG, "PRODUCT_ID_ACTIVE_2 You are Premium! Congratulations!!!");
                        isPremium = true;
                        break;
                }
            }
            if(isPremium) {
                Log.d(TAG, "hide banner");
                hideBanner();

            } else {
                Log.d(TAG, "show banner");
                showBanner();
            }

        }

        @Override
        public void onPurchaseFailed() {
            Log.d(TAG, "onPurchasesCanceled ");
            Log.d(TAG, "show banner");
        }
    };

    public void showBanner() {
    }

    public void hideBanner() {
    }

}
