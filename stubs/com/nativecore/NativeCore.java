// Stand-in for the game engine's loader (com.nativecore.NativeCore): it loads the engine's native
// stand-in, libgameengine (stubs/native/engine.c, built by build/engine.sh), which takes the app's
// native calls. The real engine library is not in the tree and is not rebuilt.
package com.nativecore;

public class NativeCore {
    private static boolean loaded;

    public static synchronized void ensureInitialized() {
        if (!loaded) {
            System.loadLibrary("gameengine");
            loaded = true;
        }
    }
}
