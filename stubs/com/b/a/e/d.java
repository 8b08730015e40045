package com.b.a.e;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Replaces the HTTP library's request params (xUtils-style RequestParams): headers, body fields
 * and file parts. A GET sends the body fields in the query; a POST sends them form-urlencoded,
 * or as multipart/form-data when a file part is present.
 */
public class d {

    final List<NameValuePair> mHeaders = new ArrayList<NameValuePair>();
    final List<NameValuePair> mBody = new ArrayList<NameValuePair>();
    private final List<String> mFileNames = new ArrayList<String>();
    private final List<File> mFiles = new ArrayList<File>();

    public d() {
    }

    /** Adds a header. */
    public void a(String name, String value) {
        mHeaders.add(new BasicNameValuePair(name, value));
    }

    /** Adds a body field. */
    public void a(NameValuePair pair) {
        mBody.add(pair);
    }

    /** Adds a file part. */
    public void a(String name, File file) {
        mFileNames.add(name);
        mFiles.add(file);
    }

    /** The body fields as name=value&..., url-encoded; a null value is sent empty. */
    String encodeBody(String charset) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (NameValuePair pair : mBody) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            String value = pair.getValue() == null ? "" : pair.getValue();
            sb.append(URLEncoder.encode(pair.getName(), charset)).append('=')
                    .append(URLEncoder.encode(value, charset));
        }
        return sb.toString();
    }

    /** Sets the content type and writes the POST body. */
    void writeBody(HttpURLConnection conn, String charset) throws IOException {
        byte[] body;
        if (mFiles.isEmpty()) {
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
            body = encodeBody(charset).getBytes(charset);
        } else {
            String boundary = "----FormBoundary" + System.currentTimeMillis();
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (NameValuePair pair : mBody) {
                String value = pair.getValue() == null ? "" : pair.getValue();
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + pair.getName()
                        + "\"\r\nContent-Type: text/plain; charset=" + charset + "\r\n\r\n").getBytes(charset));
                out.write(value.getBytes(charset));
                out.write("\r\n".getBytes(charset));
            }
            for (int i = 0; i < mFiles.size(); i++) {
                File file = mFiles.get(i);
                String type = URLConnection.guessContentTypeFromName(file.getName());
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + mFileNames.get(i)
                        + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: "
                        + (type == null ? "application/octet-stream" : type) + "\r\n\r\n").getBytes(charset));
                InputStream in = new FileInputStream(file);
                try {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    in.close();
                }
                out.write("\r\n".getBytes(charset));
            }
            out.write(("--" + boundary + "--\r\n").getBytes(charset));
            body = out.toByteArray();
        }
        conn.setDoOutput(true);
        conn.setFixedLengthStreamingMode(body.length);
        conn.getOutputStream().write(body);
        conn.getOutputStream().close();
    }
}
