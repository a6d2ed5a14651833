package logger;

/**
 * 日志打印接口，各种日志。 这里指的是顶层日志， 内部日志有各种输出。 比如过滤、切割
 */
public interface Printer {
    /**
     * 打印日志
     *
     * @param priority 级别
     * @param tag      标签
     * @param msg      内容
     */
    void log(int priority, String tag, String msg);
}
