/*
 * Shows the user's saved works from an activity-scoped LibraryViewModel in a two-column thumbnail
 * grid. The view model is loaded on creation and on every resume. The observer copies each emitted
 * list into works, then either shows the empty layout or refreshes the grid. Tapping a work that
 * has SVG text opens PuzzleActivity. The SVG travels in PuzzleActivity's static field, and the
 * model is stripped of it while it is put in the Intent.
 */
package com.syvilor.svgsource.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.polygono.puzzle.R;
import com.syvilor.svgsource.PuzzleActivity;
import com.syvilor.svgsource.model.db.ImageModel;
import com.syvilor.svgsource.viewmodel.LibraryViewModel;

import java.util.ArrayList;
import java.util.List;

public class MyWorksFragment extends Fragment implements ThumbnailAdapter.OnItemClickListener {

    public static String TAG = "MyWorksDashboard";

    AppCompatActivity activity;

    RecyclerView worksGrid;
    ProgressBar progressBar;
    RelativeLayout emptyLayout;

    private LibraryViewModel viewModel;
    private ThumbnailAdapter adapter;
    /**
     * Passed to the adapter by reference; the observer clears and refills it, and tap positions
     * index into it.
     */
    List<Object> works = new ArrayList<>();


    public static String FOLDER_NAME = "JWorld";

    public MyWorksFragment() {
        Log.d(TAG, "Simple Constructor");
    }

    //factory method; the caller sets the arguments
    public static MyWorksFragment newInstance() {
        Log.d(TAG, "Instance Constructor");
        MyWorksFragment fragment = new MyWorksFragment();
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, in addition to the load in onCreateView.
        viewModel.loadItems();
    }

    /**
     * Displays what we got from: viewModel.getItems()
     */
    public void showWorks(List<Object> items) {
        // A recreated view has a grid without adapter, even when this fragment kept its adapter.
        if (worksGrid.getAdapter() == null) {
            GridLayoutManager glm = new GridLayoutManager(getContext(), 2);
            worksGrid.setLayoutManager(glm);
            // isPremium is passed as true, so the adapter never shows a badge for premium states 1
            // or 2.
            adapter = new ThumbnailAdapter(getContext(), items, true);
            adapter.setOnItemClickListener(this);
            worksGrid.setAdapter(adapter);
        } else {
            Log.d(TAG, "adapter !null");
            adapter.updateItems(items, true);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        Log.d(TAG, "selected position: " + position);
        ImageModel imageModel = (ImageModel) works.get(position);
        String name = imageModel.getName();
        String xml = imageModel.getXml();

        // Only works that have SVG text open; the others are only logged.
        if (xml != null && !xml.isEmpty()) {
            PuzzleActivity.sharedSvgSource = xml;
            // The SVG goes through the static field, and the model is put in the extra without it.
            imageModel.setXml("");
            Log.e(TAG + name, "XML here. gp to puzzle activity");
            Intent intent = new Intent(activity, PuzzleActivity.class);
            intent.putExtra("image_model_key", imageModel);
            startActivity(intent);
        } else {
            Log.e(TAG + name, " No XML FOUND!");
        }
        // Puts the SVG back on the in-memory model that is still held in works.
        imageModel.setXml(xml);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        Log.d(TAG, "onCreateView ");
        View rootView = inflater.inflate(R.layout.fragment_my_works, container, false);

        activity = (AppCompatActivity) getActivity();
        // Activity-scoped, so other fragments of the same activity share this view model.
        viewModel = ViewModelProviders.of(activity).get(LibraryViewModel.class);

        worksGrid = rootView.findViewById(R.id.works_grid);
        progressBar = rootView.findViewById(R.id.works_progress_bar);
        emptyLayout = rootView.findViewById(R.id.no_works);


        viewModel.loadItems();
        viewModel.getItems().observe(getViewLifecycleOwner(), new Observer<List<ImageModel>>() {
            @Override
            public void onChanged(List<ImageModel> imageModels) {

                Log.e(TAG, "accepted elements from db: " + imageModels.size());

                works.clear();
                works.addAll(imageModels);

                for (ImageModel imageModel : imageModels) {
                    Log.d(TAG, imageModel.toString());
                }

                // An empty list shows the empty layout and skips showWorks, so the adapter is not
                // given the cleared list.
                if (imageModels == null || imageModels.isEmpty()) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    showWorks(works);
                }
            }
        });

        return rootView;
    }
}
