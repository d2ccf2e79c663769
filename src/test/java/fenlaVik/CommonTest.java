/*
 * Checks Common.getHeader on in-memory streams: a full POST parse with mixed CRLF and LF line ends
 * that leaves the body unread, and null for an empty stream, a malformed request line or a bad
 * URI. It also checks the empty phrase for an unknown status.
 */
package fenlaVik;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import org.junit.Test;

import static org.junit.Assert.*;

public class CommonTest {

    private static DataInputStream stream(String text) {
        return new DataInputStream(new ByteArrayInputStream(text.getBytes()));
    }

    @Test
    public void getHeaderParsesAndLeavesTheBody() throws IOException {
        // The Cookie line ends in a bare LF, and the value "YWJj==" must come back whole, so only
        // the first '=' of each cookie splits name from value; "c" without '=' maps to an empty
        // string.
        DataInputStream dis = stream("POST /a/b?x=1 HTTP/1.1\r\nHost:  h \r\nCookie: a=b; t=YWJj==; c\nContent-Length: 3\r\n\r\nxyz");
        HttpHeader header = Common.getHeader(dis);
        assertEquals("POST", header.method);
        assertEquals("/a/b?x=1", header.rawUri);
        assertEquals("/a/b", header.uri.getPath());
        assertEquals("x=1", header.uri.getQuery());
        assertEquals("HTTP", header.protocol);
        assertEquals("1.1", header.protocolVersion);
        assertEquals("h", header.properties.get("Host"));
        assertEquals("b", header.cookies.get("a"));
        assertEquals("YWJj==", header.cookies.get("t"));
        assertEquals("", header.cookies.get("c"));
        assertEquals(3, header.contentLength);
        byte[] body = new byte[3];
        dis.readFully(body);
        assertEquals("xyz", new String(body));
        // The -1 after the three body bytes shows getHeader read nothing past the blank line.
        assertEquals(-1, dis.read());
    }

    @Test
    public void getHeaderReturnsNullOnEndOrMalformedLine() throws IOException {
        assertNull(Common.getHeader(stream("")));
        assertNull(Common.getHeader(stream("GARBAGE\r\n\r\n")));
        assertNull(Common.getHeader(stream("GET /a HTTP\r\n\r\n")));
        // "/%" passes the request-line checks and fails only at URI parsing.
        assertNull(Common.getHeader(stream("GET /% HTTP/1.1\r\n\r\n")));
    }

    @Test
    public void getStatusTextOfUnknownCodeIsEmpty() {
        assertEquals("", Common.getStatusText((short) 299));
    }
}
