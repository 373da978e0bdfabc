// Stand-in for another ad SDK's configuration type (com.bytedance.sdk.openadsdk.TTAdConfig): the app names it
// only as a type argument of its config provider.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
}
