/*
 * Contract for a request that collects named string fields and files, then returns each group as a
 * map.
 */
package com.zalvivio.fs.net;

import java.io.File;
import java.util.Map;

public interface MultiPartRequest {

    public void addStringUpload(String type,String value);
    public void addFileUpload(String type,File file);

    public Map<String,String> getStringUploads();

    public Map<String, File> getFileUploads();
}
