/*
 * Tests string expressions and numeric action conditions evaluated against a Scenes host.
 * Expressions re-evaluate when the @ or # variables they use change, and report each result. A
 * VarArray variable follows both its index and its items. Numeric conditions follow operator
 * precedence, report changed values, and fall back to their default when missing or malformed.
 * splitArguments splits only at top-level commas.
 */
package app.animation.value;

import static org.junit.Assert.assertEquals;

import app.animation.host.Scenes;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExpressionTest {

    @Test
    public void expressionsFollowTheirVariables() throws Exception {
        Scenes scene = new Scenes("<Scene><VarArray type='string'><Var name='label' index='#i'/>"
                + "<Item value='zero'/><Item value='@dyn'/></VarArray></Scene>");
        final ArrayList<String> results = new ArrayList<>();
        Expression.ResultListener listener = new Expression.ResultListener() {
            @Override
            public void onEvaluated(String result) {
                results.add(result);
            }
        };
        // first is set before the expression exists and last after it, so the value shows the
        // expression follows later changes too.
        scene.set("first", "Ada");
        Expression joined = new Expression(scene.host, "@first + '-' + @last", listener);
        scene.set("last", "Lovelace");
        assertEquals("Ada-Lovelace", joined.getValue());
        assertEquals("Ada-Lovelace", results.get(results.size() - 1));

        // ifelse takes condition and value pairs with a final default; with score unset, neither
        // condition holds and the result is none.
        Expression choice = new Expression(scene.host, "ifelse(#score>=10,'win',#score>0,@mid,'none')", null);
        assertEquals("none", choice.getValue());
        scene.set("mid", "half");
        scene.set("score", "5");
        assertEquals("half", choice.getValue());
        scene.set("score", "12");
        assertEquals("win", choice.getValue());

        // a VarArray variable takes the item its index picks, and a dynamic item follows its variable
        assertEquals("zero", scene.get("label"));
        scene.set("dyn", "one");
        scene.set("i", "1");
        assertEquals("one", scene.get("label"));
        scene.set("dyn", "uno");
        assertEquals("uno", scene.get("label"));
    }

    @Test
    public void numericConditionsComputeAndReportChanges() throws Exception {
        Scenes scene = new Scenes("<Scene/>");
        final ArrayList<Float> heard = new ArrayList<>();
        // With a and b unset and read as 0, the value is 0*2 + 0 - (0 - 4) % 3 = 0 - (-1) = 1,
        // since the remainder keeps the dividend's sign. With a = 3 and b = 2 it is 6 + 10 - (-1)
        // % 3 = 17.
        ActionCondition condition = new ActionCondition(scene.host, "c", "#a * 2 + ifelse(#b > 1, 10, 0) - (#a - 4) % 3", 0,
                new ActionCondition.ChangeListener() {
                    @Override
                    public void onValueChanged(String name, float value) {
                        heard.add(value);
                    }
                }, false);
        assertEquals(1f, condition.getValue(), 0f);
        scene.set("a", "3");
        scene.set("b", "2");
        assertEquals(17f, condition.getValue(), 0f);
        assertEquals(17f, heard.get(heard.size() - 1), 0f);
        // !#z is 1 for an unset z, so the first condition is 1. In the second, b != 2 and a >= 4
        // are both false with a = 3 and b = 2, giving 0.
        assertEquals(1f, new ActionCondition(scene.host, null, "!#z || #b == 2 && #a < 3", 0, null, false).getValue(), 0f);
        assertEquals(0f, new ActionCondition(scene.host, null, "#b != 2 || #a >= 4", 0, null, false).getValue(), 0f);
        // a missing or malformed expression keeps the default
        assertEquals(7f, new ActionCondition(scene.host, null, null, 7, null, false).getValue(), 0f);
        assertEquals(7f, new ActionCondition(scene.host, null, "2 +", 7, null, false).getValue(), 0f);
        // Commas inside parentheses or quotes do not split, and spaces around parts are trimmed,
        // giving three arguments.
        assertEquals("[1, ifelse(a,b), 'x,y']", ActionCondition.splitArguments("1, ifelse(a,b),'x,y'").toString());
    }
}
