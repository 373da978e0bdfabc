/*
 * Builds an ExpectedManifest from an XML stream using a pull parser, as a description of what the
 * host app is expected to declare. One loop walks the parse events, and only start tags do any
 * work. Each recognised element name either creates a new entry and files it into the manifest, or
 * adds an action, category or data rule to the intent filter opened most recently. currentEntry
 * and currentFilter carry that context from one event to the next, so filter child elements depend
 * on an entry and a filter element appearing before them. If parsing throws, the error is logged
 * and the manifest built so far is returned.
 */
package com.vivo.unionsdk.manifest;

import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Xml;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class IntentFilterParser {
    /**
     * Returns null only for a null stream; otherwise it returns a manifest, which may be partly
     * filled if parsing stopped early.
     */
    public static ExpectedManifest parseManifest(Context context, InputStream is) {

        if (is == null) {
            return null;
        }

        ExpectedManifest manifest = new ExpectedManifest();
        try {
            IntentFilter currentFilter = null;
            ComponentEntry currentEntry = null;

            XmlPullParser xpp = Xml.newPullParser();
            // Every element and attribute name below is a decrypted literal, so changing the
            // expected XML means changing those encrypted arguments.
            xpp.setInput(is, Base64DecryptUtils.decrypt(new byte[]{}, 0));
            int type = xpp.getEventType();
            ActivityEntry activityEntry = null;
            while (type != XmlPullParser.END_DOCUMENT) {
                // The name is read on every event but only compared in the START_TAG case.
                String element = xpp.getName();
                ComponentEntry tmpEntry;
                switch (type) {
                    case XmlPullParser.START_TAG:
                        String exported;
                        String actionName;
                        String name;
                        if (Base64DecryptUtils.decrypt(new byte[]{}, 70).equals(element)) {
                            name = xpp.getAttributeValue(null, HexDecryptUtils.decrypt(new byte[]{}, 123));
                            if (!TextUtils.isEmpty(name)) {
                                // Each occurrence of a decrypted marker string in the name is
                                // replaced by the host package name, so one description fits
                                // whichever app embeds the SDK.
                                name = name.replace(Base64DecryptUtils.decrypt(new byte[]{}, 121), context.getPackageName());
                            }
                            activityEntry = new ActivityEntry(name);
                            // The second argument is the fallback handed to
                            // Helpers.stringToBoolean; when the call yields false the entry is
                            // filed as optional and no theme lookup happens.
                            if (!Helpers.stringToBoolean(xpp.getAttributeValue(null, Base64DecryptUtils.decrypt(new byte[]{}, 134)), true)) {
                                manifest.addOptionalActivity(activityEntry);
                            } else {
                                manifest.addActivity(activityEntry);
                                String tmpPath = xpp.getAttributeValue(null, Base64DecryptUtils.decrypt(new byte[]{}, 119));
                                int themeId = 0;
                                if (!TextUtils.isEmpty(tmpPath)) {
                                    String tmpActPath;
                                    // Only the text after the last separator is kept; if the
                                    // separator is absent, lastIndexOf gives -1 and the +1 makes
                                    // the substring start at 0, keeping the whole value. With the
                                    // separator at index 5, the substring starts at index 6.
                                    tmpActPath = tmpPath.substring(tmpPath.lastIndexOf(HexDecryptUtils.decrypt(new byte[]{}, 77)) + 1, tmpPath.length());
                                    if (!TextUtils.isEmpty(tmpActPath)) {
                                        // getIdentifier returns 0 when nothing matches, which
                                        // leaves the same theme value as an empty attribute.
                                        themeId = context.getResources().getIdentifier(tmpActPath, Base64DecryptUtils.decrypt(new byte[]{}, 209), Base64DecryptUtils.decrypt(new byte[]{}, 130));
                                    }
                                }
                                activityEntry.setTheme(themeId);
                            }
                            tmpEntry = activityEntry;
                        } else if (Base64DecryptUtils.decrypt(new byte[]{}, 8).equals(element)) {
                            name = xpp.getAttributeValue(null, Base64DecryptUtils.decrypt(new byte[]{}, 167));
                            // The entry becomes current even when the flag keeps it out of the
                            // manifest.
                            tmpEntry = new ActivityEntry(name);
                            if (!Helpers.stringToBoolean(xpp.getAttributeValue(null, HexDecryptUtils.decrypt(new byte[]{}, 241)), true)) {
                                manifest.addRequiredActivity((ActivityEntry) tmpEntry);
                            }
                        } else if (HexDecryptUtils.decrypt(new byte[]{}, 255).equals(element)) {
                            name = xpp.getAttributeValue(null, HexDecryptUtils.decrypt(new byte[]{}, 227));
                            tmpEntry = new ComponentEntry(name);
                            if (!Helpers.stringToBoolean(xpp.getAttributeValue(null, Base64DecryptUtils.decrypt(new byte[]{}, 103)), true)) {
                                manifest.addComponent(tmpEntry);
                            }
                        } else if (HexDecryptUtils.decrypt(new byte[]{}, 81).equals(element)) {
                            // A new filter replaces the previous one as the target for later
                            // action, category and data elements; currentEntry must hold an
                            // ActivityEntry here, or the cast throws and parsing ends in the catch
                            // block.
                            currentFilter = new IntentFilter();
                            ((ActivityEntry) currentEntry).addIntentFilter(currentFilter);
                            tmpEntry = currentEntry;
                        } else if (HexDecryptUtils.decrypt(new byte[]{}, 179).equals(element)) {
                            actionName = xpp.getAttributeValue(null, HexDecryptUtils.decrypt(new byte[]{}, 103));
                            // currentFilter must already have been set by a filter element earlier
                            // in the stream.
                            currentFilter.addAction(actionName);
                            tmpEntry = currentEntry;
                        } else if (Base64DecryptUtils.decrypt(new byte[]{}, 130).equals(element)) {
                            actionName = xpp.getAttributeValue(null, Base64DecryptUtils.decrypt(new byte[]{}, 216));
                            currentFilter.addCategory(actionName);
                            tmpEntry = currentEntry;
                        } else if (HexDecryptUtils.decrypt(new byte[]{}, 87).equals(element)) {
                            exported = xpp.getAttributeValue(null, HexDecryptUtils.decrypt(new byte[]{}, 14));
                            if (!TextUtils.isEmpty(exported)) {
                                // The scheme gets the same package-name substitution as the entry
                                // names.
                                currentFilter.addDataScheme(exported.replace(Base64DecryptUtils.decrypt(new byte[]{}, 25), context.getPackageName()));
                            }

                            actionName = xpp.getAttributeValue(null, Base64DecryptUtils.decrypt(new byte[]{}, 240));
                            if (!TextUtils.isEmpty(actionName)) {
                                // A null port makes the authority match any port.
                                currentFilter.addDataAuthority(actionName, null);
                            }

                            actionName = xpp.getAttributeValue(null, HexDecryptUtils.decrypt(new byte[]{}, 25));
                            if (!TextUtils.isEmpty(actionName)) {
                                // Type 0 is PatternMatcher.PATTERN_LITERAL, so the path must match
                                // exactly.
                                currentFilter.addDataPath(actionName, 0);
                            }
                            tmpEntry = currentEntry;
                        } else if (Base64DecryptUtils.decrypt(new byte[]{}, 138).equals(element)) {
                            actionName = xpp.getAttributeValue(null, HexDecryptUtils.decrypt(new byte[]{}, 99));
                            tmpEntry = new ComponentEntry(actionName);
                            // Services are added with no flag check.
                            manifest.addService(tmpEntry);
                        } else if (HexDecryptUtils.decrypt(new byte[]{}, 231).equals(element)) {
                            actionName = xpp.getAttributeValue(null, Base64DecryptUtils.decrypt(new byte[]{}, 125));
                            name = xpp.getAttributeValue(null, Base64DecryptUtils.decrypt(new byte[]{}, 153));
                            // One specific meta-data key gets a fixed value instead of the declared one
                            if (HexDecryptUtils.decrypt(new byte[]{}, 122).equals(actionName)) {
                                name = Base64DecryptUtils.decrypt(new byte[]{}, 121);
                            }
                            // Meta-data entries are always added, including the ones whose value
                            // was overridden above.
                            tmpEntry = new MetaDataEntry(actionName, name);
                            manifest.addMetaData((MetaDataEntry) tmpEntry);
                        } else if (Base64DecryptUtils.decrypt(new byte[]{}, 120).equals(element)) {
                            exported = xpp.getAttributeValue(null, Base64DecryptUtils.decrypt(new byte[]{}, 98));
                            if (!Helpers.stringToBoolean(exported, true)) {
                                // Expected names, features and resources are recorded only when
                                // the flag evaluates false, and these elements leave currentEntry
                                // unchanged.
                                manifest.addExpectedName(xpp.getAttributeValue(null, Base64DecryptUtils.decrypt(new byte[]{}, 32)));
                            }
                            tmpEntry = currentEntry;
                        } else if (HexDecryptUtils.decrypt(new byte[]{}, 215).equals(element)) {
                            exported = xpp.getAttributeValue(null, HexDecryptUtils.decrypt(new byte[]{}, 227));
                            name = xpp.getAttributeValue(null, Base64DecryptUtils.decrypt(new byte[]{}, 238));
                            if (!Helpers.stringToBoolean(exported, true)) {
                                manifest.addExpectedFeature(name);
                            }
                            tmpEntry = currentEntry;
                        } else if (Base64DecryptUtils.decrypt(new byte[]{}, 68).equals(element)) {
                            exported = xpp.getAttributeValue(null, Base64DecryptUtils.decrypt(new byte[]{}, 88));
                            if (!Helpers.stringToBoolean(exported, true)) {
                                manifest.addExpectedResource(xpp.getAttributeValue(null, HexDecryptUtils.decrypt(new byte[]{}, 137)));
                            }
                            tmpEntry = currentEntry;
                        } else {
                            // Unrecognised start tags keep the current context, so nesting unknown
                            // elements does not detach later filter elements.
                            tmpEntry = currentEntry;
                        }
                        break;
                    case XmlPullParser.END_TAG:
                    case XmlPullParser.TEXT:
                    default:
                        // End tags do not clear currentEntry, so a filter element after a closed
                        // entry still attaches to that entry.
                        tmpEntry = currentEntry;
                        break;
                }
                type = xpp.next();
                // tmpEntry was computed for the event just handled; it is committed only after
                // next() advances the parser.
                currentEntry = tmpEntry;
            }

        } catch (Exception e) {
            // Any exception, parse or runtime, is logged at debug level, and the entries gathered
            // so far stay in the returned manifest.
            LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 70), Base64DecryptUtils.decrypt(new byte[]{}, 246), e);
        } finally {
            if (null != is) {
                try {
                    // A failure to close is ignored, so it never replaces the returned manifest
                    // with an error.
                    is.close();
                } catch (IOException e2) {
                }
            }
        }
        return manifest;
    }
}
