/*
 * Building blocks for the raw HTTP response DLHandler writes. Each header ends with the platform
 * line separator, so a blank separator line ends the header block.
 */
package me.galtarix.forceRS;

public class StringUtil {

    public static final String LINEBREAKER = System.getProperty("line.separator");
    public static final String HTTP_OK = "HTTP/1.1 200 OK" + LINEBREAKER;
    public static final String CONTENT_TYPE_TEXT = "Content-Type: text/html" + LINEBREAKER;
    public static final String CONTENT_TYPE_ZIP = "Content-Type: application/zip" + LINEBREAKER;
    public static final String CONN_CLOSE = "Connection: close" + LINEBREAKER;

}
