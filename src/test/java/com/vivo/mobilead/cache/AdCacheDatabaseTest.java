/*
 * Puts a folder where the database file belongs so that the first open fails. It then deletes the
 * folder and checks that the next query creates the database file. A failed open is thus retried
 * on a later query.
 */
package com.vivo.mobilead.cache;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AdCacheDatabaseTest {

    @Test
    public void aFailedOpenDoesNotKeepTheDatabaseFromOpeningLater() {
        Application app = RuntimeEnvironment.getApplication();
        // a folder where the database file belongs: opening it fails
        File file = app.getDatabasePath(Base64DecryptUtils.decrypt(new byte[]{}, 154));
        // mkdirs must create the folder here; a file already at that path would break the setup.
        assertTrue(file.mkdirs());
        AdCacheDatabase cache = AdCacheDatabase.getInstance();
        cache.init(app);
        // This query meets the folder and cannot open the database; it must neither throw nor
        // leave a file behind.
        cache.queryAll();
        assertFalse(file.isFile());

        assertTrue(file.delete());
        cache.queryAll();
        assertTrue("the next query opens the database", file.isFile());
    }
}
