/*
 * Checks two logging paths. Records sent through LogUtils go via LogManager into Android's log, as
 * captured by Robolectric's ShadowLog, and also into the manager's optional sink. LogHandler
 * delivers main-looper messages to its listeners. The manager and the printer's tag whitelist are
 * shared singletons, so the test sets and restores logAll and the sink itself.
 */
package app.core.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;
import android.util.Log;

import app.ad.log.LogUtils;
import app.core.LogHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LoggingTest {
    /**
     * Counts captured log lines whose message equals msg exactly, so each piece of a split message
     * is counted on its own.
     */
    private static long count(String msg) {
        return ShadowLog.getLogs().stream().filter(l -> msg.equals(l.msg)).count();
    }

    @Test
    public void printsFiltersAndSplits() {
        LogManager manager = LogManager.getInstance();
        List<String> sunk = new ArrayList<>();
        // Each record reaches the sink as "tag:message", whether or not it is printed.
        manager.sink = (priority, tag, msg, tr) -> sunk.add(tag + ":" + msg);
        manager.setLogAll(true);

        LogUtils.logDebug("Pay", "first");
        assertEquals(1, count("first"));
        assertEquals("Pay:first", sunk.get(0));

        // with logAll off only whitelisted tags print; the sink still gets every record
        manager.setLogAll(false);
        // Clearing the whitelist keeps a "Pay" entry left from earlier use from letting "second"
        // print.
        LogPrinter.tagWhitelist.clear();
        LogUtils.logDebug("Pay", "second");
        assertEquals(0, count("second"));
        manager.addTags(Collections.singletonList("Pay"));
        LogUtils.logDebug("Pay", "third");
        assertEquals(1, count("third"));
        // The three records are first, second and third. "second" reached the sink even though it
        // was not printed.
        assertEquals(3, sunk.size());
        manager.setLogAll(true);

        // long messages are printed in 3000-character pieces
        StringBuilder longMsg = new StringBuilder();
        // Builds 3000 'a' followed by 3000 'b', so each 3000-character piece is a distinct message
        // that matches exactly one log line.
        for (int i = 0; i < 6000; i++) {
            longMsg.append(i < 3000 ? 'a' : 'b');
        }
        LogUtils.logDebug("Pay", longMsg.toString());
        assertEquals(1, count(longMsg.substring(0, 3000)));
        assertEquals(1, count(longMsg.substring(3000)));
        manager.sink = null;
    }

    @Test
    public void handlerHandsMessagesToItsListeners() {
        List<Integer> got = new ArrayList<>();
        LogHandler handler = LogHandler.getInstance();
        handler.sendMessage(Message.obtain(handler, 1));
        // Runs the queued main-looper messages. Message 1 arrives before any listener is added, so
        // nothing is collected.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(got.isEmpty());
        handler.listeners.add(msg -> got.add(msg.what));
        handler.sendMessage(Message.obtain(handler, 7));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(7), got);
        assertTrue(ShadowLog.getLogsForTag(LogHandler.TAG).size() > 0);
        // The first entry logged under LogHandler.TAG has error priority.
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag(LogHandler.TAG).get(0).type);
    }
}
