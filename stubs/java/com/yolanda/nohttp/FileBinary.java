package com.yolanda.nohttp;

// Stand-in for the NoHttp library: only the members this app calls, written from its calls.

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A file on the device sent as a multipart part.
 */
public class FileBinary extends BasicBinary {
    private final File mFile;

    public FileBinary(File file) {
        this.mFile = file;
    }

    @Override
    public String getFileName() {
        return mFile.getName();
    }

    @Override
    public long getLength() {
        return mFile.length();
    }

    @Override
    protected InputStream openStream() throws IOException {
        return new FileInputStream(mFile);
    }
}
