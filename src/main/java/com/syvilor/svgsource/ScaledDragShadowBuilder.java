/*
 * Builds a drag shadow for a puzzle piece. It renders the piece's SVG onto a full canvasWidth by
 * canvasHeight bitmap, crops that to the piece's bounds, and draws the crop scaled by scale. The
 * shadow size is the dragged view's size times scale. The touch point sits horizontally centred
 * and below the shadow, so the piece shows above the finger.
 */
package com.syvilor.svgsource;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.Log;
import android.view.View;

import java.io.IOException;
import svg.render.engine.SvgDecoder;

public class ScaledDragShadowBuilder extends View.DragShadowBuilder {
    float scale;
    VectorElement piece;
    int shadowWidth, shadowHeight,canvasWidth,canvasHeight;

    public ScaledDragShadowBuilder(View v, float scale, VectorElement piece, int width, int height) {
        super(v);
        this.scale = scale;
        this.piece = piece;
        this.canvasWidth = width;
        this.canvasHeight = height;

    }

    @Override
    public void onDrawShadow(Canvas canvas) {

            try {
                SvgDecoder.SvgDecoderBuilder svgDecoderBuilder = SvgDecoder.builder();
                svgDecoderBuilder.setSvg(piece.getDrawXML());
                svgDecoderBuilder.fitContent();
                svgDecoderBuilder.setCanvasSize( canvasWidth, canvasHeight);
                Bitmap largeBitmap = svgDecoderBuilder.render();

                // Crops the full-size render to the piece's bounds. The region has to lie inside
                // the canvasWidth by canvasHeight bitmap.
                Bitmap smallBitmap = Bitmap.createBitmap(largeBitmap, piece.getMinXPoint(), piece.getMinYPoint(), piece.getWidth(), piece.getHeight());

                Matrix m = new Matrix();
            // The matrix scales about the origin, so the crop is drawn from the shadow's top-left
            // corner.
            m.postScale(scale, scale);
            canvas.drawBitmap(smallBitmap, m, new Paint());
            // Both bitmaps are recycled once the canvas has been drawn, because the shadow canvas
            // already holds the pixels.
            largeBitmap.recycle();
            smallBitmap.recycle();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProvideShadowMetrics(Point outShadowSize, Point outShadowTouchPoint) {
        shadowWidth = getView().getWidth();
        shadowHeight = getView().getHeight();

        Log.e("MyDragShadowBuilder", "w: " + shadowWidth + " h: " + shadowHeight);

        // The *= on an int truncates. For example, 201 * 0.5 gives 100.
        shadowWidth *= scale;
        shadowHeight *= scale;

        Log.e("MyDragShadowBuilder", "modified w: " + shadowWidth + " modified h: " + shadowHeight);

        outShadowSize.set(shadowWidth, shadowHeight);

        // The touch point's y lies below the shadow. A 200 by 120 view at scale 0.5 gives a 100 by
        // 60 shadow and a touch point at (50, 150). A 300 by 240 view at scale 1 gives (150, 290).
        if (shadowHeight < 100)
            outShadowTouchPoint.set(shadowWidth/2, 150);
        else
            outShadowTouchPoint.set(shadowWidth/2, (shadowHeight + 50));

    }
}
