package listener;

/**
 * 标记型接口。
 */
public interface MarkerListener {}
