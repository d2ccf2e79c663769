/*
 * Checks Log's file output: after initTimer, Log.o and Log.e append tab-separated lines to out.log
 * and err.log under root/year/month/day. A second initTimer on the same day keeps what was
 * written, and stamp_o after the day changes writes to the new day's file. tearDown restores the
 * static streams that tests replace.
 */
package fenlaVik;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Calendar;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

public class LogTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        Log.out = System.out;
        Log.err = System.err;
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()));
    }

    private File today(String name) {
        Calendar now = Calendar.getInstance();
        // Calendar months start at zero, hence the +1; the folders carry no zero padding, e.g. 3
        // rather than 03.
        return new File(tmp.getRoot(), now.get(Calendar.YEAR) + "/" + (now.get(Calendar.MONTH) + 1) + "/" + now.get(Calendar.DAY_OF_MONTH) + "/" + name);
    }

    @Test
    public void initTimerLogsIntoDayFolder() throws IOException {
        Log.initTimer(tmp.getRoot());
        Log.o("to out");
        Log.e("to err");
        assertTrue(read(today("out.log")).endsWith("\tto out\n"));
        assertTrue(read(today("err.log")).endsWith("\tto err\n"));
        // a restart on the same day keeps that day's logs
        Log.initTimer(tmp.getRoot());
        // Only checks the earlier line survived the restart, not that out.log still ends with it.
        assertTrue(read(today("out.log")).contains("\tto out\n"));
        assertTrue(read(today("err.log")).endsWith("\tto err\n"));
    }

    @Test
    public void stampAfterMidnightGoesToTheNewDay() throws Exception {
        Log.initTimer(tmp.getRoot());
        Field currentCalendar = Log.class.getDeclaredField("currentCalendar");
        currentCalendar.setAccessible(true);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        // Setting the private static calendar to yesterday makes Log see a day change on its next
        // stamp.
        currentCalendar.set(null, yesterday);
        ByteArrayOutputStream old = new ByteArrayOutputStream();
        Log.out = new PrintStream(old);
        Log.stamp_o();
        // Nothing reached the replaced stream, so stamp_o switched to the new day's file instead
        // of writing to the old one.
        assertEquals(0, old.size());
        assertFalse(read(today("out.log")).isEmpty());
    }
}
