package fenlaVik;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * accepts sockets and passes each request to the router
 */
public class Server {

    //server stuff
    private final ServerSocket server;
    //this is your object to handle request
    private final Router router;
    //run status
    private volatile boolean runStatus;

    /**
     * initiate server in this class
     *
     * @param port
     * @param router
     * @throws IOException
     */
    public Server(int port, Router router) throws IOException {
        // The port is bound here, so a port already in use fails in the constructor and not in
        // start().
        server = new ServerSocket(port);
        this.router = router;
        this.runStatus = true;
    }

    /**
     * start the server
     */
    public void start() {
        Log.o("Server loop started");
        while (runStatus) {
            try {
                // Blocks until a client connects. stop() closes the server socket, which makes
                // this throw. The catch below logs that, then the loop reads runStatus again.
                final Socket socket = server.accept(); //accept incomming socket
                if (router.acceptConnection(socket)) {
                    Log.o("Client connected");
                    // One thread per accepted connection. The accept loop returns to accept() at
                    // once.
                    new Thread() { //spawn thread for each socket
                        @Override
                        public void run() {
                            try {
                                Log.o("Client thread started");
                                boolean keepAlive = false;
                                DataInputStream dis = new DataInputStream(socket.getInputStream());
                                OutputStream os = socket.getOutputStream();
                                do {
                                    Log.o("Client loop started");
                                    HttpHeader httpHeader = Common.getHeader(dis);
                                    // A null header ends the loop, and the connection is closed
                                    // below.
                                    if (httpHeader == null) { //for safety
                                        break;
                                    }
                                    
                                    // Appending "" turns a missing header into "null", so equals
                                    // cannot throw. The match ignores case, as HTTP's options do.
                                    String connectionType = httpHeader.properties.get("Connection") + "";
                                    keepAlive = connectionType.equalsIgnoreCase("keep-alive"); //header
                                    Log.o(httpHeader.method + "\t" + httpHeader.uri.getPath());
                                    // Any other method goes to onOther.
                                    switch (httpHeader.method) {
                                        case "GET":
                                            router.onGET(httpHeader, socket, dis, os);
                                            break;
                                        case "POST":
                                            router.onPOST(httpHeader, socket, dis, os);
                                            break;
                                        case "DELETE":
                                            router.onDELETE(httpHeader, socket, dis, os);
                                            break;
                                        default:
                                            router.onOther(httpHeader, socket, dis, os);
                                            break;
                                    }
                                    // Flushed after every request so the response reaches the
                                    // client before the next header is awaited on a kept-alive
                                    // connection.
                                    os.flush();//flush anyway
                                    Log.o("Client loop reached end");
                                } while (keepAlive && socket.isConnected());
                                dis.close();
                                os.close();
                                socket.close(); //close on all type of header
                                Log.o("Client loop closed");
                            } catch (Exception e) {
                                Log.e("Error while Connecting to client");
                                e.printStackTrace(Log.err);
                                try {
                                    socket.close(); //closes its streams too, so the client is not left waiting
                                } catch (IOException ex) {
                                    //already closed or broken, nothing left to release
                                }
                            }
                        }
                    }.start();
                } else {
                    socket.close(); //close if the router refused the connection
                }
            } catch (Exception e) {
                Log.e("Error while accepting socket");
                e.printStackTrace(Log.err);
            }
        }
        Log.o("Server loop ended");
    }

    /**
     * close the server
     *
     * @throws Throwable
     */
    public void stop() throws Throwable {
        Log.o("I AM CLOSING");
        // The flag is set before the socket is closed, so once accept() throws, the loop sees
        // false and exits.
        this.runStatus = false;
        this.server.close();
        System.gc();
    }

    /**
     * current server run status
     *
     * @return true while the server is running
     */
    public boolean isRunning() {
        return this.runStatus;
    }

}
