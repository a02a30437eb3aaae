package unnamed;

import java.io.Writer;

/**
 * Writer of the log appender: appends each message to the launcher's log area.
 */
class LogAreaWriter extends Writer {
    final ServerLauncherFrame frame;

    LogAreaWriter(ServerLauncherFrame frame) {
        this.frame = frame;
    }

    @Override
    public void write(char[] buf, int off, int len) {
        frame.logArea.append(new String(buf, off, len));
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
    }
}
