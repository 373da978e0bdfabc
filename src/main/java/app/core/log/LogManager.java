/*
 * Central entry point for log records. A lazily created shared instance passes each record
 * unchanged to an optional sink, then to its LogPrinter in pieces. The sink starts null and is set
 * only by assigning the public field.
 */
package app.core.log;

import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class LogManager {

    public LogSink sink;
    public LogPrinter printer;

    public volatile static LogManager instance = null;
    public static ReentrantLock lock = new ReentrantLock();

    public LogManager() {
        printer = new LogPrinter();
    }

    public static LogManager getInstance() {
        if (instance == null) {
            lock.lock();
            if (instance == null) {
                instance = new LogManager();
            }
            lock.unlock();
        }
        return instance;
    }

    /**
     * The whitelist is static in LogPrinter, so tags added here apply to every printer.
     */
    public void addTags(List<String> tags) {
        LogPrinter.addTags(tags);
    }

    public void log(int priority, String tag, String msg, Throwable tr) {
        if (this.sink != null) {
            this.sink.write(priority, tag, msg, tr);
        }

        // Null or empty messages still reach the sink but are never printed.
        if (printer == null || TextUtils.isEmpty(msg)) {
            return;
        }

        // Messages shorter than 3000 characters print whole. Longer ones are cut every 3000
        // characters, and the last piece takes all the rest. Example: 7500 characters gives num 2,
        // so the pieces cover 0 to 3000 and then the remaining 4500. A 2999-character message
        // gives num 0 and prints in one call.
        int per = 3000;
        int num = msg.length() / per;
        if (num < 1) {
            printer.write(priority, tag, msg, tr);
        } else {
            for (int i = 0; i < num; i++) {
                int index = per * i;
                int lastNum = (i + 1) * per;

                if (i == num - 1) {
                    printer.write(priority, tag, msg.substring(index), tr);
                } else {
                    printer.write(priority, tag, msg.substring(index, lastNum), tr);
                }
            }
        }


    }

    public void setLogAll(boolean logAll) {
        if (printer != null) {
            printer.setLogAll(logAll);
        }
    }
}
