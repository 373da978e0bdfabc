// Stand-in for the game engine's loader (com.nativecore.NativeCore): it loads the engine's native
// stand-in, libgameengine (stubs/native/engine.c, built by build/engine.sh), which takes the app's
// native calls. The real engine library is not in the tree and is not rebuilt.
package com.nativecore;

public class NativeCore {
    private static boolean loaded;

    // The game's side of the app's results (app.callback.CodedArgs): the launcher hands each one in.
    public static native void onResult(int code, Object[] args);

    public static synchronized void ensureInitialized() {
        if (!loaded) {
            System.loadLibrary("gameengine");
            loaded = true;
        }
    }
}
