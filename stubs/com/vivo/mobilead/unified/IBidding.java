// Stand-in for the ad SDK's bidding marker (com.vivo.mobilead.unified.IBidding): an ad loaded from a bidding
// result. The views only test whether they were given one; no member is called.
package com.vivo.mobilead.unified;

public interface IBidding {
}
