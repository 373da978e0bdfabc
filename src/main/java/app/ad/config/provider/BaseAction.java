/*
 * Read-only view of an app's ID, package name and version strings.
 */
package app.ad.config.provider;

public interface BaseAction<T> {
    String getAppId();

    String getPackageName();

    String getVersionCode();

    String getVersionName();
}
