/*
 * Test screen that crops one fragment out of a sample image. It renders the full sample SVG at 904
 * by 990, then decodes the fragment SVG on a canvas of the same size. The bounds come from the
 * first parsed VectorElement's extreme points, and the fragment bitmap is cropped to them. It
 * shows the crop and overlays a ClippedBitmapView of the full image clipped to the same rectangle.
 */
package com.syvilor.svgsource;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.polygono.puzzle.R;
import com.syvilor.svgsource.parser.SvgShapeParser;

import java.io.IOException;
import svg.render.engine.SvgDecoder;

public class TestPuzzleActivity extends AppCompatActivity {
    RelativeLayout container;
    public String tag = "TestPuzzleActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_puzzle);
        container = findViewById(R.id.container);
        try {

            SvgShapeParser svgParser = new SvgShapeParser();

            SvgDecoder.SvgDecoderBuilder svgDecoderBuilder = SvgDecoder.builder();
            svgDecoderBuilder.setSvg(SvgSampleData.svgShutterstock288028172);
            svgDecoderBuilder.fitContent();
            svgDecoderBuilder.setCanvasSize( 904, 990);
            Bitmap bitmap = svgDecoderBuilder.render();
            ImageView imageView = new ImageView(this);
            imageView.setId(View.generateViewId());
            imageView.setImageBitmap(bitmap);
            imageView.setTag("Image");
            container.addView(imageView);

            SvgDecoder.SvgDecoderBuilder fragmentDecoderBuilder = SvgDecoder.builder();
            fragmentDecoderBuilder.setSvg(SvgSampleData.svgShutterstock288028172Fragment);
            fragmentDecoderBuilder.fitContent();
            fragmentDecoderBuilder.setCanvasSize( 904, 990);
            SvgDecoder.Result fragmentResult = fragmentDecoderBuilder.decode();

            // Only the RectF object is reused. All four of its sides are overwritten below.
            RectF rectFVect =  fragmentResult.getBounds();
            // Parsed at the same 904 by 990 size, so the element's points share the fragment
            // bitmap's pixel space. get(0) needs at least one parsed shape, or it throws
            // IndexOutOfBoundsException, which the IOException catch does not catch.
            VectorElement ve = svgParser.parseShapes(SvgSampleData.svgShutterstock288028172Fragment, false, "lion", 904, 990).get(0);

            rectFVect.left = ve.getMinXPoint();
            rectFVect.right = ve.getMaxXPoint();
            rectFVect.top = ve.getMinYPoint();
            rectFVect.bottom = ve.getMaxYPoint();

            // The casts truncate. For example, top 10.7 and bottom 50.2 give a height of 39.
            int height = (int) (rectFVect.bottom - rectFVect.top);
            int width = (int) (rectFVect.right - rectFVect.left);
            Log.d(tag, "image size:  990 987.8  " +
                    "  left: " + rectFVect.left +
                    "  top: " + rectFVect.top +
                    "  right: " + rectFVect.right +
                    "  bottom: " + rectFVect.bottom);
            Log.d(tag, "width: " + width + " + height: " + height);
            // The cropped region starts at (int) left and (int) top and must lie inside the
            // fragment bitmap. Otherwise createBitmap throws IllegalArgumentException.
            Bitmap newBitmap = Bitmap.createBitmap(fragmentResult.getBitmap(),
                    (int) rectFVect.left,
                    (int) rectFVect.top,
                    width,
                    height
            );

            ImageView cutImageView = new ImageView(this);
            cutImageView.setId(View.generateViewId());
            cutImageView.setImageBitmap(newBitmap);
            cutImageView.setTag("Image");
            container.addView(cutImageView);

            // The rectangle is in fragment canvas pixels and is applied as a view clip.
            ClippedBitmapView clipView = new ClippedBitmapView(this,
                    SvgSampleData.svgShutterstock288028172, 0, rectFVect);
            container.addView(clipView);
            

        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
