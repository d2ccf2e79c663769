package fenlaVik;

import java.io.File;
import java.io.IOException;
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

    @Test
    public void initTimerLogsIntoDayFolder() throws IOException {
        Log.initTimer(tmp.getRoot());
        Calendar now = Calendar.getInstance();
        File day = new File(tmp.getRoot(), now.get(Calendar.YEAR) + "/" + (now.get(Calendar.MONTH) + 1) + "/" + now.get(Calendar.DAY_OF_MONTH));
        Log.o("to out");
        Log.e("to err");
        assertTrue(read(new File(day, "out.log")).endsWith("\tto out\n"));
        assertTrue(read(new File(day, "err.log")).endsWith("\tto err\n"));
    }
}
