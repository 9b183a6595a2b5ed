/*
 * Serves the resource pack to one HTTP connection on its own thread. It reads the request line,
 * then scans the headers for the username. It serves the zip only to a known session and marks
 * that session downloading and then downloaded.
 */
package me.galtarix.forceRS.downloader;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.StringTokenizer;

import me.galtarix.forceRS.ForceRS;
import me.galtarix.forceRS.StringUtil;

public class DLHandler extends Thread {

    private Socket client;
    private DLSession s = null;

    public DLHandler(Socket client) {
        this.client = client;
    }

    @Override
    public void run() {
        // try-with-resources closes the socket on every exit path, including the early returns.
        try (Socket c = client) {
            BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream()));
            DataOutputStream out = new DataOutputStream(client.getOutputStream());
            // The request line, e.g. "GET /rp.zip HTTP/1.1", is tokenized now and its tokens are
            // read only after the headers.
            String request = in.readLine();
            StringTokenizer st = new StringTokenizer(request);

            String line;
            // Headers end at the first empty line or at end of stream.
            while ((line = in.readLine()) != null && !line.isEmpty()) {

                if (line.startsWith("X-Minecraft-Username")) {

                    String[] split = line.split(": ");

                    if (split.length > 1) {
                        // A name with no session, e.g. a player already removed, closes the
                        // connection without a response.
                        s = ForceRS.users.get(split[1]);
                        
                        if(s == null) {
                        	out.close();
                        	in.close();
                        	return;
                        }
                    }

                    // Marking the session downloading switches DLChecker from the accept timeout
                    // to the download timeout.
                    s.setDownloading(true);
                }
            }

            // Requests without the username header get no response.
            if (s == null)
                return;

            String type = st.nextToken();
            String src = st.nextToken();

            if (type.equals("GET")) {
                if (src.equals("/rp.zip")) { //file

                    FileInputStream fis = new FileInputStream(ForceRS.resource_pack);

                    if (client.isClosed())
                    	return;

                    //Output headers
                    out.writeBytes(StringUtil.HTTP_OK);
                    out.writeBytes(StringUtil.CONTENT_TYPE_ZIP);
                    // For a file stream just opened, available() gives the bytes left to read,
                    // here the file size.
                    out.writeBytes("Content-Length: " + fis.available() + StringUtil.LINEBREAKER);
                    out.writeBytes(StringUtil.LINEBREAKER);

                    //Output file bytes
                    int i;
                    byte[] buf = new byte[1024];
                    while ((i = fis.read(buf)) != -1)
                        out.write(buf, 0, i);

                    fis.close();
                    
                    // Set only after every byte is written. DLChecker removes the session on its
                    // next run, which lifts the restrictions.
                    s.setDownloaded(true);

                    out.close();
                }
            }

        } catch (Exception e) {
            //DLChecker kicks if no download finishes in time
        }

    }

}
