package org.telmevik.bob.document;

import java.io.IOException;

import org.telmevik.bob.BobException;
import org.telmevik.bob.description.ObjectDescription;
import org.telmevik.io.stream.StreamSource;

/** A document: an object description stored in a stream source. */
public interface Document {

    /** Returns the name of the stream source, or <code>null</code>. */
    public String getName();

    public StreamSource getStreamSource();

    public void setStreamSource(StreamSource source);

    public ObjectDescription getObjectDescription();

    public void setObjectDescription(ObjectDescription description);

    /** Reads the object description from the stream source. */
    public void updateObjectDescription() throws BobException, IOException;

    /** Writes the object description into the stream source. */
    public void updateStreamSource() throws IOException;
}
