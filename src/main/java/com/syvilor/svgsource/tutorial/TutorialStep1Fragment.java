/*
 * Runs a drag-and-drop tutorial step. A full picture is drawn as a styled outline, one polygon is
 * rendered as a separate draggable piece, and a bee image repeatedly flies toward the spot where
 * the piece belongs until the user long-presses the piece. onCreateView measures the screen and
 * viewBox, renders the outline and the piece, and creates the handler; onActivityCreated then
 * starts the hint loop, and a long-press or onPause stops it. The container's drag listener is
 * built around this fragment as its DragHandler, and onDragMoved, onDragCancelled and onDropped
 * are the hooks it exposes. A drop close enough to the piece's target plays a pulse and moves to
 * the zoom step; any other drop shows the piece again and restarts the hint.
 */
package com.syvilor.svgsource.tutorial;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.polygono.puzzle.R;
import com.syvilor.svgsource.DragEventListener;
import com.syvilor.svgsource.DragHandler;
import com.syvilor.svgsource.ScaledDragShadowBuilder;
import com.syvilor.svgsource.VectorElement;
import com.syvilor.svgsource.parser.SvgShapeParser;
import svg.render.engine.SvgDecoder;

import java.io.IOException;
import java.util.List;

/**
 * Keeps view references and layout numbers in mutable fields shared by the lifecycle callbacks,
 * the poll loop and the drag hooks, so most methods assume onCreateView has already filled them.
 */
public class TutorialStep1Fragment extends Fragment implements DragHandler {
    /**
     * Tag used for every log call in this class.
     */
    public String logTag = "Tut_1_Frg";

    /**
     * The host activity as a navigator, set in onAttach and cleared to null in onDetach, so it can
     * only be used between those two callbacks.
     */
    private FragmentNavigator stepCallback;
    Button nextButton;
    ImageView background;
    ImageView closeButton;
    /**
     * Area where the outline, the piece and the bee are added at runtime; it also carries the drag
     * listener, and its measured size drives the drop and snap coordinates.
     */
    RelativeLayout container;
    TextView titleText;
    TextView subtitleText;
    RelativeLayout topContainer;
    /**
     * Cached from getActivity in onCreateView; used as the Context for the new ImageViews and to
     * finish the screen from the close button.
     */
    Activity activity;

    /**
     * Rebuilt on each long-press from the piece view and element, at scale 1f.
     */
    View.DragShadowBuilder shadowBuilder;
    /**
     * The draggable piece's view; the poll loop checks its x, and onDragMoved and
     * onElementAccepted change its layout margins in place.
     */
    ImageView dragImage;
    /**
     * The bee hint view, a statusBarHeight square placed at the piece's target center; invisible
     * until launchAnimation shows it and stopPolling hides it again.
     */
    ImageView animationImage;
    /**
     * Parsed polygon for the piece; its min point and size give the crop rectangle, and its center
     * gives the bee's spot, the snap position and the drop tolerance box.
     */
    VectorElement element;

    /**
     * Full picture that goes through applyStyleToSvg for the outline; its viewBox also supplies
     * svgWidth and svgHeight.
     */
    String sourceSvg;
    /**
     * One polygon with the same viewBox as sourceSvg, parsed to make the piece.
     */
    String singleElementSvg;

    /**
     * Both are read from dimension resources in onCreateView and subtracted from raw screen
     * coordinates in the placement math.
     */
    int statusBarHeight;
    int toolBarHeight;
    /**
     * Raw display size from Display.getSize in onCreateView.
     */
    int screenWidth, screenHeight;
    /**
     * Third and fourth entries of getViewBox(sourceSvg); the outline is rendered at this size and
     * the piece is drawn on a canvas of this size.
     */
    int svgWidth;
    int svgHeight;
    /**
     * Styled outline markup produced in showOutlineSvg and kept after rendering.
     */
    String generatedSvg;

    /**
     * One parser serves outline styling, piece parsing and viewBox reading.
     */
    SvgShapeParser svgParser = new SvgShapeParser();

    /**
     * Created with no arguments in onCreateView, so it posts to that thread's looper; it is null
     * before then, so runPollTask must not run earlier.
     */
    private Handler handler;
    /**
     * Delay between polls in milliseconds. Each poll that finds dragImage laid out restarts the
     * bee animation, so this is also the period at which the hint repeats.
     */
    private int pollDelay = 1500; //1.5 secs

    /**
     * Polls every pollDelay ms and starts the bee hint once dragImage reports a non-zero x. A view
     * reads x as 0 until it has been laid out, and dragImage gets a left margin of 150, so the
     * hint waits for the first layout pass. The reschedule sits in finally so that an exception
     * from launchAnimation does not end the loop. Only handler.removeCallbacks in stopPolling
     * ends it.
     */
    Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                Log.d(logTag, "dragingImage.getX(): " + dragImage.getX() + " dragingImage.getY() : " + dragImage.getY());
                if (dragImage.getX() != 0) {
                    launchAnimation();
                }
            } finally {
                handler.postDelayed(pollRunnable, pollDelay);
            }
        }
    };

    /**
     * Only builds the two markup strings; views, sizes and the handler are set later in
     * onCreateView.
     */
    public TutorialStep1Fragment() {
        // The third polygon here, white with a black stroke, has the same points as the single
        // polygon in singleElementSvg, so the outline marks the slot where the dragged piece is
        // expected.
        this.sourceSvg = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                + "<!-- Generator: Adobe Illustrator 22.0.1, SVG Export Plug-In . SVG Version: 6.00 Build 0)  -->\n"
                + "<svg version=\"1.1\" id=\"Layer_1\" xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" x=\"0px\" y=\"0px\"\n"
                + "\t viewBox=\"0 0 800 800\" style=\"enable-background:new 0 0 800 800;\" xml:space=\"preserve\">\n"
                + "<polygon style=\"fill:#FAC245;\" points=\"229.6,422.4 307.6,321.1 352.1,362.4 \"/>\n"
                + "<polygon style=\"fill:#FFEF40;\" points=\"172.8,285.6 229.6,422.4 307.6,321.1 \"/>\n"
                + "<polygon style=\"fill:#ffffff; stroke:black; stroke-width:3;\" points=\"18.4,306.2 172.8,285.6 229.6,422.4 \"/>\n"
                + "<polygon style=\"fill:#348EB6;\" points=\"75.1,260.2 18.4,306.2 172.8,285.6 \"/>\n"
                + "<polygon style=\"fill:#7E8FB0;\" points=\"307.6,321.1 326.2,306.2 352.1,362.4 \"/>\n"
                + "<polygon style=\"fill:#2795D2;\" points=\"341.5,294.6 352.1,362.4 326.2,306.2 \"/>\n"
                + "<polygon style=\"fill:#284399;\" points=\"264.8,267.2 326.2,306.2 341.5,294.6 \"/>\n"
                + "<polygon style=\"fill:#2D57A6;\" points=\"276.8,255.1 341.5,294.6 264.8,267.2 \"/>\n"
                + "<polygon style=\"fill:#9F4DDB;\" points=\"235.4,185.2 276.8,255.1 247.2,181.6 \"/>\n"
                + "<polygon style=\"fill:#378BC4;\" points=\"264.8,267.2 235.4,185.2 276.8,255.1 \"/>\n"
                + "<polygon style=\"fill:#2A5765;\" points=\"259.9,424.7 353.9,379.1 345.8,403.4 \"/>\n"
                + "<polygon style=\"fill:#41B97B;\" points=\"271,441.4 259.9,424.7 345.8,403.4 \"/>\n"
                + "<polygon style=\"fill:#03C255;\" points=\"225.6,533.6 259.9,424.7 271,441.4 \"/>\n"
                + "<polygon style=\"fill:#035446;\" points=\"212.4,527.4 259.9,424.7 225.6,533.6 \"/>\n"
                + "<polygon style=\"fill:#0F986E;\" points=\"340.3,418.2 329.4,451.4 314.9,445.6 \"/>\n"
                + "<polygon style=\"fill:#0A8564;\" points=\"290.8,525.6 314.9,445.6 323.7,466.9 \"/>\n"
                + "<polygon style=\"fill:#28CC71;\" points=\"277.5,518.8 290.8,525.6 314.9,445.6 \"/>\n"
                + "<polygon style=\"fill:#0F9870;\" points=\"257.5,584.6 277.5,518.8 290.8,525.6 \"/>\n"
                + "<polygon style=\"fill:#1FD292;\" points=\"247.1,577.6 257.5,584.6 277.5,518.8 \"/>\n"
                + "<polygon style=\"fill:#0A5150;\" points=\"329.4,451.4 323.7,466.9 314.9,445.6 \"/>\n"
                + "<polygon style=\"fill:#458D8D;\" points=\"353.9,379.1 399.7,387.3 345.8,403.4 \"/>\n"
                + "<polygon style=\"fill:#19586F;\" points=\"363.4,329.5 353.9,379.1 352.1,362.4 \"/>\n"
                + "<polygon style=\"fill:#176B77;\" points=\"399.7,387.3 363.4,329.5 353.9,379.1 \"/>\n"
                + "<polygon style=\"fill:#24396C;\" points=\"341.5,294.6 363.4,329.5 352.1,362.4 \"/>\n"
                + "<polygon style=\"fill:#29449E;\" points=\"352.5,284 341.5,294.6 371.3,296 \"/>\n"
                + "<polygon style=\"fill:#2971C3;\" points=\"363.4,329.5 371.3,296 341.5,294.6 \"/>\n"
                + "<polygon style=\"fill:#494FBB;\" points=\"373.1,262.7 371.3,296 352.5,284 \"/>\n"
                + "<polygon style=\"fill:#7850C0;\" points=\"399.7,290 373.1,262.7 371.3,296 \"/>\n"
                + "<polygon style=\"fill:#6340BC;\" points=\"379.8,237.5 373.1,262.7 399.7,262.7 \"/>\n"
                + "<polygon style=\"fill:#333AA0;\" points=\"363.4,255.5 352.5,284 373.1,262.7 \"/>\n"
                + "<polygon style=\"fill:#3B37A7;\" points=\"379.8,237.5 363.4,255.5 373.1,262.7 \"/>\n"
                + "<polygon style=\"fill:#2D45A9;\" points=\"344.7,270.7 363.4,255.5 352.5,284 \"/>\n"
                + "<polygon style=\"fill:#368CBF;\" points=\"333.9,251.1 363.4,255.5 344.7,270.7 \"/>\n"
                + "<polygon style=\"fill:#4443D1;\" points=\"378.6,212.8 379.8,237.5 399.7,201.6 \"/>\n"
                + "<polygon style=\"fill:#474DD7;\" points=\"365.9,219.6 379.8,237.5 378.6,212.8 \"/>\n"
                + "<polygon style=\"fill:#4841C1;\" points=\"363.4,255.5 365.9,219.6 379.8,237.5 \"/>\n"
                + "<polygon style=\"fill:#453EC2;\" points=\"348.6,228.2 363.4,255.5 365.9,219.6 \"/>\n"
                + "<polygon style=\"fill:#B8DF4B;\" points=\"333.9,251.1 338.4,233.8 348.6,228.2 363.4,255.5 \"/>\n"
                + "<polygon style=\"fill:#264394;\" points=\"363.4,329.5 399.7,311 371.3,296 \"/>\n"
                + "<polygon style=\"fill:#143D5D;\" points=\"340.3,418.2 345.8,403.4 399.7,418.2 \"/>\n"
                + "<polygon style=\"fill:#3DBD7A;\" points=\"367.3,466.9 340.3,418.2 399.7,436.2 \"/>\n"
                + "<polygon style=\"fill:#DDCD00;\" points=\"329.4,451.4 367.3,466.9 340.3,418.2 \"/>\n"
                + "<polygon style=\"fill:#16586A;\" points=\"323.7,466.9 367.3,466.9 329.4,451.4 \"/>\n"
                + "<polygon style=\"fill:#073041;\" points=\"367.3,485.6 367.3,466.9 323.7,466.9 \"/>\n"
                + "<polygon style=\"fill:#074857;\" points=\"399.7,466.9 367.3,485.6 367.3,466.9 \"/>\n"
                + "<polygon style=\"fill:#97E574;\" points=\"348.3,524.1 323.7,466.9 367.3,485.6 \"/>\n"
                + "<polygon style=\"fill:#02C45E;\" points=\"348.3,524.1 399.7,533.6 367.3,485.6 \"/>\n"
                + "<polygon style=\"fill:#02454A;\" points=\"360.4,551.7 348.3,524.1 399.7,557 \"/>\n"
                + "<polygon style=\"fill:#0B8A83;\" points=\"374,583 360.4,551.7 399.7,557 \"/>\n"
                + "<polygon style=\"fill:#F98C01;\" points=\"365.9,219.6 274.6,161.3 378.6,212.8 \"/>\n"
                + "<polygon style=\"fill:#FFEF3B;\" points=\"278.6,154.3 274.6,161.3 378.6,212.8 \"/>\n"
                + "<polygon style=\"fill:#FAC245;\" points=\"569.8,422.4 491.8,321.1 447.3,362.4 \"/>\n"
                + "<polygon style=\"fill:#FFEF40;\" points=\"626.5,285.6 569.8,422.4 491.8,321.1 \"/>\n"
                + "<polygon style=\"fill:#B0E054;\" points=\"781,306.2 626.5,285.6 569.8,422.4 \"/>\n"
                + "<polygon style=\"fill:#348EB6;\" points=\"724.2,260.2 781,306.2 626.5,285.6 \"/>\n"
                + "<polygon style=\"fill:#7E8FB0;\" points=\"491.8,321.1 473.2,306.2 447.3,362.4 \"/>\n"
                + "<polygon style=\"fill:#2795D2;\" points=\"457.8,294.6 447.3,362.4 473.2,306.2 \"/>\n"
                + "<polygon style=\"fill:#284399;\" points=\"534.5,267.2 473.2,306.2 457.8,294.6 \"/>\n"
                + "<polygon style=\"fill:#2D57A6;\" points=\"522.6,255.1 457.8,294.6 534.5,267.2 \"/>\n"
                + "<polygon style=\"fill:#9F4DDB;\" points=\"564,185.2 522.6,255.1 552.2,181.6 \"/>\n"
                + "<polygon style=\"fill:#378BC4;\" points=\"534.5,267.2 564,185.2 522.6,255.1 \"/>\n"
                + "<polygon style=\"fill:#2A5765;\" points=\"539.5,424.7 445.5,379.1 453.6,403.4 \"/>\n"
                + "<polygon style=\"fill:#41B97B;\" points=\"528.4,441.4 539.5,424.7 453.6,403.4 \"/>\n"
                + "<polygon style=\"fill:#03C255;\" points=\"573.8,533.6 539.5,424.7 528.4,441.4 \"/>\n"
                + "<polygon style=\"fill:#035446;\" points=\"587,527.4 539.5,424.7 573.8,533.6 \"/>\n"
                + "<polygon style=\"fill:#0F986E;\" points=\"459.1,418.2 470,451.4 484.5,445.6 \"/>\n"
                + "<polygon style=\"fill:#0A8564;\" points=\"508.5,525.6 484.5,445.6 475.7,466.9 \"/>\n"
                + "<polygon style=\"fill:#28CC71;\" points=\"521.8,518.8 508.5,525.6 484.5,445.6 \"/>\n"
                + "<polygon style=\"fill:#0F9870;\" points=\"541.8,584.6 521.8,518.8 508.5,525.6 \"/>\n"
                + "<polygon style=\"fill:#1FD292;\" points=\"552.3,577.6 541.8,584.6 521.8,518.8 \"/>\n"
                + "<polygon style=\"fill:#0A5150;\" points=\"470,451.4 475.7,466.9 484.5,445.6 \"/>\n"
                + "<polygon style=\"fill:#458D8D;\" points=\"445.5,379.1 399.6,387.3 453.6,403.4 \"/>\n"
                + "<polygon style=\"fill:#19586F;\" points=\"435.9,329.5 445.5,379.1 447.3,362.4 \"/>\n"
                + "<polygon style=\"fill:#176B77;\" points=\"399.6,387.3 435.9,329.5 445.5,379.1 \"/>\n"
                + "<polygon style=\"fill:#24396C;\" points=\"457.8,294.6 435.9,329.5 447.3,362.4 \"/>\n"
                + "<polygon style=\"fill:#29449E;\" points=\"446.9,284 457.8,294.6 428.1,296 \"/>\n"
                + "<polygon style=\"fill:#2971C3;\" points=\"435.9,329.5 428.1,296 457.8,294.6 \"/>\n"
                + "<polygon style=\"fill:#494FBB;\" points=\"426.3,262.7 428.1,296 446.9,284 \"/>\n"
                + "<polygon style=\"fill:#7850C0;\" points=\"399.7,290 426.3,262.7 428.1,296 \"/>\n"
                + "<polygon style=\"fill:#6340BC;\" points=\"419.6,237.5 426.3,262.7 399.6,262.7 \"/>\n"
                + "<polygon style=\"fill:#333AA0;\" points=\"435.9,255.5 446.9,284 426.3,262.7 \"/>\n"
                + "<polygon style=\"fill:#3B37A7;\" points=\"419.6,237.5 435.9,255.5 426.3,262.7 \"/>\n"
                + "<polygon style=\"fill:#2D45A9;\" points=\"454.7,270.7 435.9,255.5 446.9,284 \"/>\n"
                + "<polygon style=\"fill:#368CBF;\" points=\"465.5,251.1 435.9,255.5 454.7,270.7 \"/>\n"
                + "<polygon style=\"fill:#4443D1;\" points=\"420.8,212.8 419.6,237.5 399.7,201.6 \"/>\n"
                + "<polygon style=\"fill:#474DD7;\" points=\"433.4,219.6 419.6,237.5 420.8,212.8 \"/>\n"
                + "<polygon style=\"fill:#4841C1;\" points=\"435.9,255.5 433.4,219.6 419.6,237.5 \"/>\n"
                + "<polygon style=\"fill:#453EC2;\" points=\"450.7,228.2 435.9,255.5 433.4,219.6 \"/>\n"
                + "<polygon style=\"fill:#B8DF4B;\" points=\"465.5,251.1 460.9,233.8 450.7,228.2 435.9,255.5 \"/>\n"
                + "<polygon style=\"fill:#264394;\" points=\"435.9,329.5 399.7,311 428.1,296 \"/>\n"
                + "<polygon style=\"fill:#143D5D;\" points=\"459.1,418.2 453.6,403.4 399.6,418.2 \"/>\n"
                + "<polygon style=\"fill:#3DBD7A;\" points=\"432.1,466.9 459.1,418.2 399.7,436.2 \"/>\n"
                + "<polygon style=\"fill:#DDCD00;\" points=\"470,451.4 432.1,466.9 459.1,418.2 \"/>\n"
                + "<polygon style=\"fill:#16586A;\" points=\"475.7,466.9 432.1,466.9 470,451.4 \"/>\n"
                + "<polygon style=\"fill:#073041;\" points=\"432.1,485.6 432.1,466.9 475.7,466.9 \"/>\n"
                + "<polygon style=\"fill:#074857;\" points=\"399.7,466.9 432.1,485.6 432.1,466.9 \"/>\n"
                + "<polygon style=\"fill:#97E574;\" points=\"451,524.1 475.7,466.9 432.1,485.6 \"/>\n"
                + "<polygon style=\"fill:#02C45E;\" points=\"451,524.1 399.6,533.6 432.1,485.6 \"/>\n"
                + "<polygon style=\"fill:#02454A;\" points=\"438.9,551.7 451,524.1 399.6,557 \"/>\n"
                + "<polygon style=\"fill:#0B8A83;\" points=\"425.3,583 438.9,551.7 399.6,557 \"/>\n"
                + "<polygon style=\"fill:#F98C01;\" points=\"433.4,219.6 524.8,161.3 420.8,212.8 \"/>\n"
                + "<polygon style=\"fill:#FFEF3B;\" points=\"520.8,154.3 524.8,161.3 420.8,212.8 \"/>\n"
                + "<polygon style=\"fill:#024B4C;\" points=\"399.7,556.9 451,524.1 399.7,533.5 348.3,524.1 399.6,556.9 399.6,557 399.7,557 399.7,557 \n" + '\t' + "\"/>\n"
                + "<polygon style=\"fill:#07666F;\" points=\"399.7,584.6 425.3,583 399.7,557.1 399.7,557 399.7,557.1 399.6,557 399.6,557.1 374,583 \n" + '\t' + "399.6,584.6 399.6,584.6 399.7,584.6 399.7,584.6 \"/>\n"
                + "<polygon style=\"fill:#9A6F00;\" points=\"399.7,643.3 425.3,583 399.7,584.6 374,583 399.6,643.3 399.6,643.5 399.7,643.4 \n" + '\t' + "399.7,643.5 \"/>\n"
                + "<polygon style=\"fill:#FDE600;\" points=\"399.7,533.4 432.1,485.6 367.3,485.6 399.6,533.4 399.6,533.6 399.7,533.5 399.7,533.6 \"/>\n"
                + "<polygon style=\"fill:#04313D;\" points=\"399.7,466.9 367.3,485.6 432.1,485.6 \"/>\n"
                + "<polygon style=\"fill:#FEE400;\" points=\"399.7,436.2 367.3,466.9 432.1,466.9 \"/>\n"
                + "<polygon style=\"fill:#21526F;\" points=\"340.3,418.2 399.7,436.2 459.1,418.2 \"/>\n"
                + "<polygon style=\"fill:#FB9500;\" points=\"399.7,418.2 453.6,403.4 399.7,387.3 399.7,387.3 399.7,387.3 399.6,387.3 399.6,387.3 \n" + '\t' + "345.8,403.4 399.6,418.2 399.6,418.2 399.7,418.2 399.7,418.2 \"/>\n"
                + "<polygon style=\"fill:#214575;\" points=\"399.7,387.2 435.9,329.5 399.7,311 363.4,329.5 399.6,387.2 399.6,387.3 399.7,387.2 \n" + '\t' + "399.7,387.3 \"/>\n"
                + "<polygon style=\"fill:#8B6FCB;\" points=\"399.7,290 371.3,296 399.7,311 428.1,296 \"/>\n"
                + "<polygon style=\"fill:#4E3BA5;\" points=\"399.7,262.7 399.6,262.7 373.1,262.7 399.7,290 426.3,262.7 \"/>\n"
                + "<polygon style=\"fill:#4044C6;\" points=\"399.7,262.6 419.6,237.5 399.7,201.6 379.8,237.5 399.6,262.6 399.6,262.7 399.7,262.6 \n" + '\t' + "399.7,262.7 \"/>\n"
                + "</svg>\n";
        // Uses the same header and viewBox as sourceSvg, so coordinates parsed from it line up
        // with the outline; only its fill differs from the slot polygon.
        this.singleElementSvg = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                + "<!-- Generator: Adobe Illustrator 22.0.1, SVG Export Plug-In . SVG Version: 6.00 Build 0)  -->\n"
                + "<svg version=\"1.1\" id=\"Layer_1\" xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" x=\"0px\" y=\"0px\"\n"
                + "\t viewBox=\"0 0 800 800\" style=\"enable-background:new 0 0 800 800;\" xml:space=\"preserve\">"
                + "<polygon style=\"fill:#B0E054;\" points=\"18.4,306.2 172.8,285.6 229.6,422.4 \"/>"
                + "</svg>\n";
    }

    /**
     * Factory used for navigation; same as calling the no-argument constructor.
     */
    public static TutorialStep1Fragment newInstance() {
        return new TutorialStep1Fragment();
    }


    @Override
    public void onStop() {
        super.onStop();
        Log.d(logTag, "onStop");
    }

    /**
     * Adds the cropped piece bitmap as dragImage, records element for later hit tests, and adds
     * the hidden bee view. The piece gets a fixed left margin of 150 and a top margin of
     * screenHeight minus svgHeight, for example 1920 - 800 = 1120. The bee's left margin is the
     * horizontal centering offset (screenWidth - svgWidth) / 2 plus the element's centerX.
     */
    public void addElementImage(Bitmap bitmap, VectorElement element) {
        final ImageView imageView = new ImageView(activity);
        imageView.setId(View.generateViewId());
        imageView.setImageBitmap(bitmap);
        imageView.setTag("Image");

        // Layout size equals the cropped bitmap, so the piece shows at the size it was rendered.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
        int svgTopMargin = (screenHeight - svgHeight);
        int svgLeftMargin = (screenWidth - svgWidth) / 2;
        // Fixed left offset; at runtime a non-zero x is what the poll loop reads as "laid out".
        params.leftMargin = 150;
        params.topMargin = svgTopMargin;

        dragImage = imageView;
        this.element = element;
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                stopPolling();
                // The tag set above is the String "Image", so the CharSequence cast holds and the
                // clip carries that text under a plain-text MIME type.
                ClipData.Item item = new ClipData.Item((CharSequence) view.getTag());
                String[] mimeTypes = {ClipDescription.MIMETYPE_TEXT_PLAIN};
                ClipData data = new ClipData(view.getTag().toString(), mimeTypes, item);
                // Built with the bound element and the SVG size so the shadow is drawn for this
                // particular piece.
                shadowBuilder = new ScaledDragShadowBuilder(imageView, 1f, TutorialStep1Fragment.this.element, svgWidth, svgHeight);
                // The view itself is passed as local state. It is then hidden so only the shadow
                // moves, and onElementRejected or onElementAccepted makes it visible again;
                // returning true consumes the long-press.
                view.startDrag(data, shadowBuilder, view, 0);
                view.setVisibility(View.INVISIBLE);
                return true;
            }
        });

        // Added after the outline view, so the piece is drawn above it.
        container.addView(imageView, params);

        animationImage = new ImageView(activity);
        animationImage.setId(View.generateViewId());
        animationImage.setTag("Image_animation");
        animationImage.setBackgroundColor(Color.TRANSPARENT);
        animationImage.setImageDrawable(getResources().getDrawable(R.drawable.bee_animated_boost));
        animationImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        RelativeLayout.LayoutParams paramsAnimation = new RelativeLayout.LayoutParams(statusBarHeight, statusBarHeight);
        paramsAnimation.leftMargin = svgLeftMargin + element.getCenterX();
        // Treats the outline as centered in the screen height minus both bars. For example,
        // screenHeight 1920, toolbar 150, status bar 60 and svgHeight 800 give (1920-150-60-800)/2
        // = 455, so centerY 300 and element height 140 give 300 + 455 - 70 = 685.
        paramsAnimation.topMargin = element.getCenterY()
                + ((screenHeight - toolBarHeight - statusBarHeight - svgHeight) / 2)
                - element.getHeight() / 2;
        container.addView(animationImage, paramsAnimation);
        // Stays hidden until the first poll that sees dragImage laid out calls launchAnimation.
        animationImage.setVisibility(View.INVISIBLE);
    }

    /**
     * Renders the styled full picture at svgWidth by svgHeight and adds it centered in the
     * container with FIT_XY. If rendering throws IOException, the stack trace is printed and no
     * outline view is added, but generatedSvg is already set.
     */
    public void showOutlineSvg() {
        generatedSvg = svgParser.applyStyleToSvg(sourceSvg, false, svgWidth, svgHeight);
        try {
            SvgDecoder.SvgDecoderBuilder builder = SvgDecoder.builder();
            builder.setSvg(generatedSvg);
            builder.setSize(svgWidth, svgHeight);
            Bitmap bitmap = builder.render();
            final ImageView imageView = new ImageView(activity);
            imageView.setId(View.generateViewId());
            imageView.setImageBitmap(bitmap);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(svgWidth, svgHeight);
            // FIT_XY below stretches the bitmap to exactly the params size.
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            container.addView(imageView, params);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    /**
     * Parses the single polygon under the "bee" label and renders its drawing markup with
     * fitContent on an svgWidth by svgHeight canvas. It then crops that bitmap to the element's
     * bounding box and hands the crop to addElementImage. An empty parse result throws
     * IndexOutOfBoundsException at get(0); an IOException skips the piece and leaves dragImage and
     * element null.
     */
    public void showAnimatedElement() {
        List<VectorElement> elementsToDraw = svgParser.parseShapes(singleElementSvg, false, "bee", svgWidth, svgHeight);
        VectorElement element = elementsToDraw.get(0);
        Bitmap bitmapSingle = null;
        try {
            SvgDecoder.SvgDecoderBuilder svgDecoderBuilder = SvgDecoder.builder();
            svgDecoderBuilder.setSvg(element.getDrawXML());
            svgDecoderBuilder.fitContent();
            svgDecoderBuilder.setCanvasSize(svgWidth, svgHeight);
            Bitmap elementBitmapSvg = svgDecoderBuilder.render();
            // The crop starts at the element's minimum x and y and spans its width and height;
            // Bitmap.createBitmap throws IllegalArgumentException if that box reaches past the
            // rendered canvas.
            bitmapSingle = Bitmap.createBitmap(elementBitmapSvg, element.getMinXPoint(), element.getMinYPoint(), element.getWidth(), element.getHeight());
            addElementImage(bitmapSingle, element);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDragMoved(View view, final int xPoint, final int yPoint) {

        if (yPoint > statusBarHeight + toolBarHeight + view.getHeight() / 2 && xPoint < screenWidth - view.getWidth() / 2) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dragImage.getLayoutParams();

            // Centers the piece horizontally on the point and puts its bottom edge statusBarHeight
            // above the point.
            params.leftMargin = xPoint - dragImage.getWidth() / 2;
            params.topMargin = yPoint - dragImage.getHeight() - statusBarHeight;
            // Margins changed in place only take effect after a new layout pass.
            dragImage.requestLayout();
        }
    }

    /**
     * Runs after a drop inside the target box. It hides the subtitle, sets the title to the
     * awesome string, snaps dragImage onto the element's center inside the centered outline,
     * pulses the given view, and navigates to the zoom step when the set ends.
     */
    public void onElementAccepted(View view) {
        Log.e(logTag, "elementAccepted! ");
        subtitleText.setVisibility(View.INVISIBLE);
        titleText.setText(getResources().getString(R.string.awesome));

        AnimationSet animationSet = new AnimationSet(false);
        Animation scale1 = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, element.getWidth() / 2, element.getHeight() / 2);
        Animation scale2 = new ScaleAnimation(1.0f, 1.0f, 1.0f, 1.0f, element.getWidth() / 2, element.getHeight() / 2);

        // Uses the container's measured size, as the outline view is centered in the container, so
        // the snapped piece lines up with the drawn slot.
        int svgLeftMargin = (container.getWidth() - svgWidth) / 2;
        int svgTopMargin = (container.getHeight() - svgHeight) / 2;
        dragImage.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dragImage.getLayoutParams();
        // For example, container width 1080 and svgWidth 800 give svgLeftMargin 140; with centerX
        // 120 and a 210 px wide view, leftMargin is 120 - 105 + 140 = 155.
        params.leftMargin = element.getCenterX() - dragImage.getWidth() / 2 + svgLeftMargin;
        params.topMargin = (element.getCenterY() - dragImage.getHeight() / 2) + svgTopMargin;
        dragImage.requestLayout();


        // One reverse repeat makes scale1 grow to 1.1 and shrink back, a single pulse about the
        // element's half-size point.
        scale1.setRepeatCount(1);
        scale1.setRepeatMode(Animation.REVERSE);
        animationSet.addAnimation(scale1);
        animationSet.setDuration(600);
        // scale2 goes from 1.0 to 1.0, so it changes nothing visible.
        scale2.setStartOffset(200);
        animationSet.addAnimation(scale2);
        view.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Log.d(logTag, "onAnimationEnd()");
                Log.d(logTag, "image redrawed");
                try {
                    // Pauses the calling thread for 100 ms before navigating; an interruption is
                    // only logged, and navigation still follows.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // stepCallback is null after onDetach, so this needs the fragment to still be
                // attached when the set ends.
                stepCallback.navigateTo(TutorialZoomFragment.newInstance());
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Shows the piece again and restarts the hint loop at once; the piece keeps whatever margins
     * onDragMoved last set.
     */
    public void onElementRejected() {
        runPollTask();
        dragImage.setVisibility(View.VISIBLE);
    }


    /**
     * Shows the bee and plays a set that grows it from half size, translates it from an offset
     * taken from dragImage's current position back to its own laid-out spot at the target, and
     * shrinks it toward 0.2 after an 800 ms offset. Each poll that finds dragImage laid out calls
     * this again, which restarts the set.
     */
    public void launchAnimation() {
        Log.d(logTag, "launchAnimation()");

        animationImage.setVisibility(View.VISIBLE);
        // Same vertical centering as the bee's placement in addElementImage, so the translation
        // start is measured against the outline area.
        int svgTopMargin = (screenHeight - toolBarHeight - statusBarHeight - svgHeight) / 2;
        int svgLeftMargin = (screenWidth - svgWidth) / 2;

        AnimationSet animationSet = new AnimationSet(false);
        ScaleAnimation flyStart = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, animationImage.getWidth() / 2, animationImage.getHeight() / 2);

        // ABSOLUTE deltas are pixels relative to the bee's layout position and end at 0, so the
        // bee finishes on its placed spot; the start x is the piece's x minus the outline's left
        // margin and 10 px.
        TranslateAnimation fly = new TranslateAnimation(Animation.ABSOLUTE, dragImage.getX() - svgLeftMargin - 10, Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, dragImage.getY() - (statusBarHeight + toolBarHeight + (svgHeight / 2) + (dragImage.getHeight()) - 20), Animation.ABSOLUTE, 0);
        ScaleAnimation flyEnd = new ScaleAnimation(1.0f, 0.2f, 1.0f, 0.2f, animationImage.getWidth() / 2, animationImage.getHeight() / 2);
        // Unit scale, so it changes nothing visible.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 1.0f, 1.0f, element.getWidth() / 2, element.getHeight() / 2);
        animationSet.addAnimation(flyStart);
        animationSet.setDuration(500);
        fly.setStartOffset(300);
        fly.setDuration(5000);
        animationSet.addAnimation(fly);
        flyEnd.setStartOffset(800);
        flyEnd.setDuration(500);
        animationSet.addAnimation(flyEnd);
        scaleAnimation.setStartOffset(200);
        animationSet.addAnimation(scaleAnimation);
        animationImage.setAnimation(animationSet);
        animationImage.startAnimation(animationSet);
        animationImage.clearAnimation();
        animationImage.setAnimation(animationSet);
        animationImage.startAnimation(animationSet);
    }

    /**
     * Runs one poll now on the calling thread, and that poll posts the next one; stopPolling can
     * only remove the pending post.
     */
    void runPollTask() {
        pollRunnable.run();
    }

    /**
     * Ends the hint by clearing the bee's animation, dropping pending polls and hiding the bee. It
     * runs at the start of each long-press and in onPause.
     */
    void stopPolling() {
        animationImage.clearAnimation();
        handler.removeCallbacks(pollRunnable);
        animationImage.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts polling here because onCreateView has already created the handler, dragImage and
        // animationImage that the poll uses.
        runPollTask();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The object returned by getActivity() must implement FragmentNavigator, or this cast throws
        // ClassCastException.
        stepCallback = (FragmentNavigator) getActivity();
    }

    /**
     * Builds the screen and fills the shared fields in a fixed order: view lookups, click
     * handlers, background load, container layout and drag listener, screen and SVG sizes, bar
     * heights, handler, then the outline and the piece. showOutlineSvg and showAnimatedElement
     * need the sizes and the container set first. The outline is added before the piece, so the
     * piece stays on top.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_tutorial_step_1, container, false);
        // Cached before any ImageView is created, since those use it as their Context.
        activity = getActivity();
        nextButton = view.findViewById(R.id.button1);
        background = view.findViewById(R.id.tut_background);
        this.container = view.findViewById(R.id.tutorial_1_container);
        topContainer = view.findViewById(R.id.top_container);
        titleText = view.findViewById(R.id.tut_step_1_title);
        subtitleText = view.findViewById(R.id.tut_step_1_sub);


        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skips the drag and moves straight to the zoom step.
                stepCallback.navigateTo(TutorialZoomFragment.newInstance());
            }
        });
        closeButton = view.findViewById(R.id.tut_close_btn);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the whole activity, not just this step.
                activity.finish();
            }
        });
        // A white placeholder shows until the image at Tutorial.backgroundUrl loads.
        Glide.with(this).load(Tutorial.backgroundUrl).placeholder(android.R.color.white).into(background);
        // Makes the container fill the parent below topContainer, which fixes the reference size
        // for onDropped and onElementAccepted.
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        containerParams.addRule(RelativeLayout.BELOW, topContainer.getId());
        this.container.setLayoutParams(containerParams);

        // Drag events over the container go to a listener that holds this fragment as its
        // DragHandler.
        this.container.setOnDragListener(new DragEventListener(this));

        // Full display size in pixels; the bar heights are subtracted later where needed.
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;

        List<Integer> viewBox = svgParser.getViewBox(sourceSvg);

        // Indices 2 and 3 of the viewBox list; a list with fewer than four entries throws here.
        svgWidth = viewBox.get(2);
        svgHeight = viewBox.get(3);
        toolBarHeight = getResources().getDimensionPixelSize(R.dimen.tool_bar_height);
        statusBarHeight = getResources().getDimensionPixelSize(R.dimen.status_bar_height);

        handler = new Handler();
        showOutlineSvg();
        showAnimatedElement();
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After this, any navigateTo call on stepCallback throws NullPointerException.
        stepCallback = null;
    }


    @Override
    public void onDragCancelled() {
        // A cancelled drag is handled as a miss: the piece reappears and the hint restarts.
        onElementRejected();
    }

    /**
     * Converts the drop point into outline coordinates and accepts it only inside a 120 by 120 box
     * around the element's center (right and bottom edges excluded). Example: container 1080 by
     * 1600 and svg 800 by 800 give margins 140 and 400, so a drop at (400, 700) becomes (260,
     * 300). A 140 px tall piece then subtracts (140 + 50) / 2 = 95, giving y 205.
     */
    @Override
    public boolean onDropped(final int xPoint, final int yPoint) {
        int svgTopMargin = 0;
        int svgLeftMargin = 0;
        int containerHeight = container.getHeight();
        int containerWidth = container.getWidth();
        svgLeftMargin = (containerWidth - svgWidth) / 2;
        svgTopMargin = (containerHeight - svgHeight) / 2;
        int correctedY = yPoint - svgTopMargin;
        int correctedX = xPoint - svgLeftMargin;

        // Short pieces get a fixed 75 px upward shift, and taller ones get half of their height
        // plus 50, so the test point moves from the finger toward the piece.
        if (element.getHeight() < 100) {
            Log.e(logTag, "height < 100 : " + element.getHeight() + " y: " + correctedY);
            correctedY -= 75;
            Log.e(logTag, "modified  y: " + correctedY);
        } else {
            Log.e(logTag, "height > 100 : " + element.getHeight() + " y: " + correctedY);
            correctedY -= (element.getHeight() + 50) / 2;
            Log.e(logTag, "modified  y: " + correctedY);
        }
        Rect expectedElementPos = new Rect(element.getCenterX() - 60, element.getCenterY() - 60, element.getCenterX() + 60, element.getCenterY() + 60);
        if (!expectedElementPos.contains(correctedX, correctedY)) {
            onElementRejected();
        } else {
            onElementAccepted(dragImage);
        }

        // Returns false for both outcomes; the result is reported only through onElementAccepted
        // or onElementRejected.
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(logTag, "onPause");
        // Stops the hint whenever the fragment pauses; polling only starts again through
        // onElementRejected or a new onActivityCreated.
        stopPolling();
    }

}
