// Stand-in for Umeng's game analytics agent (com.umeng.analytics.game, not served by any registry):
// keeps each payment it is told of; sends nothing.
package com.umeng.analytics.game;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UMGameAgent {
    public static boolean initialized;
    public static final List<String> payments = Collections.synchronizedList(new ArrayList<String>());

    public static void init(Context context) {
        initialized = true;
    }

    public static void pay(double money, double coin, int source) {
        payments.add(money + "," + coin + "," + source);
    }

    public static void pay(double money, String item, int number, double price, int source) {
        payments.add(money + "," + item + "," + number + "," + price + "," + source);
    }
}
