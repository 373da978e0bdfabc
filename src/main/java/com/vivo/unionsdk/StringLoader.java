/*
 * Returns each key unchanged, so callers display the key itself.
 */
package com.vivo.unionsdk;

/**
 * 按键取界面文案。文案键本身是隐藏字符串，没有文案表，原样返回键
 */
public class StringLoader {

    public static String getString(String key) {
        return key;
    }
}
