package ads.core.sdk.manager.state;

/**
 * What a {@link app.launch.SdkManager.StateListener} is told about.
 */
public enum BaseAction {
    CONFIG
}
