/*
 * Declares the single write call that LogManager passes each record to and that LogPrinter
 * implements for logcat output.
 */
package app.core.log;

public interface LogSink {
    void write(int priority, String tag, String msg, Throwable tr);
}
