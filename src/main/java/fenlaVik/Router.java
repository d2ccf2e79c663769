package fenlaVik;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * this Object does the actual work with the client to make the response.
 */
public abstract class Router {

    /**
     * on Incoming connection
     * @param socket Socket
     * @return true to serve the connection, false to close it
     */
    public abstract boolean acceptConnection(Socket socket);
    /**
     * when GET is requested
     * @param httpHeader header
     * @param s Socket
     * @param i inputstream
     * @param outputStream outputsteam
     */
    public abstract void onGET(HttpHeader httpHeader, Socket s, DataInputStream i, OutputStream outputStream);
    /**
     * when POST is requested
     * @param header header
     * @param s Socket
     * @param dataInputStream input
     * @param os output
     */
    public abstract void onPOST(HttpHeader header, Socket s, DataInputStream dataInputStream, OutputStream os);
    /**
     * when DELETE is requested
     * @param header header
     * @param s Socket
     * @param dataInputStream input
     * @param os output
     */
    public abstract void onDELETE(HttpHeader header, Socket s, DataInputStream dataInputStream, OutputStream os);
    /**
     * when other is requested
     * @param header header
     * @param s Socket
     * @param dataInputStream input
     * @param os output
     */
    public abstract void onOther(HttpHeader header, Socket s, DataInputStream dataInputStream, OutputStream os);
    
}
