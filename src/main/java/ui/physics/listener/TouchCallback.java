/*
 * Callback pair that signals when touch handling starts and stops.
 */
package ui.physics.listener;

public interface TouchCallback {
      void onStart();
      void onStop(); }
