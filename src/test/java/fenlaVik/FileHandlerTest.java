/*
 * Checks that FileHandler.getAllItemsInDirByConical walks subfolders and keys each file by its
 * path relative to the scanned folder, with a leading slash and cut at the breaker character, so
 * css/style.css becomes "/css/style".
 */
package fenlaVik;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

public class FileHandlerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void keysAreRelativePathsCutAtBreaker() throws IOException {
        File web = tmp.newFolder("web");
        File style = new File(web, "css/style.css");
        // createNewFile does not create parent folders, so css is made first.
        style.getParentFile().mkdir();
        style.createNewFile();
        new File(web, "index.html").createNewFile();
        HashMap<String, File> files = FileHandler.getAllItemsInDirByConical(web, '.');
        assertEquals(new HashSet<>(Arrays.asList("/index", "/css/style")), files.keySet());
        assertEquals(style, files.get("/css/style"));
        // a later scan of another folder leaves the first map as it was
        FileHandler.getAllItemsInDirByConical(tmp.newFolder("other"), '.');
        assertEquals(2, files.size());
    }
}
