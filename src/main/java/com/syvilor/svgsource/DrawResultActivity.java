/*
 * Plays back a finished puzzle as an animation while recording the screen to an MP4 named after
 * the image in Downloads. onCreate styles the shared puzzle SVG and draws it as the base layer.
 * Once storage and audio permissions are granted, startCapture prepares the recorder. The first
 * capture asks for screen-capture consent, and onActivityResult then mirrors the screen into the
 * recorder through a virtual display and starts animateElements. The message after the last frame
 * shows the share and relaunch buttons and stops recording. The recording flag, projection,
 * display and recorder are shared across these callbacks.
 */
package com.syvilor.svgsource;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.polygono.puzzle.R;
import com.syvilor.svgsource.parser.SvgShapeParser;

import java.io.IOException;
import svg.render.engine.SvgDecoder;
import java.util.ArrayList;

public class DrawResultActivity extends AppCompatActivity {
    int screenWidth;
    int screenHeight;
    ImageButton shareButton,relaunchButton;
    ImageView backgroundImage;
    public String tag = "DrawResultActivity";
    RelativeLayout container;
    SvgShapeParser svgParser = new SvgShapeParser();
    /**
     * Static, so it is shared by every instance. The completion message carries the last index, so
     * the list's size must not change between animateElements and that message, or the size check
     * in handlerCallback no longer matches.
     */
    static ArrayList<VectorElement> vectorElements = new ArrayList<>();
    int imageWidth,imageHeight;
    /**
     * The styled base SVG. Every animation run starts filling elements from this string, so
     * relaunching replays from the unfilled state.
     */
    String drawnSvg;
    String backgroundKey;
    Handler.Callback handlerCallback;
    int drawDelay;
    String puzzleSvg,imageName;
    long startTime;

    private VirtualDisplay virtualDisplay;
    private int screenDensity;
    private MediaProjectionManager projectionManager;
    private static final SparseIntArray rotationDegrees = new SparseIntArray();
    private MediaProjection mediaProjection;
    private MediaRecorder mediaRecorder;
    private ProjectionStopCallback projectionCallback;
    /**
     * Set true before configureRecorder. It is cleared when prepare fails, when consent is
     * refused, or in stopRecording. It guards stopRecording so the recorder is reset once per
     * capture.
     */
    boolean recording=false;

    static {
        // Maps display rotation to the MP4 orientation hint. For example, a display at ROTATION_90
        // gives hint 0 and one at ROTATION_0 gives 90.
        rotationDegrees.append(Surface.ROTATION_0, 90);
        rotationDegrees.append(Surface.ROTATION_90, 0);
        rotationDegrees.append(Surface.ROTATION_180, 270);
        rotationDegrees.append(Surface.ROTATION_270, 180);
    }

    private VirtualDisplay createVirtualDisplay() {
        Surface surface = null;
        try {
            // MediaRecorder.getSurface throws IllegalStateException before prepare(). In that case
            // the display is created with a null surface and records nothing.
            surface = mediaRecorder.getSurface();
        }catch (IllegalStateException e){
            e.printStackTrace();
        }
        // 720 by 1280 matches setVideoSize in configureRecorder, so a change to one needs the same
        // change to the other.
        return mediaProjection.createVirtualDisplay("MainActivity",
                720, 1280, screenDensity,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                surface, null /*Callbacks*/, null
                /*Handler*/);
    }

    private void stopProjection() {
        if (mediaProjection != null) {
            // Unregistering before stop() means ProjectionStopCallback does not handle this stop,
            // so it never calls stop() on the recorder here.
            mediaProjection.unregisterCallback(projectionCallback);
            mediaProjection.stop();
            mediaProjection = null;
        }
        Log.i(tag, "MediaProjection Stopped");
    }

    /**
     * Static and built on currentActivity, so it can only run after onCreate has set that field.
     * Cancel and close both finish the activity. Continue either opens the app's system settings
     * page, where no result comes back, or requests both permissions again with code 10, which
     * onRequestPermissionsResult handles.
     */
    public static void showPermissionDialog(boolean isGotoSettings){
        View view = LayoutInflater.from(currentActivity).inflate(R.layout.permissions_dialog,null);
        AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
        Button continueBtn = view.findViewById(R.id.continue_button);
        Button cancelBtn = view.findViewById(R.id.cancel_button);
        ImageButton closeBtn = view.findViewById(R.id.close_btn);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                currentActivity.finish();
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                currentActivity.finish();
            }
        });
        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isGotoSettings){
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setData(Uri.parse("package:" + currentActivity.getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    currentActivity.startActivity(intent);
                }else
                    ActivityCompat.requestPermissions(currentActivity,new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO }, 10);
            }
        });
        dialog.getWindow().setBackgroundDrawable(currentActivity.getDrawable(R.drawable.dialog_circular_bg));
        dialog.show();
        // With the dialog not cancelable, back presses and outside taps do not dismiss it; only
        // the three buttons do.
        dialog.setCancelable(false);
    }

    private void configureRecorder() {
        try{
            // MediaRecorder needs this order. The source comes before the output format, the
            // format comes before the file, size and encoder, and prepare() comes last.
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            // The path must stay equal to the one the share button builds in onCreate, or sharing
            // looks for the wrong file.
            mediaRecorder.setOutputFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + imageName + ".mp4");
            mediaRecorder.setVideoSize(720, 1280);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.MPEG_4_SP);
            // 512 * 1000 = 512,000 bits per second.
            mediaRecorder.setVideoEncodingBitRate(512 * 1000);
            mediaRecorder.setVideoFrameRate(30);
            int rotation = getWindowManager().getDefaultDisplay().getRotation();
            // SparseIntArray.get returns 0 for a missing key, but all four rotations are mapped.
            int orientation = rotationDegrees.get(rotation);
            mediaRecorder.setOrientationHint(orientation);
            mediaRecorder.prepare();
        }catch (IOException e){
            e.printStackTrace();
            // A recorder that failed to prepare cannot start, so nothing is recorded.
            recording = false;
        }
    }

    private void startRecording() {
        // Without a projection, ask for screen capture permission first
        if (mediaProjection == null) {
            // Request code 1000 must match the check in onActivityResult. That path starts the
            // recorder and the animation.
            startActivityForResult(projectionManager.createScreenCaptureIntent(), 1000);
            return;
        }
        // When a projection already exists, this starts the recorder directly but does not start
        // animateElements. Only onActivityResult does that.
        virtualDisplay = createVirtualDisplay();
        mediaRecorder.start();
    }

    private void releaseDisplay() {
        // With no display created, this returns before stopProjection, so the projection is left
        // running.
        if (virtualDisplay == null) return;
        virtualDisplay.release();
        stopProjection();
    }

    /**
     * Posts one frame per element at frameDurationMillis * i and a completion message 500 ms after
     * the last frame. Each frame adds a new ImageView on top of the earlier ones. With no elements
     * nothing is posted and the completion message never arrives.
     */
    public void animateElements(String backgroundSvg, int frameDurationMillis){
        // The Handler binds to the calling thread's looper, and the posted runnables add views, so
        // this has to be called on the main thread. handlerCallback must already be set.
        Handler handler = new Handler(handlerCallback);
        for (int i = 0; i < vectorElements.size(); i++) {
            Log.d(tag, "Iteration: "+i);
            // Fills are cumulative, so frame i shows elements 0 through i filled. The string is
            // copied into a final local because the Runnable runs later and captures it.
            backgroundSvg = svgParser.fillElementById(backgroundSvg, vectorElements.get(i));
            final String frameSvg = backgroundSvg;
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    try {
                        RelativeLayout.LayoutParams relativeParams= new RelativeLayout.LayoutParams(
                                screenWidth,
                                screenHeight);
                        relativeParams.addRule( RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE );
                        SvgDecoder.SvgDecoderBuilder svgDecoderBuilder = SvgDecoder.builder();
                        svgDecoderBuilder.setSvg(frameSvg);
                        svgDecoderBuilder.setSize(imageWidth, imageHeight);
                        Bitmap bitmap = svgDecoderBuilder.render();
                        ImageView imageView = new ImageView(DrawResultActivity.this);
                        imageView.setId(View.generateViewId());
                        imageView.setImageBitmap(bitmap);
                        imageView.setLayoutParams(relativeParams);
                        // Frames are stacked on top of each other and are not removed here. Only
                        // drawSvg clears the container.
                        container.addView(imageView);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            };
            // With 150 ms and 4 elements, frames run at 0, 150, 300 and 450 ms, and the completion
            // message arrives at 950 ms.
            handler.postDelayed(r, frameDurationMillis*i);
            if (i == vectorElements.size() - 1) {
                // The message's what is the last index, which handlerCallback compares against
                // vectorElements.size() - 1.
                handler.sendEmptyMessageDelayed(i,frameDurationMillis*i+500);
            }
        }
    }

    public void drawSvg(String svg, ViewGroup container){
        try {
            // Clears any earlier frames so the container starts from this single layer.
            container.removeAllViews();

            RelativeLayout.LayoutParams relativeParams= new RelativeLayout.LayoutParams(
                    screenWidth,
                    screenHeight);
            relativeParams.addRule( RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE );
            SvgDecoder.SvgDecoderBuilder svgDecoderBuilder = SvgDecoder.builder();
            svgDecoderBuilder.setSvg(svg);
            svgDecoderBuilder.setSize(imageWidth, imageHeight);
            Bitmap bitmap = svgDecoderBuilder.render();
            ImageView imageView = new ImageView(this);
            imageView.setId(View.generateViewId());
            imageView.setImageBitmap(bitmap);
            imageView.setLayoutParams(relativeParams);
            container.addView(imageView);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void loadBackground(String backgroundKey, ImageView imageView){
        Log.d(tag,"setupBg(): h: "+imageHeight);
        // The key is given to Glide as its load model. If the load fails, the view shows white.
        Glide.with(this).load(backgroundKey).error(android.R.color.white).into(imageView);

    }

    public void shareVideo(String description,String filePath){
        // The file is scanned first so that the share intent gets the content Uri passed to the
        // scan callback.
        MediaScannerConnection.scanFile(this, new String[] { filePath }, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("video/*");
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, description);
                        shareIntent.putExtra(Intent.EXTRA_TITLE, description);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        startActivity(Intent.createChooser(shareIntent, getString(R.string.str_share_this_video)));
                    }
                });
    }

    /**
     * Holds the most recently created instance. showPermissionDialog relies on it, so dialogs
     * always attach to the latest activity.
     */
    private static Activity currentActivity =null;

    /**
     * The recorder is configured before startRecording, because starting it requires prepare() to
     * have run; when prepare() fails, recording is not started.
     */
    public void startCapture() {
        recording = true;
        configureRecorder();
        if (recording) {
            startRecording();
        }
    }

    public void stopRecording(){
        if (recording) {
            recording = false;
            try{
                // Exceptions from reset or from releasing the display are logged and swallowed.
                // recording is already false, so the next call does nothing.
                mediaRecorder.reset() ;
                Log.v(tag, "Stopping Recording");
                releaseDisplay();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the screen-capture request is handled. Any other code clears recording.
        if (requestCode != 1000) {
            Log.e(tag, "Unknown request code: " + requestCode);
            recording = false;
            return;
        }
        if (resultCode != RESULT_OK) {
            Toast.makeText(this, "Screen Cast Permission Denied", Toast.LENGTH_SHORT).show();
            recording = false;
            return;
        }
        projectionCallback = new ProjectionStopCallback();
        // mediaProjection must be set before createVirtualDisplay, which uses it.
        mediaProjection = projectionManager.getMediaProjection(resultCode, data);
        mediaProjection.registerCallback(projectionCallback, null);
        virtualDisplay = createVirtualDisplay();
        // The display is created before start(), so the recorder's surface receives frames from
        // the first moment.
        mediaRecorder.start();

        // This measures only the time to post the frames, not the time to draw them.
        startTime = System.currentTimeMillis();
        animateElements(drawnSvg, drawDelay);
        Log.d(tag, "drawing image in:"+  (System.currentTimeMillis()-startTime));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draw_result);
        currentActivity = this;
        container = findViewById(R.id.draw_container);
        backgroundImage = findViewById(R.id.background_image);
        shareButton = findViewById(R.id.share_btn);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + imageName + ".mp4";
                shareVideo("Puzzle Video",filePath);
            }
        });
        relaunchButton = findViewById(R.id.relaunch_btn);
        relaunchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animateElements( drawnSvg, drawDelay);
            }
        });
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;
        Bundle extras = getIntent().getExtras();
        // The SVG comes from a static field on PuzzleActivity, not from the intent, so that field
        // must be set before this activity starts.
        puzzleSvg = PuzzleActivity.sharedSvgSource;
        // getExtras() must be non-null here. A missing ImageWidth or ImageHeight reads as 0.
        imageName = extras.getString("ImageName");
            imageWidth = extras.getInt("ImageWidth");
            imageHeight = extras.getInt("ImageHeight");
            backgroundKey = extras.getString("image_bg_key");
            loadBackground(backgroundKey, backgroundImage);
            // Must be set before any animateElements call, because that method builds its Handler
            // from this callback.
            handlerCallback = new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    Log.d(tag, "what = "+msg.what);
                    if (msg.what == vectorElements.size() - 1) {
                        Log.e(tag, "Last elements");
                        shareButton.setVisibility(View.VISIBLE);
                        relaunchButton.setVisibility(View.VISIBLE);
                        stopRecording();
                    }
                    // Returning false lets the Handler's own handleMessage run as well.
                    return false;
                }
            };
            startTime = System.currentTimeMillis();
            String svgCarcas = svgParser.applyStyleToSvg(puzzleSvg,true, imageWidth, imageHeight);
            Log.d(tag, "vid carcas drew in:"+  (System.currentTimeMillis()-startTime));
            drawnSvg = svgCarcas;
            drawSvg(svgCarcas, container);
            drawDelay=150;

            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            screenDensity = metrics.densityDpi;
            mediaRecorder = new MediaRecorder();
            projectionManager = (MediaProjectionManager) getSystemService
                    (Context.MEDIA_PROJECTION_SERVICE);
            // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1. The sum equals GRANTED only
            // when both permissions are granted; for example, 0 + -1 = -1 takes the request
            // branch.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    + ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {
                // The rationale flag is true after an earlier denial, and then the custom dialog
                // is shown. Otherwise the system request runs directly.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)){
                    showPermissionDialog(false);
                }else
                    ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO }, 10);
            }else
                startCapture();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopProjection();
        // After release() the recorder cannot be reused, so no capture can follow in this
        // instance.
        mediaRecorder.release();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {
        switch (requestCode) {
            case 10 : {
                // The same sum check as in onCreate. An empty result, such as a cancelled request,
                // also leads to the settings dialog.
                if (grantResults.length > 0
                        && grantResults[0] + grantResults[1]
                        == PackageManager.PERMISSION_GRANTED) {
                    startCapture();
                }else {
                    showPermissionDialog(true);
                }
            }
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen ends the recording even mid-animation. Frames already posted still
        // run.
        stopRecording();
    }
    /**
     * Runs only while registered. stopProjection unregisters it first, so this handles stops that
     * stopProjection did not start. Clearing mediaProjection before releaseDisplay makes the
     * nested stopProjection skip its stop.
     */
    private class ProjectionStopCallback extends MediaProjection.Callback {
        @Override
        public void onStop() {
            mediaRecorder.stop();
            mediaRecorder.reset();
            Log.v(tag, "Recording Stopped");
            mediaProjection = null;
            releaseDisplay();
        }
    }
}
