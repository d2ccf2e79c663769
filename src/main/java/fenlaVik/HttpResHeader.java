package fenlaVik;

import java.util.HashMap;

/**
 * the default http header object to make response
 */
public class HttpResHeader {

    /**
     * protocol used on this connection
     */
    public String protocol = "HTTP";
    /**
     * protocol version
     */
    public String protocolVersion = "1.1";
    /**
     * status for response like 200 404
     */
    public short status = 200;
    /**
     * http header properties
     */
    public HashMap<String, String> properties = new HashMap();

    public HttpResHeader() {
    }

    /**
     * just a helper
     *
     * @param status
     */
    public HttpResHeader(short status) {
        // Only the status changes; the protocol stays HTTP/1.1 and the properties stay empty.
        this.status = status;
    }

    /**
     * http response is generated from this
     *
     * @return the header text
     */
    public String getHeaderString() {
        // The first line looks like "HTTP/1.1 200 " followed by the status text from
        // Common.getStatusText.
        StringBuffer stringBuffer = new StringBuffer();
        //first row
        stringBuffer.append(protocol + "/" + protocolVersion + " " + status + " " + Common.getStatusText(status) + "\r\n");
        //properties
        for (String key : properties.keySet()) {
            // Header lines follow HashMap iteration order, not the order they were added.
            stringBuffer.append(key + ": " + properties.get(key) + "\r\n");
        }
        //for concatenating two \r\n
        stringBuffer.append("\r\n");
        // The empty line ends the header block, so body bytes written after this string begin the
        // body.
        return stringBuffer.toString();
    }
}
