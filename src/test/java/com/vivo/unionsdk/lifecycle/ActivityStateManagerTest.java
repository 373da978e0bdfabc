/*
 * The listener is added while the state is 7 and removed before setState(1), yet it sees exactly
 * 1, 2 and 3. So those calls come from addListener itself, and none come from the later setState.
 */
package com.vivo.unionsdk.lifecycle;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityStateManagerTest {
    @Test
    public void aListenerAddedInTheBackgroundLearnsTheAppHadStarted() {
        ActivityStateManager manager = ActivityStateManager.getInstance();
        manager.setState(7);
        List<Integer> seen = new ArrayList<>();
        StateListener listener = seen::add;
        manager.addListener(listener);
        manager.removeListener(listener);
        manager.setState(1);
        assertEquals("[1, 2, 3]", seen.toString());
    }
}
