package org.telmevik.io.stream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** A place data are read from and written to: a file, a given stream... */
public interface StreamSource {

    /** Returns the name of the source (a file path), or <code>null</code>. */
    public String getName();

    /** Returns a stream reading the data of the source. */
    public InputStream createInputStream() throws IOException;

    /** Returns a stream writing the data of the source. */
    public OutputStream createOutputStream() throws IOException;

    /** Returns all the data of the source. */
    public byte[] getByteArray() throws IOException;
}
