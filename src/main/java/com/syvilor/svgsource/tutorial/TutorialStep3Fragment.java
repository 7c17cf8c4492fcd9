/*
 * Runs one tutorial step in which the user drags a single shape onto its outlined slot in a
 * background picture shown inside a zoomable container. onCreateView reads the screen and SVG
 * sizes, sizes the container, renders the background and the piece, and places the piece and a
 * small hint image in the container. While the piece sits away from the left edge, a repeating
 * runnable replays an animation that moves the hint image from the piece toward the slot. A long
 * press stops that loop and starts a platform drag. The drag callbacks pan the zoom view near the
 * edges and move the piece, and a drop inside a square around the slot ends the step by finishing
 * the activity; any other drop, or a cancelled drag, shows the piece again and restarts the loop.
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
import android.os.Message;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.otaliastudios.zoom.ZoomLayout;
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
 * Implements DragHandler so the DragEventListener attached in setupContainer can pass drag moves,
 * cancels and drops back to this fragment.
 */
public class TutorialStep3Fragment extends Fragment implements DragHandler
{

    /**
     * Tag used by every Log call here.
     */
    public String logTag = "Tut_3_Frg";
    /**
     * Background artwork. Its viewBox is read in onCreateView to set svgWidth and svgHeight, and
     * it is passed through applyStyleToSvg before rendering. One polygon is white with a black
     * stroke and has the same points as the polygon in shapeSvg, so it marks the slot the piece
     * must be dropped on.
     */
    String mainSvg = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
            "<!-- Generator: Adobe Illustrator 22.0.1, SVG Export Plug-In . SVG Version: 6.00 Build 0)  -->\n" +
            "<svg version=\"1.1\" id=\"Layer_1\" xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" x=\"0px\" y=\"0px\"\n" +
            "\t viewBox=\"0 0 800 800\" style=\"enable-background:new 0 0 800 800;\" xml:space=\"preserve\">\n" +
            "<polygon style=\"fill:#FFCF8A;\" points=\"290.3,192.4 353.2,167.6 268.5,95.3 209.8,124.4 \"/>\n" +
            "<polygon style=\"fill:#FBA95C;\" points=\"348.9,252.7 290.3,192.4 353.2,167.6 394.4,232.5 \"/>\n" +
            "<polygon style=\"fill:#F87D3A;\" points=\"370.7,314.1 342.3,309.8 328.7,265.1 348.9,252.7 \"/>\n" +
            "<polygon style=\"fill:#924118;\" points=\"370.7,314.1 342.3,362.2 329.9,346.7 342.3,309.8 \"/>\n" +
            "<polygon style=\"fill:#FFBD73;\" points=\"431.3,268.6 370.7,314.1 348.9,252.7 394.4,232.5 \"/>\n" +
            "<polygon style=\"fill:#FDA255;\" points=\"451.5,317.2 416.2,331.9 370.7,314.1 431.3,268.6 \"/>\n" +
            "<polygon style=\"fill:#B24E27;\" points=\"290.3,192.4 281.5,243.3 328.7,265.1 348.9,252.7 \"/>\n" +
            "<polygon style=\"fill:#B85B34;\" points=\"231.2,248 290.3,192.4 281.5,243.3 253,275.6 \"/>\n" +
            "<polygon style=\"fill:#9A3919;\" points=\"237.4,331.9 231.2,248 253,275.6 250.6,320.3 \"/>\n" +
            "<polygon style=\"fill:#C6634C;\" points=\"111.1,126.8 79.7,149.3 53.6,252.7 89.8,234 \"/>\n" +
            "<polygon style=\"fill:#FFBCA8;\" points=\"209.8,124.4 111.1,126.8 183,100.7 268.5,95.3 \"/>\n" +
            "<polygon style=\"fill:#ffffff; stroke:black; stroke-width:3;\" points=\"166.7,223.1 231.2,248 237.4,331.9 103.8,346.7 \"/>\n" +
            "<polygon style=\"fill:#BE8678;\" points=\"68,349.4 53.6,252.7 46.6,288 57.3,349.4 \"/>\n" +
            "<polygon style=\"fill:#D5928A;\" points=\"79.7,149.3 57.3,195.9 46.6,288 53.6,252.7 \"/>\n" +
            "<polygon style=\"fill:#AD746F;\" points=\"181.1,389.8 103.8,346.7 68,349.4 141.1,389.8 \"/>\n" +
            "<polygon style=\"fill:#DCB3AB;\" points=\"57.3,349.4 141.1,389.8 68,349.4 \"/>\n" +
            "<polygon style=\"fill:#FF9160;\" points=\"281.5,243.3 277.4,265.1 308.1,273.3 328.7,265.1 \"/>\n" +
            "<polygon style=\"fill:#FFA562;\" points=\"342.3,309.8 320.2,300.3 308.1,273.3 328.7,265.1 \"/>\n" +
            "<polygon style=\"fill:#BE5C31;\" points=\"329.9,346.7 308.1,329.2 320.2,300.3 342.3,309.8 \"/>\n" +
            "<polygon style=\"fill:#B75A30;\" points=\"283.7,328.8 290.3,351 308.1,329.2 295.9,318.3 \"/>\n" +
            "<polygon style=\"fill:#AD5538;\" points=\"290.3,351 260.7,342 267.2,326.1 283.7,328.8 \"/>\n" +
            "<polygon style=\"fill:#A14B24;\" points=\"303.1,298.1 295.9,318.3 308.1,329.2 320.2,300.3 \"/>\n" +
            "<polygon style=\"fill:#F47B35;\" points=\"308.1,273.3 295.9,283.4 303.1,298.1 320.2,300.3 \"/>\n" +
            "<polygon style=\"fill:#C94B27;\" points=\"253,275.6 260.7,283.4 277.4,265.1 281.5,243.3 \"/>\n" +
            "<polygon style=\"fill:#943B21;\" points=\"308.1,329.2 311.6,368.3 290.3,351 \"/>\n" +
            "<polygon style=\"fill:#902F15;\" points=\"342.3,362.2 311.6,368.3 308.1,329.2 329.9,346.7 \"/>\n" +
            "<polygon style=\"fill:#B54F27;\" points=\"260.7,283.4 259.2,313.7 250.6,320.3 253,275.6 \"/>\n" +
            "<polygon style=\"fill:#A75B48;\" points=\"260.7,342 250.6,320.3 259.2,313.7 267.2,326.1 \"/>\n" +
            "<polygon style=\"fill:#834A3B;\" points=\"181.1,389.8 248.3,362.2 237.4,331.9 103.8,346.7 \"/>\n" +
            "<polygon style=\"fill:#C28777;\" points=\"311.6,368.3 281.5,358.8 260.7,342 290.3,351 \"/>\n" +
            "<polygon style=\"fill:#754139;\" points=\"248.3,362.2 269.9,349.4 260.7,342 250.6,320.3 237.4,331.9 \"/>\n" +
            "<polygon style=\"fill:#E6885F;\" points=\"277.4,265.1 277.4,279.9 295.9,283.4 308.1,273.3 \"/>\n" +
            "<polygon style=\"fill:#C0562F;\" points=\"277.4,279.9 264.4,291.7 260.7,283.4 277.4,265.1 \"/>\n" +
            "<polygon style=\"fill:#864B2B;\" points=\"283.7,328.8 269.9,320.3 263.7,309.8 264.4,291.7 260.7,283.4 259.2,313.7 267.2,326.1 \"/>\n" +
            "<polygon style=\"fill:#242D30;\" points=\"295.9,318.3 303.1,298.1 295.9,283.4 277.4,279.9 264.4,291.7 263.7,309.8 269.9,320.3 \n" +
            "\t283.7,328.8 \"/>\n" +
            "<polygon style=\"fill:#F47748;\" points=\"473.6,329.2 451.5,317.2 416.2,331.9 439.5,359.4 476.5,355.1 \"/>\n" +
            "<polygon style=\"fill:#662A17;\" points=\"342.3,404.6 326.8,377.4 347.4,369.6 350.3,398.8 \"/>\n" +
            "<polygon style=\"fill:#7B2D13;\" points=\"311.6,368.3 326.8,377.4 347.4,369.6 342.3,362.2 \"/>\n" +
            "<polygon style=\"fill:#925242;\" points=\"342.3,404.6 326.8,457.8 350.3,441.1 350.3,398.8 \"/>\n" +
            "<polygon style=\"fill:#B15834;\" points=\"370.7,421.3 350.3,441.1 350.3,398.8 347.4,369.6 370.7,348.7 \"/>\n" +
            "<polygon style=\"fill:#B35734;\" points=\"370.7,314.1 370.7,348.7 347.4,369.6 342.3,362.2 \"/>\n" +
            "<polygon style=\"fill:#D2622E;\" points=\"416.2,331.9 402.2,348.7 370.7,348.7 370.7,314.1 \"/>\n" +
            "<polygon style=\"fill:#C85C2C;\" points=\"439.5,359.4 421.6,369.6 402.2,348.7 416.2,331.9 \"/>\n" +
            "<polygon style=\"fill:#B55129;\" points=\"411.1,419.4 407.2,377.4 421.6,369.6 437.1,419.4 \"/>\n" +
            "<polygon style=\"fill:#D26335;\" points=\"439.5,359.4 455.8,408.9 437.1,419.4 421.6,369.6 \"/>\n" +
            "<polygon style=\"fill:#B9572C;\" points=\"420.8,472.2 411.1,419.4 437.1,419.4 446.3,467.9 \"/>\n" +
            "<polygon style=\"fill:#CE6033;\" points=\"464.5,467.5 455.8,408.9 437.1,419.4 446.3,467.9 \"/>\n" +
            "<polygon style=\"fill:#E96F30;\" points=\"383.5,493.6 420.8,472.2 422.2,511.4 383.5,546.8 \"/>\n" +
            "<polygon style=\"fill:#BE562A;\" points=\"370.7,421.3 353.2,539 383.5,493.6 420.8,472.2 411.1,419.4 \"/>\n" +
            "<polygon style=\"fill:#9B421E;\" points=\"370.7,421.3 411.1,419.4 407.2,377.4 402.2,348.7 370.7,348.7 \"/>\n" +
            "<polygon style=\"fill:#A7441B;\" points=\"421.6,369.6 407.2,377.4 402.2,348.7 \"/>\n" +
            "<polygon style=\"fill:#E5673F;\" points=\"476.5,355.1 489.6,404.6 455.8,408.9 439.5,359.4 \"/>\n" +
            "<polygon style=\"fill:#DA6234;\" points=\"489.6,404.6 503.6,464 476.5,464 476.5,467.9 464.5,467.5 455.8,408.9 \"/>\n" +
            "<polygon style=\"fill:#EA7438;\" points=\"338.5,617.5 359,586.8 353.2,539 322.1,584.5 \"/>\n" +
            "<polygon style=\"fill:#F89A50;\" points=\"290.3,598.5 297.7,635.8 338.5,617.5 322.1,584.5 \"/>\n" +
            "<polygon style=\"fill:#E97134;\" points=\"383.5,546.8 359,586.8 353.2,539 383.5,493.6 \"/>\n" +
            "<polygon style=\"fill:#FB683C;\" points=\"246.4,593.4 248.3,622.2 297.7,635.8 290.3,598.5 \"/>\n" +
            "<polygon style=\"fill:#58DDCA;\" points=\"185,529.3 144.6,529.3 181.1,452 202.5,452 \"/>\n" +
            "<polygon style=\"fill:#44B0AC;\" points=\"141.1,602.8 144.6,529.3 185,529.3 187.3,601.2 \"/>\n" +
            "<polygon style=\"fill:#39A491;\" points=\"237.4,658.3 187.3,601.2 141.1,602.8 195.5,661.8 \"/>\n" +
            "<polygon style=\"fill:#248B81;\" points=\"295.9,678.1 237.4,658.3 195.5,661.8 271.4,687.5 \"/>\n" +
            "<polygon style=\"fill:#AA4A22;\" points=\"383.5,546.8 387,588.4 368.4,622.2 359,586.8 \"/>\n" +
            "<polygon style=\"fill:#B53912;\" points=\"407.2,614.6 402.9,642.8 368.4,622.2 387,588.4 \"/>\n" +
            "<polygon style=\"fill:#98350B;\" points=\"431.3,670.4 402.9,642.8 407.2,614.6 435.2,633.4 \"/>\n" +
            "<polygon style=\"fill:#B32C0A;\" points=\"460.1,619.5 435.2,633.4 431.3,670.4 453.5,651.3 \"/>\n" +
            "<polygon style=\"fill:#FF9A45;\" points=\"422.2,511.4 422.2,564.3 387,588.4 383.5,546.8 \"/>\n" +
            "<polygon style=\"fill:#EC823D;\" points=\"446.3,467.9 453.5,509.5 422.2,511.4 420.8,472.2 \"/>\n" +
            "<path style=\"fill:#51C2C0;\" d=\"M476.5,467.9l-3.2,82c0,0,15.9,3.9,16.3,2.7c0.4-1.2-3.1-88.6-3.1-88.6h-10V467.9z\"/>\n" +
            "<polygon style=\"fill:#5BDBD1;\" points=\"503.6,464 516.4,552.8 489.6,552.6 486.5,464 \"/>\n" +
            "<polygon style=\"fill:#74F1F0;\" points=\"537.8,546.8 516.4,552.8 503.6,464 511.7,464 \"/>\n" +
            "<polygon style=\"fill:#3CAC9E;\" points=\"520.7,631.5 516.4,552.8 489.6,552.6 486.5,631.5 \"/>\n" +
            "<polygon style=\"fill:#48CFBE;\" points=\"537.8,546.8 542.8,622.2 520.7,631.5 516.4,552.8 \"/>\n" +
            "<polygon style=\"fill:#3CB6A0;\" points=\"473.3,549.9 460.1,619.5 486.5,631.5 489.6,552.6 \"/>\n" +
            "<polygon style=\"fill:#F6954B;\" points=\"453.5,509.5 474.8,509.5 476.5,467.9 464.5,467.5 446.3,467.9 \"/>\n" +
            "<polygon style=\"fill:#FAB55D;\" points=\"422.2,564.3 464.5,564.3 453.5,509.5 422.2,511.4 \"/>\n" +
            "<polygon style=\"fill:#FD9954;\" points=\"439.5,593.4 407.2,614.6 387,588.4 422.2,564.3 \"/>\n" +
            "<polygon style=\"fill:#FCE8AD;\" points=\"464.5,564.3 470.5,564.3 473.3,549.9 474.8,509.5 453.5,509.5 \"/>\n" +
            "<polygon style=\"fill:#FDB16B;\" points=\"439.5,593.4 464.1,598 470.5,564.3 464.5,564.3 422.2,564.3 \"/>\n" +
            "<polygon style=\"fill:#DB6038;\" points=\"435.2,633.4 407.2,614.6 439.5,593.4 464.1,598 460.1,619.5 \"/>\n" +
            "<polygon style=\"fill:#3BBBA5;\" points=\"520.7,631.5 499.7,694.5 527.3,672.9 542.8,622.2 \"/>\n" +
            "<polygon style=\"fill:#33A08E;\" points=\"486.5,631.5 461.4,698.7 499.7,694.5 520.7,631.5 \"/>\n" +
            "<polygon style=\"fill:#3A9E9B;\" points=\"431.3,670.4 445.7,694.5 461.4,698.7 486.5,631.5 460.1,619.5 453.5,651.3 \"/>\n" +
            "<polygon style=\"fill:#C94F28;\" points=\"202.5,452 213.7,461.3 209.8,536.9 185,529.3 \"/>\n" +
            "<polygon style=\"fill:#F4552B;\" points=\"248.3,622.2 211.8,584.5 218.4,566 246.4,593.4 \"/>\n" +
            "<polygon style=\"fill:#DF5430;\" points=\"209.8,536.9 218.4,566 211.8,584.5 197.9,533.3 \"/>\n" +
            "<polygon style=\"fill:#D6511E;\" points=\"187.3,601.2 211.8,584.5 197.9,533.3 185,529.3 \"/>\n" +
            "<polygon style=\"fill:#DB4E1E;\" points=\"237.4,658.3 248.3,622.2 211.8,584.5 187.3,601.2 \"/>\n" +
            "<polygon style=\"fill:#CE431D;\" points=\"297.7,635.8 295.9,678.1 237.4,658.3 248.3,622.2 \"/>\n" +
            "<polygon style=\"fill:#AC3C1B;\" points=\"338.5,617.5 345.8,644.9 295.9,678.1 297.7,635.8 \"/>\n" +
            "<polygon style=\"fill:#B33A12;\" points=\"368.4,622.2 345.8,644.9 338.5,617.5 359,586.8 \"/>\n" +
            "<polygon style=\"fill:#85380A;\" points=\"204,404.6 191.6,452 202.5,452 208.1,404.6 \"/>\n" +
            "<polygon style=\"fill:#813C1A;\" points=\"156.6,441.1 185,398.8 204,404.6 191.6,452 \"/>\n" +
            "<polygon style=\"fill:#88411E;\" points=\"148.4,494.4 156.6,441.1 191.6,452 181.1,452 154.4,508.4 \"/>\n" +
            "<polygon style=\"fill:#4BD7BA;\" points=\"92.9,421.3 57.3,479.2 46.6,479.2 85.1,421.3 \"/>\n" +
            "<polygon style=\"fill:#43B7A9;\" points=\"51.3,536.9 40.4,542.1 46.6,479.2 57.3,479.2 \"/>\n" +
            "<polygon style=\"fill:#268F83;\" points=\"164.2,627.9 103.8,601.2 51.3,536.9 40.4,542.1 95.6,608.2 186.1,651.7 \"/>\n" +
            "<polygon style=\"fill:#B44611;\" points=\"92.9,421.3 103.8,424 74.6,479.2 57.3,479.2 \"/>\n" +
            "<polygon style=\"fill:#A8431D;\" points=\"51.3,536.9 76.6,527 74.6,479.2 57.3,479.2 \"/>\n" +
            "<polygon style=\"fill:#BE5540;\" points=\"117.8,576.3 103.8,601.2 51.3,536.9 76.6,527 \"/>\n" +
            "<polygon style=\"fill:#BA4C2D;\" points=\"109.2,513 103.8,479.2 74.6,479.2 76.6,527 \"/>\n" +
            "<polygon style=\"fill:#C6502E;\" points=\"103.8,424 115,430.2 103.8,479.2 74.6,479.2 \"/>\n" +
            "<polygon style=\"fill:#C55A30;\" points=\"117.8,576.3 143.5,552.6 143.8,545.2 109.2,513 76.6,527 \"/>\n" +
            "<polygon style=\"fill:#AF5828;\" points=\"141.7,589.4 117.8,576.3 103.8,601.2 164.2,627.9 141.1,602.8 \"/>\n" +
            "<polygon style=\"fill:#F17939;\" points=\"143.5,552.6 117.8,576.3 141.7,589.4 \"/>\n" +
            "<polygon style=\"fill:#BD4017;\" points=\"612.8,592.1 612.8,629.6 542.8,622.2 540.3,584.5 \"/>\n" +
            "<polygon style=\"fill:#CC4C22;\" points=\"675.7,581.1 686.6,613.4 612.8,629.6 612.8,592.1 \"/>\n" +
            "<polygon style=\"fill:#C05241;\" points=\"735.9,569.3 686.6,613.4 675.7,581.1 712.6,554.6 \"/>\n" +
            "<polygon style=\"fill:#C14D33;\" points=\"722,513 712.6,554.6 735.9,569.3 735.9,513 \"/>\n" +
            "<polygon style=\"fill:#C04E25;\" points=\"714.2,445.8 702.9,450.2 722,513 735.9,513 \"/>\n" +
            "<polygon style=\"fill:#35A18B;\" points=\"702.9,642.8 686.6,613.4 735.9,569.3 761.6,588.4 \"/>\n" +
            "<polygon style=\"fill:#378C88;\" points=\"612.8,629.6 615.9,665.1 702.9,642.8 686.6,613.4 \"/>\n" +
            "<polygon style=\"fill:#41A9A2;\" points=\"735.9,513 761.6,516.5 761.6,588.4 735.9,569.3 \"/>\n" +
            "<polygon style=\"fill:#43BFB0;\" points=\"727.4,441.1 761.6,516.5 735.9,513 714.2,445.8 \"/>\n" +
            "<polygon style=\"fill:#6DF1E2;\" points=\"743.7,441.1 727.4,441.1 761.6,516.5 775.6,516.5 \"/>\n" +
            "<polygon style=\"fill:#49C7B9;\" points=\"775.6,589.2 761.6,588.4 761.6,516.5 775.6,516.5 \"/>\n" +
            "<polygon style=\"fill:#49AB9D;\" points=\"702.9,642.8 712.6,644.9 775.6,589.2 761.6,588.4 \"/>\n" +
            "<polygon style=\"fill:#2C7A6E;\" points=\"615.9,665.1 535.9,644.9 542.8,622.2 612.8,629.6 \"/>\n" +
            "<polygon style=\"fill:#3B7D76;\" points=\"712.6,644.9 630.3,667.3 615.9,665.1 702.9,642.8 \"/>\n" +
            "<polygon style=\"fill:#ED6D44;\" points=\"626,576.3 612.8,592.1 675.7,581.1 678,569.3 \"/>\n" +
            "<polygon style=\"fill:#C8593E;\" points=\"715.6,541.2 678,569.3 675.7,581.1 712.6,554.6 \"/>\n" +
            "<polygon style=\"fill:#E9773B;\" points=\"596.1,478.8 558.4,474.8 542.8,504.8 582.1,518.8 \"/>\n" +
            "<polygon style=\"fill:#F77A4D;\" points=\"569.4,533.3 582.1,518.8 542.8,504.8 540.3,508.4 \"/>\n" +
            "<polygon style=\"fill:#CA5A3F;\" points=\"608.1,483.9 592.2,533.3 582.1,518.8 596.1,478.8 \"/>\n" +
            "<polygon style=\"fill:#A94E29;\" points=\"591.8,441.1 596.1,478.8 558.4,474.8 561.2,438.4 \"/>\n" +
            "<polygon style=\"fill:#BE441C;\" points=\"561.2,404.6 561.2,438.4 591.8,441.1 576.5,402.6 \"/>\n" +
            "<polygon style=\"fill:#D16037;\" points=\"608.1,483.9 599.9,436.3 582.1,402.6 576.5,402.6 591.8,441.1 596.1,478.8 \"/>\n" +
            "<polygon style=\"fill:#D6523F;\" points=\"592.2,533.3 582.1,549.9 569.4,533.3 582.1,518.8 \"/>\n" +
            "<polygon style=\"fill:#D36435;\" points=\"708,503.1 671.4,533.3 689.7,543.3 722,513 \"/>\n" +
            "<polygon style=\"fill:#B74823;\" points=\"639.2,565.3 689.7,543.3 722,513 715.6,541.2 678,569.3 645.4,573.7 \"/>\n" +
            "<polygon style=\"fill:#F77D47;\" points=\"626,576.3 575.9,571 537.8,546.8 540.3,584.5 612.8,592.1 \"/>\n" +
            "<polygon style=\"fill:#F67250;\" points=\"540.3,508.4 517.2,481.5 537.8,546.8 575.9,571 607.7,574.4 582.1,549.9 569.4,533.3 \"/>\n" +
            "<polygon style=\"fill:#FB8C48;\" points=\"639.2,565.3 582.1,549.9 607.7,574.4 626,576.3 645.4,573.7 \"/>\n" +
            "<polygon style=\"fill:#FF8546;\" points=\"632.2,549.9 639.2,565.3 689.7,543.3 671.4,533.3 \"/>\n" +
            "<polygon style=\"fill:#F96C4A;\" points=\"582.1,549.9 632.2,549.9 639.2,565.3 \"/>\n" +
            "<polygon style=\"fill:#B6461E;\" points=\"705.8,421.9 719.4,419.4 732.9,441.1 727.4,441.1 714.2,445.8 707.7,448.3 \"/>\n" +
            "<polygon style=\"fill:#66E2C7;\" points=\"734.4,415.7 719.4,419.4 732.9,441.1 743.7,441.1 765.8,493.4 765.8,464 \"/>\n" +
            "<polygon style=\"fill:#9B3F1C;\" points=\"286.2,557.6 286.2,584.5 269.1,596 246.4,593.4 241.2,588.4 \"/>\n" +
            "<polygon style=\"fill:#FD7559;\" points=\"290.3,598.5 269.1,596 286.2,584.5 322.1,584.5 \"/>\n" +
            "<polygon style=\"fill:#CC4E25;\" points=\"226.2,573.7 281.5,529.3 326.8,457.8 350.3,441.1 370.7,421.3 353.2,539 322.1,584.5 \n" +
            "\t286.2,584.5 286.2,557.6 241.2,588.4 \"/>\n" +
            "<polygon style=\"fill:#B07261;\" points=\"247.5,522.4 237.4,533.3 275.2,534.4 281.5,529.3 \"/>\n" +
            "<path style=\"fill:none;stroke:#FF00FD;stroke-width:0.5;stroke-linecap:round;stroke-linejoin:round;stroke-miterlimit:10;\" d=\"\n" +
            "\tM212.7,481.5\"/>\n" +
            "<polygon style=\"fill:#AC3B1A;\" points=\"212.7,481.5 247.5,522.4 237.4,533.3 211.1,511.5 \"/>\n" +
            "<polygon style=\"fill:#B6451F;\" points=\"226.2,573.7 218.4,566 209.8,536.9 211.1,511.5 237.4,533.3 275.2,534.4 \"/>\n" +
            "<polygon style=\"fill:#AE4F27;\" points=\"209.8,124.4 166.7,223.1 231.2,248 290.3,192.4 \"/>\n" +
            "<polygon style=\"fill:#B7522B;\" points=\"89.8,234 166.7,223.1 209.8,124.4 111.1,126.8 \"/>\n" +
            "<polygon style=\"fill:#B05833;\" points=\"103.8,346.7 166.7,223.1 89.8,234 53.6,252.7 68,349.4 \"/>\n" +
            "<polygon style=\"fill:#A94E29;\" points=\"722,513 708,503.1 710.9,476.6 \"/>\n" +
            "<polygon style=\"fill:#E9773B;\" points=\"561.2,404.6 571.9,399.3 578.1,398.9 582.1,402.6 576.5,402.6 \"/>\n" +
            "</svg>\n" +
            "";

    /**
     * Holds only the piece: one polygon with the slot's points and the same 800 by 800 viewBox.
     * Because both documents share that coordinate space, the parsed element's center and bounds
     * line up with the slot in the background.
     */
    String shapeSvg = "" +
            "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
            "<!-- Generator: Adobe Illustrator 22.0.1, SVG Export Plug-In . SVG Version: 6.00 Build 0)  -->\n" +
            "<svg version=\"1.1\" id=\"Layer_1\" xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" x=\"0px\" y=\"0px\"\n" +
            "\t viewBox=\"0 0 800 800\" style=\"enable-background:new 0 0 800 800;\" xml:space=\"preserve\"><polygon style=\"fill:#B05A31;\" points=\"166.7,223.1 231.2,248 237.4,331.9 103.8,346.7 \"/></svg>\n" +
            "";


    /**
     * Width and height of the viewBox, used as the pixel size of the rendered background. One SVG
     * unit therefore maps to one pixel before any zoom.
     */
    int svgWidth;
    int svgHeight;
    /**
     * Size reported by Display.getSize in onCreateView. It feeds the container size and the
     * margins that centre the picture.
     */
    int screenWidth;
    int screenHeight;

    /**
     * Styled background markup produced by addBackgroundSvg and fed to the decoder.
     */
    String svgData;

    /**
     * Host activity, cached in onCreateView and used to build views and to finish the step.
     */
    Activity activity;
    ZoomLayout zoomLayout;
    /**
     * Child of zoomLayout that holds the background, the piece and the hint image, and receives
     * drag events.
     */
    RelativeLayout imageContainer;

    /**
     * One parser serves three jobs: reading the viewBox, styling the background and extracting the
     * piece.
     */
    SvgShapeParser svgParser = new SvgShapeParser();

    TextView titleText;
    TextView subtitleText;

    /**
     * The draggable piece view, set in addElementImage. element is its parsed shape, whose center
     * and size drive the drop test and the animations.
     */
    ImageView dragImage;
    VectorElement element;

    /**
     * Rebuilt on each long press so the drag shadow matches the zoom level at that moment.
     */
    View.DragShadowBuilder shadowBuilder;

    /**
     * Read from dimension resources. Both are subtracted from the screen height to get the
     * container height and the vertical margins.
     */
    int statusBarHeight;
    int toolBarHeight;

    Button zoomButton;
    Button panButton;

    /**
     * onCreateView replaces this with a handler that applies a zoom. The message sent from onResume goes
     * to whichever instance the field holds when the thread runs.
     */
    Handler zoomHandler = new Handler();
    /**
     * Created in onCreateView on the main thread. It runs redrawRunnable, so the hint loop touches
     * views only on that thread.
     */
    Handler handler;

    /**
     * Pause between replays of the hint animation.
     */
    private int redrawDelay = 1500; //milliseconds
    /**
     * Hint loop: each run may replay the hint animation and then queues itself again. The loop
     * keeps running until cancelAnimation removes the pending callback.
     */
    Runnable redrawRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            try
            {
                Log.d(logTag, "dragingImage.getX(): " + dragImage.getX() + " dragingImage.getY() : " + dragImage.getY());
                // getX stays 0 until the piece has been laid out away from the left edge, so early
                // runs only log and reschedule.
                if (dragImage.getX() != 0)
                {
                    launchAnimation();
                }

            } finally
            {
                // Rescheduling sits in finally, so the next run is queued even if launchAnimation
                // throws.
                handler.postDelayed(redrawRunnable, redrawDelay);
            }
        }
    };
    /**
     * 50 by 50 hint image centred on the slot, hidden except while launchAnimation plays.
     * backgroundImage is loaded by Glide, and closeButton ends the activity.
     */
    ImageView animationImage;
    ImageView backgroundImage;
    ImageView closeButton;


    /**
     * Takes no arguments; all setup happens in onCreateView from resources and the embedded SVG
     * strings.
     */
    public static TutorialStep3Fragment newInstance() {
        TutorialStep3Fragment fragment = new TutorialStep3Fragment();

        return fragment;
    }

    /**
     * Sends message 1 from a background thread. The receiving handleMessage ignores the message
     * and applies the zoom on the thread that created zoomHandler.
     */
    @Override
    public void onResume() {
        super.onResume();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Log.d(logTag, "Thread! ");
                zoomHandler.sendEmptyMessage(1);


            }
        });
        // A new thread starts on every resume, so the zoom-and-pan is applied again each time the
        // fragment returns to the foreground.
        thread.start();
    }

    /**
     * Adds the piece view and the hidden hint image to the container. The margins here assume the
     * container height set in setupContainer and the centred background from addBackgroundSvg.
     */
    public void addElementImage(Bitmap bitmap, VectorElement element) {

        int topMargin = 0;
        int leftMargin = 0;

        final ImageView imageView = new ImageView(activity);
        imageView.setId(View.generateViewId());
        imageView.setImageBitmap(bitmap);
        imageView.setTag("Image");


        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());

        // Offsets of the centred picture inside the container. For example, a 1920 px screen with
        // a 72 px status bar and a 168 px toolbar gives a 1680 px container, so (1680 - 800) / 2 =
        // 440; a 1080 px width gives (1080 - 800) / 2 = 140.
        topMargin = ((screenHeight - statusBarHeight - toolBarHeight) - svgHeight) / 2;
        leftMargin = (screenWidth - svgWidth) / 2;
        // Parks the piece 100 px in from the right edge, at the picture's top offset. With a 1080
        // px screen and a 134 px wide element, its left margin is 1080 - 134 - 100 = 846.
        layoutParams.leftMargin = screenWidth - element.getWidth() - 100;
        layoutParams.topMargin = topMargin;

        // Kept in fields because the drag callbacks and launchAnimation read them later.
        dragImage = imageView;
        this.element = element;

        // A long press stops the hint loop before the drag so the animation cannot replay during
        // the drag. The view's tag becomes the plain-text clip, and the view itself is passed as
        // the drag's local state.
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                cancelAnimation();

                ClipData.Item item = new ClipData.Item((CharSequence) view.getTag());

                String[] mimeTypes = {ClipDescription.MIMETYPE_TEXT_PLAIN};
                ClipData data = new ClipData(view.getTag().toString(), mimeTypes, item);

                // The shadow takes the current zoom and the SVG size so the dragged image matches
                // the piece's on-screen scale.
                shadowBuilder = new ScaledDragShadowBuilder(imageView, zoomLayout.getZoom(), element, svgWidth, svgHeight);

                view.startDrag(data, shadowBuilder, view, 0);
                // Hidden so only the shadow shows while dragging. resetElement or
                // onElementAccepted makes it visible again.
                view.setVisibility(View.INVISIBLE);


                return true;
            }
        });


        // Added before the hint image, so the hint image is drawn above the piece in the
        // container.
        imageContainer.addView(imageView, layoutParams);

        Log.d(logTag, "zoomWidth : " + imageContainer.getWidth() + " zoomHeight: " + imageContainer.getHeight() + "margin X: " + leftMargin + " marginY: " + topMargin);


        animationImage = new ImageView(activity);
        animationImage.setId(View.generateViewId());
        animationImage.setTag("Image_animation");
        animationImage.setBackgroundColor(Color.TRANSPARENT);
        animationImage.setImageDrawable(getResources().getDrawable(R.drawable.explode_purple_bg));
        animationImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);


        // Centres the 50 px hint image on the slot in container coordinates. For example, an
        // element center x of 170 with a 140 px left offset gives 170 + 140 - 25 = 285.
        RelativeLayout.LayoutParams layoutParamsAnim = new RelativeLayout.LayoutParams(50, 50);
        layoutParamsAnim.leftMargin = element.getCenterX() + leftMargin - 25;
        layoutParamsAnim.topMargin = element.getCenterY() + topMargin - 25;


        imageContainer.addView(animationImage, layoutParamsAnim);

        // Stays hidden until launchAnimation shows it.
        animationImage.setVisibility(View.INVISIBLE);
    }

    /**
     * Renders the styled background at exactly svgWidth by svgHeight and adds it to the container.
     * On IOException the trace is printed and no background view is added.
     */
    public void addBackgroundSvg() {

        svgData = svgParser.applyStyleToSvg(mainSvg, false, svgWidth, svgHeight);


        try {
            SvgDecoder.SvgDecoderBuilder builder = SvgDecoder.builder();
            Bitmap bitmap = null;

            builder.setSvg(svgData);

            builder.setSize(svgWidth, svgHeight);


            bitmap = builder.render();

            ImageView pictureView = new ImageView(activity);
            pictureView.setId(View.generateViewId());
            pictureView.setImageBitmap(bitmap);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(svgWidth, svgHeight);
            // Centering the picture is what makes the (container - svg) / 2 margins used elsewhere
            // line up with it.
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            // The bitmap is already rendered at the view's size, so FIT_XY stretches it by
            // nothing.
            pictureView.setScaleType(ImageView.ScaleType.FIT_XY);


            // Added before addElementSvg runs, so the piece and the hint image are drawn above the
            // background.
            imageContainer.addView(pictureView, layoutParams);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Only the first parsed shape is used; get(0) throws if the parser returns no shapes. The
     * piece is rendered on a canvas the size of the whole SVG so it keeps its position, then cut
     * out by its bounds.
     */
    public void addElementSvg() {
        VectorElement vectorElement = svgParser.parseShapes(shapeSvg, false, "bee", svgWidth, svgHeight).get(0);

        try {
            SvgDecoder.SvgDecoderBuilder builder = SvgDecoder.builder();
            Bitmap bitmap = null;
            builder.setSvg(vectorElement.getDrawXML());
            builder.fitContent();
            builder.setCanvasSize(svgWidth, svgHeight);


            bitmap = builder.render();


            // crop the rendered canvas down to the element's bounds
            bitmap = Bitmap.createBitmap(bitmap, vectorElement.getMinXPoint(),
                    vectorElement.getMinYPoint(), vectorElement.getWidth(), vectorElement.getHeight());

            // The cropped bitmap's size sets the size of the piece view.
            addElementImage(bitmap, vectorElement);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Called on a drop inside the slot. It swaps the title, snaps the piece onto the slot, plays a
     * short pulse and finishes the activity when the pulse ends.
     */
    public void onElementAccepted(View view) {

        Log.e(logTag, "elementAccepted! ");

        subtitleText.setVisibility(View.INVISIBLE);
        titleText.setText(getResources().getString(R.string.awesome));

        AnimationSet clickAnimation = new AnimationSet(false);

        Animation grow = new ScaleAnimation(1.0f, 1.10f, 1.0f, 1.10f, element.getWidth() / 2, element.getHeight() / 2);
        Animation shrink = new ScaleAnimation(1.0f, 1.0f, 1.0f, 1.0f, element.getWidth() / 2, element.getHeight() / 2);

        // Same centring offsets as in addElementImage, but taken from the container's measured
        // size.
        int leftMargin = (imageContainer.getWidth() - svgWidth) / 2;
        int topMargin = (imageContainer.getHeight() - svgHeight) / 2;

        dragImage.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) dragImage.getLayoutParams();
        // Puts the piece's center on the slot's center. For example, center x 170, width 134 and
        // offset 140 give a left margin of 170 - 67 + 140 = 243.
        layoutParams.leftMargin = element.getCenterX() - (dragImage.getWidth()) / 2 + leftMargin;
        layoutParams.topMargin = element.getCenterY() - dragImage.getHeight() / 2 + topMargin;
        dragImage.requestLayout();

        // One reversed repeat makes the piece grow to 110 percent and return. The set's 600 ms
        // duration applies to each leg.
        grow.setRepeatCount(1);
        grow.setRepeatMode(Animation.REVERSE);

        clickAnimation.addAnimation(grow);


        clickAnimation.setDuration(600);
        shrink.setStartOffset(200);

        clickAnimation.addAnimation(shrink);

        view.startAnimation(clickAnimation);

        clickAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                Log.d(logTag, "onAnimationEnd()");

                Log.d(logTag, "image redrawed");

                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Leaving the activity is what ends this tutorial step after the pulse.
                activity.finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * Restarts the hint loop, which the long press had stopped, and shows the piece where
     * onDragMoved last placed it.
     */
    public void resetElement() {

        redraw();
        dragImage.setVisibility(View.VISIBLE);


    }

    /**
     * Shows the hint image and animates it from near the piece to its own spot on the slot while
     * scaling it up and then down.
     */
    public void launchAnimation() {
        Log.d(logTag, "launchAnimation()");
        animationImage.setVisibility(View.VISIBLE);


        // Same centring offsets as addElementImage, derived from the screen size rather than from
        // the container.
        int topMargin = ((screenHeight - statusBarHeight - toolBarHeight) - svgHeight) / 2;
        int leftMargin = (screenWidth - svgWidth) / 2;

        int deltaImageHeight = getContext().getResources().getDimensionPixelSize(R.dimen.delta_height);

        Log.d(logTag, "deltaHeight: " + deltaImageHeight);
        AnimationSet explodeAnimation = new AnimationSet(false);

        Animation grow = new ScaleAnimation(0.5f, 1.00f, 0.5f, 1.00f, animationImage.getWidth() / 2, animationImage.getHeight() / 2);
        // ABSOLUTE deltas are offsets from the hint image's laid-out position, and each ends at 0,
        // so the image finishes on the slot. For example, a piece at x 846, width 134 and offset
        // 140 starts 846 - 140 - 67 - 10 = 629 px to the right.
        Animation slide = new TranslateAnimation(Animation.ABSOLUTE, dragImage.getX() - leftMargin - dragImage.getWidth() / 2 - 10, Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, dragImage.getY() - (statusBarHeight + toolBarHeight + svgHeight / 2 + dragImage.getHeight() / 2 + deltaImageHeight),
                Animation.ABSOLUTE, 0.0f);

        Animation shrink = new ScaleAnimation(1.00f, 0.20f, 1.00f, 0.20f, animationImage.getWidth() / 2, animationImage.getHeight() / 2);

        Animation hold = new ScaleAnimation(1.00f, 1.00f, 1.00f, 1.00f, element.getWidth() / 2, element.getHeight() / 2);


        explodeAnimation.addAnimation(grow);
        // A duration set on an AnimationSet is pushed down to every child. Each part therefore
        // runs 500 ms: grow from 0, slide from 300, and shrink from 800 to 1300 ms, all within the
        // 1500 ms loop interval.
        explodeAnimation.setDuration(500);

        slide.setStartOffset(300);
        slide.setDuration(7000);
        explodeAnimation.addAnimation(slide);


        shrink.setStartOffset(800);
        shrink.setDuration(500);
        explodeAnimation.addAnimation(shrink);

        hold.setStartOffset(200);
        explodeAnimation.addAnimation(hold);


        animationImage.setAnimation(explodeAnimation);
        animationImage.startAnimation(explodeAnimation);

        animationImage.clearAnimation();

        animationImage.setAnimation(explodeAnimation);
        animationImage.startAnimation(explodeAnimation);


    }

    public void setupContainer() {

        // Sets the container to the screen height minus the status bar and toolbar. The margin
        // formulas elsewhere depend on this height.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth, screenHeight - statusBarHeight - toolBarHeight);

        imageContainer.setLayoutParams(layoutParams);

        // Routes the container's drag events to the DragHandler methods of this fragment.
        imageContainer.setOnDragListener(new DragEventListener(this));
    }

    /**
     * Runs the loop body right away on the calling thread; that run then queues the next one on
     * handler.
     */
    void redraw() {
        redrawRunnable.run();
    }

    /**
     * Stops the current hint animation, drops the queued run so the loop ends, and hides the hint
     * image. It is called on long press and on pause.
     */
    void cancelAnimation() {
        animationImage.clearAnimation();
        handler.removeCallbacks(redrawRunnable);
        animationImage.setVisibility(View.INVISIBLE);
    }

    /**
     * Starts the hint loop. onCreateView has already created dragImage and handler by the time
     * this runs.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        redraw();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host activity to implement FragmentNavigator; any other host makes
        // attaching fail with ClassCastException.
        FragmentNavigator navigator = (FragmentNavigator) getActivity();

    }

    /**
     * Called for each drag move. Near any edge it shifts the pan by 25 on that axis, so holding
     * the pointer there keeps scrolling. The thresholds are 250 px from the right, 50 px from the
     * left, 350 px from the bottom measured from the piece's lower edge, and 50 px below the
     * toolbar.
     */
    @Override
    public void onDragMoved(View view, int x, int y) {
        int[] location = new int[2];

        view.getLocationOnScreen(location);


        if (location[0] > zoomLayout.getWidth() - 250) {
            Log.e(logTag, "must scroll x + ");
            zoomLayout.panBy(-25, 0, false);

        }
        if (location[0] < 50) {
            Log.e(logTag, "must scroll x - ");
            zoomLayout.panBy(25, 0, false);

        }
        if (location[1] + dragImage.getHeight() > zoomLayout.getHeight() - 350) {
            Log.e(logTag, "must scroll  y + ");

            zoomLayout.panBy(0, -25, false);

        }
        if (location[1] < toolBarHeight + 50) {
            Log.e(logTag, "must scroll y - ");

            zoomLayout.panBy(0, 25, false);

        }
        // Moves the hidden piece to follow the pointer only while the pointer is below the bars
        // and not in the last half-width at the right. For example, x 500 with a 134 px piece
        // gives a left margin of 433.
        if (y > statusBarHeight + toolBarHeight + view.getHeight() / 2 && x < screenWidth - (view.getWidth() / 2)) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) dragImage.getLayoutParams();
            layoutParams.leftMargin = x - dragImage.getWidth() / 2;
            // Offsets the piece upward by its own height plus the status bar height, relative to
            // the drag y.
            layoutParams.topMargin = y - dragImage.getHeight() - statusBarHeight;
            dragImage.requestLayout();
        }


    }

    @Override
    public void onDragCancelled() {
        // A cancelled drag takes the same path as a missed drop.
        resetElement();
    }

    /**
     * Converts the drop point into SVG coordinates by removing the centring offsets, then tests it
     * against a 120 px square around the slot center. It always returns false.
     */
    @Override
    public boolean onDropped(int x, int y) {
        int containerHeight = imageContainer.getHeight();

        // drop point relative to the centered SVG area
        int leftMargin = (imageContainer.getWidth() - svgWidth) / 2;
        int topMargin = (containerHeight - svgHeight) / 2;
        int dropY = y - topMargin;
        int dropX = x - leftMargin;

        // Vertical correction before the test. Pieces under 100 px tall use a fixed 75; taller
        // ones use half their height plus 25. For example, a 124 px tall piece gives (124 + 50) /
        // 2 = 87.
        if (element.getHeight() < 100) {
            Log.e(logTag, "height < 100 : " + element.getHeight() + " y: " + dropY);
            dropY -= 75;
            Log.e(logTag, "modified  y: " + dropY);

        } else {
            Log.e(logTag, "height > 100 : " + element.getHeight() + " y: " + dropY);
            dropY -= (element.getHeight() + 50) / 2;
            Log.e(logTag, "modified  y: " + dropY);

        }


        // Rect.contains includes the left and top edges and excludes the right and bottom, so the
        // drop must land from 60 before to just under 60 after the center on each axis.
        Rect dropArea = new Rect(
                element.getCenterX() - 60, element.getCenterY() - 60,
                element.getCenterX() + 60, element.getCenterY() + 60
        );
        if (!dropArea.contains(dropX, dropY)) {
            resetElement();
        } else {
            // The accepted path shows the piece at the slot and finishes the activity; a missed
            // drop restarts the hint loop.
            onElementAccepted(dragImage);
        }


        return false;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Views and sizes must all be set before setupContainer and the two add calls at the end,
        // because those calls read every field filled in here.
        View view = inflater.inflate(R.layout.fragment_tutorial_step_3, container, false);

        activity = getActivity();
        handler = new Handler();

        zoomButton = view.findViewById(R.id.zoomBy);
        zoomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Animates to zoom 2 with the given pan. panButton below only pans.
                zoomLayout.moveTo(2, -600.0f, 0, true);
                Log.d(logTag, "panx: " + zoomLayout.getPanX() + "  panY: " + zoomLayout.getPanY());

            }
        });

        closeButton = view.findViewById(R.id.tut_close_btn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }

        });


        panButton = view.findViewById(R.id.pan);
        panButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(logTag, "panx: " + zoomLayout.getPanX() + "  panY: " + zoomLayout.getPanY());
                zoomLayout.panTo(-600, 0, true);
            }
        });

        backgroundImage = view.findViewById(R.id.tut_background);

        // Shows plain white while the image from Tutorial.backgroundUrl loads.
        Glide.with(this).load(Tutorial.backgroundUrl).
                placeholder(android.R.color.white)
                .into(backgroundImage);

        zoomLayout = view.findViewById(R.id.zoomLayout);
        imageContainer = view.findViewById(R.id.image_to_zoom);


        // Replaces the field's initial handler. It is created here on the main thread, so the
        // message posted from onResume's thread moves zoomLayout on that thread.
        zoomHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                zoomLayout.moveTo(1.5f, -600.0f, -50.0f, true);
            }
        };
        titleText = view.findViewById(R.id.tut_step_3_title);
        subtitleText = view.findViewById(R.id.tut_step_3_sub);

        toolBarHeight = getResources().getDimensionPixelSize(R.dimen.tool_bar_height);
        statusBarHeight = getResources().getDimensionPixelSize(R.dimen.status_bar_height);

        // An SVG viewBox lists min-x, min-y, width and height, so indices 2 and 3 are the
        // picture's width and height.
        List<Integer> viewBox = svgParser.getViewBox(mainSvg);

        svgWidth = viewBox.get(2);
        svgHeight = viewBox.get(3);

        Display display = activity.getWindowManager().getDefaultDisplay();

        Point screenSize = new Point();
        display.getSize(screenSize);

        screenWidth = screenSize.x;
        screenHeight = screenSize.y;


        // The order matters: the container is sized first, then the background is added, then the
        // piece and the hint image are added on top of it.
        setupContainer();

        addBackgroundSvg();

        addElementSvg();


        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops the hint loop while paused. onResume does not restart it; only redraw does, from
        // onActivityCreated or resetElement.
        cancelAnimation();

    }
}
