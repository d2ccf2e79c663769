/*
 * Serves the files of a folder over HTTP. main optionally starts logging into the folder given as
 * the third argument, scans the second argument's folder into a map keyed by relative path without
 * extension, and starts a Server with this router on the port given first. GET answers with a
 * file's bytes or 404, POST echoes the request body, DELETE drops a map entry so later GETs of
 * that path get 404, and any other method gets 405. Every answer passes through send, which sets
 * Content-Length before writing.
 */
import fenlaVik.FileHandler;
import fenlaVik.HttpHeader;
import fenlaVik.HttpResHeader;
import fenlaVik.Log;
import fenlaVik.Router;
import fenlaVik.Server;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * example router that serves the files of a folder, run after the build as
 * java -cp target/classes example/FileServer.java PORT FOLDER [LOGFOLDER]
 */
public class FileServer extends Router {

    //files hashed by path without extension, shared by the connection threads
    private final Map<String, File> files;

    /**
     * The map is kept as given, not copied, so removals made by onDELETE show in the caller's map
     * too.
     */
    public FileServer(Map<String, File> files) {
        this.files = files;
    }

    public static void main(String[] args) throws IOException {
        if (args.length > 2) {
            Log.initTimer(new File(args[2]));
        }
        // Keys look like "/css/style" for css/style.css, so GET /css/style serves that file while
        // GET /css/style.css finds no key and gets 404. The copy into a ConcurrentHashMap lets
        // onDELETE remove entries while other connections read them.
        Map<String, File> files = new ConcurrentHashMap<>(FileHandler.getAllItemsInDirByConical(new File(args[1]), '.'));
        new Server(Integer.parseInt(args[0]), new FileServer(files)).start();
    }

    /**
     * writes the header, with the length of the body, then the body
     *
     * @param os output
     * @param resHeader header of the response
     * @param body body of the response
     */
    private static void send(OutputStream os, HttpResHeader resHeader, byte[] body) {
        //a 204 has no body and no length
        if (resHeader.status != 204) {
            // Content-Length must be in properties before getHeaderString builds the text, e.g. a
            // 3-byte body gives "Content-Length: 3".
            resHeader.properties.put("Content-Length", body.length + "");
        }
        try {
            os.write(resHeader.getHeaderString().getBytes());
            os.write(body);
        } catch (IOException e) {
            // The Router overrides declare no checked exceptions, so write failures are rethrown
            // unchecked.
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public boolean acceptConnection(Socket socket) {
        // Every connection is accepted; a false here makes the server close the socket without
        // answering, as ServerTest shows.
        return true;
    }

    @Override
    public void onGET(HttpHeader httpHeader, Socket s, DataInputStream i, OutputStream outputStream) {
        // getPath leaves out the query, so "/index?x=1" looks up "/index".
        File file = files.get(httpHeader.uri.getPath());
        if (file == null) {
            send(outputStream, new HttpResHeader((short) 404), new byte[0]);
            return;
        }
        try {
            // The default header answers 200 OK, and the whole file is read into memory before
            // anything is written.
            send(outputStream, new HttpResHeader(), Files.readAllBytes(file.toPath()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void onPOST(HttpHeader header, Socket s, DataInputStream dataInputStream, OutputStream os) {
        byte[] body = new byte[header.contentLength];
        try {
            // readFully takes exactly contentLength bytes, leaving the stream at the start of the
            // next request for keep-alive; if the client ends early it throws EOFException.
            dataInputStream.readFully(body);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        send(os, new HttpResHeader(), body);
    }

    @Override
    public void onDELETE(HttpHeader header, Socket s, DataInputStream dataInputStream, OutputStream os) {
        //only stops serving the file, nothing is deleted on disk
        short status = files.remove(header.uri.getPath()) == null ? (short) 404 : (short) 204;
        // A 204 is sent with an empty body and, by the rule in send, no Content-Length.
        send(os, new HttpResHeader(status), new byte[0]);
    }

    @Override
    public void onOther(HttpHeader header, Socket s, DataInputStream dataInputStream, OutputStream os) {
        HttpResHeader resHeader = new HttpResHeader((short) 405);
        // Allow names exactly the three methods this router handles.
        resHeader.properties.put("Allow", "GET, POST, DELETE");
        send(os, resHeader, new byte[0]);
    }
}
