package org.telmevik.laos;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;

import org.telmevik.bob.document.Document;
import org.telmevik.bob.document.XMLDocument;
import org.telmevik.io.stream.FileStreamSource;
import org.telmevik.io.stream.StreamSource;

/**
 * A {@link Database database} that keeps each business object in an XML
 * document of its own, in a directory of the file system.
 *
 * @see InFileSystemDatabase
 */

public class XMLDatabase extends InFileSystemDatabase {
    private static final String EXTENSION = ".xml";

    public XMLDatabase(File directory) {
        super(directory);
    }

    public boolean containsBusinessObject(String id) {
        return getFile(id).exists();
    }

    public byte[] getBusinessObjectAsBytes(String id) throws IOException {
        if (! containsBusinessObject(id)) {
            return null;
        }
        return createStreamSource(id).getByteArray();
    }

    public void removeBusinessObject(String id) {
        getFile(id).delete();
    }

    public int getBusinessObjectCount() {
        return getDirectory().listFiles(new FileFilter() {
            public boolean accept(File file) {
                return file.isFile() && file.getName().endsWith(EXTENSION);
            }
        }).length;
    }

    protected Document createDocument() {
        return new XMLDocument();
    }

    protected StreamSource createStreamSource(String id) throws IOException {
        return new FileStreamSource(getFile(id));
    }

    private File getFile(String id) {
        return new File(getDirectory(), id + EXTENSION);
    }
}
