/*
 * Reads the request line and header lines of an HTTP request from a connection's stream and gives
 * reason phrases for status codes. getHeader stops at the blank line, so a router can read the
 * body from the same stream afterwards; on the way it fills contentLength and the cookies. Any
 * malformed request line, URI or Content-Length makes it return null rather than throw.
 */
package fenlaVik;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * helpers shared by the server and the headers
 */
public class Common {

    /**
     * reads the request line and the header lines up to the empty line, the body stays in the stream
     *
     * @param dis input of the connection
     * @return the parsed header, or null if the stream ended or the request is malformed
     * @throws IOException
     */
    public static HttpHeader getHeader(DataInputStream dis) throws IOException {
        // readLine takes one line at a time from the stream itself, ending in CRLF or LF.
        String line = dis.readLine();
        // Null here means the stream ended before any request line, which the caller can treat as
        // the client having closed.
        if (line == null) {
            return null;
        }
        //first row like "GET /a/b?x=1 HTTP/1.1"
        String[] first = line.split(" ");
        // "GARBAGE" splits into one part and "GET /a HTTP" has three parts but no slash, so both
        // give null; a double space also changes the part count.
        if (first.length != 3 || first[2].indexOf('/') == -1) {
            return null;
        }
        HttpHeader httpHeader = new HttpHeader();
        httpHeader.method = first[0];
        httpHeader.rawUri = first[1];
        // Only the first slash splits, so "HTTP/1.1" gives protocol "HTTP" and version "1.1".
        httpHeader.protocol = first[2].substring(0, first[2].indexOf('/'));
        httpHeader.protocolVersion = first[2].substring(first[2].indexOf('/') + 1);
        try {
            // A bad URI such as "/%" throws URISyntaxException and the request is rejected, while
            // rawUri still holds the text as sent.
            httpHeader.uri = new URI(first[1]);
            //properties until the empty line
            while ((line = dis.readLine()) != null && !line.isEmpty()) {
                int colon = line.indexOf(':');
                // Lines without a colon are skipped rather than failing the request.
                if (colon == -1) {
                    continue;
                }
                String key = line.substring(0, colon);
                // Only the value is trimmed, so "Host:  h " gives "h" while the key stays exactly
                // as sent; a repeated key keeps its last value.
                String value = line.substring(colon + 1).trim();
                httpHeader.properties.put(key, value);
                if (key.equalsIgnoreCase("Content-Length")) {
                    // A non-numeric value throws NumberFormatException, which turns the whole
                    // request into null.
                    httpHeader.contentLength = Integer.parseInt(value);
                } else if (key.equalsIgnoreCase("Cookie")) {
                    httpHeader.setCookies(value);
                }
            }
        } catch (URISyntaxException | NumberFormatException e) {
            // On these failures the remaining header lines stay unread in the stream.
            return null;
        }
        return httpHeader;
    }

    /**
     * reason phrase of a status code as HTTP/1.1 defines it
     *
     * @param status like 200 404
     * @return the status text, or "" if the code is unknown
     */
    public static String getStatusText(short status) {
        // Codes not listed, such as 299, fall to the default and give an empty string.
        switch (status) {
            case 100: return "Continue";
            case 101: return "Switching Protocols";
            case 200: return "OK";
            case 201: return "Created";
            case 202: return "Accepted";
            case 203: return "Non-Authoritative Information";
            case 204: return "No Content";
            case 205: return "Reset Content";
            case 206: return "Partial Content";
            case 300: return "Multiple Choices";
            case 301: return "Moved Permanently";
            case 302: return "Found";
            case 303: return "See Other";
            case 304: return "Not Modified";
            case 305: return "Use Proxy";
            case 307: return "Temporary Redirect";
            case 308: return "Permanent Redirect";
            case 400: return "Bad Request";
            case 401: return "Unauthorized";
            case 402: return "Payment Required";
            case 403: return "Forbidden";
            case 404: return "Not Found";
            case 405: return "Method Not Allowed";
            case 406: return "Not Acceptable";
            case 407: return "Proxy Authentication Required";
            case 408: return "Request Timeout";
            case 409: return "Conflict";
            case 410: return "Gone";
            case 411: return "Length Required";
            case 412: return "Precondition Failed";
            case 413: return "Content Too Large";
            case 414: return "URI Too Long";
            case 415: return "Unsupported Media Type";
            case 416: return "Range Not Satisfiable";
            case 417: return "Expectation Failed";
            case 421: return "Misdirected Request";
            case 422: return "Unprocessable Content";
            case 426: return "Upgrade Required";
            case 500: return "Internal Server Error";
            case 501: return "Not Implemented";
            case 502: return "Bad Gateway";
            case 503: return "Service Unavailable";
            case 504: return "Gateway Timeout";
            case 505: return "HTTP Version Not Supported";
            default: return "";
        }
    }
}
