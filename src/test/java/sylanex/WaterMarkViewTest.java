/*
 * Checks WaterMarkView's drawing through ShadowCanvas, which records each drawText call. A 1000 by
 * 1000 view must draw the name 90 times, in nine rows of ten, with the last row at y 900, and must
 * draw the new name after setWaterName.
 */
package sylanex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;

@RunWith(RobolectricTestRunner.class)
public class WaterMarkViewTest {

    @Test
    public void drawsTheNameInNineRowsOfTenAndRedrawsWithANewName() {
        WaterMarkView view = new WaterMarkView(RuntimeEnvironment.getApplication(), "Ann");
        view.layout(0, 0, 1000, 1000);
        Canvas canvas = new Canvas(Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        assertEquals(90, drawn.getTextHistoryCount());
        assertEquals("Ann", drawn.getDrawnTextEvent(89).text);
        assertEquals(900f, drawn.getDrawnTextEvent(89).y, 0f); // row_space 100, ninth row

        view.setWaterName("Bo");
        // A fresh canvas is used, since the shadow of the first one still holds its 90 recorded
        // draws.
        canvas = new Canvas(Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        assertEquals("Bo", shadowOf(canvas).getDrawnTextEvent(0).text);
    }
}
