/*
 * Binds a set of named variables to one shared list of string items, choosing each variable's item
 * by an index value. parse gathers the Var and Item children of a VarArray element into parallel
 * lists, then builds one ActionCondition per Var with this binder as listener. onValueChanged sets
 * the item at the reported index on the matching variable. onEvaluated refreshes items that
 * reference other variables and then re-applies every condition.
 */
package app.xml.binder;

import java.util.ArrayList;

import app.animation.host.AnimationHost;
import app.animation.value.ActionCondition;
import app.animation.value.Expression;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class VarArrayBinder implements ActionCondition.ChangeListener, Expression.ResultListener {

    public AnimationHost host;
    /**
     * variables and indices are parallel: the i-th index attribute belongs to the i-th Var.
     */
    public ArrayList<BoundVariable> variables;
    public ArrayList<String> indices;
    /**
     * items and itemExpressions are parallel, and the expression slot is null for a literal value.
     */
    public ArrayList<String> items;
    public ArrayList<Expression> itemExpressions;
    public ArrayList<ActionCondition> conditions;

    public String type;

    public VarArrayBinder(AnimationHost host) {
        this.host = host;
        variables = new ArrayList<>();
        indices = new ArrayList<>();
        items = new ArrayList<>();
        itemExpressions = new ArrayList<>();
        conditions = new ArrayList<>();
    }

    public boolean parse(XmlPullParser parser) {
        // Read before advancing the parser, so it comes from the element the parser is positioned
        // on, and every Var is given this type.
        type = parser.getAttributeValue(null, "type");
        try {
            int eventType = parser.next();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (parser.getName().equals("Var")) {
                            String name = parser.getAttributeValue(null, "name");
                            // A Var already present in host.variables is reused and its type
                            // overwritten; otherwise a new one is created and registered.
                            BoundVariable var = host.variables.get(name);
                            if (var == null) {
                                var = new BoundVariable(host, name);
                                host.variables.add(var);
                            }
                            var.type = type;
                            variables.add(var);
                            indices.add(parser.getAttributeValue(null, "index"));
                        } else if (parser.getName().equals("Item")) {
                            String val = parser.getAttributeValue(null, "value");
                            // A missing value attribute throws here, and the catch below ends
                            // parsing with false.
                            if (!val.contains("@")) {
                                items.add(val);
                                itemExpressions.add(null);
                            } else {
                                // values referencing other variables are re-evaluated on change
                                Expression dynamicVal = new Expression(host, val, this);
                                items.add(dynamicVal.getValue());
                                itemExpressions.add(dynamicVal);
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (parser.getName().equals("VarArray")) {
                            // Conditions are built only at the closing VarArray tag, so all items
                            // are known by then. Each condition is named after its variable plus
                            // ".index" and takes the Var's index attribute.
                            for (int i = 0; i < variables.size(); i++) {
                                BoundVariable var = variables.get(i);
                                ActionCondition condition = new ActionCondition(
                                        host,
                                        var.getName() + ".index",
                                        indices.get(i),
                                        0f,
                                        this, false);
                                conditions.add(condition);
                            }
                            return true;
                        }
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onValueChanged(String varPath, float value) {
        // Keeps the text before the last dot, so "clock.index" gives "clock"; the path must
        // contain a dot. Only the first matching variable is updated, and indices outside 0 to
        // items.size()-1 are ignored. With three items, 2.7 truncates to index 2.
        String name = varPath.substring(0, varPath.lastIndexOf('.'));
        for (BoundVariable var: variables) {
            if (var.getName().equals(name)) {
                if (value >=0 && value < items.size())
                    var.setValue(items.get((int) value));
                break;
            }
        }
    }
    @Override
    public void onEvaluated(String expr) {
        // Stores the evaluated string at the slot of the first expression whose current value
        // equals it. It then replays each condition's current value, so variables showing that
        // slot pick up the text.
        int index = 0;
        for (Expression exr: itemExpressions) {
            if (exr != null) {
                if (exr.getValue().equals(expr)) {
                    items.remove(index);
                    items.add(index, expr);
                    break;
                }
            }
            index++;
        }
        for (ActionCondition condition: conditions)
            onValueChanged(condition.name, condition.getValue());
    }
}
