package listener;

/**
 * 标记型接口。
 * 该接口不包含任何方法，仅用于标识目的。
 */
public interface TaskListener {}
