/*
 * Checks what an AdCardView has already wired up when bindData fails partway through. Binding
 * throws IllegalArgumentException with "Unknown color" once it reaches the card's first text
 * colour. The test then taps the card to show that the click callback was attached before that
 * point. The recorded ClickInfo carries the card source type.
 */
package com.vivo.mobilead.unified.base.view.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.model.ClickInfo;
import com.yh.gwdmm.vivo.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdCardViewTest {

    @Test
    public void bindingACardStopsAtItsFirstHiddenColourWithTheCardAlreadyTakingClicks() {
        // The activity is built and set up through Robolectric, so the card gets a running
        // Activity as its context.
        Activity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        final List<Object> clicks = new ArrayList<>();
        AdCardView card = new AdCardView(activity);
        card.setActionCallback(new BaseAdView.ActionCallback() {
            // onAdClick adds two entries, the model and then the ClickInfo. The other two
            // callbacks each add one string, so exactly two entries after one tap means only
            // onAdClick fired.
            public void onAdClick(AdModel adModel, ClickInfo clickInfo) { clicks.add(adModel); clicks.add(clickInfo); }
            public void onButtonClick(AdModel adModel, ClickInfo clickInfo) { clicks.add("button"); }
            public void onCloseClick() { clicks.add("close"); }
        });
        AdModel adModel = new AdModel();
        adModel.setAdType(1);
        // the card's views are made until the first text colour, a hidden string
        try {
            // The ad has type 1 and nothing else set. "Unknown color" is the message Android's
            // Color.parseColor gives for a string it cannot parse.
            card.bindData(adModel, 0);
            fail("the card's text colours are hidden strings");
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("Unknown color"));
        }
        // by then a tap on the card is an ad click from a card
        card.performClick();
        assertEquals(2, clicks.size());
        assertSame(adModel, clicks.get(0));
        assertEquals(AdConstants.AdSourceType.CARD, ((ClickInfo) clicks.get(1)).clickType);
    }
}
