/*
 * Parses an expression string once, in the constructor, into one of five kinds and then recomputes
 * its string value in update(), passing each result to resultListener. Concatenation parts and
 * non-literal ifelse branches are child Expressions built with the shared listener, so a child's
 * re-evaluation re-runs its parent's update and changes travel upward. Variable references bind to
 * host.variables, and conditions and numeric operands are ActionCondition objects given this as
 * callback; all of these change callbacks lead to update(). Evaluation waits until ready is set at
 * the end of construction.
 */
package app.animation.value;

import app.xml.binder.ValueSink;
import app.animation.host.AnimationHost;

import java.util.ArrayList;
import java.util.Iterator;

public class Expression implements ValueSink, ActionCondition.ChangeListener {
    public AnimationHost host;
    public Expression.ResultListener resultListener;
    public ArrayList<Expression> parts;
    public ActionCondition operand;
    public ArrayList<ActionCondition> conditions;
    public ArrayList<Object> branches;
    public String expression;
    /**
     * Stays false until the constructor has set every field, so child callbacks arriving during
     * construction do nothing instead of reading null parts or branches.
     */
    public boolean ready;
    public String value;
    // 0: variable reference, 1: literal, 2: ifelse, 3: numeric expression, 4: concatenation
    public int type;
    /**
     * Handed to every child Expression; any child result re-evaluates this parent in full.
     */
    public Expression.ResultListener listener = new Expression.ResultListener() {
        @Override
        public void onEvaluated(String result) {
            Expression.this.update();
        }
    };

    public Expression(AnimationHost host, String expression, Expression.ResultListener resultListener) {
        this.host = host;
        this.expression = expression;
        this.resultListener = resultListener;
        if(expression.isEmpty()) {
            value = "";
        }
        else {
            char c = expression.charAt(0);
            // Takes the text between the first '(' and the last character as the argument list.
            if(expression.startsWith("ifelse")) {
                int openBracketIdx = expression.indexOf('(');
                String prefix = expression.substring(0, openBracketIdx);
                ArrayList<String> items = ActionCondition.splitArguments(expression.substring(openBracketIdx + 1, expression.length() - 1));
                // Only an exact "ifelse" before the bracket builds branches; otherwise type keeps
                // its default of 0.
                if(prefix.equals("ifelse")) {
                    type = 2;
                    conditions = new ArrayList();
                    branches = new ArrayList();

                    // Arguments pair up as condition then branch, with the last item as the else
                    // value; for [c1, b1, c2, b2, e] the loop uses i = 0 and 2. A branch with a
                    // quote anywhere loses its first and last characters, so 'big' becomes big.
                    for(int i = 0; i < items.size() - 1; i += 2) {
                        conditions.add(new ActionCondition(host, null, items.get(i), 0.0F, this, false));
                        String branch = items.get(i + 1);
                        if(branch.contains("'")) {
                            branches.add(branch.substring(1, branch.length() - 1));
                        } else {
                            branches.add(new Expression(host, branch, this.listener));
                        }
                    }

                    String elseBranch = items.get(items.size() - 1);
                    if(elseBranch.contains("'")) {
                        this.branches.add(elseBranch.substring(1, elseBranch.length() - 1));
                    } else {
                        branches.add(new Expression(host, elseBranch, this.listener));
                    }
                }
            } else if(expression.contains("+")) {
                type = 4;
                parts = splitParts(expression.replace(" ", "").replace("+", "~"));
            } else if(c == '\'') {
                type = 1;
                value = expression.substring(1, expression.length() - 1);
            } else if(c != '#' && c != '@') {
                if(expression.contains("#")) {
                    type = 3;
                    operand = new ActionCondition(host, null, expression, 0.0F, this, false);
                } else {
                    type = 1;
                    value = expression;
                }
            } else {
                type = 0;
                // Drops the leading '#' or '@' and binds the remaining name so that variable
                // changes call back here.
                this.expression = expression.substring(1);
                host.variables.bind(this.expression, this);
            }
        }

        ready = true;
        update();
    }

    public final void update() {
        if(ready) {
            if(type == 0) {
                value = this.host.variables.getValue(expression);
            } else if(type == 4) {
                // Rebuilt from scratch by joining the children's current values in order.
                value = "";

                String append;
                for(Iterator it = this.parts.iterator(); it.hasNext(); value += append) {
                    Expression expression1 = (Expression)it.next();
                    append = expression1.getValue();
                }
            } else if(type == 2) {
                evaluateBranches();
            } else if(type == 3) {
                // The int cast truncates toward zero: 3.7 gives "3" and -2.5 gives "-2".
                value = "" + (int) operand.getValue();
            }

            // Ensures resultListener never receives null.
            if(value == null) {
                value = "";
            }

            if(resultListener != null) {
                resultListener.onEvaluated(value);
            }
        }
    }

    /**
     * String.split drops trailing empty pieces but keeps leading ones, so "~a" makes an empty
     * first part while "a~" makes only one part.
     */
    public final ArrayList<Expression> splitParts(String text) {
        ArrayList<Expression> temp = new ArrayList();
        String[] array = text.split("~");

        for(int idx = 0; idx < array.length; ++idx) {
            temp.add(new Expression(host, array[idx], listener));
        }

        return temp;
    }

    /**
     * Starts with the else value at index conditions.size(), then the first condition with a
     * nonzero value picks the branch at its own index; conditions evaluating [0, 1] select branch
     * 1.
     */
    public final void evaluateBranches() {
        int size = conditions.size();
        // the branch after the last condition is the else value
        Object lastClause = branches.get(size);
        value = lastClause instanceof String ? (String)lastClause : ((Expression)lastClause).getValue();

        for(int idx = 0; idx < size; ++idx) {
            if (conditions.get(idx).getValue() != 0F) {
                Object branch = branches.get(idx);
                value = branch instanceof String ? (String)branch : ((Expression)branch).getValue();
                break;
            }
        }

    }

    public String getValue() {
        return value == null ? "" : value;
    }

    /**
     * Ignores the arguments and re-evaluates everything.
     */
    @Override
    public void onValueChanged(String number, float value) {
        update();
    }

    @Override
    public void onTextChanged(String key, String text) {
        update();
    }

    public static void refreshOn(Expression expr) {
        expr.update();
    }

    public static interface ResultListener {
        void onEvaluated(String result);
    }
}
