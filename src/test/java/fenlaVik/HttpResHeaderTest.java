/*
 * Checks the exact text of a 404 header: status line with reason phrase, "Key: value" lines, then
 * a blank line.
 */
package fenlaVik;

import org.junit.Test;

import static org.junit.Assert.*;

public class HttpResHeaderTest {

    @Test
    public void headerStringOfNotFound() {
        HttpResHeader resHeader = new HttpResHeader((short) 404);
        resHeader.properties.put("Content-Length", "0");
        assertEquals("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n\r\n", resHeader.getHeaderString());
    }
}
