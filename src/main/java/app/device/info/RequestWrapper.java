/*
 * Holds a base a_2 and provides a fluent Builder. The build step first calls the parent's O0OOo
 * and then wraps the builder itself, so getBase returns that same builder object.
 */
package app.device.info;

import ms.bz.bd.c.Pgl.a_2;

public final class RequestWrapper extends a_2 {
    public final a_2 base;

    public RequestWrapper(a_2 config) {
        this.base = config;
    }

    public a_2 getBase() {
        return this.base;
    }

    public static class Builder extends a_2.pgla<Builder> {
        public Builder(String str, String str2, String str3, int i) {
            super(str, str2, str3, i);
        }

        public Builder withFlags(int i) {
            super.OOooOOO0(i);
            return this;
        }

        public Builder withKey(String str) {
            super.OOOoO0(str);
            return this;
        }

        /**
         * O0OOo runs before the wrapper is created, so whatever it does to the builder is finished
         * before anyone can reach it through getBase.
         */
        public RequestWrapper build() {
            super.O0OOo();
            return new RequestWrapper(this);
        }
    }
}
