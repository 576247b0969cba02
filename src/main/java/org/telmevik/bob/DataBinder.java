package org.telmevik.bob;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.telmevik.bob.description.DefaultObjectDescription;
import org.telmevik.bob.description.ObjectDescription;
import org.telmevik.bob.document.Document;
import org.telmevik.bob.document.XMLDocument;
import org.telmevik.io.stream.InputOutputStreamSource;

/**
 * Turns an object graph into a document written on a stream, and back. An
 * object met twice in the graph is described once and then referred to by
 * its identifier. The streams are left open.
 */
public abstract class DataBinder {

    /** Returns a new document of the kind this binder writes and reads. */
    protected abstract Document createDocument();

    /** Writes the description of the object on the stream. */
    public void serialize(Object object, OutputStream outputStream) throws BobException, IOException {
        ObjectDescription description = DefaultObjectDescription.buildObjectDescription(object);
        if (description == null) {
            throw new BobException(object.getClass().getName() + " cannot be described (no public constructor without parameters)");
        }
        Document document = createDocument();
        document.setObjectDescription(description);
        document.setStreamSource(new InputOutputStreamSource(outputStream));
        document.updateStreamSource();
    }

    /** Reads a document from the stream and returns the object it describes. */
    public Object deserialize(InputStream inputStream) throws BobException, IOException {
        Document document = createDocument();
        document.setStreamSource(new InputOutputStreamSource(inputStream));
        document.updateObjectDescription();
        return document.getObjectDescription().getObject();
    }

    /** Data binder writing and reading XML documents. */
    public static class XML extends DataBinder {

        protected Document createDocument() {
            return new XMLDocument();
        }
    }
}
