package fenlaVik;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Calendar;
import java.util.Date;

/**
 * logging to out and err streams, optionally in per-day folders
 */
public class Log {

    /**
     * used to print normal log output to
     */
    public static PrintStream out = System.out;
    /**
     * used to print err log output to
     */
    public static PrintStream err = System.err;

    /*
    log timer loctions
     */
    private static File logFolder;
    /**
     * Null until initTimer runs; checkTimedStreams reads null as "no daily folders".
     */
    private static Calendar currentCalendar;

    /**
     * initialization of print stream
     *
     * @param outFile
     * @param errFile
     * @throws IOException
     */
    public static void init(File outFile, File errFile) throws IOException {
        // err is set up before out. If the err file cannot be made, out is left as it was.
        if (errFile.exists() || errFile.createNewFile()) {
            // Opened for appending, so calling this again on the same day's folder keeps that log.
            PrintStream old = err;
            err = new PrintStream(new FileOutputStream(errFile, true)); //if error file is set set the fileStream
            if (old != null && old != System.err) {
                old.close(); //the replaced file, such as the previous day's
            }
        } else {
            e("Error while creating err.log folder :" + currentCalendar.getTime().toString());
            return;
        }
        if (outFile.exists() || outFile.createNewFile()) {
            PrintStream old = out;
            out = new PrintStream(new FileOutputStream(outFile, true)); //if out file is set set the fileStream
            if (old != null && old != System.out) {
                old.close(); //the replaced file, such as the previous day's
            }
        } else {
            e("Error while creating out.log folder :" + currentCalendar.getTime().toString());
            return;
        }
    }

    /**
     * if timer is set follow this method
     *
     * @param logFolder_
     * @throws IOException
     */
    public static void initTimer(File logFolder_) throws IOException {
        logFolder = logFolder_;
        // Start day for the rollover check in checkTimedStreams.
        currentCalendar = Calendar.getInstance();
        File dir = FileHandler.mkdirsForDate(logFolder, currentCalendar);
        if (dir != null) {
            init(new File(dir,"out.log"), new File(dir,"err.log"));
        } else {
            throw new IOException("error while creating timed log folder");
        }
    }

    /**
     * to be called on every print stream at start
     */
    private static void checkTimedStreams() {
        // no timer set, streams stay as they are
        if (currentCalendar == null) {
            return;
        }
        try {
            Calendar newCalendar = Calendar.getInstance();
            // The year is checked too, because the same day of year in a new year must still
            // switch folders.
            if (newCalendar.get(Calendar.DAY_OF_YEAR) != currentCalendar.get(Calendar.DAY_OF_YEAR) || newCalendar.get(Calendar.YEAR) != currentCalendar.get(Calendar.YEAR)) {
                // Updated before the folder is made, so if creation fails the old streams stay in
                // use until the next day change.
                currentCalendar = newCalendar;
                File dir = FileHandler.mkdirsForDate(logFolder, newCalendar);
                if (dir != null) {
                    init(new File(dir, "out.log"), new File(dir, "err.log"));
                }
            }
        } catch (Exception e) {
            e("Error while timed stream" + currentCalendar.getTime().toString());
            e.printStackTrace(err);
        }
    }

    /**
     * stamp the err log with time
     */
    public static void stamp_e() {
        // Every writer falls back to the System streams when out is null or the write throws.
        if (out == null) {
            print_e(new Date().toString());
        } else {
            try {
                checkTimedStreams();
                err.println(new Date().toString());
                err.flush();
            } catch (Exception e) {
                print_e(new Date().toString());
            }
        }
    }

    /**
     * stamp the out log with time
     */
    public static void stamp_o() {
        if (out == null) {
            print_o(new Date().toString());
        } else {
            try {
                checkTimedStreams();
                out.println(new Date().toString());
                out.flush();
            } catch (Exception e) {
                print_o(new Date().toString());
            }
        }
    }

    /**
     * print raw string with \n to error stream
     *
     * @param str
     */
    public static void plain_e(String str) {
        if (out == null) {
            print_e(str);
        } else {
            try {
                checkTimedStreams();
                err.println(str);
                err.flush();
            } catch (Exception e) {
                print_e(str);
            }
        }
    }

    /**
     * print raw string with \n to out stream
     *
     * @param str
     */
    public static void plain_o(String str) {
        if (out == null) {
            print_o(str);
        } else {
            try {
                checkTimedStreams();
                out.println(str);
                out.flush();
            } catch (Exception e) {
                print_o(str);
            }
        }
    }

    /**
     * print normal string with \n to out stream
     *
     * @param str
     */
    public static void o(String str) {
        if (out == null) {
            print_o(new Date().toString() + "\t" + str);
        } else {
            try {
                checkTimedStreams();
                // Line format: timestamp, tab, message.
                out.println(new Date().toString() + "\t" + str);
                out.flush();
            } catch (Exception e) {
                print_o(new Date().toString() + "\t" + str);
            }
        }
    }

    /**
     * print normal string with \n to error stream
     *
     * @param str
     */
    public static void e(String str) {
        if (out == null) {
            print_e(new Date().toString() + "\t" + str);
        } else {
            try {
                checkTimedStreams();
                err.println(new Date().toString() + "\t" + str);
                err.flush();
            } catch (Exception e) {
                print_e(new Date().toString() + "\t" + str);
            }
        }
    }

    /**
     * main err stream teminated correctly
     *
     * @param str
     */
    public static void print_e(String str) {
        // Writes straight to System.err, skipping redirected log files and the day-folder switch.
        System.err.println(str);
    }

    /**
     * main out stream teminated correctly
     *
     * @param str
     */
    public static void print_o(String str) {
        System.out.println(str);
    }
}
