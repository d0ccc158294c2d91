/* Stand-in for the host platform: a logger writing to standard error; {} marks take the arguments. */
package kd.bos.logging;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Log {

    private final String name;

    Log(String name) {
        this.name = name;
    }

    public void info(String message) {
        write("INFO", message, null);
    }

    public void info(String message, Object... args) {
        write("INFO", message, args);
    }

    public void error(String message) {
        write("ERROR", message, null);
    }

    public void error(Throwable e) {
        write("ERROR", String.valueOf(e), new Object[]{e});
    }

    public void error(String message, Object... args) {
        write("ERROR", message, args);
    }

    private void write(String level, String message, Object[] args) {
        StringBuilder text = new StringBuilder(String.valueOf(message));
        Throwable error = null;
        if (args != null) {
            for (Object arg : args) {
                int mark = text.indexOf("{}");
                if (arg instanceof Throwable && mark < 0) {
                    error = (Throwable) arg;
                } else if (mark >= 0) {
                    text.replace(mark, mark + 2, String.valueOf(arg));
                } else {
                    text.append(' ').append(arg);
                }
            }
        }
        synchronized (System.err) {
            System.err.println(new SimpleDateFormat("HH:mm:ss.SSS").format(new Date()) + " " + level + " ["
                    + Thread.currentThread().getName() + "] " + name + " - " + text);
            if (error != null) {
                error.printStackTrace(System.err);
            }
        }
    }
}
