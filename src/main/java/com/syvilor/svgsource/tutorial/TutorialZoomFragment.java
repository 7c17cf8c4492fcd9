/*
 * Runs a tutorial step that renders an inline SVG into an image inside a container and waits for
 * the user to zoom the ZoomLayout. onCreateView binds the views, sizes and draws the image from
 * the SVG viewBox, starts two looping arrow animations and builds a main-thread Handler. onResume
 * then records the zoom baseline and starts a watcher thread that polls the zoom. When the zoom
 * rises, the watcher sends message 1, which hides the arrows and subtitle and changes the title,
 * and 1.5 s later message 2, which asks the host through FragmentNavigator for step 3. onPause
 * stops the watcher through the running flag and an interrupt.
 */
package com.syvilor.svgsource.tutorial;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.otaliastudios.zoom.ZoomLayout;
import com.polygono.puzzle.R;
import com.syvilor.svgsource.parser.SvgShapeParser;
import svg.render.engine.SvgDecoder;

import java.io.IOException;
import java.util.List;

/**
 * Tutorial step that shows an SVG inside a ZoomLayout. Zooming past the level read in onResume hides the
 * arrows, changes the title, and moves to step 3 after 1.5 s.
 */
public class TutorialZoomFragment extends Fragment {

  public static String TAG = "Tut_2_Frg";
  /**
   * These view fields are bound in onCreateView and stay null before it runs. onResume reads
   * zoomLayout and the handler touches the arrows and texts, so both rely on onCreateView having
   * run first.
   */
  ImageView backgroundImage;
  Button nextButton;
  ImageView arrowDown;
  ImageView arrowUp;
  RelativeLayout imageContainer;
  ZoomLayout zoomLayout;
  TextView titleText, subtitleText;
  ImageView closeButton;

  public String svgContent =
      "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
          + "<!-- Generator: Adobe Illustrator 22.0.1, SVG Export Plug-In . SVG Version: 6.00 Build"
          + " 0)  -->\n"
          + "<svg version=\"1.1\" id=\"Layer_1\" xmlns=\"http://www.w3.org/2000/svg\""
          + " xmlns:xlink=\"http://www.w3.org/1999/xlink\" x=\"0px\" y=\"0px\"\n"
          + "\t viewBox=\"0 0 800 800\" style=\"enable-background:new 0 0 800 800;\""
          + " xml:space=\"preserve\">\n"
          + "<polygon style=\"fill:#9BBAD8;\" points=\"370.1,197 404.3,107.6 479.6,124.1 \"/>\n"
          + "<polygon style=\"fill:#C0DAD9;\" points=\"533.7,12.6 479.6,124.1 404.3,107.6 \"/>\n"
          + "<polygon style=\"fill:#6BB6AF;\" points=\"404.3,245.1 370.1,197 479.6,124.1 452.5,223.4"
          + " \"/>\n"
          + "<polygon style=\"fill:#A8D1C2;\" points=\"276.7,265.3 404.3,107.6 370.1,197 \"/>\n"
          + "<polygon style=\"fill:#C0DAD9;\" points=\"297.2,315.1 276.7,265.3 370.1,197 \"/>\n"
          + "<polygon style=\"fill:#7BA4D2;\" points=\"343.3,287 370.1,197 404.3,245.1 378.3,256"
          + " \"/>\n"
          + "<polygon style=\"fill:#7BA4D2;\" points=\"536,137 479.6,124.1 452.5,223.4 491.5,206.6"
          + " \"/>\n"
          + "<polygon style=\"fill:#9BBAD8;\" points=\"533.7,12.6 536,137 479.6,124.1 \"/>\n"
          + "<polygon style=\"fill:#A7D2C0;\" points=\"300.9,324.1 297.2,315.1 370.1,197 343.3,287"
          + " \"/>\n"
          + "<polygon style=\"fill:#9BBAD8;\" points=\"372.4,317.3 296.1,328.3 300.9,324.1 343.3,287"
          + " 378.3,256 \"/>\n"
          + "<polygon style=\"fill:#C0DAD9;\" points=\"507.8,236.3 378.3,256 372.4,317.3 \"/>\n"
          + "<polygon style=\"fill:#A7D2C0;\" points=\"363.8,383.7 372.4,317.3 507.8,236.3 \"/>\n"
          + "<polygon style=\"fill:#A7D2C0;\" points=\"587.2,163.8 491.5,206.6 452.5,223.4 404.3,245.1"
          + " 378.3,256 507.8,236.3 \"/>\n"
          + "<polygon style=\"fill:#9BBAD8;\" points=\"656.1,218.4 507.8,236.3 587.2,163.8 \"/>\n"
          + "<polygon style=\"fill:#C0DAD9;\" points=\"768.5,135.2 656.1,218.4 587.2,163.8 \"/>\n"
          + "<polygon style=\"fill:#6BB6AF;\" points=\"507.8,236.3 524.8,362.3 656.1,218.4 \"/>\n"
          + "<polygon style=\"fill:#7BA4D2;\" points=\"705.8,260.5 656.1,218.4 524.8,362.3 \"/>\n"
          + "<polygon style=\"fill:#9BBAD8;\" points=\"768.5,135.2 705.8,260.5 656.1,218.4 \"/>\n"
          + "<polygon style=\"fill:#7BA4D2;\" points=\"363.8,383.7 524.8,362.3 507.8,236.3 \"/>\n"
          + "<polygon style=\"fill:#7BA4D2;\" points=\"342,348.7 337.2,386.2 363.8,383.7 372.4,317.3"
          + " 296.1,328.3 \"/>\n"
          + "<polygon style=\"fill:#7BA4D3;\" points=\"297.2,315.1 284.6,323 296.1,328.3 300.9,324.1"
          + " \"/>\n"
          + "<polygon style=\"fill:#9BBAD8;\" points=\"276.7,265.3 252.8,326.3 276.7,320.1 284.6,323"
          + " 297.2,315.1 \"/>\n"
          + "<polygon style=\"fill:#E08445;\" points=\"330.9,433.7 276.7,320.1 284.6,323 296.1,328.3"
          + " 342,348.7 337.2,386.2 \"/>\n"
          + "<polygon style=\"fill:#E08445;\" points=\"400.9,404.8 334.7,404.8 381.8,450.8 \"/>\n"
          + "<polygon style=\"fill:#E8A345;\" points=\"319.5,446.9 330.9,433.7 334.7,404.8 381.8,450.8"
          + " \"/>\n"
          + "<polygon style=\"fill:#EDD16D;\" points=\"344.5,510.5 319.5,446.9 381.8,450.8 \"/>\n"
          + "<polygon style=\"fill:#E8A345;\" points=\"276.7,495.9 272.7,506 311.5,546.2 344.5,510.5"
          + " \"/>\n"
          + "<polygon style=\"fill:#E5E46F;\" points=\"319.5,446.9 276.7,495.9 344.5,510.5 \"/>\n"
          + "<polygon style=\"fill:#3B3833;\" points=\"326.9,629.3 375.9,581.4 329.1,577.7 314.1,598.3"
          + " \"/>\n"
          + "<polygon style=\"fill:#4F4B4A;\" points=\"311.5,546.2 329.1,577.7 375.9,581.4 344.5,510.5"
          + " \"/>\n"
          + "<polygon style=\"fill:#605C5B;\" points=\"425.8,528.6 375.9,581.4 344.5,510.5 \"/>\n"
          + "<polygon style=\"fill:#45413F;\" points=\"381.8,450.8 425.8,528.6 344.5,510.5 \"/>\n"
          + "<polygon style=\"fill:#2F2C27;\" points=\"461.4,473.4 425.8,528.6 381.8,450.8 \"/>\n"
          + "<polygon style=\"fill:#221E1C;\" points=\"400.9,404.8 461.4,473.4 381.8,450.8 \"/>\n"
          + "<polygon style=\"fill:#EDD16D;\" points=\"421.6,641.7 375.9,581.4 425.8,528.6 \"/>\n"
          + "<polygon style=\"fill:#E08445;\" points=\"499.2,563.4 425.8,528.6 461.4,473.4 \"/>\n"
          + "<polygon style=\"fill:#E8A345;\" points=\"421.6,641.7 499.2,563.4 425.8,528.6 \"/>\n"
          + "<polygon style=\"fill:#221E1C;\" points=\"507,651.4 421.6,641.7 499.2,563.4 \"/>\n"
          + "<polygon style=\"fill:#E8A345;\" points=\"326.9,629.3 421.6,641.7 375.9,581.4 \"/>\n"
          + "<polygon style=\"fill:#E08445;\" points=\"481.5,677.7 326.9,629.3 421.6,641.7 507,651.4"
          + " \"/>\n"
          + "<polygon style=\"fill:#221E1B;\" points=\"449.5,782 481.5,677.7 507,651.4 \"/>\n"
          + "<polygon style=\"fill:#2F2C27;\" points=\"276.7,320.1 276.7,495.9 319.5,446.9 330.9,433.7"
          + " \"/>\n"
          + "<polygon style=\"fill:#3B3833;\" points=\"210.3,487.7 233.2,510.5 276.7,495.9 276.7,320.1"
          + " \"/>\n"
          + "<polygon style=\"fill:#2F2C27;\" points=\"172.6,397.7 276.7,320.1 252.8,326.3 177.9,346"
          + " \"/>\n"
          + "<polygon style=\"fill:#221E1C;\" points=\"210.3,487.7 206.2,372.7 276.7,320.1 \"/>\n"
          + "<polygon style=\"fill:#3B3833;\" points=\"133.1,432.5 170.2,420.4 172.6,397.7 206.2,372.7"
          + " 210.3,487.7 \"/>\n"
          + "<polygon style=\"fill:#221E1C;\" points=\"214.7,306.2 246.3,328 179.9,345.5 \"/>\n"
          + "<polygon style=\"fill:#221E1C;\" points=\"187.4,528.6 138.6,436.5 210.3,487.7 \"/>\n"
          + "<polygon style=\"fill:#4C4942;\" points=\"233.2,510.5 187.4,528.6 210.3,487.7 \"/>\n"
          + "<polygon style=\"fill:#292F2F;\" points=\"181.9,558.5 187.4,528.6 233.2,510.5 199.5,546.2"
          + " \"/>\n"
          + "<polygon style=\"fill:#221E1C;\" points=\"160.8,572.2 185.2,602.1 199.5,546.2 181.9,558.5"
          + " \"/>\n"
          + "<polygon style=\"fill:#3B3833;\" points=\"146.6,615.7 160.8,572.2 185.2,602.1 \"/>\n"
          + "<polygon style=\"fill:#221E1C;\" points=\"125.2,615.7 146.6,615.7 134.9,644.5 106.2,658.8"
          + " \"/>\n"
          + "<polygon style=\"fill:#221F18;\" points=\"64.3,647.9 106.2,658.8 106.2,669.4 \"/>\n"
          + "<polygon style=\"fill:#3B3833;\" points=\"110.1,478.7 167.7,505.8 157.3,478.7 \"/>\n"
          + "<polygon style=\"fill:#211E1D;\" points=\"98.2,475.4 116,500 146.6,495.9 \"/>\n"
          + "<polygon style=\"fill:#3B3732;\" points=\"79.5,589.7 100.5,478.7 116,500 \"/>\n"
          + "<polygon style=\"fill:#221E1B;\" points=\"182.9,298 130.6,405.7 170.2,420.4 \"/>\n"
          + "<polygon style=\"fill:#221E1C;\" points=\"77.9,311.3 64.1,363 182.9,298 \"/>\n"
          + "<polygon style=\"fill:#3A3732;\" points=\"83.4,302.3 81,310.9 155.5,301.5 \"/>\n"
          + "<polygon style=\"fill:#3B3833;\" points=\"130.6,405.7 150.3,325 76.1,356.4 182.9,298"
          + " \"/>\n"
          + "<polygon style=\"fill:#2F2C27;\" points=\"133.1,432.5 62.9,453.8 97.7,410 130.6,405.7"
          + " 170.2,420.4 \"/>\n"
          + "<polygon style=\"fill:#3B3833;\" points=\"58.6,415.3 34.2,440.5 43.1,478.7 97.7,410 \"/>\n"
          + "<polygon style=\"fill:#221E1C;\" points=\"61.7,375.9 71.5,372.1 58.6,415.3 29.5,445.4"
          + " 24.9,412.6 \"/>\n"
          + "<polygon style=\"fill:#3A3733;\" points=\"71.5,372.1 76.1,356.4 64.1,363 76.7,315.7"
          + " 51.9,322.5 61.7,375.9 \"/>\n"
          + "<polygon style=\"fill:#221F1B;\" points=\"43.1,478.7 64.6,476.7 58.8,459.1 \"/>\n"
          + "<polygon style=\"fill:#DDDDDD;\" points=\"150.3,325 76.1,356.4 58.6,415.3 130.6,405.7"
          + " \"/>\n"
          + "<polygon style=\"fill:#221E1B;\" points=\"104.4,369.3 86.6,393.5 123.9,390.2 131.4,359"
          + " \"/>\n"
          + "<polygon style=\"fill:#221E1C;\" points=\"276.7,495.9 272.7,506 311.5,546.2 329.1,577.7"
          + " 292.8,627.9 258,549 251.7,504.3 \"/>\n"
          + "<polygon style=\"fill:#3B3833;\" points=\"246.3,613.7 258,549 289.3,619.9 \"/>\n"
          + "<polygon style=\"fill:#3B3833;\" points=\"287.7,656.5 289.3,619.9 292.8,627.9 309.5,604.8"
          + " \"/>\n"
          + "<path style=\"fill:#221E1C;\" d=\"M287.7,656.5L259.3,674c0,0,14.4,24.4,39.4,32.4"
          + "C287.7,680.8,287.7,656.5,287.7,656.5z\"/>\n"
          + "<path style=\"fill:#3A3732;\""
          + " d=\"M290.3,678.7c1.6,8.2,4.1,17.8,8.4,27.6c1.9,4.8,9,15.9,17.1,22.6c-0.6-30.9,9.6-56,9.6-56\n"
          + "\tL290.3,678.7z\"/>\n"
          + "<polygon style=\"fill:#221E1C;\" points=\"315.7,728.8 326.9,715.6 349.6,755 310,735.3"
          + " \"/>\n"
          + "</svg>\n";

  /**
   * Cached in onCreateView, then used as the context for the rendered ImageView and finished by
   * the close button.
   */
  Activity activity;
  /**
   * Host cast in onAttach; the next button and message 2 call navigateTo on it.
   */
  private FragmentNavigator listener;
  /**
   * Pixel size taken from the viewBox in onCreateView. It is passed to the style step, the
   * renderer and the ImageView layout params, so all three use one size.
   */
  int svgWidth, svgHeight;
  /**
   * Output of applyStyleToSvg, kept in the field after addSvgView renders it.
   */
  String styledSvg;

  /**
   * Set true in onResume and false in onPause. The watcher thread reads it and returns at its next poll once
   * it is false.
   */
  volatile boolean running = true;
  /**
   * The watcher started by the latest onResume; onPause interrupts it.
   */
  Thread watcher;
  /**
   * Replaced in onCreateView by a Handler with the message switch. The watcher reads this field
   * when it sends, and onCreateView runs before onResume starts the watcher, so messages reach the
   * replacement.
   */
  Handler handler = new Handler();
  /**
   * One parser serves both the viewBox lookup in onCreateView and the styling in addSvgView.
   */
  SvgShapeParser svgParser = new SvgShapeParser();
  /**
   * Baseline zoom, read in onResume. Only a zoom strictly above it counts as a change.
   */
  float initialZoom;

  /**
   * Builds the fragment with no arguments; everything it shows is set up in onCreateView.
   */
  public static TutorialZoomFragment newInstance() {
    TutorialZoomFragment frag = new TutorialZoomFragment();

    Log.d(TAG, "init");

    return frag;
  }

  @Override
  public void onResume() {
    super.onResume();
    Log.d(TAG, "onResume");
    running = true;
    // Each resume takes the current zoom as the new baseline, so zoom kept from an earlier visit
    // does not count and the step only advances after a further zoom in.
    initialZoom = zoomLayout.getZoom();

    // The polling sleeps, so it runs on its own thread instead of the main thread. An
    // InterruptedException from onPause, or any other exception, is only printed, and the thread
    // then ends without sending further messages.
    watcher = new Thread(
            new Runnable() {
              @Override
              public void run() {
                Log.d(TAG, "Thread! ");
                try {
                  waitForZoomChange();
                } catch (InterruptedException e) {
                  e.printStackTrace();
                } catch (Exception e) {
                  e.printStackTrace();
                }
              }
            });
    watcher.start();
  }

  /**
   * Styles svgContent for svgWidth by svgHeight, renders it to a Bitmap of that size and adds it
   * as a new ImageView centred in imageContainer. It relies on svgWidth and svgHeight being set
   * first, as onCreateView does just before calling it. If the builder throws IOException, the
   * trace is printed and no image is added, so the container stays empty.
   */
  public void addSvgView() {
    styledSvg = svgParser.applyStyleToSvg(svgContent, false, svgWidth, svgHeight);
    try {
      SvgDecoder.SvgDecoderBuilder builder = SvgDecoder.builder();
      builder.setSvg(styledSvg);
      builder.setSize(svgWidth, svgHeight);

      Bitmap bitmap = builder.render();

      ImageView imageView = new ImageView(activity);
      imageView.setId(View.generateViewId());
      imageView.setImageBitmap(bitmap);
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(svgWidth, svgHeight);

      params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
      params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

      // FIT_XY stretches the bitmap to exactly the svgWidth by svgHeight given in the layout
      // params, without keeping the aspect ratio.
      imageView.setScaleType(ImageView.ScaleType.FIT_XY);
      imageContainer.addView(imageView, params);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    Log.d(TAG, "onStop");
  }

  /**
   * Polls the zoom every 100 ms until it is strictly above initialZoom. With a baseline of 1.0, a
   * zoom of 1.2 ends the loop, while 1.0 or 0.8 keeps it polling. If running turns false, the
   * method returns at the next poll with no messages sent. An interrupt during either sleep throws
   * InterruptedException out to the thread's run method. After the loop it sends message 1, sleeps
   * 1500 ms and sends message 2, whose codes must match the cases in the Handler built in
   * onCreateView.
   */
  public void waitForZoomChange() throws InterruptedException {
    Log.d(TAG, "zoomCheck! ");
    // getZoom() is NaN until the ZoomLayout is laid out, so the baseline is taken again until set
    while (!(initialZoom < zoomLayout.getZoom())) {
      if (!running) {
        return;
      }
      initialZoom = Float.isNaN(initialZoom) ? zoomLayout.getZoom() : initialZoom;
      Thread.sleep(100);
    }
      Log.d(TAG, "Weeeeee! ");
      // The Handler receives both messages on the thread that created it, the one running
      // onCreateView, so the view changes in handleMessage do not run on this watcher thread.
      handler.sendEmptyMessage(1);
      Thread.sleep(1500);
      handler.sendEmptyMessage(2);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The host must implement FragmentNavigator, or this cast throws ClassCastException when the
    // fragment attaches; Tutorial does implement it.
    listener = (FragmentNavigator) getActivity();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Log.d(TAG, "onCreate");
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    Log.d(TAG, "onCreateView");

    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    View layout = inflater.inflate(R.layout.fragment_tutorial_step_2, container, false);
    activity = getActivity();

    nextButton = layout.findViewById(R.id.button2);
    arrowUp = layout.findViewById(R.id.arrow_up);
    arrowDown = layout.findViewById(R.id.arrow_down);
    imageContainer = layout.findViewById(R.id.image_to_zoom);
    zoomLayout = layout.findViewById(R.id.zoomLayout);
    titleText = layout.findViewById(R.id.tut_step_2_title);
    subtitleText = layout.findViewById(R.id.tut_step_2_sub);

    closeButton = layout.findViewById(R.id.tut_close_btn);
    // Finishing the host activity ends the whole tutorial, not just this step.
    closeButton.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            activity.finish();
          }
        });

    backgroundImage = layout.findViewById(R.id.tut_background);

    // Glide.with(this) ties the request to this fragment's lifecycle, and the view shows white
    // until the shared background image loads.
    Glide.with(this)
        .load(Tutorial.backgroundUrl)
        .placeholder(android.R.color.white)
        .into(backgroundImage);

    // Lets the user skip the zoom and go straight to step 3. The host adds that change to the back
    // stack, so Back returns here and onResume takes a new baseline.
    nextButton.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            listener.navigateTo(TutorialStep3Fragment.newInstance());
          }
        });

    // Entries 2 and 3 of the returned list are used as width and height, so the list must hold at
    // least four values, or get throws IndexOutOfBoundsException.
    List<Integer> viewBox = svgParser.getViewBox(svgContent);

    svgWidth = viewBox.get(2);
    svgHeight = viewBox.get(3);

    addSvgView();

    // animation to play arrows with svg image
    Animation a = new TranslateAnimation(Animation.ABSOLUTE, -100, Animation.ABSOLUTE, 0,
            Animation.ABSOLUTE, 100, Animation.ABSOLUTE, 0f);
    // Each cycle starts 100 px left and 100 px down and slides back to the arrow's own position.
    // INFINITE repeats it forever, and REVERSE swings it back, taking 500 ms each way.
    a.setRepeatCount(Animation.INFINITE);
    a.setRepeatMode(Animation.REVERSE);
    a.setDuration(500);
    // The arrow keeps bouncing until message 1 clears its animation and hides it.
    arrowDown.setAnimation(a);

    arrowDown.startAnimation(a);

    // animation to play arrows with svg image
    Animation b = new TranslateAnimation(Animation.ABSOLUTE, 100, Animation.ABSOLUTE, 0,
            Animation.ABSOLUTE, -100, Animation.ABSOLUTE, 0f);
    b.setRepeatCount(Animation.INFINITE);
    b.setRepeatMode(Animation.REVERSE);
    b.setDuration(500);
    arrowUp.setAnimation(b);

    arrowUp.startAnimation(b);

    // Created here on the thread running onCreateView, so handleMessage can change views. It
    // replaces the field's first Handler before onResume starts a watcher that sends to it. Codes
    // other than 1 and 2 are ignored.
    handler =
        new Handler() {
          @Override
          public void handleMessage(Message message) {
            switch (message.what) {
              case 1: // Zoom level reached!
                arrowUp.clearAnimation();
                arrowUp.setVisibility(View.INVISIBLE);
                arrowDown.clearAnimation();
                arrowDown.setVisibility(View.INVISIBLE);
                titleText.setText(getResources().getString(R.string.awesome));
                subtitleText.setVisibility(View.INVISIBLE);
                break;
              case 2: // Moves to next tutorial step, unless the step was left during the wait
                if (running) listener.navigateTo(TutorialStep3Fragment.newInstance());
                break;
            }
          }
        };

    return layout;
  }

  @Override
  public void onDetach() {
    super.onDetach();

    // Drops the host reference taken in onAttach, so the fragment no longer holds the activity
    // after it is detached.
    listener = null;
  }

  @Override
  public void onPause() {
    super.onPause();
    Log.d(TAG, "onPause");
    // Stops the watcher at once, even when onResume follows within one 100 ms poll. A 1500 ms wait
    // already started ends without message 2, which the handler would ignore anyway.
    running = false;
    watcher.interrupt();
  }
}
