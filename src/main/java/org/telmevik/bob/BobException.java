package org.telmevik.bob;

import org.telmevik.bob.description.Description;
import org.telmevik.bob.document.Document;

/** Thrown when a description cannot be read, written or turned into its
    object. The message names the problem and, when they are known, the
    document, line and column where it lies. */
public class BobException extends Exception {

    public BobException(String message) {
        super(message);
    }

    /** The problem lies in the description (its document, line and column). */
    public BobException(String message, Description description) {
        this(message, (description == null) ? null : description.getDocument(), description,
             (description == null) ? -1 : description.getLineNumber(),
             (description == null) ? -1 : description.getColumnNumber());
    }

    public BobException(String message, Document document, Description description, int line, int column) {
        super(message + where(document, line, column));
    }

    /** Returns " (in NAME, line L, column C)", with the parts that are known. */
    private static String where(Document document, int line, int column) {
        StringBuffer buf = new StringBuffer();
        String name = (document == null) ? null : document.getName();
        if (name != null) {
            buf.append("in ").append(name);
        }
        if (line > 0) {
            if (buf.length() > 0) buf.append(", ");
            buf.append("line ").append(line);
            if (column > 0) buf.append(", column ").append(column);
        }
        return (buf.length() == 0) ? "" : " (" + buf + ")";
    }
}
