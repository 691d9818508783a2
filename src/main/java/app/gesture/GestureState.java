/*
 * Reports the current gesture mode and whether dragging and scaling are enabled.
 */
package app.gesture;

import config.GestureConfig;

public interface GestureState {

  GestureConfig getGestureMode();

  boolean isDragEnabled();

  boolean isScaleEnabled();
}
