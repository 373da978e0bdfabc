package app.launch;

/**
 * The state a {@link SdkManager.StateListener} is told of.
 */
public enum PropertyLoader {
    LOADED
}
