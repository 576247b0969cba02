package org.telmevik.io;

import java.io.IOException;
import java.io.InputStream;

/** The class file of a Java class, found by the class loader that loaded
    this library. */
public class JavaResource {

    private String className;

    public JavaResource(String className) {
        this.className = className;
    }

    /** Returns the bytes of the class file, or <code>null</code> if the
        class loader does not find it. */
    public byte[] getByteArray() {
        String resourceName = className.replace('.', '/') + ".class";
        InputStream inputStream = JavaResource.class.getClassLoader().getResourceAsStream(resourceName);
        if (inputStream == null) return null;
        try {
            try {
                return inputStream.readAllBytes();
            } finally {
                inputStream.close();
            }
        } catch (IOException ex) {
            throw new IllegalStateException("cannot read " + resourceName + ": " + ex.getMessage());
        }
    }
}
