/*
 * Pairs an int code with a varargs argument array, which is stored as passed, so a caller passing
 * an existing Object[] shares that same array.
 */
package app.callback;

public class CodedArgs {
    public Object[] args;
    public int code;

    public CodedArgs(int code, Object... args) {
        this.code = code;
        this.args = args;
    }

    public Object[] getArgs() {
        return this.args;
    }

    public int getCode() {
        return this.code;
    }
}
