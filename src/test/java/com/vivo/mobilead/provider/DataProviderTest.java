/*
 * Registers a fake cursor for the provider's query uri and checks DataProvider. loadFirstId reads
 * the id and counts type 0 and type 8 hits. loadSecondId finds nothing and counts one miss. After
 * a change is notified on the watched uri, the provider reads the cursor again and picks up the
 * new value.
 */
package com.vivo.mobilead.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;

@RunWith(RobolectricTestRunner.class)
public class DataProviderTest {

    @Test
    public void loadsIdsThroughTheProviderCountsAndRefreshes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IdCursor cursor = new IdCursor("vendor-oaid");
        shadowOf(app.getContentResolver()).setCursor(Uri.parse(HexDecryptUtils.decrypt(new byte[]{}, 143)), cursor);
        DataProvider provider = DataProvider.getInstance(app);

        assertEquals("vendor-oaid", provider.loadFirstId());
        // Two loads give two type 0 hits but one type 8 hit, so the provider queried once and
        // answered the second load without a new query.
        assertEquals("vendor-oaid", provider.loadFirstId());
        assertEquals(2, DataProvider.getTypeZeroHits());
        assertEquals("one query, found", 1, DataProvider.getTypeEightHits());

        assertNull(provider.loadSecondId());
        assertEquals(1, DataProvider.getTypeOneMisses());

        // a change of the provider's data is read again
        cursor.value = "vendor-oaid-2";
        app.getContentResolver().notifyChange(Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 234)), null);
        // The reload after notifyChange is not awaited, so the loop polls the static id for up to
        // 100 × 20 ms, about 2 seconds, before the final check.
        for (int i = 0; i < 100 && !"vendor-oaid-2".equals(DataProvider.getFirstId()); i++) {
            Thread.sleep(20);
        }
        assertEquals("vendor-oaid-2", provider.loadFirstId());
    }

    /**
     * Every read returns the current value for the one accepted column name; any other name gives
     * -1.
     */
    private static final class IdCursor extends BaseCursor {
        volatile String value;

        IdCursor(String value) {
            this.value = value;
        }

        @Override
        public boolean moveToNext() {
            return true;
        }

        @Override
        public int getColumnIndex(String name) {
            return HexDecryptUtils.decrypt(new byte[]{}, 99).equals(name) ? 0 : -1;
        }

        @Override
        public String getString(int column) {
            return value;
        }

        @Override
        public void close() {
        }
    }
}
