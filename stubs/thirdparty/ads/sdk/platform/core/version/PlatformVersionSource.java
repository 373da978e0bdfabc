// Stand-in for an outside ad platform's version source (no registry serves it): the platform is not in
// this app, so it has no version.
package thirdparty.ads.sdk.platform.core.version;

public class PlatformVersionSource {

    public static String getSdkVersion() {
        return null;
    }
}
