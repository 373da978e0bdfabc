/*
 * Checks that two calls to generateId differ and that ensureRequestId gives a request id only to
 * some ads. An ad whose material has nothing set gets none. Link type 1 gets one, and an
 * interaction of 11 gets one. An interaction of 10 gets none.
 */
package com.vivo.mobilead.util.broadcast;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.Interaction;

import org.junit.Test;

import java.util.Collections;

public class AdIdUtilsTest {

    @Test
    public void onlyAdsThatOpenSomethingGetARequestId() {
        assertNotEquals(AdIdUtils.generateId(), AdIdUtils.generateId());

        AdModel plain = new AdModel();
        plain.setMaterial(new AdMaterial());
        // Every case sets a material first, because the cases differ only in the material's link
        // type and interactions.
        AdIdUtils.ensureRequestId(plain);
        assertNull(plain.getRequestId());

        AdModel linked = new AdModel();
        linked.setMaterial(new AdMaterial());
        linked.getMaterial().setLinkType(1);
        AdIdUtils.ensureRequestId(linked);
        assertNotNull(linked.getRequestId());

        AdModel interactive = new AdModel();
        interactive.setMaterial(new AdMaterial());
        interactive.getMaterial().setInteractions(Collections.singletonList(new Interaction(11)));
        AdIdUtils.ensureRequestId(interactive);
        assertNotNull(interactive.getRequestId());

        // A new AdModel is built, so an id set in the previous case cannot carry over and mask a
        // null.
        interactive = new AdModel();
        interactive.setMaterial(new AdMaterial());
        interactive.getMaterial().setInteractions(Collections.singletonList(new Interaction(10)));
        AdIdUtils.ensureRequestId(interactive);
        assertNull(interactive.getRequestId());
    }
}
