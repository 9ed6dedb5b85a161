/*
 * Checks StaticTextLayout in two areas: its static wrapText, and the per-character rectangles it
 * lays out under each alignment. Every test gets a fresh layout on the Robolectric application
 * with text size 40. The wrap width is derived from that size's font spacing, so the size must be
 * set before any width is computed. The alignment checks compare the horizontal edges of a
 * five-character first line with those of a one-character second line.
 */
package midatix.github.com.base_libs.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Text layout rules of the old editor's text model: wrapping and line alignment. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StaticTextLayoutTest {
    /**
     * Rebuilt before each test, so the char spacing and alignment set in one test don't carry into
     * the next.
     */
    private StaticTextLayout layout;

    @Before
    public void setUp() {
        layout = new StaticTextLayout(RuntimeEnvironment.getApplication(), "x");
        layout.setTextSize(40);
    }

    @Test
    public void wrapBreaksOnlyLinesWiderThanTheContainerAndKeepsEveryCharacter() {
        // The container is four font-spacings wide, so the 24-W run cannot fit on one line and
        // must break.
        float width = layout.getTextPaint().getFontSpacing() * 4;
        String text = "WWWWWWWWWWWWWWWWWWWWWWWW\nshort";

        String wrapped = StaticTextLayout.wrapText(text, width, layout);

        String[] lines = wrapped.split("\n");
        // More than two lines proves the W run was broken at least once, beyond the newline
        // already in the text.
        assertTrue(lines.length > 2);
        for (String line : lines) {
            // The line itself is passed as the failure message, so a line that is too wide names
            // itself.
            assertTrue(line, layout.getTextPaint().measureText(line) <= width);
        }
        // The short line after the original newline fits, so it comes through untouched as the
        // last line.
        assertEquals("short", lines[lines.length - 1]);
        // With all newlines removed both strings match, so wrapping only inserts breaks and
        // neither drops nor adds a character.
        assertEquals(text.replace("\n", ""), wrapped.replace("\n", ""));
        // Text narrower than the container comes back with no break added.
        assertEquals("fits", StaticTextLayout.wrapText("fits", width, layout));
    }

    /** Right edge (for RIGHT) or centre (for CENTER) of each line's characters. */
    private int[] lineEdges(StaticTextLayout.Alignment alignment, boolean centre) {
        // Spacing 12 makes the left-aligned lines differ by a clearly measurable amount in the
        // final check.
        layout.setCharSpacing(12);
        layout.setAlignment(alignment);
        layout.setText("WWWWW\nW");
        Rect[] rects = layout.getLineRects();
        // Entries 0 to 4 are the five W of the first line and entry 5 is the lone W of the second,
        // as the test expects one rectangle per character and none for the newline. Only the
        // horizontal extent is used, so top and bottom are left at 0.
        Rect first = new Rect(rects[0].left, 0, rects[4].right, 0);
        Rect second = rects[5];
        return centre ? new int[]{first.centerX(), second.centerX()} : new int[]{first.right, second.right};
    }

    @Test
    public void centredAndRightAlignedLinesShareTheirCentreOrRightEdge() {
        int[] right = lineEdges(StaticTextLayout.Alignment.RIGHT, false);
        // A 2 px tolerance absorbs rounding of the character positions.
        assertTrue(Math.abs(right[0] - right[1]) <= 2);
        int[] centre = lineEdges(StaticTextLayout.Alignment.CENTER, true);
        assertTrue(Math.abs(centre[0] - centre[1]) <= 2);
        int[] left = lineEdges(StaticTextLayout.Alignment.LEFT, false);
        // Left-aligned, the first line's right edge sits four further W widths plus four 12 px
        // gaps past the second's, so the difference exceeds 4*12 = 48.
        assertTrue(left[0] - left[1] > 4 * 12);
    }
}
