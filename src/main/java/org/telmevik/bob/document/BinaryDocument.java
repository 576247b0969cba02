package org.telmevik.bob.document;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

import org.telmevik.bob.BobException;
import org.telmevik.bob.description.Description;

/** Superclass for documents stored as binary. */
public class BinaryDocument extends AbstractDocument {

    /** Implementation of document loading. Creates an <code>InputStream</code>
        from the associated {@link StreamSource stream source}, and configures
        a parser to read this stream.
    */
    public void loadImpl()
        throws BobException, IOException
    {
        InputStream inputStream = null;
        try {
            inputStream = getStreamSource().createInputStream();

            // Close errors below are swallowed so they cannot hide an exception thrown while
            // reading.
            readDocument(inputStream);

        } finally {
            try {
                if (inputStream != null) inputStream.close();
            } catch (IOException ex) {
            }
        }
    }

    /** Reads the complete binary document. All the nodes are loaded, using the start/end API. */
    public void readDocument(InputStream is) throws BobException, IOException {
        readDescription(is);
    }

    /** Reads a node. */
    public void readDescription(InputStream is) throws BobException, IOException {
        // Record layout, depth first: name, attribute count and pairs, child count, then each
        // child record in the same layout.
        String name = readString(is);
        HashMap attributes = readAttributes(is);
        int childCount = readInt(is);
        // an anonymous description, whose name is null, is written with an empty name
        startDescription(name.length() == 0 ? null : name, attributes, -1, -1);
        for (int i=0; i<childCount; i++) {
            readDescription(is);
        }
        // Ends this node only after all its children, matching the nesting write() produces.
        endDescription();
    }

    /** Reads a simple string (prefixed by its length). */
    public String readString(InputStream is) throws BobException, IOException {
        int len =  readInt(is);
        byte[] buf = new byte[len];
        // readNBytes blocks until len bytes arrive or the stream ends, so a short count means a
        // truncated document.
        int n = is.readNBytes(buf, 0, buf.length);
        if (n == buf.length) {
            // Decodes with the platform default charset, the same one writeString uses through
            // getBytes().
            return new String(buf);
        }
        throw new BobException("string is not complete, expected " + len + " bytes but got only " + n, this, null, -1, -1);
    }

    /** Reads a (unsigned, 2bytes) integer. */
    public int readInt(InputStream is) throws BobException, IOException {
        byte[] buf = new byte[2];
        int n = is.readNBytes(buf, 0, buf.length);
        if (n == buf.length) {
            // Big-endian unsigned 16-bit value; bytes 0x01 0x2C give 1*256 + 44 = 300. Masking
            // with 0xFF stops sign extension of bytes above 127.
            int high = buf[0] & 0xFF;
            int low = buf[1] & 0xFF;
            return high * 256 + low;
        }
        throw new BobException("integer is not complete, expected 2 but got " + n + " bytes", this, null, -1, -1);
    }

    /** Reads an attribute list. */
    public HashMap readAttributes(InputStream is) throws BobException, IOException {
        HashMap table = new HashMap();
        int attributeCount = readInt(is);
        for (int i=0; i<attributeCount; i++) {
            String name = readString(is);
            String value = readString(is);
            table.put(name, value);
        }
        return table;
    }

    /** {@inheritDoc} */
    public void updateStreamSource() throws IOException {

        OutputStream outputStream = null;

        try {
            outputStream =  getStreamSource().createOutputStream();
            // Writes the tree in pre-order, which readDescription reads back in the same order.
            write(outputStream, getObjectDescription());
            
        } finally {

            try {
                if (outputStream != null) outputStream.close();
            } catch (IOException ex) {
            }

        }
    }

    /** Write the given description on the output stream. */
    public void write(OutputStream outputStream, Description description) throws IOException {
        writeString(outputStream, description.getName());
        writeAttributes(outputStream, description);

        // Counts, like string lengths, are capped at 65535 by writeInt.
        writeInt(outputStream, description.getChildDescriptionCount());
        for (int i=0; i<description.getChildDescriptionCount(); i++) {
            Description child = description.getChildDescriptionAt(i);
            write(outputStream, child);
        }
    }

    /** Write a string as a number of bytes prefixed by an integer, that is
        the number of bytes. */
    public void writeString(OutputStream outputStream, String s) throws IOException {
        if (s == null) {
            // A null name is written as length 0, which the reader turns back into null.
            writeInt(outputStream, 0);
        } else {
            byte[] bytes = s.getBytes();
            writeInt(outputStream, bytes.length);
            outputStream.write(bytes);
        }
    }

    /** Writes an integer as 2 bytes, allowing an integer range of 2^16.
        Could be considered as a interger in 256base. */
    public void writeInt(OutputStream outputStream, int i) throws IOException {
        // Values above 65535 would not fit in two bytes and are rejected. Example: 300 is written
        // as 1 and 44.
        if (i > 65535) throw new IllegalArgumentException();
        byte[] bytes = new byte[2];
        bytes[0] = (byte) (i / 256);
        bytes[1] = (byte) (i % 256);
        outputStream.write(bytes);
    }

    /** Writes the attributes of the given description.
        They are written as a number of strings. */
    public void writeAttributes(OutputStream outputStream,  Description d) throws IOException {
        String[] names =  d.getAttributeNames();
        writeInt(outputStream, names.length);
        for (int i=0; i<names.length; i++) {
            String name = names[i];
            String value = d.getAttributeValue(name);
            writeString(outputStream, name);
            writeString(outputStream, value);
        }
    }
}
