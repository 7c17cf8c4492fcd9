/*
 * Runs a drag-and-drop puzzle built from one SVG. The source is parsed into vector pieces, and a
 * faded outline of the whole picture is rendered into carcasLayer. Each locked piece is rendered
 * to its own bitmap and scattered as an ImageView in containerLayout. Startup runs onCreate, then
 * loadPuzzle, then initPuzzle each time the stored elements arrive; initPuzzle sorts pieces into
 * stored, auto-placed and locked ones. A touch on a piece starts a platform drag, which comes back
 * through onDragMoved, onDropped and onDragCancelled; a drop near the piece centre records it,
 * fills it into currentSvg and saves a thumbnail. These paths share hint, premium and progress
 * state through fields, and a touch must set currentElement and currentPieceView before any drag
 * callback runs.
 */
package com.syvilor.svgsource;

import static android.widget.RelativeLayout.CENTER_HORIZONTAL;
import static android.widget.RelativeLayout.CENTER_IN_PARENT;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.android.billingclient.api.Purchase;
import com.bumptech.glide.Glide;
import com.otaliastudios.zoom.ZoomLayout;
import com.polygono.puzzle.R;
import com.syvilor.svgsource.billing.BillingCallback;
import com.syvilor.svgsource.billing.BillingManager;
import com.syvilor.svgsource.dialog.DialogUtils;
import com.syvilor.svgsource.model.db.HintsModel;
import com.syvilor.svgsource.model.db.ImageModel;
import com.syvilor.svgsource.parser.SvgShapeParser;
import com.syvilor.svgsource.viewmodel.CategoryViewModel;
import com.syvilor.svgsource.viewmodel.ImageGalleryViewModel;
import com.syvilor.svgsource.viewmodel.VectorElementViewModel;

import svg.render.engine.SvgDecoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Random;

public class PuzzleActivity extends AppCompatActivity implements DragHandler, View.OnClickListener {

    public String logTag = "PuzzleActivity";

    public String imageName = "";

    /**
     * Process-wide cache of the SVG text. Once set, every later instance of this activity in the
     * same process reads it instead of asking CategoryViewModel.
     */
    public static String sharedSvgSource;

    public static String storedKey = "YOUR_APP_KEY";

    //ui elements
    Button randomizeButton;



    SvgShapeParser svgParser = new SvgShapeParser();

    String fullSvg;
    boolean firstLoad = true;
    /**
     * imageWidth and imageHeight come from the SVG viewBox in setupSize. pendingLayers is set by
     * drawElements to the number of locked pieces and lowered by onLayerReady after each correct
     * drop.
     */
    int screenWidth, screenHeight, imageWidth, imageHeight, pendingLayers, statusBarHeight, toolBarHeight;
    ArrayList<VectorElement> elements = new ArrayList<>();
    RelativeLayout containerLayout, carcasLayer;
    RelativeLayout rootView;
    ZoomLayout zoomLayout;
    List<ImageView> imageViews = new ArrayList<>();
    VectorElement currentElement;
    View.DragShadowBuilder dragShadow;
    /**
     * addElementView appends to imageViews and elementList together, so index i of one list
     * matches index i of the other.
     */
    List<VectorElement> elementList = new ArrayList<>();
    /**
     * Pieces in placement order; each piece's acceptedPosition is the list size at the moment it
     * was appended. The list is also what the play_vid button hands to DrawResultActivity.
     */
    ArrayList<VectorElement> placedElements = new ArrayList<>();
    /**
     * currentSvg is the working puzzle SVG: it starts as the buildSvg output and gains each placed
     * piece's fill through redrawWithElement. Highlight renders read it but never write back to
     * it.
     */
    String svgSource, currentSvg;
    ImageView backgroundImage;
    String backgroundKey = "";
    /**
     * Elements stored for this image, replaced by the LiveData list on every change;
     * mapElementIndexes reads it to find pieces that already have a position.
     */
    List<VectorElement> elementPool = new ArrayList<>();
    /**
     * Lets the randomize button act only once per activity instance.
     */
    boolean randomized;
    private ImageGalleryViewModel repository;
    private VectorElementViewModel elementViewModel;
    ImageModel imageModel;
    private CategoryViewModel imageViewModel;

    ImageView currentPieceView;
    RelativeLayout hintCountLayout;

    ProgressBar progressBar;

    /**
     * Toggled by the hint button. While on, touching a piece highlights that piece's own borders
     * and, for non-premium users, spends one hint.
     */
    boolean hintMode;

    ImageButton hintButton,playVidButton,relaunchButton;
    RelativeLayout hintContainer;
    TextView hintCountText;
    /**
     * Holds 10 until the hints observer delivers the stored count; it stays 10 when no record
     * exists yet.
     */
    int hintsLeft = 10;

    HintsModel hintCount;
    long timestamp;

    DialogUtils premiumHelper = new DialogUtils();
    Activity activity;

    long lastHintTime, nowTime;
    BillingManager billingManager;
    boolean premium = false;

    /**
     * Receives billing results from BillingManager and sets the premium flag, which controls hint
     * spending, the unlock dialog and the daily hint grant.
     */
    BillingCallback billingListener = new BillingCallback() {
        @Override
        public void onPurchasesReceived(List<Purchase> purchasedProducts) {

            Log.d(logTag, "onPurchasesUpdated " + purchasedProducts);

            String sku = "";

            // Any purchase whose SKU matches one of the two cases sets premium. A list without a
            // match does not clear the flag, so an earlier true value stays.
            for (Purchase purchase : purchasedProducts) {
                sku = purchase.getSku();

                switch (sku) {
                    case "com.premium.poligono":
                        Log.d(logTag, "PRODUCT_ID_ACTIVE_1 You are Premium! Congratulations!!!");
                        premium = true;
                        break;
                    case "com.premium.3months":
                        Log.d(logTag, "PRODUCT_ID_ACTIVE_2 You are Premium! Congratulations!!!");
                        premium = true;
                        break;
                }
            }

            if (premium) {
                Log.d(logTag, "hide banner");
                hideBanner();
            } else {

                // Only non-premium users get the remaining-hint counter shown.
                hintCountLayout.setVisibility(View.VISIBLE);
                Log.d(logTag, "show banner");
                Log.d(logTag, "hideBluredContent()");
                hideBlurredContent();
            }

        }

        @Override
        public void onPurchaseFailed() {
            Log.d(logTag, "onPurchasesCanceled ");
            Log.d(logTag, "show banner");
        }
    };

    public void hideBlurredContent() {
    }

    public void hideBanner() {
    }

    /**
     * Joins every element's markup between one shared open tag and one close tag, stripping each
     * element's own tags so they are not nested. Elements with acceptedPosition -1 (locked) get a
     * white fill with a gray 1-unit stroke, so the outline shows them as blank cells.
     */
    private String buildSvg(List<VectorElement> elements, VectorElement element) {

        StringBuilder puzzleBuilder = new StringBuilder(svgParser.getSvgOpenTag());

        for (VectorElement l : elements) {

            String contentString = l.getDrawXML().replace(svgParser.getSvgOpenTag(), "");
            contentString = contentString.replace(svgParser.getSvgCloseTag(), "");

            //apply stye for solid gray element if is locked
            if (l.getAcceptedPosition() == -1) {

                // For markup containing style="fill:#123456;" the text from style=" up to ;" is
                // swapped, giving style= "fill:#FFFFFF;stroke:gray;stroke-width:1;" with the
                // original ;" kept as the ending. The search for ;" starts 6 characters into the
                // match. The attribute must end in ;", since indexOf otherwise returns -1 and
                // substring throws. String.replace swaps every occurrence of that exact style
                // text.
                int index = contentString.indexOf("style=\"");

                if (index != -1) {
                    String style = contentString.substring(index, contentString.indexOf(";\"", index + 6));
                    contentString = contentString.replace(style, "style= \"fill:#FFFFFF;stroke:gray;stroke-width:1");
                }
            }

            puzzleBuilder.append(contentString);

        }

        puzzleBuilder.append(svgParser.getSvgCloseTag());

        return puzzleBuilder.toString();
    }

    /**
     * Maps an element's hashCode to its stored acceptedPosition. A freshly parsed element is
     * treated as already placed only when its hashCode equals a stored one's; if two stored
     * elements share a hash, the last one put wins.
     */
    private Map<Integer, Integer> elementIndexes = new HashMap<>();

    private void mapElementIndexes() {

        for (VectorElement l : elementPool) {

            elementIndexes.put(l.hashCode(), l.acceptedPosition);

        }

    }

    /**
     * Every parsed element in parse order; this is the input to buildSvg.
     */
    private ArrayList<VectorElement> processedElements = new ArrayList<>();

    /**
     * Locked elements only; these are the ones drawElements turns into draggable views.
     */
    private ArrayList<VectorElement> hiddenElements = new ArrayList<>();
    /**
     * 86,400,000 ms is 24 hours. setupHints grants premium users extra hints at most once per this
     * interval.
     */
    long hintIntervalMs = 86400000;


    // Method to save
    private void saveLastHintTime(long lastTime) {
        // getPreferences gives a preferences file private to this activity. apply writes in the
        // background, so the value is in memory at once but may reach disk later.
        SharedPreferences sharedPreferences = this.getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("date_time", lastTime); // Save the data with a key
        editor.apply(); // Apply the changes
        Log.d(logTag, "Saved data: lastTime = " + lastTime);
    }

    // Method to load
    private long loadLastHintTime() {
        SharedPreferences sharedPreferences = this.getPreferences(MODE_PRIVATE);
        // 0 means nothing has been saved yet; setupHints treats it as the first premium run.
        long lastTime = sharedPreferences.getLong("date_time", 0); // Default value is 0
        return lastTime;
    }


    //puzzle component section
    public void addElementView(Bitmap bitmap, boolean randomPlacement, final VectorElement element) {

        // Builds the draggable view for one locked piece. The "Image" tag becomes the ClipData
        // text when a drag starts.
        final ImageView imageView = new ImageView(this);
        imageView.setId(View.generateViewId());
        imageView.setImageBitmap(bitmap);
        imageView.setTag("Image");

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());


        // Offset of the centred image inside the available area. For example, a zoomLayout height
        // of 1600 and an imageHeight of 1000 give 300, so pieces land within the image footprint.
        // The X offset uses screenWidth rather than the zoom width.
        int nullMarginY = (zoomLayout.getHeight() - imageHeight) / 2;
        int nullMarginX = (screenWidth - imageWidth) / 2;

        if (randomPlacement) {


            Random rand = new Random();

            // Picks a random offset that keeps the whole piece inside the image area. For example,
            // imageWidth 1000 and a 120-wide bitmap give leftMargin from nullMarginX to
            // nullMarginX+879. nextInt needs a positive bound, so the piece must be strictly
            // smaller than the image in both directions.
            params.leftMargin = nullMarginX + rand.nextInt(imageWidth - bitmap.getWidth());
            params.topMargin = nullMarginY + rand.nextInt(imageHeight - bitmap.getHeight());

            imageView.setLayoutParams(params);


        }

        // Without random placement no margins are set, and addView below gives the view the
        // container's default layout params, placing it at the container's top-left.
        imageViews.add(imageView);
        elementList.add(element);

        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        Log.d(logTag, "ViewNULL ACTION_DOWN ! raw X: " + motionEvent.getRawX() + " raw y: " + motionEvent.getRawY());


                        // Keeps the zoom layout from taking focus while a piece is held; ACTION_UP
                        // releases it.
                        zoomLayout.setTouchscreenBlocksFocus(true);

                        if (!premium) {
                            // A non-premium user in hint mode with no hints left gets the unlock
                            // dialog, and the touch is consumed without starting a drag.
                            if (hintMode && hintsLeft == 0) {
                                premiumHelper.showUnlockHintsDialog(activity, billingManager);
                                return true;

                            }

                        }


                        // onDragMoved, onDropped, showWrongPlacement and playPieceAnimation all
                        // act on these two fields, so they must be set before startDrag.
                        currentElement = element;

                        currentPieceView = imageView;

                        ClipData.Item item = new ClipData.Item((CharSequence) view.getTag());
                        String[] mimeTypes = {ClipDescription.MIMETYPE_TEXT_PLAIN};

                        ClipData dragData = new ClipData(view.getTag().toString(), mimeTypes, item);

                        // The shadow is built with the current zoom and image size so the dragged
                        // image matches the on-screen scale. The view is passed as local state and
                        // then hidden, so only the shadow moves.
                        dragShadow = new ScaledDragShadowBuilder(imageView, zoomLayout.getZoom(), currentElement, imageWidth, imageHeight);
                        view.startDrag(dragData, dragShadow, view, 0);
                        // The original stays invisible until playPieceAnimation or
                        // showWrongPlacement shows it again. Next, the other pieces drop to 0.1
                        // alpha and the outline rises to full alpha.
                        view.setVisibility(View.INVISIBLE);

                        //disable other pieces
                        dimOtherChildren(containerLayout, view);

                        //make carcas visible
                        showAllChildren(carcasLayer);


                        // here need check nr of hint
                        if (hintMode && hintsLeft > 0) {

                            // Premium users keep their count, but the count is still written back
                            // so the stored record matches hintsLeft.
                            if (!premium) {
                                hintsLeft--;

                            }

                            hintCount.setCount(hintsLeft);
                            repository.updateHintsCount(hintCount);

                              // The hint path highlights the piece's own borders and returns
                              // before the nearby highlight below.
                              drawHideElementBorders(element, true);
                            return true;
                        }

                        // Without a hint, only the area near the piece is highlighted, rendered
                        // from currentSvg.
                        drawHideNearBorders(element, true);

                        return true;


                    }
                    case MotionEvent.ACTION_UP: {

                        Log.d(logTag, "ViewNULL ACTION_UP ! raw X: " + motionEvent.getRawX() + " raw y: " + motionEvent.getRawY());
                        // Falls through to return false, so ACTION_UP is not consumed.
                        zoomLayout.setTouchscreenBlocksFocus(false);
                        break;

                    }
                    case MotionEvent.ACTION_MOVE: {

                        Log.d(logTag, "ViewNULL ACTION_MOVE ! raw X: " + motionEvent.getRawX() + " raw y: " + motionEvent.getRawY());

                        // MOVE is consumed here; the actual drag positions arrive through
                        // DragEventListener and onDragMoved.
                        return true;


                    }

                }

                return false;

            }
        });

        containerLayout.addView(imageView);

    }


    /**
     * Called after each correct drop. For example, with 5 locked pieces pendingLayers starts at 5,
     * and the fifth drop brings it to 0. The outline then goes to full alpha and every piece view
     * is dimmed, since null matches no child.
     */
    public void onLayerReady(ViewGroup parent) {

        //decrement pending layers
        pendingLayers--;


        //check if there are other parents pending for draw action
        if (pendingLayers == 0) {


            //make main carcas visible and dim the pieces
            showAllChildren(carcasLayer);
            dimOtherChildren(containerLayout, null);


        }


    }


    /**
     * redrawWithElement fills currentElement into currentSvg and redraws the outline, so the
     * thumbnail shows progress including this piece. The render is scaled to the thumbnail dimens
     * and written as PNG to a private file named imageName, which relaunch deletes. PNG is
     * lossless, so the quality value 100 has no effect. Any exception is only printed.
     */
    public void saveThumbnail(){

        Log.d(logTag, "createNewThumbanil()");

        Bitmap bitmap = redrawWithElement(currentElement);

        Bitmap thumbnail = Bitmap.createScaledBitmap(bitmap, getResources().getDimensionPixelSize(R.dimen.thumbnail_image_width), getResources().getDimensionPixelSize(R.dimen.thumbnail_image_height), true);

        FileOutputStream outputStream = null;
        try {
            outputStream = openFileOutput(imageName, Context.MODE_PRIVATE);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            thumbnail.compress(Bitmap.CompressFormat.PNG, 100, stream);
            outputStream.write(stream.toByteArray());
            outputStream.close();

            Log.d(logTag, "saved");

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    //draw bg carcas
    public void drawCarcas(String svgString) {

        // Clearing first keeps exactly one outline view in the layer.
        carcasLayer.removeAllViews();
       String str = svgParser.applyStyleToSvg(svgString, false,imageWidth,imageHeight);

        try {

            SvgDecoder.SvgDecoderBuilder builder = SvgDecoder.builder();
            builder.setSvg(str);
            builder.setSize(imageWidth, imageHeight);
            Bitmap imageBitmap = builder.render();

            ImageView bgImageView = new ImageView(this);
            bgImageView.setId(View.generateViewId());

            bgImageView.setImageBitmap(imageBitmap);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
            params.addRule(CENTER_IN_PARENT, RelativeLayout.TRUE);
            params.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE);
            carcasLayer.addView(bgImageView, params);


        } catch (IOException e) {
            e.printStackTrace();
        }
        // The outline ends at 0.1 alpha until a touch raises it. If rendering failed, the layer
        // has no children and this changes nothing.
        dimOtherChildren(carcasLayer, null);


    }

    public void drawHideElementBorders(VectorElement element, boolean hideSymetric) {

        Log.d(logTag, "drawHideElementBorders");

        String puzzleString;


        // The highlighted SVG is used only for this render and is not stored in currentSvg, so the
        // next redraw starts without the highlight.
        puzzleString = svgParser.toggleHighlight(currentSvg, element, hideSymetric);

        try {

            carcasLayer.removeAllViews();
            SvgDecoder.SvgDecoderBuilder builder = SvgDecoder.builder();
            builder.setSvg(puzzleString);
            builder.setSize(imageWidth, imageHeight);
            Bitmap imageBitmap = builder.render();

            ImageView bgImageView = new ImageView(this);
            bgImageView.setId(View.generateViewId());

            bgImageView.setImageBitmap(imageBitmap);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
            params.addRule(CENTER_IN_PARENT, RelativeLayout.TRUE);
            params.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE);
            carcasLayer.addView(bgImageView, params);

        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    public void drawHideNearBorders(VectorElement element, boolean hideSymetric) {

        Log.d(logTag, "drawHideNearBorders()");

        String puzzleString;


        // Like drawHideElementBorders, the result is not kept. Placement and wrong-placement paths
        // call this with false.
        puzzleString = svgParser.toggleNearbyHighlight(currentSvg, element, hideSymetric);



        try {
            carcasLayer.removeAllViews();
            SvgDecoder.SvgDecoderBuilder builder = SvgDecoder.builder();
            builder.setSvg(puzzleString);
            builder.setSize(imageWidth, imageHeight);
            Bitmap imageBitmap = builder.render();

            ImageView bgImageView = new ImageView(this);
            bgImageView.setId(View.generateViewId());

            bgImageView.setImageBitmap(imageBitmap);


            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
            params.addRule(CENTER_IN_PARENT, RelativeLayout.TRUE);
            params.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE);

            carcasLayer.addView(bgImageView, params);


        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    //draw full image
    public void drawFullPicture(List<VectorElement> elements) {

        // Renders the original svgSource, not currentSvg, so the whole picture shows regardless of
        // progress. It adds a view on top of the existing outline views without removing them.
        fullSvg = svgParser.applyStyleToSvg(svgSource, false, imageWidth,
                imageHeight);

        try {

            SvgDecoder.SvgDecoderBuilder builder = SvgDecoder.builder();
            builder.setSvg(fullSvg);
            builder.setSize(imageWidth, imageHeight);
            Bitmap imageBitmap = builder.render();

            ImageView bgImageView = new ImageView(this);
            bgImageView.setId(View.generateViewId());

            bgImageView.setImageBitmap(imageBitmap);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
            params.addRule(CENTER_IN_PARENT, RelativeLayout.TRUE);
            params.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE);
            carcasLayer.addView(bgImageView, params);


        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    //draw pieces
    public void drawElements(List<VectorElement> vectorElements, boolean randomPlacement) {


        // Counts every locked piece, including one whose render throws and is skipped; such a
        // failure keeps the count above zero.
        pendingLayers = vectorElements.size();

        for (final VectorElement p : vectorElements) {

            try {

                SvgDecoder.SvgDecoderBuilder builder = SvgDecoder.builder();
                builder.setSvg(p.getDrawXML());
                // Each piece is rendered on a canvas the size of the whole image, so its pixels
                // stay at their image coordinates. The crop below cuts out the piece's bounds.
                builder.fitContent();
                builder.setCanvasSize(imageWidth, imageHeight);
                Bitmap bitmap = builder.render();


                //clamp the piece so the crop stays inside the bitmap
                if ((p.getHeight() + p.getMinYPoint()) >= bitmap.getHeight()) {

                    // Example: minY 950, height 80 and bitmap height 1000 give 1030 ≥ 1000, dif 30
                    // and height 50, so the crop covers rows 950 to 999. Because the test is ≥, a
                    // piece ending exactly at the edge gets dif 0 and no change. The new size is
                    // written into the element, so later uses of its width and height see the
                    // clamped value.
                    int dif = (p.getHeight() + p.getMinYPoint() - bitmap.getHeight());

                    p.setHeight(p.getHeight() - dif);


                }

                if ((p.getWidth() + p.getMinXPoint()) >= bitmap.getWidth()) {

                    int dif = (p.getWidth() + p.getMinXPoint() - bitmap.getWidth());

                    p.setWidth(p.getWidth() - dif);


                }


                // The crop starts at the piece's min point, which must lie inside the rendered
                // bitmap.
                Bitmap croppedBitmap = Bitmap.createBitmap(bitmap, p.getMinXPoint(), p.getMinYPoint(), p.getWidth(), p.getHeight());

                addElementView(croppedBitmap, randomPlacement, p);

            } catch (IOException e) {
                e.printStackTrace();
            }


        }

    }

    /**
     * Records a correct drop. The outline is redrawn, the element takes the next placement index
     * and is saved, the view is snapped onto the element centre, and a short pulse plays.
     */
    public void playPieceAnimation(View view, int x, int y) {

        drawHideNearBorders(currentElement, false);
        currentElement.setAcceptedPosition(placedElements.size());
        placedElements.add(currentElement);

        elementViewModel.saveElement(currentElement);


        AnimationSet bpanimation = new AnimationSet(false);

        // Pivots are absolute pixels at half the element size, using integer division. With repeat
        // 1 in REVERSE mode the piece grows to 1.1 and returns. The 600 ms duration set on the
        // AnimationSet applies to both children; shrinkAnim scales 1 to 1, so it changes nothing
        // visible.
        ScaleAnimation growAnim = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, currentElement.getWidth() / 2, currentElement.getHeight() / 2);

        ScaleAnimation shrinkAnim = new ScaleAnimation(1.0f, 1.0f, 1.0f, 1.0f, currentElement.getWidth() / 2, currentElement.getHeight() / 2);

        // This uses the zoom layout width, while addElementView uses screenWidth.
        int nullMarginX = (zoomLayout.getWidth() - imageWidth) / 2;
        int nullMarginY = (zoomLayout.getHeight() - imageHeight) / 2;

        currentPieceView.setVisibility(View.VISIBLE);


        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) currentPieceView.getLayoutParams();
        // Example: centerX 400, view width 120 and nullMarginX 40 give leftMargin 400-60+40 = 380,
        // so the view's centre sits on the piece centre.
        params.leftMargin = currentElement.getCenterX() - currentPieceView.getWidth() / 2 + nullMarginX;
        params.topMargin = currentElement.getCenterY() - currentPieceView.getHeight() / 2 + nullMarginY;
        currentPieceView.requestLayout();


        growAnim.setRepeatCount(1);
        growAnim.setRepeatMode(Animation.REVERSE);
        bpanimation.addAnimation(growAnim);
        bpanimation.setDuration(600);
        shrinkAnim.setStartOffset(200);
        bpanimation.addAnimation(shrinkAnim);


        view.startAnimation(bpanimation);

        bpanimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // saveThumbnail fills whichever piece currentElement holds when the animation
                // ends.
                saveThumbnail();

                // The in-progress flag set and saved here is what enables the play_vid button.
                imageModel.setInProgress(true);
                imageModel.setPremiumState(0);
                repository.updateImageModelRecord(imageModel);


                dimOtherChildren(carcasLayer, null);
                showAllChildren(containerLayout);

                // Counts this placement toward completion.
                onLayerReady(containerLayout);

                // The piece now shows as filled in the outline, so its own view is removed from
                // layout with GONE.
                currentPieceView.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * Undoes a failed or cancelled drag. The outline is redrawn with the flag false, and the piece
     * reappears at the margins onDragMoved last gave it. The outline is then dimmed and all pieces
     * return to full alpha.
     */
    public void showWrongPlacement() {

        drawHideNearBorders(currentElement, false);
        currentPieceView.setVisibility(View.VISIBLE);
        dimOtherChildren(carcasLayer, null);
        showAllChildren(containerLayout);

    }


    public void initPuzzle() {

        Long startTime = System.currentTimeMillis();

        Long generalStartTime = System.currentTimeMillis();

        // Every per-run collection and piece view is cleared, so repeated calls from observer
        // updates, randomize or relaunch don't duplicate pieces.
        processedElements.clear();
        hiddenElements.clear();
        placedElements.clear();
        elementIndexes.clear();
        containerLayout.removeAllViews();

        //map stored elements by hash code
        mapElementIndexes();


        //create queue of the parsed elements
        Queue<VectorElement> elementsQueue = new LinkedList<VectorElement>(getElements());

        // Drains a queue built from a fresh parse; poll returns null on an empty queue, which ends
        // the loop.
        VectorElement endElement;
        do {

            endElement = elementsQueue.poll();
            if (endElement != null) {

                //stored elements keep their position
                if (elementIndexes.containsKey(endElement.hashCode())) {

                    // A stored piece keeps its stored position and stays out of hiddenElements, so
                    // it gets no draggable view and buildSvg draws it normally.
                    endElement.setAcceptedPosition(elementIndexes.get(endElement.hashCode()));
                    processedElements.add(endElement);


                } else {

                    //small pieces are placed directly
                    if (endElement.getHeight() < 20 || endElement.getWidth() < 20) {

                        // Pieces under 20 units in either dimension, such as 15×200, are placed
                        // automatically. addToPool gives each the next placement index and saves
                        // it.
                        processedElements.add(endElement);
                        addToPool(endElement);


                    } else {

                        //other pieces are locked until the user places them
                        endElement.setAcceptedPosition(-1);
                        // -1 marks a locked piece: buildSvg blanks it and drawElements makes a
                        // draggable view for it.
                        hiddenElements.add(endElement);

                        processedElements.add(endElement);


                    }


                }

            }


        } while (endElement != null);

        // Stored pieces are appended after the auto-placed ones added during the loop.
        placedElements.addAll(elementPool);


        Log.d(logTag, "Colection init:" + (System.currentTimeMillis() - startTime) + "size: " + hiddenElements.size());

        timestamp = System.currentTimeMillis();

        String puzzleSvg = buildSvg(processedElements, null);

        Log.d(logTag, "Image string created  in:" + (System.currentTimeMillis() - timestamp));


        // Set before any drawing, since the highlight and fill methods all start from currentSvg.
        currentSvg = puzzleSvg;

        timestamp = System.currentTimeMillis();


        drawCarcas(puzzleSvg);
        Log.d(logTag, "Draw image of carcas in:" + (System.currentTimeMillis() - timestamp));

        timestamp = System.currentTimeMillis();
        // Pieces are scattered only while firstLoad is true; otherwise they get no margins and sit
        // at the container's top-left.
        drawElements(hiddenElements, firstLoad);

        Log.d(logTag, "Element of puzzle drew in:" + (System.currentTimeMillis() - timestamp));

        // Hides the spinner that onCreate's layout or relaunch has shown.
        progressBar.setVisibility(View.GONE);


        Log.d(logTag, "General init  in:" + (System.currentTimeMillis() - generalStartTime));


    }

    public void loadPuzzle() {


        // svgSource must already be set. setupSize reads it for the viewBox and must run before
        // setupLayouts, which needs the sizes.
        currentSvg = svgSource;
        //get window and image size
        setupSize();

        setupLayouts(screenWidth, screenHeight, imageWidth, imageHeight);

        // The observer runs initPuzzle again on every change of the stored element list for this
        // image.
        elementViewModel.getElements().observe(this, new Observer<List<VectorElement>>() {
            @Override
            public void onChanged(List<VectorElement> storedElements) {


                Log.e(logTag, "accepted elements from db: " + storedElements.size() + " imageWidth: " + imageWidth + " imageHeight: " + imageHeight);

                elementPool = storedElements;


                initPuzzle();

            }
        });


    }

    public ArrayList<VectorElement> getElements() {

        // Parses svgSource anew on each call and replaces the elements field. The cast throws
        // ClassCastException unless the parser returns an ArrayList.
        elements = (ArrayList<VectorElement>) svgParser.parseShapes(svgSource, false,imageName,imageWidth,imageHeight);
        return elements;
    }

    public void addToPool(VectorElement element) {

        // The next placement index is the current list size. For example, with 3 placed pieces the
        // element gets position 3 and the list grows to 4.
        element.setAcceptedPosition(placedElements.size());
        placedElements.add(element);
        elementViewModel.saveElement(element);
    }






    //redraw carcas with actual placed element
    public Bitmap redrawWithElement(VectorElement element) {

        Log.d(logTag, "redrawCarcasWithElement   element: " + element.getDrawXML());
        Log.d(logTag, "redrawCarcasWithElement  ()");
        // Unlike the highlight renders, the fill is stored back into currentSvg, so fills build up
        // across placements. Views are removed before rendering, so a failed render leaves the
        // layer empty and returns null.
        currentSvg = svgParser.fillElementById(currentSvg, element);

        Bitmap bitmap = null;

        try {
            carcasLayer.removeAllViews();
            SvgDecoder.SvgDecoderBuilder builder = SvgDecoder.builder();
            builder.setSvg(currentSvg);
            builder.setSize(imageWidth, imageHeight);
            bitmap = builder.render();

            ImageView bgImageView = new ImageView(this);
            bgImageView.setId(View.generateViewId());

            bgImageView.setImageBitmap(bitmap);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
            params.addRule(CENTER_IN_PARENT, RelativeLayout.TRUE);
            params.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE);
            carcasLayer.addView(bgImageView, params);


        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;

    }


    public void showAllChildren(ViewGroup layout) {

        int childrenNumber = layout.getChildCount();
        for (int i = 0; i < childrenNumber; i++) {

            View child = layout.getChildAt(i);

            // Only alpha changes; visibility is left as it is.
            child.setAlpha(1f);


        }
    }


    public void dimOtherChildren(ViewGroup parent, View current) {

        int childrenNumber = parent.getChildCount();


        for (int i = 0; i < childrenNumber; i++) {

            View child = parent.getChildAt(i);


            // Views get ids from generateViewId, so the id match picks out exactly the given view.
            // A null current dims every child to 0.1.
            if (current != null && current.getId() == child.getId()) {

                child.setAlpha(1f);

            } else {

                child.setAlpha(0.1f);

            }

        }


    }


    //draw layouts and setup onDrag listeners
    public void setupLayouts(int displayWidth, int displayHeight, int imageWidth, int imageHeight) {

        //carcas layer will have image dim size;
        RelativeLayout.LayoutParams carcasParams = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
        // The outline layer is exactly the image size and centred, the same centring that piece
        // margins and drop correction assume.
        carcasParams.addRule(CENTER_IN_PARENT, RelativeLayout.TRUE);

        carcasLayer.setLayoutParams(carcasParams);


        //main layout will have display size
        RelativeLayout.LayoutParams mainLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mainLayoutParams.addRule(CENTER_IN_PARENT, RelativeLayout.TRUE);
        containerLayout.setLayoutParams(mainLayoutParams);

        //setup the root view and configure its params
        FrameLayout.LayoutParams rootLayoutParams = new FrameLayout.LayoutParams(displayWidth, displayHeight - statusBarHeight - toolBarHeight);

        // Root height leaves room for the status bar and toolbar. For example, a 2000-high display
        // with 60 and 150 for the bars gives 1790.
        rootView.setLayoutParams(rootLayoutParams);


        // DragEventListener gets this activity as its DragHandler, so drags anywhere in the root
        // reach onDragMoved, onDropped and onDragCancelled.
        rootView.setOnDragListener(new DragEventListener(this));


    }


    @Override
    public void onDragMoved(View view, int x_coord, int y_coord) {


        Log.d(logTag, "panX: " + zoomLayout.getPanX() + " panY: " + zoomLayout.getPanY());

        int[] nullPoint = new int[2];

        if (view == null) {
            Log.e(logTag, "ViewNULL View NULL!!!! ");
            return;

        }

        // Edge scrolling uses the view's screen position. Within 250 of the right edge, left of
        // 50, with the piece bottom within 350 of the zoom bottom, or above 50 plus the toolbar,
        // each event pans 25 units. Holding near an edge therefore keeps scrolling, and at a
        // corner two pans fire together.
        view.getLocationOnScreen(nullPoint);

        //scroll the zoom layout when the dragged piece nears an edge
        if (nullPoint[0] > zoomLayout.getWidth() - 250) {

            Log.e(logTag, "must scroll x + ");
            zoomLayout.panBy(-25, 0, false);

        }


        if ((nullPoint[0] < 50)) {

            Log.e(logTag, "must scroll x - ");
            zoomLayout.panBy(25, 0, false);

        }


        if (nullPoint[1] + currentPieceView.getHeight() > (zoomLayout.getHeight() - 350)) {

            Log.e(logTag, "must scroll  y + ");
            zoomLayout.panBy(0, -25, false);

        }

        if (nullPoint[1] < (50 + toolBarHeight)) {

            Log.e(logTag, "must scroll y - ");
            zoomLayout.panBy(0, 25, false);

        }

        Rect hintRect = new Rect();

        hintContainer.getHitRect(hintRect);

        // Grows the hint button's hit rect, which is in its parent's coordinates, 50 to the left
        // and 150 upward, so pieces are not moved over it.
        Rect extendHint = new Rect(hintRect.left - 50, hintRect.top - 150, hintRect.right, hintRect.bottom);


        // The piece follows the finger only below the bars and left of the right edge. Its view is
        // centred horizontally on x with its bottom at y. For example, x 500 and y 900 with a
        // 120×80 view give margins 440 and 820.
        if (y_coord > (toolBarHeight + statusBarHeight + (view.getHeight() / 2))
                && x_coord < (rootView.getWidth() - (view.getWidth() / 2))
                && !extendHint.contains(x_coord, y_coord)) {


            Log.d(logTag, "hint contains?: " + hintRect.contains(x_coord, y_coord));

            RelativeLayout.LayoutParams hintLayoutParams = (RelativeLayout.LayoutParams) currentPieceView.getLayoutParams();
            hintLayoutParams.leftMargin = x_coord - currentPieceView.getWidth() / 2;
            hintLayoutParams.topMargin = y_coord - currentPieceView.getHeight();
            currentPieceView.requestLayout();
        }

    }

    public void setupSize() {

        Log.d(logTag, "setupSize(): " + svgSource);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        screenWidth = size.x;
        screenHeight = size.y;

        Log.d(logTag, "displaySize screenWidth: " + screenWidth + " screenHeight: " + screenHeight);

        // The viewBox follows the SVG order min-x, min-y, width, height, so indices 2 and 3 are
        // the size. For example, "0 0 1000 800" gives 1000 and 800, and the source needs all four
        // values.
        List<Integer> dimensions = svgParser.getViewBox(svgSource);


        imageWidth = dimensions.get(2);
        imageHeight = dimensions.get(3);

        Log.d(logTag, "displaySize imageWidth: " + imageWidth + " imageHeight: " + imageHeight);


    }

    @Override
    public void onDragCancelled() {
        // A cancelled drag is handled like a wrong drop.
        showWrongPlacement();
    }

    @Override
    public boolean onDropped(int x_coord, int y_coord) {


        Log.d(logTag, "compareCoordonates: x:" + x_coord +
                " y: " + y_coord + " screenHeight: " + screenHeight + " screenWidth: " + screenWidth + " imageWidth: " + imageWidth + " imageHeight: " + imageHeight);

        Log.d(logTag, "element max x:" + currentElement.getMaxXPoint() +
                " minx : " + currentElement.getMinXPoint() + " max y: " + currentElement.getMaxYPoint() + " min y: " + currentElement.getMinYPoint());

        Log.d(logTag, "element width: " + currentElement.getWidth() + " height : " + currentElement.getHeight() +
                " center x: " + currentElement.getCenterX() + " center y: " + currentElement.getCenterY());


        //get root view center /2

        int rootH = rootView.getHeight();
        int rootW = rootView.getWidth();

        // Converts the drop point from root coordinates to image coordinates. For example, rootW
        // 1080 with imageWidth 1000 gives 40, and a drop at x 460 becomes 420.
        int elementNullX = (rootW - imageWidth) / 2;
        int elementNullY = (rootH - imageHeight) / 2;


        int correctedX, correctedY;



        correctedY = y_coord - elementNullY;
        correctedX = x_coord - elementNullX;


        // The drop point is shifted up by the piece height. Pieces under 100 high move up 75;
        // taller ones move up (height+50)/2 with integer division, so a height of 200 moves up
        // 125.
        if (currentElement.getHeight() < 100) {

            Log.e(logTag, "height < 100 : " + currentElement.getHeight() + " y: " + correctedY);

            correctedY -= 75;
            Log.e(logTag, "modified  y: " + correctedY);

        } else {

            Log.e(logTag, "height > 100 : " + currentElement.getHeight() + " y: " + correctedY);
            correctedY = correctedY - (currentElement.getHeight() + 50) / 2;
            Log.e(logTag, "modified  y: " + correctedY);

        }


        Log.d(logTag, "rootW: " + rootW + " element marginX: " + elementNullX);
        Log.d(logTag, "rootW: " + rootW + " element marginX: " + elementNullX);


        Log.d(logTag, "rootH: " + rootH + "element marginY: " + elementNullY);
        Log.d(logTag, "zoomW: " + zoomLayout.getWidth() + " zoomH: " + zoomLayout.getHeight());


        Log.d(logTag, "context  x: " + correctedX + "context  y: " + correctedY);


        //accepted drop area around the element center
        Rect dropArea = new Rect(currentElement.getCenterX() - 60, currentElement.getCenterY() - 60, currentElement.getCenterX() + 60, currentElement.getCenterY() + 60);


        Log.d(logTag, "compareCoordinates-> x_cord:  " + correctedX + " y_cord: " + correctedY
                + "  figureCenterX: " + currentElement.getCenterX() + " figureCenterY: " + currentElement.getCenterY());

        // Rect.contains includes the left and top edges and excludes the right and bottom. With
        // centre (400,300) the accepted x runs 340 to 459 and y runs 240 to 359.
        boolean contains = dropArea.contains(correctedX, correctedY);


        if (!contains) {

            showWrongPlacement();

        } else {

            playPieceAnimation(currentPieceView, correctedX, correctedY);

        }


        Log.e(logTag, "contains? : " + contains);

        // Always false; both outcomes are handled above.
        return false;


    }








    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Log.d(logTag, "onCreate");

        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_puzzle);

        hintCountLayout = findViewById(R.id.relative_hint_count);
        containerLayout = findViewById(R.id.container);
        randomizeButton = findViewById(R.id.randomize);
        carcasLayer = findViewById(R.id.main_carcas_layer);
        zoomLayout = findViewById(R.id.zoomLayout);
        rootView = findViewById(R.id.rootView);
        hintButton = findViewById(R.id.hint);
        playVidButton= findViewById(R.id.play_vid);
        relaunchButton= findViewById(R.id.relaunch);

        RelativeLayout preView = findViewById(R.id.vid_result);

        hintContainer = findViewById(R.id.hint_container);
        hintCountText = findViewById(R.id.hint_count_text);

        activity= this;
        // BillingManager gets the listener above, which sets premium asynchronously, so premium
        // may still be false while the rest of onCreate runs.
        billingManager = new BillingManager(billingListener, activity);
        toolBarHeight = getResources().getDimensionPixelSize(R.dimen.tool_bar_height);
        statusBarHeight = getResources().getDimensionPixelSize(R.dimen.status_bar_height);
        backgroundImage = findViewById(R.id.main_carcas_background);
        progressBar = findViewById(R.id.puzzle_progress_bar);


        randomizeButton.setOnClickListener(this);
        hintButton.setOnClickListener(this);
        playVidButton.setOnClickListener(this);
        relaunchButton.setOnClickListener(this);


        elementViewModel = ViewModelProviders.of(this).get(VectorElementViewModel.class);
        repository = ViewModelProviders.of(this).get(ImageGalleryViewModel.class);

        //get the image model from intent
        imageModel = getIntent().getParcelableExtra("image_model_key");
        // The intent must carry the image model, since getName is called on it at once.
        imageName = imageModel.getName();
        backgroundKey = imageModel.getBgUrl();


        // Starts loading the stored elements that loadPuzzle's observer receives.
        elementViewModel.loadElements(imageName);


        imageViewModel = ViewModelProviders.of(this).get(CategoryViewModel.class);


        // The SVG is fetched only when the static cache is empty. Otherwise the cached text is
        // copied onto the model and the puzzle loads at once.
        if (PuzzleActivity.sharedSvgSource == null || PuzzleActivity.sharedSvgSource.isEmpty()) {

            imageViewModel.loadSvgForImageModel(imageModel);
            imageViewModel.getImageModel().observe(this, new Observer<ImageModel>() {
                @Override
                public void onChanged(ImageModel model) {

                    Log.d(logTag, "image model xml: " + model.toString());

                    svgSource = model.getXml();
                    // The loaded text fills the cache before loadPuzzle runs.
                    PuzzleActivity.sharedSvgSource = svgSource;
                                   loadPuzzle();

                }
            });
        } else {

            svgSource = PuzzleActivity.sharedSvgSource;
            //set the svg xml on model
            imageModel.setXml(svgSource);
            loadPuzzle();
        }




        // The background image loads with a white placeholder until it arrives.
        Glide.with(this).load(backgroundKey)
                .placeholder(android.R.color.white)
                .into(backgroundImage);




        //observe the hints count if exist
        repository.getHintsCount().observe(this, new Observer<HintsModel>() {
            @Override
            public void onChanged(HintsModel hintsModel) {

                // With no stored record, one with 10 hints is created and saved, and hintsLeft
                // keeps its current value.
                if (hintsModel == null) {

                    hintCount = new HintsModel(10);
                    repository.updateHint(hintCount);

                    hintCountText.setText(hintsLeft + "");

                } else {
                    hintCount = hintsModel;
                    hintsLeft = hintsModel.getCount();
                    hintCountText.setText(hintsLeft + "");
                }

                // Runs after hintCount is assigned, which setupHints needs. It acts only if
                // premium is already true when this observer fires.
                setupHints();


            }
        })

        ;


    }


    // show hint toast message
    public void showHintToast(boolean state) {

        LayoutInflater inflater = getLayoutInflater();
        // The toast uses a custom inflated view whose text shows the new hint mode.
        View layout = inflater.inflate(R.layout.toast_layout, null);
        TextView text = layout.findViewById(R.id.text);


        if (state) {
            text.setText("Hint mode enabled");
        } else {
            text.setText("Hint mode disabled");
        }


        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.BOTTOM, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();


    }


    public void setupHints(){

        Log.d(logTag, "setup hints");

        if (premium) {

            nowTime = new Date().getTime();
            lastHintTime = loadLastHintTime();

            // On the first premium run the current time is stored and no hints are granted.
            if (lastHintTime == 0) {
                lastHintTime = new Date().getTime();
                saveLastHintTime(lastHintTime);

            } else {

                //grant 3 extra hints once per interval
                if (nowTime - lastHintTime >= (hintIntervalMs)) {
                    // Example: last grant at time T and now at T plus 25 hours gives 3 more hints,
                    // saved, and the timer restarts from now. At T plus 23 hours nothing happens.
                    hintCount.setCount(hintCount.getCount() + 3);
                    repository.updateHint(hintCount);
                    lastHintTime = nowTime;
                    saveLastHintTime(lastHintTime);

                }
            }

        }



    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.randomize:

                // Randomize works once per instance. On first load, initPuzzle reruns with the
                // placed pieces as the pool, so they keep their positions while the rest are
                // scattered again, and firstLoad is then cleared. Later presses only draw the full
                // picture over the outline.
                if (!randomized) {
                    if (firstLoad) {

                        elementPool = new ArrayList<>(placedElements);
                        initPuzzle();
                        firstLoad = !firstLoad;

                    } else {

                        drawFullPicture(elements);

                    }

                    randomized = true;
                }


                break;

            case R.id.hint:

                //toggle hint mode
                if (!hintMode) {



                    // Only the mode and button icon change here; hints are spent in the touch
                    // listener.
                    hintMode = true;

                    hintButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_lightbulb_enable_24));

                    showHintToast(true);


                } else {

                    hintMode = false;
                    hintButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_lightbulb_disable_24));

                    showHintToast(false);


                }

                break;

            case  R.id.play_vid:

                // Opens the result screen only once a piece has been placed. The placed list goes
                // through a static field and the sizes and background key through extras.
                if(imageModel.isInProgress()) {

                    Intent intent = new Intent(PuzzleActivity.this, DrawResultActivity.class);
                    Bundle bundle = new Bundle();
                    DrawResultActivity.vectorElements = placedElements;
                    bundle.putString("ImageName", imageName);
                    bundle.putInt("ImageWidth", imageWidth);
                    bundle.putInt("ImageHeight", imageHeight);
                    bundle.putString("image_bg_key", backgroundKey);
                    intent.putExtras(bundle);
                    startActivity(intent);


                }

                break;


            case  R.id.relaunch:


                // Resets all progress. Stored elements and lists are cleared, all views are
                // removed, and the thumbnail file is deleted, ignoring the delete result. The
                // image is marked not in progress and the spinner is shown. With firstLoad true
                // and an empty pool, initPuzzle locks and scatters every piece except the small
                // ones.
                elementViewModel.deleteElements(imageName);
                placedElements.clear();
                placedElements = new ArrayList<>();
                elementPool.clear();
                elementPool = new ArrayList<>();
                hiddenElements.clear();
                hiddenElements = new ArrayList<>();
                carcasLayer.removeAllViews();
                containerLayout.removeAllViews();


                File dir = getFilesDir();
                File file = new File(dir, imageName);
                file.delete();

                imageModel.setInProgress(false);
                repository.updateImageModelRecord(imageModel);


                progressBar.setVisibility(View.VISIBLE);

                firstLoad = true;
                initPuzzle();


                break;

        }

    }

    @Override
    public void onDestroy() {
        // The observers registered in onCreate and loadPuzzle use this activity as lifecycle
        // owner, so they are removed when it is destroyed.
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(logTag, "onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.d(logTag, "onResume");

    }


    @Override
    protected void onStop() {
        super.onStop();
        Log.d(logTag, "onStop");
    }

}
