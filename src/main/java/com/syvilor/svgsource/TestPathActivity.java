/*
 * Test screen that compares two sets of path bounds against a rendered sample image. It computes
 * the bounds of sample path data, renders a sample SVG at 990 by 987, and overlays a
 * ClippedBitmapView clipped to those bounds. It then pulls the first path's d attribute out of the
 * SVG with a regex and logs that path's bounds.
 */
package com.syvilor.svgsource;

import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.PathParser;

import com.polygono.puzzle.R;

import java.io.IOException;
import svg.render.engine.SvgDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TestPathActivity extends AppCompatActivity {
    RelativeLayout container;
    public String tag = "TestPathActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_path);
        container = findViewById(R.id.container);
        Path path = PathParser.createPathFromPathData(SvgSampleData.pathData);
        RectF rectF = new RectF();
        // Bounds are in the path's own coordinate units.
        path.computeBounds(rectF,true);
        Log.d(tag,"rectF l:"+rectF.left+" t: "+rectF.top+" r: "+rectF.right+" b: "+rectF.bottom);

        String fullImageSvg = SvgSampleData.svgShutterstock678985420;
        try {
            SvgDecoder.SvgDecoderBuilder svgDecoderBuilder = SvgDecoder.builder();
            svgDecoderBuilder.setSvg(fullImageSvg);
            svgDecoderBuilder.fitContent();
            svgDecoderBuilder.setCanvasSize( 990, 987);
            Bitmap bitmap = svgDecoderBuilder.render();
            ImageView imageView = new ImageView(this);
            imageView.setId(View.generateViewId());
            imageView.setImageBitmap(bitmap);
            imageView.setTag("Image");
            container.addView(imageView);

            // The rect from path coordinates is used directly as a clip in view pixels. The clip
            // lines up with the rendered image only where SVG units map onto pixels.
            ClippedBitmapView clipView = new ClippedBitmapView(this, SvgSampleData.svgShutterstock678985420, 0, rectF);
            container.addView(clipView);

        } catch (IOException e) {
            e.printStackTrace();
        }
        // Takes everything after the first d="M" up to the next quote. For d="M10 20L30 40" the
        // group is 10 20L30 40, and the "M" is added back to give M10 20L30 40.
        String regex = "(?<=d=\"M)[^\"]+";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(fullImageSvg);
        String response = "";
        // Only the first match is used. Later paths are ignored.
        if (m.find()){
            response = "M"+m.group();
        }

        Log.d(tag,"response: "+response);

        Path path2 = PathParser.createPathFromPathData(response);
        RectF rectF2 = new RectF();
        path2.computeBounds(rectF2,true);
        Log.d(tag,"rectF from parsed path  l:"+rectF2.left+" t: "+rectF2.top+" r: "+rectF2.right+" b: "+rectF2.bottom);


    }
}
