package org.telmevik.io.stream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

/** Stream source over a file. */
public class FileStreamSource implements StreamSource {

    private File file;

    public FileStreamSource(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    /** Returns the path of the file. */
    public String getName() {
        return file.getPath();
    }

    public InputStream createInputStream() throws IOException {
        return new FileInputStream(file);
    }

    public OutputStream createOutputStream() throws IOException {
        return new FileOutputStream(file);
    }

    public byte[] getByteArray() throws IOException {
        return Files.readAllBytes(file.toPath());
    }
}
