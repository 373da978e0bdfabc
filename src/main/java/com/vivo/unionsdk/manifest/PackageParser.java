/*
 * Builds an AppManifest for the calling app by reading its own APK through reflection on a class
 * loaded by name, with the class, method and field names all resolved at runtime. parsePackage
 * creates that class, invokes its parse method on the APK, then reads five fields of the result
 * and hands them to the add helpers. Those helpers copy activities, receivers, services, a string
 * list and a meta-data Bundle into the manifest. The helpers throw on reflection errors, and
 * parsePackage turns any Exception into a logged null return, so callers get either a filled
 * manifest or null.
 */
package com.vivo.unionsdk.manifest;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.AppManifest;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;

public class PackageParser {
    /**
     * Returns null when the app's own ApplicationInfo can't be found, or when any step of the
     * reflective parse throws.
     */
    public static AppManifest parsePackage(Context context) {
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (appInfo == null) {
            return null;
        }
        try {
            AppManifest manifest = new AppManifest();
            boolean isLowerVersion = Build.VERSION.SDK_INT < 21;
            // Older platforms take the APK path in the constructor and need extra parse arguments.
            Object instance = createInstance(Base64DecryptUtils.decrypt(new byte[]{}, 39), isLowerVersion ? new Class[]{String.class} : null, isLowerVersion ? new Object[]{appInfo.sourceDir} : null);
            // The method is looked up on the instance's runtime class with a four-argument
            // signature (File, String, DisplayMetrics, int) below API level 21 and a two-argument
            // one (File, int) otherwise; the invoke calls below must pass arguments of exactly
            // these shapes.
            Method parsePackageMethod = findMethod(instance,
                    isLowerVersion
                            ? HexDecryptUtils.decrypt(new byte[]{}, 63)
                            : HexDecryptUtils.decrypt(new byte[]{}, 224), isLowerVersion
                            ? new Class[]{File.class, String.class, DisplayMetrics.class, Integer.TYPE}
                            : new Class[]{File.class, Integer.TYPE});
            // The default display metrics are passed only on the older path.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            displayMetrics.setToDefaults();
            Object packageInfo;
            if (isLowerVersion) {
                // Both calls pass the APK at appInfo.sourceDir and flags 0; the returned object is
                // read only through its fields below.
                packageInfo = parsePackageMethod.invoke(instance, new Object[]{new File(appInfo.sourceDir), appInfo.sourceDir, displayMetrics, Integer.valueOf(0)});
            } else {
                packageInfo = parsePackageMethod.invoke(instance, new Object[]{new File(appInfo.sourceDir), Integer.valueOf(0)});
            }
            // The first list read is filed as activities and the second as receivers; swapping the
            // Boolean flags would file each under the other kind.
            addActivities(manifest, findDeclaredField(packageInfo, Base64DecryptUtils.decrypt(new byte[]{}, 161)).get(packageInfo), Boolean.valueOf(false));
            addActivities(manifest, findDeclaredField(packageInfo, HexDecryptUtils.decrypt(new byte[]{}, 179)).get(packageInfo), Boolean.valueOf(true));
            addServices(manifest, findDeclaredField(packageInfo, HexDecryptUtils.decrypt(new byte[]{}, 255)).get(packageInfo));
            // This field is cast straight to ArrayList, so a value of another type throws
            // ClassCastException, which the catch below turns into a null result.
            addStringItems(manifest, (ArrayList) findDeclaredField(packageInfo, Base64DecryptUtils.decrypt(new byte[]{}, 76)).get(packageInfo));
            addMetaData(manifest, (Bundle) findDeclaredField(packageInfo, Base64DecryptUtils.decrypt(new byte[]{}, 84)).get(packageInfo));
            return manifest;
        } catch (Exception e) {
            // Any reflection, cast or invocation failure ends here, and the partly filled manifest
            // is discarded.
            LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 41), Base64DecryptUtils.decrypt(new byte[]{}, 239), e);
            return null;
        }
    }

    private static Field findPublicField(Object target, String fieldName) throws NoSuchFieldException {
        // getField finds only public fields, inherited ones included, and throws
        // NoSuchFieldException when none matches.
        Field field = target.getClass().getField(fieldName);
        field.setAccessible(true);
        return field;
    }

    /**
     * Each element must carry a declared field holding an ActivityInfo and a public field holding
     * a list of IntentFilter; only the name and theme of the ActivityInfo are kept. isReceiver
     * decides whether the entry goes to the manifest's receivers or to its activities, and a null
     * list adds nothing.
     */
    private static void addActivities(AppManifest appManifest, Object activitiesObj, Boolean isReceiver) throws IllegalAccessException, NoSuchFieldException {
        ArrayList<Object> activities = (ArrayList) activitiesObj;
        if (activities != null) {
            Iterator activityIt = activities.iterator();
            while (activityIt.hasNext()) {
                Object activity = activityIt.next();
                ActivityInfo activityInfo = (ActivityInfo)findDeclaredField(activity, Base64DecryptUtils.decrypt(new byte[]{}, 252)).get(activity);
                ActivityEntry activityEntry = new ActivityEntry(activityInfo.name);
                activityEntry.setTheme(activityInfo.theme);
                // Intent filters are read through findPublicField rather than findDeclaredField,
                // so this field may be declared on a superclass of the element.
                ArrayList<IntentFilter> intents = (ArrayList) findPublicField(activity, Base64DecryptUtils.decrypt(new byte[]{}, 209)).get(activity);
                if (intents != null) {
                    Iterator intentIt = intents.iterator();
                    while (intentIt.hasNext()) {
                        activityEntry.addIntentFilter((IntentFilter) intentIt.next());
                    }
                }
                if (isReceiver.booleanValue()) {
                    appManifest.addReceiver(activityEntry);
                } else {
                    appManifest.addActivity(activityEntry);
                }
            }
        }
    }

    /**
     * Services keep only their ServiceInfo name, with no theme or intent filters, and are stored
     * as plain ComponentEntry objects.
     */
    private static void addServices(AppManifest appManifest, Object servicesObj) throws IllegalAccessException, NoSuchFieldException {
        ArrayList<Object> services = (ArrayList) servicesObj;
        if (services != null) {
            Iterator serviceIt = services.iterator();
            while (serviceIt.hasNext()) {
                Object service = serviceIt.next();
                ComponentEntry componentEntry = new ComponentEntry(
                        ((ServiceInfo) findDeclaredField(
                                service,
                                HexDecryptUtils.decrypt(new byte[]{}, 198)).get(service)).name);
                appManifest.addService(componentEntry);
            }
        }
    }

    /**
     * Each string becomes a ComponentEntry added through addComponent; a null list adds nothing.
     */
    private static void addStringItems(AppManifest appManifest, ArrayList<String> stringItems) {
        if (stringItems != null) {
            Iterator itemIt = stringItems.iterator();
            while (itemIt.hasNext()) {
                appManifest.addComponent(new ComponentEntry((String) itemIt.next()));
            }
        }
    }

    private static void addMetaData(AppManifest appManifest, Bundle metaData) {
        // A null Bundle leaves whatever meta-data the manifest already had.
        if (metaData != null) {
            appManifest.setMetaData(metaData);
        }
    }

    private static Object createInstance(String className, Class<?>[] parameterTypes, Object[] arg) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        Class<?> clazz = Class.forName(className);
        // Null parameterTypes selects the no-argument constructor, and null arg calls it with no
        // arguments; parsePackage passes the two either both null or both non-null.
        Constructor<?> constructor = parameterTypes == null ? clazz.getDeclaredConstructor(new Class[0]) : clazz.getDeclaredConstructor(parameterTypes);
        return arg == null ? constructor.newInstance(new Object[0]) : constructor.newInstance(arg);
    }

    private static Method findMethod(Object parseObject, String methodName, Class<?>... parameterTypes) throws NoSuchMethodException {
        // getDeclaredMethod searches only the runtime class itself, not its superclasses, and
        // setAccessible allows non-public methods to be called.
        Method method = parseObject.getClass().getDeclaredMethod(methodName, parameterTypes);
        method.setAccessible(true);
        return method;
    }

    private static Field findDeclaredField(Object packageInfo, String fieldName) throws NoSuchFieldException {
        // getDeclaredField covers fields of any access declared on the runtime class itself, but
        // not inherited ones; setAccessible lets private ones be read.
        Field field = packageInfo.getClass().getDeclaredField(fieldName);
        if (field == null) {
            field = packageInfo.getClass().getField(fieldName);
        }
        field.setAccessible(true);
        return field;
    }
}
