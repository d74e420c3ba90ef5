/*
 * Drives the lucky-draw dialog on the main looper's clock, which moves only through idleFor. A
 * draw starts the panel spinning, so the lit cell moves. A second press during the spin only
 * toasts. The panel stops on cell 1, 3 or 6, and the claim button shows only after a further
 * delay. Claiming opens a QQ chat link and dismisses the dialog.
 */
package com.velvalor.administrator.news.home.dialog;

import static android.os.Looper.getMainLooper;
import static com.velvalor.administrator.news.TestNet.lastToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.velvalor.administrator.news.R;
import com.velvalor.administrator.news.home.view.LuckyMonkeyPanelView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SudokuTurnTableDialogTest {

    /**
     * Ids of the eight prize cells in index order; litCell returns a position in this array.
     */
    private static final int[] CELLS = {R.id.lucky_item_0, R.id.lucky_item_1, R.id.lucky_item_2, R.id.lucky_item_3,
            R.id.lucky_item_4, R.id.lucky_item_5, R.id.lucky_item_6, R.id.lucky_item_7};

    private static int litCell(SudokuTurnTableDialog dialog) {
        // -1 means no cell is lit; the assertion inside the loop fails if a second selected cell
        // turns up.
        int lit = -1;
        for (int i = 0; i < CELLS.length; i++) {
            if (dialog.findViewById(CELLS[i]).isSelected()) {
                assertEquals("one lit cell", -1, lit);
                lit = i;
            }
        }
        return lit;
    }

    private static void idleFor(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void drawSpinsStopsOnAPrizeCellThenClaimOpensQq() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SudokuTurnTableDialog dialog = new SudokuTurnTableDialog(activity);
        dialog.show();
        LuckyMonkeyPanelView panel = dialog.findViewById(R.id.lucky_panel);
        View draw = dialog.findViewById(R.id.id_draw_btn);
        View claim = dialog.findViewById(R.id.id_draw_get);

        draw.performClick();
        assertTrue(panel.isGameRunning());
        int lit = litCell(dialog);
        idleFor(300);
        assertNotEquals(lit, litCell(dialog));
        draw.performClick();
        assertEquals("请5秒后再点击哦!", lastToast());

        idleFor(4500);
        assertTrue(panel.isGameRunning());
        // Steps 50 ms at a time for up to 200 steps, which is 10 s more, and stops as soon as the
        // spin ends, so the exact stopping time need not be known.
        for (int i = 0; i < 200 && panel.isGameRunning(); i++) {
            idleFor(50);
        }
        assertFalse(panel.isGameRunning());
        int prize = litCell(dialog);
        assertTrue("stopped on " + prize, prize == 1 || prize == 3 || prize == 6);
        // Right after stopping, the claim button is still hidden. After another 1000 ms the same
        // cell must still be lit and the button visible.
        assertEquals(View.GONE, claim.getVisibility());
        idleFor(1000);
        assertEquals(prize, litCell(dialog));
        assertEquals(View.VISIBLE, claim.getVisibility());

        claim.performClick();
        Intent qq = shadowOf(activity).getNextStartedActivity();
        assertEquals("mqq://im/chat?chat_type=crm&uin=123456789&version=1&src_type=web", qq.getDataString());
        assertFalse(dialog.isShowing());
    }
}
