/*
 * Loads plugin classes from a dex path. Names with a fixed prefix go straight to a separately set
 * fallback loader. Any other name goes to the fallback only when the normal parent-then-dex lookup
 * throws.
 */
package com.vivo.unionsdk.client.loader;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.utils.LOG;

import dalvik.system.DexClassLoader;

public class PluginClassLoader extends DexClassLoader {
    private ClassLoader fallbackLoader;

    public PluginClassLoader(String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader parent) {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
    }

    /**
     * Sets the fallback loader used below, which is a separate field from the parent passed to the
     * constructor.
     */
    public void setParentLoader(ClassLoader parent) {
        this.fallbackLoader = parent;
    }

    @Override
    public Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        // The prefix rule applies only after setParentLoader has been called; before that, every
        // name takes the normal lookup.
        if (this.fallbackLoader != null && !TextUtils.isEmpty(name) && name.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 3))) {
            Class<?> delegatedClass = this.fallbackLoader.loadClass(name);
            return delegatedClass;
        }
        try {
            Class<?> ownClass = super.loadClass(name, resolve);
            return ownClass;
        } catch (Throwable e) {
            StringBuilder sb = new StringBuilder();
            sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 86));
            sb.append(name);
            LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 11), sb.toString());
            Class<?> fallbackClass = this.fallbackLoader.loadClass(name);
            return fallbackClass;
        }
    }
}
