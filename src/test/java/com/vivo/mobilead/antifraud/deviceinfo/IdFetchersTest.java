/*
 * Checks each vendor id fetcher against fake system parts. For the binder fetchers, a binder
 * answers by transaction code, and serve swaps it between checks. For the content fetchers, fake
 * cursors are registered with the content resolver. One fake service component gets an intent
 * filter whose action is each fetcher's class name. The second test checks that the provider
 * fetchers give an empty id and close the cursor when it has no rows.
 */
package com.vivo.mobilead.antifraud.deviceinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.database.CursorIndexOutOfBoundsException;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;

@RunWith(RobolectricTestRunner.class)
public class IdFetchersTest {

    @Test
    public void eachFetcherReadsItsServiceOrProvider() {
        Application app = RuntimeEnvironment.getApplication();
        // With this set, bindService calls onServiceConnected during the bind itself, so each
        // fetcher gets its binder synchronously inside the test.
        shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true);
        // Every binder-based fetcher is given this one component; only the binder behind it
        // changes from check to check.
        ComponentName service = new ComponentName("vendor.ids", "vendor.ids.IdService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        for (Class<?> fetcher : new Class<?>[]{ManufacturerVariantB.class, ManufacturerVariantC.class,
                ManufacturerVariantF.class, ManufacturerVariantG.class, ManufacturerVariantH.class}) {
            shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter(fetcher.getName()));
        }
        // OaidInterface: isSupport is call 1, getOAID call 3 (the plain service fetchers read call 3 too)
        serve(app, 1, true, 3, "oaid-b");
        assertEquals("oaid-b", new ManufacturerVariantB(app).getDeviceId(2000));
        assertEquals("oaid-b", new ManufacturerVariantH(app).getDeviceId(2000));
        assertEquals("oaid-b", new ServiceIdFetcher(app).getDeviceId(2000));
        assertEquals("oaid-b", new ServiceBinderProvider(app).getDeviceId(2000));
        // Only the support flag changes, to false; ManufacturerVariantB must then return an empty
        // string rather than the id that code 3 still serves.
        serve(app, 1, false, 3, "oaid-b");
        assertEquals("an unsupported service gives no id", "", new ManufacturerVariantB(app).getDeviceId(2000));
        // OaidBasicInterface: getOAID is call 1
        serve(app, 1, "oaid-c");
        assertEquals("oaid-c", new ManufacturerVariantC(app).getDeviceId(2000));
        // OaidFullInterface: getOAID call 1, isSupport call 3
        serve(app, 1, "oaid-f", 3, true);
        assertEquals("oaid-f", new ManufacturerVariantF(app).getDeviceId(2000));
        // OaidSupportInterface: getOaid call 1, isSupported call 2
        serve(app, 1, "oaid-g", 2, true);
        assertEquals("oaid-g", new ManufacturerVariantG(app).getDeviceId(2000));

        // the content-provider fetchers, through the resolver's registry (the id may stand in column 0)
        shadowOf(app.getContentResolver()).setCursor(Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 100)),
                new IdCursor(HexDecryptUtils.decrypt(new byte[]{}, 227), Base64DecryptUtils.decrypt(new byte[]{}, 183)));
        assertEquals("oaid-content", new ContentIdFetcher(app).getDeviceId(2000));
        assertEquals("oaid-content", new UriCursorProvider(app).getDeviceId(2000));
    }

    @Test
    public void theContentProviderFetchersGiveNoIdAndCloseAnEmptyCursor() {
        Application app = RuntimeEnvironment.getApplication();
        // A fresh EmptyCursor per fetcher keeps one fetcher's close from counting for the other.
        for (DeviceIdSource fetcher : new DeviceIdSource[]{new UriCursorProvider(app), new ContentIdFetcher(app)}) {
            EmptyCursor empty = new EmptyCursor();
            shadowOf(app.getContentResolver()).setCursor(Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 100)), empty);
            assertEquals("", fetcher.getDeviceId(2000));
            // The fetcher's class name is the failure message, so a failed assert names the
            // fetcher that left its cursor open.
            assertTrue(fetcher.getClass().getSimpleName(), empty.closed);
        }
    }

    /**
     * Answers come as pairs of an Integer code and a reply; a matched code gets writeNoException,
     * then a Boolean as int 1 or 0 or anything else as a String, the order AIDL proxies read back.
     * For example, serve(app, 1, "oaid-g", 2, true) answers code 2 with int 1. A non-Integer at an
     * even index throws ClassCastException.
     */
    private static void serve(Application app, final Object... answers) {
        IBinder binder = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                for (int i = 0; i < answers.length; i += 2) {
                    if ((Integer) answers[i] == code) {
                        reply.writeNoException();
                        if (answers[i + 1] instanceof Boolean) {
                            reply.writeInt((Boolean) answers[i + 1] ? 1 : 0);
                        } else {
                            reply.writeString((String) answers[i + 1]);
                        }
                        return true;
                    }
                }
                // Returning false tells the caller of transact that the code was not handled.
                return false;
            }
        };
        // Each serve call replaces the binder bound to this component, so only the latest answers
        // apply.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("vendor.ids", "vendor.ids.IdService"), binder);
    }

    /**
     * Always claims a row; any listed column name maps to index 0, and index 0 always reads the
     * fixed id while every other index reads null.
     */
    private static final class IdCursor extends BaseCursor {
        private final String[] columns;

        IdCursor(String... columns) {
            this.columns = columns;
        }

        @Override
        public boolean moveToFirst() {
            return true;
        }

        @Override
        public boolean moveToNext() {
            return true;
        }

        @Override
        public int getColumnIndex(String name) {
            // Unknown names give -1, the cursor convention for a missing column.
            return java.util.Arrays.asList(columns).contains(name) ? 0 : -1;
        }

        @Override
        public String getString(int column) {
            return column == 0 ? "oaid-content" : null;
        }

        @Override
        public void close() {
        }
    }

    // a provider's cursor without rows: reading a column throws, as on a device
    private static final class EmptyCursor extends BaseCursor {
        /**
         * Set by close; the second test reads it after each fetcher.
         */
        boolean closed;

        @Override
        public boolean moveToFirst() {
            return false;
        }

        @Override
        public boolean moveToNext() {
            return false;
        }

        @Override
        public int getColumnIndex(String name) {
            // Every name maps to column 0, so a fetcher that skips the row check reaches getString
            // and its exception.
            return 0;
        }

        @Override
        public String getString(int column) {
            // Position -1 in a cursor of size 0 is a cursor still before its first row.
            throw new CursorIndexOutOfBoundsException(-1, 0);
        }

        @Override
        public void close() {
            closed = true;
        }
    }
}
