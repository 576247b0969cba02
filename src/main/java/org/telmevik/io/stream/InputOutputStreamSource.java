package org.telmevik.io.stream;

import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Stream source over given streams: it reads from the given input stream
    and writes into the given output stream, which closing leaves open for
    their owner. It has no name. */
public class InputOutputStreamSource implements StreamSource {

    private InputStream inputStream;

    private OutputStream outputStream;

    public InputOutputStreamSource(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    public InputOutputStreamSource(OutputStream outputStream) {
        this.outputStream = outputStream;
    }

    public String getName() {
        return null;
    }

    public InputStream createInputStream() throws IOException {
        if (inputStream == null) throw new IOException("no input stream given");
        return new FilterInputStream(inputStream) {
            public void close() {
            }
        };
    }

    public OutputStream createOutputStream() throws IOException {
        if (outputStream == null) throw new IOException("no output stream given");
        return new FilterOutputStream(outputStream) {
            public void write(byte[] b, int off, int len) throws IOException {
                out.write(b, off, len);
            }

            public void close() throws IOException {
                flush();
            }
        };
    }

    public byte[] getByteArray() throws IOException {
        return createInputStream().readAllBytes();
    }
}
