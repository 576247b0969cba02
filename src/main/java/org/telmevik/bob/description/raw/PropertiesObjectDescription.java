/*
 * Builds a Properties object by loading key/value pairs from the description's stream source.
 */
package org.telmevik.bob.description.raw;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.telmevik.bob.BobException;
import org.telmevik.io.stream.StreamSource;

/** Object description for properties files. */
public class PropertiesObjectDescription extends RawDataObjectDescription {

    /** Creates the object. Returns a <code>Properties</code> object. */
    public Object createObject()
        throws IOException, BobException
    {
        StreamSource dataSource = getStreamSource();
        InputStream inputStream = dataSource.createInputStream();
        Properties props = new Properties();
        try {
            // Properties.load(InputStream) decodes the bytes as ISO 8859-1.
            props.load(inputStream);
        } finally {
            // Closed in finally so the stream is released even when load throws on malformed
            // input.
            inputStream.close();
        }
        return props;
    }
}
