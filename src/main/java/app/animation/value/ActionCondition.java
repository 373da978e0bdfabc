package app.animation.value;

import java.util.ArrayList;

import app.animation.host.AnimationHost;
import app.xml.binder.ValueSink;

/**
 * A numeric expression over scene variables: numbers, #var (or @var) read as numbers, parentheses,
 * unary - and !, * / %, + -, comparisons, && and ||, and ifelse(c1, v1, ..., else). A comparison
 * or logic result is 1 or 0, and any non-zero value counts as true. The expression is bound to
 * every variable it names and re-evaluated when one changes; listeners hear of each new value.
 */
public class ActionCondition implements ValueSink {
    public AnimationHost host;
    public String name;
    public String expression;
    public float defaultValue;
    // coordinates and sizes are given in density-independent units
    public boolean scaled;
    public float value;
    public ArrayList<ChangeListener> listeners = new ArrayList<>();

    // parse state, used only while evaluating
    public int pos;

    /**
     * A null or empty expression keeps the default. A listener given here hears the first value at
     * once.
     */
    public ActionCondition(AnimationHost host, String name, String expression, float defaultValue, ChangeListener listener, boolean scaled) {
        this.host = host;
        this.name = name;
        this.expression = expression;
        this.defaultValue = defaultValue;
        this.scaled = scaled;
        if (expression != null) {
            bindVariables();
        }
        value = evaluate();
        if (listener != null) {
            listeners.add(listener);
            listener.onValueChanged(name, value);
        }
    }

    public float getValue() {
        return value;
    }

    /**
     * Overrides the value until the next variable change re-evaluates the expression.
     */
    public void setValue(float newValue) {
        if (newValue == value) {
            return;
        }
        value = newValue;
        notifyListeners();
    }

    public void attachTo(ChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Called when a bound variable changes (and by actions to refresh the value before reading it).
     */
    @Override
    public void onTextChanged(String key, String text) {
        float newValue = evaluate();
        if (newValue != value) {
            value = newValue;
            notifyListeners();
        }
    }

    public final void notifyListeners() {
        for (ChangeListener listener : new ArrayList<>(listeners)) {
            listener.onValueChanged(name, value);
        }
    }

    public final void bindVariables() {
        int i = 0;
        while (i < expression.length()) {
            char c = expression.charAt(i);
            if (c == '#' || c == '@') {
                int end = nameEnd(expression, i + 1);
                if (end > i + 1) {
                    host.variables.bind(expression.substring(i + 1, end), this);
                }
                i = end;
            } else {
                i++;
            }
        }
    }

    public static int nameEnd(String s, int start) {
        int i = start;
        while (i < s.length() && (Character.isLetterOrDigit(s.charAt(i)) || s.charAt(i) == '_' || s.charAt(i) == '.')) {
            i++;
        }
        return i;
    }

    /**
     * Returns the default for a missing or malformed expression.
     */
    public final float evaluate() {
        if (expression == null || expression.trim().isEmpty()) {
            return defaultValue;
        }
        try {
            pos = 0;
            float result = parseOr();
            skipSpaces();
            if (pos != expression.length()) {
                return defaultValue;
            }
            return scaled && host != null ? result * host.density : result;
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public final void skipSpaces() {
        while (pos < expression.length() && expression.charAt(pos) == ' ') {
            pos++;
        }
    }

    public final boolean take(String token) {
        skipSpaces();
        if (expression.startsWith(token, pos)) {
            pos += token.length();
            return true;
        }
        return false;
    }

    public final float parseOr() {
        float left = parseAnd();
        while (take("||")) {
            float right = parseAnd();
            left = (left != 0 || right != 0) ? 1 : 0;
        }
        return left;
    }

    public final float parseAnd() {
        float left = parseComparison();
        while (take("&&")) {
            float right = parseComparison();
            left = (left != 0 && right != 0) ? 1 : 0;
        }
        return left;
    }

    public final float parseComparison() {
        float left = parseSum();
        if (take("==")) return left == parseSum() ? 1 : 0;
        if (take("!=")) return left != parseSum() ? 1 : 0;
        if (take(">=")) return left >= parseSum() ? 1 : 0;
        if (take("<=")) return left <= parseSum() ? 1 : 0;
        if (take(">")) return left > parseSum() ? 1 : 0;
        if (take("<")) return left < parseSum() ? 1 : 0;
        return left;
    }

    public final float parseSum() {
        float left = parseProduct();
        while (true) {
            if (take("+")) left += parseProduct();
            else if (take("-")) left -= parseProduct();
            else return left;
        }
    }

    public final float parseProduct() {
        float left = parseUnary();
        while (true) {
            if (take("*")) left *= parseUnary();
            else if (take("/")) left /= parseUnary();
            else if (take("%")) left %= parseUnary();
            else return left;
        }
    }

    public final float parseUnary() {
        if (take("-")) return -parseUnary();
        if (take("!")) return parseUnary() == 0 ? 1 : 0;
        return parsePrimary();
    }

    public final float parsePrimary() {
        skipSpaces();
        if (take("(")) {
            float inner = parseOr();
            expect(")");
            return inner;
        }
        char c = expression.charAt(pos);
        if (c == '#' || c == '@') {
            int end = nameEnd(expression, pos + 1);
            String var = expression.substring(pos + 1, end);
            pos = end;
            return toFloat(host.variables.getValue(var));
        }
        if (expression.startsWith("ifelse", pos)) {
            pos += "ifelse".length();
            expect("(");
            ArrayList<Float> args = new ArrayList<>();
            args.add(parseOr());
            while (take(",")) {
                args.add(parseOr());
            }
            expect(")");
            // pairs of condition and value, then the else value
            for (int i = 0; i + 1 < args.size(); i += 2) {
                if (args.get(i) != 0) {
                    return args.get(i + 1);
                }
            }
            return args.get(args.size() - 1);
        }
        int start = pos;
        while (pos < expression.length() && (Character.isDigit(expression.charAt(pos)) || expression.charAt(pos) == '.')) {
            pos++;
        }
        return Float.parseFloat(expression.substring(start, pos));
    }

    public final void expect(String token) {
        if (!take(token)) {
            throw new IllegalArgumentException(expression);
        }
    }

    public static float toFloat(String text) {
        try {
            return Float.parseFloat(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Splits at the commas that are outside parentheses and quotes, trimming each part.
     */
    public static ArrayList<String> splitArguments(String args) {
        ArrayList<String> parts = new ArrayList<>();
        int depth = 0;
        boolean quoted = false;
        int start = 0;
        for (int i = 0; i < args.length(); i++) {
            char c = args.charAt(i);
            if (c == '\'') {
                quoted = !quoted;
            } else if (!quoted && c == '(') {
                depth++;
            } else if (!quoted && c == ')') {
                depth--;
            } else if (!quoted && depth == 0 && c == ',') {
                parts.add(args.substring(start, i).trim());
                start = i + 1;
            }
        }
        parts.add(args.substring(start).trim());
        return parts;
    }

    /**
     * Hears each new value of a condition, with the condition's name.
     */
    public interface ChangeListener {
        void onValueChanged(String name, float value);
    }
}
