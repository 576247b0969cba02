package org.telmevik.bob.description.raw;

import java.awt.Toolkit;
import java.io.IOException;

import org.telmevik.bob.BobException;
import org.telmevik.io.stream.StreamSource;

/** Object description for image files. */
public class ImageObjectDescription extends RawDataObjectDescription {

    /** Creates the object. Returns an image. */
    public Object createObject()
        throws IOException, BobException
    {
        StreamSource dataSource = getStreamSource();
        byte[] byteArray = dataSource.getByteArray();
        return Toolkit.getDefaultToolkit().createImage(byteArray);
    }
}
