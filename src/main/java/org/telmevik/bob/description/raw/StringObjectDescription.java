package org.telmevik.bob.description.raw;

import java.io.IOException;

import org.telmevik.bob.BobException;
import org.telmevik.io.stream.StreamSource;

/** Object description for string files. */
public class StringObjectDescription extends RawDataObjectDescription {

    /** Creates the object. Returns a string. */
    public Object createObject()
        throws IOException, BobException
    {
        StreamSource dataSource = getStreamSource();
        byte[] byteArray = dataSource.getByteArray();
        return new String(byteArray);
    }
}
