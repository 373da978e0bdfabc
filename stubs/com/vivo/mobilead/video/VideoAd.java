// Stand-in for the vendor ad service's video options of an ad (com.vivo.mobilead.video.VideoAd, also named
// VideoParams by its callers). The dialogs only hand it on; no member of it is called.
package com.vivo.mobilead.video;

public class VideoAd {
}
