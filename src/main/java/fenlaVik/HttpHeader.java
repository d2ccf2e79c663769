package fenlaVik;

import java.net.URI;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * http header object returned after parsing input to this object
 */
public class HttpHeader {

    public URI uri;
    public String rawUri = "";
    public String method = "";
    public String protocol = "";
    public String protocolVersion = "";
    public int contentLength = 0;
    public HashMap<String, String> properties = new HashMap();
    public Hashtable<String, String> cookies = new Hashtable();

    /**
     * splits and puts baked stuff from cookies()
     *
     * @param cookies
     */
    public void setCookies(String cookies) {
        // "a=b; c" gives a -> "b" and c -> "". A part splits at its first '=' only, so "t=YWJj=="
        // gives t -> "YWJj==".
        String[] co = cookies.split(";");
        for (int i = 0; i < co.length; i++) {
            String[] keyVal = co[i].split("=", 2);
            if (keyVal.length == 2) {
                this.cookies.put(keyVal[0].trim(), keyVal[1].trim());
            } else if (keyVal.length == 1) {
                this.cookies.put(keyVal[0].trim(), "");
            }
        }
    }
}
