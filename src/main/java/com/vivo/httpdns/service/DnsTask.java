/*
 * Runnable that renames the running thread to a formatted task name for the duration of runTask,
 * then restores the old name.
 */
package com.vivo.httpdns.service;

/**
 * 带名字的任务：运行时线程名改为任务名
 */
public abstract class DnsTask implements Runnable {

    private final String name;

    public DnsTask(String name) {
        this(name, new Object[]{});
    }

    public DnsTask(String name, Object[] args) {
        // The name is used as a String.format pattern, so a '%' in it is parsed as a format
        // specifier; a null name leaves the thread name alone.
        this.name = name == null ? null : String.format(name, args);
    }

    @Override
    public final void run() {
        Thread thread = Thread.currentThread();
        String oldName = thread.getName();
        if (name != null) {
            thread.setName(name);
        }
        try {
            runTask();
        } finally {
            // Restored in finally, so a pooled thread gets its name back even if runTask throws.
            thread.setName(oldName);
        }
    }

    public abstract void runTask();
}
