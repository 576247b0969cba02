package org.telmevik.bob.document;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import org.telmevik.bob.BobException;
import org.telmevik.bob.description.raw.ByteArrayObjectDescription;
import org.telmevik.bob.description.raw.ImageObjectDescription;
import org.telmevik.bob.description.raw.PropertiesObjectDescription;
import org.telmevik.bob.description.raw.RawDataObjectDescription;
import org.telmevik.bob.description.raw.StringObjectDescription;

/** Document holding raw data. Supposedly used when reading a
    binary document of unknown type. */
public class RawDataDocument extends AbstractDocument {

    private static Set textDocumentExtensionSet = new HashSet();
    
    static {
        textDocumentExtensionSet.add("txt");
        textDocumentExtensionSet.add("html");
        textDocumentExtensionSet.add("sgml");
        textDocumentExtensionSet.add("java");
        textDocumentExtensionSet.add("c");
        textDocumentExtensionSet.add("cpp");
        textDocumentExtensionSet.add("cc");
        textDocumentExtensionSet.add("py");
        textDocumentExtensionSet.add("pl");
    }
    

    /** Implementation of document loading. Creates a raw data object description
        bound to the associated stream source, and sets it as the document
        object description.
    */
    public void loadImpl()
        throws IOException, BobException
    {
        RawDataObjectDescription objectDescription = createRawDataObjectDescription();
        objectDescription.setStreamSource(getStreamSource());
        objectDescription.setDocument(this);
        setObjectDescription(objectDescription);
    }


    /** Returns the adequate RawDataObjectDescription, according the document
        extension. */
    private RawDataObjectDescription createRawDataObjectDescription() {
        String extension = getDocumentNameExtension();

        if (extension == null) {
            return new ByteArrayObjectDescription();
        } else if (extension.equals("jpg") || extension.equals("gif")) {
            return new ImageObjectDescription();
        } else if (extension.equals("properties") || extension.equals("props")) {
            return new PropertiesObjectDescription();
        } else if (textDocumentExtensionSet.contains(extension)) {
            return new StringObjectDescription();
        } else {
            return new ByteArrayObjectDescription();
        }
    }

    
    /** Returns the file extension of the associated document. */
    private String getDocumentNameExtension() {
        String documentName = getName();
        int pos = documentName.lastIndexOf('.');
        if (pos == -1) return null;
        else return documentName.substring(pos + 1).toLowerCase();
    }

    
    
    /** Updates the stream source, based on the object description. */
    public void updateStreamSource() {
    }
    
}
