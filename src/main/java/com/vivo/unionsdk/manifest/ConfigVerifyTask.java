/*
 * Checks at runtime that the host app's packaging matches an expected description stored in an
 * asset. The asset bytes go to IntentFilterParser to build an ExpectedManifest, and PackageParser
 * reads the installed package into an AppManifest. A series of check methods then compares the
 * two. Each check appends a message to the shared problems list instead of stopping, so one run
 * collects every mismatch. reportProblems runs from the finally block of doTask whichever path is
 * taken; it logs the list and throws IllegalArgumentException when the list is not empty. Further
 * checks cover a JSON asset and resources that must not exist in the app.
 */
package com.vivo.unionsdk.manifest;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.AppManifest;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.MiitHelper;
import com.vivo.unionsdk.utils.SafetyTask;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigVerifyTask extends SafetyTask {
    /**
     * Every check only appends to this list, one message per failed item, each built as a fixed
     * prefix followed by the item name; reportProblems reads it once at the end.
     */
    private ArrayList<String> problems = new ArrayList();
    private Context context;

    public ConfigVerifyTask(Context context) {
        // Only the application context is kept; all later asset, package and resource lookups go
        // through it.
        this.context = context.getApplicationContext();
    }

    @Override
    public void doTask() {
        InputStream stream = null;

        try {
            try {
                // A failed open leaves stream null, which the next check turns into a recorded
                // problem rather than an exception.
                stream = context.getAssets().open(HexDecryptUtils.decrypt(new byte[]{}, 112));
            } catch (IOException e) {
                LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 212), HexDecryptUtils.decrypt(new byte[]{}, 210), e);
            }
            if (stream == null) {
                problems.add(HexDecryptUtils.decrypt(new byte[]{}, 1));
                return;
            }

            byte[] data;
            try {
                // The whole asset is buffered in memory so the parser gets its own
                // ByteArrayInputStream and the asset stream can be closed in finally regardless of
                // what the parser does.
                data = readStream(stream);
            } catch (IOException e) {
                LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 237), Base64DecryptUtils.decrypt(new byte[]{}, 234), e);
                data = null;
            }
            // This path only logs; nothing is added to problems, so reportProblems will not throw
            // for it.
            if (data == null) {
                LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 254), Base64DecryptUtils.decrypt(new byte[]{}, 156));
                return;
            }

            ExpectedManifest expected = IntentFilterParser.parseManifest(this.context, new ByteArrayInputStream(data));
            if (expected == null) {
                problems.add(HexDecryptUtils.decrypt(new byte[]{}, 57));
                return;
            }

            AppManifest app = PackageParser.parsePackage(this.context);
            if (app == null) {
                problems.add(Base64DecryptUtils.decrypt(new byte[]{}, 211));
                return;
            }

            // These checks run in sequence and none returns early for the others, so one failed
            // check never hides the results of a later one; all of them need both expected and app
            // to be non-null, as ensured above.
            this.checkComponents(expected, app);
            this.checkForbiddenEntries(expected, app);
            this.checkForbiddenComponents(expected, app);
            this.checkRequiredEntries(expected, app);
            this.checkMetaData(expected, app);
            this.checkAssetJson();
            this.checkResources(expected);
        } finally {
            FileUtils.closeQuietly(stream);
            // An exception thrown here replaces any exception still pending from the try block, so
            // when problems is non-empty the caller sees the IllegalArgumentException instead.
            this.reportProblems();
        }
    }

    private static byte[] readStream(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];

        while (true) {
            // read returns -1 only at end of stream; each other result is the number of bytes just
            // filled, so only that slice of the 4096-byte buffer is copied.
            int read = input.read(buffer);
            if (read == -1) {
                return output.toByteArray();
            }

            output.write(buffer, 0, read);
        }
    }

    private void reportProblems() {
        StringBuilder builder = new StringBuilder();

        String problem;
        // The separator is appended after every problem, including the last; for problems a and b
        // the text is a, separator, b, separator.
        for (Iterator iterator = this.problems.iterator(); iterator.hasNext(); builder.append(problem + Base64DecryptUtils.decrypt(new byte[]{}, 238))) {
            problem = (String) iterator.next();
        }

        // With no problems the builder is empty, so a fixed message is used and the info log is
        // never blank.
        if (TextUtils.isEmpty(builder.toString())) {
            builder.append(HexDecryptUtils.decrypt(new byte[]{}, 134));
        }

        String message = Base64DecryptUtils.decrypt(new byte[]{}, 5) + builder.toString() + HexDecryptUtils.decrypt(new byte[]{}, 50);
        LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 155), message);
        // The log above is written on every call; the exception follows only when at least one
        // problem was recorded.
        if (!this.problems.isEmpty()) {
            throw new IllegalArgumentException(HexDecryptUtils.decrypt(new byte[]{}, 80) + builder.toString() + HexDecryptUtils.decrypt(new byte[]{}, 191));
        }
    }

    /**
     * For each required activity the app must declare the same name; a missing name gives one
     * message and the loop moves on. A name that is present must have an equal theme, and only
     * then are its intent filters compared, so a theme mismatch hides any filter mismatch.
     */
    private void checkComponents(ExpectedManifest expected, AppManifest app) {
        ArrayList<ActivityEntry> required = expected.getRequiredActivities();
        ArrayList<ActivityEntry> forbidden = expected.getForbiddenActivities();
        Map<String, ActivityEntry> declared = app.getActivities();

        for (ActivityEntry entry : required) {
            String name = entry.getName();
            ActivityEntry declaredEntry = declared.get(name);
            if (declaredEntry == null) {
                this.problems.add(Base64DecryptUtils.decrypt(new byte[]{}, 202) + name);
            } else if (entry.getTheme() != declaredEntry.getTheme()) {
                this.problems.add(HexDecryptUtils.decrypt(new byte[]{}, 179) + name);
            } else {
                this.compareIntentFilters(entry.getIntentFilters(), declaredEntry.getIntentFilters(), name);
            }
        }

        // Forbidden activities are looked up in the same declared-activity map and must be absent.
        for (ActivityEntry entry : forbidden) {
            String name = entry.getName();
            if (declared.get(name) != null) {
                this.problems.add(HexDecryptUtils.decrypt(new byte[]{}, 222) + name);
            }
        }
    }

    /**
     * Same absence test as the forbidden activities, but against the app's component map instead
     * of its activity map.
     */
    private void checkForbiddenComponents(ExpectedManifest expected, AppManifest app) {
        ArrayList<ActivityEntry> forbidden = expected.getForbiddenComponents();
        Map<String, ActivityEntry> declared = app.getComponents();

        for (ActivityEntry entry : forbidden) {
            String name = entry.getName();
            if (declared.get(name) != null) {
                this.problems.add(Base64DecryptUtils.decrypt(new byte[]{}, 156) + name);
            }
        }
    }

    /**
     * Each required entry name must be a key in the app's entry map; only presence is tested, not
     * the entry's contents.
     */
    private void checkRequiredEntries(ExpectedManifest expected, AppManifest app) {
        ArrayList<ComponentEntry> required = expected.getRequiredEntries();
        Map<String, ComponentEntry> declared = app.getEntries();

        for (ComponentEntry entry : required) {
            String name = entry.getName();
            if (declared.get(name) == null) {
                this.problems.add(HexDecryptUtils.decrypt(new byte[]{}, 69) + name);
            }
        }
    }

    /**
     * Forbidden entry names are looked up in the app's secondary entry map, not the map used for
     * required entries.
     */
    private void checkForbiddenEntries(ExpectedManifest expected, AppManifest app) {
        ArrayList<ComponentEntry> forbidden = expected.getForbiddenEntries();
        Map<String, ComponentEntry> declared = app.getSecondaryEntries();

        for (ComponentEntry entry : forbidden) {
            String name = entry.getName();
            if (declared.get(name) != null) {
                this.problems.add(Base64DecryptUtils.decrypt(new byte[]{}, 224) + name);
            }
        }
    }

    /**
     * Pairs each expected filter with matching actual filters and records the name once if
     * anything is left unpaired on either side. Example: expected [A], actual [A', B], with A
     * matching A': A' is removed, A is removed, B stays, so a problem is added.
     */
    private void compareIntentFilters(ArrayList<IntentFilter> expected, ArrayList<IntentFilter> actual, String name) {
        ArrayList unmatchedActual = new ArrayList();
        ArrayList unmatchedExpected = new ArrayList();
        int expectedCount = expected.size();
        int actualCount = actual.size();
        // When one side is empty, everything on the other side is unmatched; when both are empty,
        // both lists stay empty and nothing is recorded.
        if (expectedCount == 0) {
            unmatchedActual.addAll(actual);
        } else if (actualCount == 0) {
            unmatchedExpected.addAll(expected);
        } else {
            unmatchedExpected.addAll(expected);
            unmatchedActual.addAll(actual);

            for (int i = 0; i < expectedCount; ++i) {
                IntentFilter filter = (IntentFilter) expected.get(i);
                boolean found = false;

                for (int j = 0; j < actualCount; ++j) {
                    IntentFilter other = (IntentFilter) actual.get(j);
                    if (this.filtersMatch(filter, other)) {
                        found = true;
                        // One expected filter can remove several actual filters, since the inner
                        // loop keeps going after the first match.
                        unmatchedActual.remove(other);
                    }
                }

                // An expected filter leaves the unmatched list only if it matched at least one
                // actual filter.
                if (found) {
                    unmatchedExpected.remove(filter);
                }
            }
        }

        if (unmatchedActual.size() > 0 || unmatchedExpected.size() > 0) {
            this.problems.add(Base64DecryptUtils.decrypt(new byte[]{}, 62) + name);
        }

    }

    private boolean filtersMatch(IntentFilter filter, IntentFilter other) {
        // The filters match only when all five parts match, checked in the order actions,
        // categories, schemes, hosts, paths, stopping at the first part that differs.
        return !this.filterPartsMatch(filter, other, 0) ? false : (!this.filterPartsMatch(filter, other, 1) ? false : (!this.filterPartsMatch(filter, other, 2) ? false : (!this.filterPartsMatch(filter, other, 3) ? false : (!this.filterPartsMatch(filter, other, 4) ? false : true))));
    }

    // part: 0 actions, 1 categories, 2 data schemes, 3 data authority hosts, 4 data paths
    private boolean filterPartsMatch(IntentFilter filter, IntentFilter other, int part) {
        // Any part number other than 0 to 4 leaves both counts at zero, which the checks below
        // treat as a match.
        int count = 0;
        int otherCount = 0;
        if (part == 0) {
            count = filter.countActions();
            otherCount = other.countActions();
        } else if (part == 1) {
            count = filter.countCategories();
            otherCount = other.countCategories();
        } else if (part == 2) {
            count = filter.countDataSchemes();
            otherCount = other.countDataSchemes();
        } else if (part == 3) {
            count = filter.countDataAuthorities();
            otherCount = other.countDataAuthorities();
        } else if (part == 4) {
            count = filter.countDataPaths();
            otherCount = other.countDataPaths();
        }

        // Different counts fail at once; equal counts then need each value of filter to appear
        // somewhere in other, so order does not matter: actions [VIEW, SEND] and [SEND, VIEW]
        // match.
        if (count != otherCount) {
            return false;
        }

        for (int i = 0; i < count; ++i) {
            boolean found = false;

            for (int j = 0; j < otherCount; ++j) {
                String value = null;
                String otherValue = null;
                if (part == 0) {
                    value = filter.getAction(i);
                    otherValue = other.getAction(j);
                } else if (part == 1) {
                    value = filter.getCategory(i);
                    otherValue = other.getCategory(j);
                } else if (part == 2) {
                    value = filter.getDataScheme(i);
                    otherValue = other.getDataScheme(j);
                } else if (part == 3) {
                    value = filter.getDataAuthority(i).getHost();
                    otherValue = other.getDataAuthority(j).getHost();
                } else if (part == 4) {
                    value = filter.getDataPath(i).getPath();
                    otherValue = other.getDataPath(j).getPath();
                }

                // For parts 3 and 4 only the host and the path string are compared; other
                // authority or path details are ignored.
                if (value.equals(otherValue)) {
                    found = true;
                }
            }

            if (!found) {
                return false;
            }
        }

        return true;
    }

    private void checkMetaData(ExpectedManifest expected, AppManifest app) {
        ArrayList entries = expected.getMetaData();
        Bundle metaData = app.getMetaData();
        // An empty expected list skips the check even when the app has no meta-data at all.
        if (!entries.isEmpty()) {
            // Without an app meta-data bundle every expected name is recorded as missing.
            if (metaData == null) {
                Iterator iterator = entries.iterator();

                while (iterator.hasNext()) {
                    MetaDataEntry entry = (MetaDataEntry) iterator.next();
                    this.problems.add(Base64DecryptUtils.decrypt(new byte[]{}, 15) + entry.getName());
                }

            } else {
                Iterator iterator = entries.iterator();

                while (iterator.hasNext()) {
                    MetaDataEntry entry = (MetaDataEntry) iterator.next();
                    String key = entry.getName();
                    String expectedValue = entry.getValue();
                    String actualValue = metaData.getString(key);
                    // A missing or empty value is recorded as missing; the value comparison below
                    // runs only when a value is present.
                    if (TextUtils.isEmpty(actualValue)) {
                        this.problems.add(HexDecryptUtils.decrypt(new byte[]{}, 231) + key);
                    } else if (!TextUtils.isEmpty(expectedValue) && !expectedValue.equals(actualValue)) {
                        this.problems.add(Base64DecryptUtils.decrypt(new byte[]{}, 93) + key);
                    }
                }

            }
        }
    }

    private void checkAssetJson() {
        // The whole check runs only when MiitHelper.isOutward() returns true; otherwise nothing is
        // recorded.
        if (!MiitHelper.isOutward()) {
            return;
        }
        InputStream stream = null;

        try {
            label135:
            {
                try {
                    stream = this.context.getAssets().open(Base64DecryptUtils.decrypt(new byte[]{}, 250));
                    // The problem is recorded here only if open returns null instead of throwing;
                    // an open failure goes to the IOException branch below.
                    if (stream == null) {
                        this.problems.add(HexDecryptUtils.decrypt(new byte[]{}, 197));
                        return;
                    }

                    BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
                    StringBuilder builder = new StringBuilder();

                    // Lines are joined with no separator between them, which does not change how
                    // the JSON is parsed.
                    for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                        builder.append(line);
                    }

                    JSONObject root = new JSONObject(builder.toString());
                    // The asset holds three levels: the value under each key is itself a JSON
                    // string that is parsed again. An empty value at the first or second level
                    // breaks out of the labelled block and records the problem after it.
                    String firstValue = JsonParser.getString(root, Base64DecryptUtils.decrypt(new byte[]{}, 89));
                    if (TextUtils.isEmpty(firstValue)) {
                        break label135;
                    }

                    JSONObject firstObject = new JSONObject(firstValue);
                    String secondValue = JsonParser.getString(firstObject, Base64DecryptUtils.decrypt(new byte[]{}, 102));
                    if (TextUtils.isEmpty(secondValue)) {
                        break label135;
                    }

                    JSONObject secondObject = new JSONObject(secondValue);
                    String thirdValue = JsonParser.getString(secondObject, HexDecryptUtils.decrypt(new byte[]{}, 219));
                    // The check passes only when the third-level value is non-empty and differs
                    // from the rejected value; an empty value or the rejected value falls through
                    // to the problem below.
                    if (!TextUtils.isEmpty(thirdValue)) {
                        String rejectedValue = Base64DecryptUtils.decrypt(new byte[]{}, 12);
                        if (!thirdValue.equals(rejectedValue)) {
                            return;
                        }
                    }
                } catch (IOException e) {
                    LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 147), HexDecryptUtils.decrypt(new byte[]{}, 134), e);
                    // A read failure after a successful open leaves stream non-null, so it is only
                    // logged; only an open failure is recorded.
                    if (stream == null) {
                        this.problems.add(HexDecryptUtils.decrypt(new byte[]{}, 229));
                    }

                    return;
                } catch (JSONException e) {
                    LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 33), Base64DecryptUtils.decrypt(new byte[]{}, 212), e);
                    return;
                }
            }

            // Reached only by breaking out of the labelled block or falling through the value test
            // above; every other path returns earlier.
            this.problems.add(Base64DecryptUtils.decrypt(new byte[]{}, 46));
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }

        }

    }

    /**
     * Each of the three lists names resources that must not exist in the app's own package, and
     * each list is looked up under a different resource type string.
     */
    private void checkResources(ExpectedManifest expected) {
        ArrayList<String> firstNames = expected.getFirstForbiddenResources();
        ArrayList<String> secondNames = expected.getSecondForbiddenResources();
        ArrayList<String> thirdNames = expected.getThirdForbiddenResources();

        for (String name : firstNames) {
            Resources resources = this.context.getResources();
            String packageName = this.context.getPackageName();
            int id = resources.getIdentifier(name, HexDecryptUtils.decrypt(new byte[]{}, 125), packageName);
            // getIdentifier returns 0 when no resource matches, so any positive id means the
            // forbidden resource exists and its name is recorded.
            if (id > 0) {
                this.problems.add(Base64DecryptUtils.decrypt(new byte[]{}, 10) + name);
            }
        }

        for (String name : secondNames) {
            Resources resources = this.context.getResources();
            String packageName = this.context.getPackageName();
            int id = resources.getIdentifier(name, HexDecryptUtils.decrypt(new byte[]{}, 160), packageName);
            if (id > 0) {
                this.problems.add(Base64DecryptUtils.decrypt(new byte[]{}, 28) + name);
            }
        }

        for (String name : thirdNames) {
            Resources resources = this.context.getResources();
            String packageName = this.context.getPackageName();
            int id = resources.getIdentifier(name, Base64DecryptUtils.decrypt(new byte[]{}, 167), packageName);
            if (id > 0) {
                this.problems.add(HexDecryptUtils.decrypt(new byte[]{}, 246) + name);
            }
        }

    }
}
