/*
 * Shows the ad dislike dialog with two reasons, clicks the second and checks the results: the
 * dialog closes, the listener gets that reason's id, the ad is marked disliked and a report
 * starting with "dislike" is recorded. A second show for the same ad is then expected to create no
 * dialog. findList walks the dialog's views to reach the list of reasons.
 */
package com.vivo.ad.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;

import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.util.ReportUtils;
import com.yh.gwdmm.vivo.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DislikeDialogTest {

    @Test
    public void pickingAReasonDismissesReportsAndMarksTheAdDisliked() {
        Activity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        AdModel ad = new AdModel();
        ad.setDislikeItems(new ArrayList<>(Arrays.asList(new AdItem("1", "Not interested"), new AdItem("2", "Seen it"))));
        List<String> picked = new ArrayList<>();

        // The method reference adds each picked reason id to picked.
        new DislikeDialog.Builder(activity).setAdData(ad).setRequestId("req").setDislikeListener(picked::add).show2();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // the rows are not laid out: their text colours are hidden strings
        ListView list = findList(dialog.getWindow().getDecorView());
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 is the second reason, whose id is "2".
        list.performItemClick(list, 1, 1);

        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("2"), picked);
        assertTrue(ad.getAdStatus().isDisliked());
        assertTrue(ReportUtils.reported().get(ReportUtils.reported().size() - 1).startsWith("dislike"));

        // Resetting means the assertion below sees only a dialog from the second show.
        ShadowDialog.reset();
        // This is the same ad, now disliked, with no request id, and the test expects no dialog at
        // all.
        new DislikeDialog.Builder(activity).setAdData(ad).show2();
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * A depth-first search in child order. It returns the first ListView found, or null if the
     * tree has none.
     */
    private static ListView findList(android.view.View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
