/*
 * Receives input, deletion and error text, and reports a name.
 */
package ui.physics.listener;

public interface TextListener {
        void onDelete(String text);
        void onInput(String text);
        void onError(String text);
        String getName(); }
