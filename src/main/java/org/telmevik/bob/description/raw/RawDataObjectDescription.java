package org.telmevik.bob.description.raw;

import org.telmevik.bob.description.DefaultObjectDescription;
import org.telmevik.io.stream.StreamSource;

/** Description of an object made from the raw data of a stream source.
    Subclasses make the object in <code>createObject()</code>. */
public abstract class RawDataObjectDescription extends DefaultObjectDescription {

    private StreamSource streamSource;

    public StreamSource getStreamSource() {
        return streamSource;
    }

    public void setStreamSource(StreamSource streamSource) {
        this.streamSource = streamSource;
    }
}
