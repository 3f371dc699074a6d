/*
 * Logging contract reached through ServiceRegistry, with messages from verbose to error plus a
 * hook for a raw throwable. NullLogger discards everything.
 */
package com.weltetor.core2;

public interface Logger {
    public void info(String msg);

    public void error(String method, Exception ex);

    public void logException(Throwable ex);

    public void warn(String i);

    public void debug(String debugMsg);

    public void verbose(String msg);
    /**
     * Logger that does nothing. ServiceRegistry.getLogger throws when no logger is set, so
     * registering this satisfies callers without producing output.
     */
    public static class NullLogger implements Logger {

        @Override
        public void info(String msg) {

        }

        @Override
        public void error(String method, Exception ex) {

        }

        @Override
        public void logException(Throwable ex) {

        }

        @Override
        public void warn(String i) {

        }

        @Override
        public void debug(String debugMsg) {

        }

        @Override
        public void verbose(String msg) {

        }
    }
}
