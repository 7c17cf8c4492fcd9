/*
 * Drives the three-step Tutorial activity under Robolectric on a 360 by 640 dp xxhdpi screen: drag
 * a piece, then zoom, then zoom and drag. The tests read the step fragments' fields (the element,
 * the SVG size, the container and the drag image) to work out where to drop a piece. They fake a
 * drag with a long click followed by drag events sent to the container. Step changes, hints and
 * zooms are posted to the main looper, so each check goes through await. The other tests cover
 * recreation and the skip, back and close buttons.
 */
package com.syvilor.svgsource.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.polygono.puzzle.R;
import com.syvilor.svgsource.VectorElement;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class TutorialTest {
    /**
     * JUnit makes a new instance for each test method, so every test starts from a fresh activity
     * already taken through create, start and resume.
     */
    Tutorial tutorial = Robolectric.buildActivity(Tutorial.class).setup().get();

    Fragment step() {
        return tutorial.getSupportFragmentManager().findFragmentById(R.id.fragment_tutorial_container);
    }

    /** Runs the main looper (animations, messages) until the condition holds, at most 5 s. */
    static boolean await(BooleanSupplier condition) throws InterruptedException {
        // The loop runs at most 50 rounds, each advancing the looper clock by 100 ms and sleeping
        // 100 ms of real time so background work can finish. It returns the final check, so
        // await(() -> false) simply spends the full time to show that nothing changes.
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        return condition.getAsBoolean();
    }

    /** A long press on the piece, then the drag events Android sends to the container: a drop at (x, y). */
    static void dragAndDrop(View piece, ViewGroup container, int x, int y) {
        // The long click must start the drag and hide the piece. If it does not, the test stops
        // here before any drag event is sent.
        assertTrue(piece.performLongClick());
        assertEquals(View.INVISIBLE, piece.getVisibility());
        // The events go to the container, not the piece, with the piece as the local state. The
        // result flag is true only on the DRAG_ENDED event.
        container.dispatchDragEvent(DragEvent.obtain(DragEvent.ACTION_DRAG_STARTED, x, y, 0, 0, 0, piece, null, null, null, null, false));
        container.dispatchDragEvent(DragEvent.obtain(DragEvent.ACTION_DRAG_LOCATION, x, y, 0, 0, 0, piece, null, null, null, null, false));
        container.dispatchDragEvent(DragEvent.obtain(DragEvent.ACTION_DROP, x, y, 0, 0, 0, piece, null, null, null, null, false));
        container.dispatchDragEvent(DragEvent.obtain(DragEvent.ACTION_DRAG_ENDED, x, y, 0, 0, 0, piece, null, null, null, null, true));
    }

    /** The container point a finger lets go at when the piece should land on its slot. */
    static int[] slot(ViewGroup container, VectorElement e, int svgWidth, int svgHeight) {
        // The finger is held below the slot so the piece lands on it: 75 px for pieces under 100
        // px tall, otherwise half the height plus 25. For a height of 200 that is 125 px.
        int lift = e.getHeight() < 100 ? 75 : (e.getHeight() + 50) / 2;
        // The image is centred in its container, so half the spare room is added to the centre.
        // For example, a 1080 px container with an 800 px image adds 140.
        return new int[] {e.getCenterX() + (container.getWidth() - svgWidth) / 2,
                e.getCenterY() + (container.getHeight() - svgHeight) / 2 + lift};
    }

    @Test
    public void dragThenZoomThenZoomAndDrag() throws Exception {
        TutorialStep1Fragment step1 = (TutorialStep1Fragment) step();
        // The bee hint shows only after a delay, so the test waits for it before dragging.
        assertTrue(await(() -> step1.animationImage.getVisibility() == View.VISIBLE)); // the bee hint
        int[] at = slot(step1.container, step1.element, step1.svgWidth, step1.svgHeight);
        dragAndDrop(step1.dragImage, step1.container, at[0], at[1]);
        assertEquals(View.INVISIBLE, step1.animationImage.getVisibility());
        assertTrue(await(() -> step() instanceof TutorialZoomFragment));

        TutorialZoomFragment step2 = (TutorialZoomFragment) step();
        // Letting the full wait pass without a zoom shows that step 2 advances only on a zoom.
        await(() -> false); // no zoom, no next step
        assertTrue(step() instanceof TutorialZoomFragment);
        // Zooming without animation sets the new zoom at once, which is enough to start step 3.
        step2.zoomLayout.zoomTo(2f, false);
        assertTrue(await(() -> step() instanceof TutorialStep3Fragment));

        TutorialStep3Fragment step3 = (TutorialStep3Fragment) step();
        assertTrue(await(() -> step3.zoomLayout.getZoom() == 1.5f)); // the step zooms in by itself
        at = slot(step3.imageContainer, step3.element, step3.svgWidth, step3.svgHeight);
        // Shifting the drop 300 px to the right must miss the slot.
        dragAndDrop(step3.dragImage, step3.imageContainer, at[0] + 300, at[1]);
        await(() -> false);
        assertEquals(View.VISIBLE, step3.dragImage.getVisibility()); // missed: the piece is back
        dragAndDrop(step3.dragImage, step3.imageContainer, at[0], at[1]);
        assertTrue(await(tutorial::isFinishing));
    }

    @Test
    public void recreatedTutorialStaysOnItsStep() throws Exception {
        // The test builds its own controller so that recreate acts on the activity it clicked, not
        // on the field's activity.
        ActivityController<Tutorial> controller = Robolectric.buildActivity(Tutorial.class).setup();
        controller.get().findViewById(R.id.button1).performClick();
        assertTrue(await(() -> controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.fragment_tutorial_container) instanceof TutorialZoomFragment));
        controller.recreate();
        // Idling lets the rebuilt activity attach its restored fragments before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.fragment_tutorial_container) instanceof TutorialZoomFragment);
    }

    @Test
    public void missedDropSkipBackAndClose() throws Exception {
        TutorialStep1Fragment step1 = (TutorialStep1Fragment) step();
        int[] at = slot(step1.container, step1.element, step1.svgWidth, step1.svgHeight);
        // A drop 200 px below the slot point counts as a miss, so step 1 stays and the piece shows
        // again.
        dragAndDrop(step1.dragImage, step1.container, at[0], at[1] + 200);
        await(() -> false);
        assertTrue(step() == step1);
        assertEquals(View.VISIBLE, step1.dragImage.getVisibility());

        tutorial.findViewById(R.id.button1).performClick();
        assertTrue(await(() -> step() instanceof TutorialZoomFragment));
        TutorialZoomFragment step2 = (TutorialZoomFragment) step();
        step2.zoomLayout.zoomTo(2f, false);
        // The subtitle hides once the zoom is seen, and pressing back then returns to step 1. The
        // full wait that follows proves step 3 never opens on its own.
        assertTrue(await(() -> step2.subtitleText.getVisibility() == View.INVISIBLE)); // zoom seen
        tutorial.getOnBackPressedDispatcher().onBackPressed(); // left before it moves on
        assertTrue(await(() -> step() instanceof TutorialStep1Fragment));
        await(() -> false);
        assertTrue(step() instanceof TutorialStep1Fragment);

        tutorial.findViewById(R.id.button1).performClick();
        assertTrue(await(() -> step() instanceof TutorialZoomFragment));
        // button2 skips step 2 without any zoom.
        tutorial.findViewById(R.id.button2).performClick();
        assertTrue(await(() -> step() instanceof TutorialStep3Fragment));
        assertNotNull(tutorial.findViewById(R.id.zoomBy));
        tutorial.findViewById(R.id.tut_close_btn).performClick();
        assertTrue(tutorial.isFinishing());
    }
}
