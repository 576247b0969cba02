package org.telmevik.bob.document;

import java.io.File;

import org.telmevik.io.stream.FileStreamSource;
import org.telmevik.io.stream.StreamSource;

/** Makes the document found at a location. */
public class DocumentFactory {

    /** Returns the document at the location, relative to the file of the
        reference (or to the current directory). Its kind is chosen by the
        extension: "xml", "lisp", "bin", else raw data. The document is not
        read yet. */
    public Document createDocument(StreamSource reference, String location) {
        File file = new File(location);
        if (!file.isAbsolute() && (reference instanceof FileStreamSource)) {
            file = new File(((FileStreamSource) reference).getFile().getParentFile(), location);
        }
        String name = file.getName().toLowerCase();
        Document document;
        if (name.endsWith(".xml")) {
            document = new XMLDocument();
        } else if (name.endsWith(".lisp")) {
            document = new LispDocument();
        } else if (name.endsWith(".bin")) {
            document = new BinaryDocument();
        } else {
            document = new RawDataDocument();
        }
        document.setStreamSource(new FileStreamSource(file));
        return document;
    }
}
