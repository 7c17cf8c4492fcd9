/*
 * Renders an SVG string to a bitmap once, when the view is built, and draws it inside a clip
 * rectangle over a translucent grey fill. The constructor passes the data to loadBitmap, which
 * renders with fitContent at the given scale. onDraw then clips the canvas, tints the clip area
 * and draws the bitmap.
 */
package com.syvilor.svgsource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import java.io.IOException;
import svg.render.engine.SvgDecoder;

public class ClippedBitmapView extends View {
    /**
     * Null until a render succeeds. It is stored only after render() returns, so it is only set
     * together with the bitmap.
     */
    RectF clipRect;
    private Bitmap bitmap;
    public ClippedBitmapView(Context context, String data, float scale, RectF  clipRect) {
        super(context);
        loadBitmap(data, scale, clipRect);

    }

    private void loadBitmap(String data, float scale, RectF  clipRect){
        try {
            SvgDecoder.SvgDecoderBuilder svgDecoderBuilder = SvgDecoder.builder();
            svgDecoderBuilder.setSvg(data);
            svgDecoderBuilder.fitContent();
            svgDecoderBuilder.setScale(scale);
            bitmap = svgDecoderBuilder.render();
            this.clipRect = clipRect;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public Bitmap getBitmap(){
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Data that failed to decode leaves no bitmap and no clip, so there is nothing to draw.
        if (bitmap == null) {
            return;
        }
        canvas.clipRect(clipRect);
        // Runs after the clip, so only the clip area gets the grey. At alpha 100 of 255 it is
        // semi-transparent and shows through transparent parts of the bitmap.
        canvas.drawARGB(100, 128,128, 128);
        // The identity matrix draws the bitmap at the view's top-left with no further scaling. The
        // scale was already applied when the bitmap was rendered.
        canvas.drawBitmap(bitmap, new Matrix(), new Paint());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
