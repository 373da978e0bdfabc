// Stand-in for Umeng's crash SDK callback type (com.umeng.umcrash, not served by any registry).
package com.umeng.umcrash;

public interface UMCrashCallback {
    String onCallback();
}
