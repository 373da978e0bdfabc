package listener;

/**
 * 标记型接口。
 * 该接口不包含任何方法。
 */
public interface SignalMarker {}
