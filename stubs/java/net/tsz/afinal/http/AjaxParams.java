// Stand-in for afinal's AjaxParams (net.tsz.afinal), written for this project; not the real library.
// Form fields and file streams of one multipart POST.
package net.tsz.afinal.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class AjaxParams {
    private final Map<String, String> texts = new LinkedHashMap<>();
    private final Map<String, FilePart> files = new LinkedHashMap<>();

    private static final class FilePart {
        final InputStream stream;
        final String fileName;
        final String contentType;

        FilePart(InputStream stream, String fileName, String contentType) {
            this.stream = stream;
            this.fileName = fileName;
            this.contentType = contentType;
        }
    }

    public void put(String key, String value) {
        if (key != null && value != null) {
            texts.put(key, value);
        }
    }

    /**
     * Only this stream form exists here, while afinal also has put overloads that take a File or
     * fewer stream arguments.
     */
    public void put(String key, InputStream stream, String fileName, String contentType) {
        if (key != null && stream != null) {
            files.put(key, new FilePart(stream, fileName, contentType));
        }
    }

    /** The multipart/form-data body of these fields and files (the streams are read and closed). */
    public RequestBody getEntity() throws IOException {
        // The body is always multipart, even with text fields only, where afinal sends those as
        // URL-encoded form data.
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : texts.entrySet()) {
            body.addFormDataPart(e.getKey(), e.getValue());
        }
        for (Map.Entry<String, FilePart> e : files.entrySet()) {
            FilePart f = e.getValue();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = f.stream) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            body.addFormDataPart(e.getKey(), f.fileName == null ? "file" : f.fileName,
                    RequestBody.create(MediaType.parse(f.contentType == null ? "application/octet-stream" : f.contentType), out.toByteArray()));
        }
        if (texts.isEmpty() && files.isEmpty()) {
            body.addFormDataPart("", "");
        }
        return body.build();
    }
}
