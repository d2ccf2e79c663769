/*
 * Runs a real Server on a loopback port with a router that answers with the method name or the
 * POST body, and talks to it over a raw socket. The tests cover dispatch by method, keep-alive
 * across several requests, closing after a failed request or a refused connection, and stop ending
 * the accept loop. setUp starts a fresh server per test; tearDown closes the client, then stops
 * the server.
 */
package fenlaVik;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.net.Socket;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

public class ServerTest {

    /**
     * stands for the caller's router: answers with the method name, or the body of a POST
     */
    static class TestRouter extends Router {

        /**
         * Read by the server when a connection arrives, so it must be set before the client
         * connects.
         */
        boolean accept = true;
        /**
         * Volatile because the server's connection thread writes it and the test thread reads it.
         */
        volatile HttpHeader last;

        @Override
        public boolean acceptConnection(Socket socket) {
            return accept;
        }

        @Override
        public void onGET(HttpHeader httpHeader, Socket s, DataInputStream i, OutputStream outputStream) {
            answer(httpHeader, outputStream, "GET");
        }

        @Override
        public void onPOST(HttpHeader header, Socket s, DataInputStream dataInputStream, OutputStream os) {
            byte[] body = new byte[header.contentLength];
            try {
                dataInputStream.readFully(body);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            answer(header, os, new String(body));
        }

        @Override
        public void onDELETE(HttpHeader header, Socket s, DataInputStream dataInputStream, OutputStream os) {
            answer(header, os, "DELETE");
        }

        @Override
        public void onOther(HttpHeader header, Socket s, DataInputStream dataInputStream, OutputStream os) {
            answer(header, os, "OTHER");
        }

        private void answer(HttpHeader header, OutputStream os, String body) {
            last = header;
            HttpResHeader resHeader = new HttpResHeader();
            // The length counts chars, which equals bytes only for the ASCII bodies these tests
            // send.
            resHeader.properties.put("Content-Length", body.length() + "");
            try {
                os.write((resHeader.getHeaderString() + body).getBytes());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    private final TestRouter router = new TestRouter();
    private Server server;
    private Thread thread;
    private Socket client;
    private BufferedReader in;

    @Before
    public void setUp() throws IOException {
        int port;
        // Port 0 asks the system for a free port, which is closed again so the Server can bind it.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        server = new Server(port, router);
        // start blocks until stop, so it runs on its own thread.
        thread = new Thread(server::start);
        thread.start();
        client = new Socket("127.0.0.1", port);
        // The timeout turns a hung server into a SocketTimeoutException instead of a test that
        // never ends.
        client.setSoTimeout(5000);
        in = new BufferedReader(new InputStreamReader(client.getInputStream()));
    }

    @After
    public void tearDown() throws Throwable {
        client.close();
        server.stop();
    }

    /**
     * Writes one raw request, reads the status line and the headers up to the blank line, then
     * exactly Content-Length chars, returning e.g. "HTTP/1.1 200 OK GET".
     */
    private String request(String text) throws IOException {
        client.getOutputStream().write(text.getBytes());
        String status = in.readLine();
        int length = 0;
        for (String line = in.readLine(); !line.isEmpty(); line = in.readLine()) {
            if (line.startsWith("Content-Length: ")) {
                length = Integer.parseInt(line.substring(16));
            }
        }
        char[] body = new char[length];
        // read may return fewer chars than asked, so counts are added until the body is full.
        for (int n = 0; n < length; n += in.read(body, n, length - n)) {
        }
        return status + " " + new String(body);
    }

    @Test
    public void getReachesRouterWithParsedHeader() throws IOException {
        assertEquals("HTTP/1.1 200 OK GET", request("GET /a/b?x=1 HTTP/1.1\r\nHost: h\r\n\r\n"));
        assertEquals("/a/b", router.last.uri.getPath());
        assertEquals("h", router.last.properties.get("Host"));
        // Without keep-alive the server closes after one answer, so the next read gets end of
        // stream.
        assertEquals(-1, in.read());
    }

    @Test
    public void keepAliveAnswersEveryRequestAfterPostBody() throws IOException {
        assertEquals("HTTP/1.1 200 OK GET", request("GET / HTTP/1.1\r\nConnection: keep-alive\r\n\r\n"));
        assertEquals("HTTP/1.1 200 OK ab", request("POST / HTTP/1.1\r\nConnection: keep-alive\r\nContent-Length: 2\r\n\r\nab"));
        // "Keep-Alive" in another case still keeps the connection open.
        assertEquals("HTTP/1.1 200 OK DELETE", request("DELETE /d HTTP/1.1\r\nConnection: Keep-Alive\r\n\r\n"));
        // This request has no Connection header, so the server closes after answering it.
        assertEquals("HTTP/1.1 200 OK OTHER", request("PUT / HTTP/1.1\r\n\r\n"));
        assertEquals(-1, in.read());
    }

    @Test
    public void failedRequestClosesTheConnection() throws IOException {
        // the body is shorter than its Content-Length, so the router's read throws
        client.getOutputStream().write("POST / HTTP/1.1\r\nContent-Length: 3\r\n\r\nab".getBytes());
        // Ending the output makes the router's readFully hit end of stream instead of waiting for
        // the third byte.
        client.shutdownOutput();
        // The client gets end of stream with no answer at all.
        assertEquals(-1, in.read());
    }

    @Test
    public void stopEndsTheLoop() throws Throwable {
        assertTrue(server.isRunning());
        server.stop();
        // The bounded join makes a loop that never ends fail the assert rather than hang the test.
        thread.join(5000);
        assertFalse(thread.isAlive());
        assertFalse(server.isRunning());
    }

    @Test
    public void refusedConnectionIsClosed() throws IOException {
        client.close();
        router.accept = false;
        // getPort is the remote port, the server's, so the new client reaches the same server
        // after accept is turned off.
        client = new Socket("127.0.0.1", client.getPort());
        client.setSoTimeout(5000);
        assertEquals(-1, client.getInputStream().read());
    }
}
