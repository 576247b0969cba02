package org.telmevik.bob.description.raw;

import java.io.IOException;

import org.telmevik.bob.BobException;
import org.telmevik.io.stream.StreamSource;

/** Object description dealing with raw data. To be used to load binary resources,
    or files of unknown types. */
public class ByteArrayObjectDescription extends RawDataObjectDescription {

    /** Creates the object. Returns a byte array. */
    public Object createObject()
        throws IOException, BobException
    {
        StreamSource dataSource = getStreamSource();
        return dataSource.getByteArray();
    }

}
