package org.telmevik.bob.document;

import java.io.IOException;
import java.io.OutputStream;

import org.telmevik.bob.description.Description;
import org.telmevik.bob.description.ObjectDescription;
import org.telmevik.io.stream.StreamSource;

/** Super class for textual documents. Provides tools for writing a textual
    description, as well as managing quoting of textual data. */
public abstract class TextualDocument extends AbstractDocument {

    /** Defines how to write a description. This must be implemented by
        the subclasses. */
    public abstract void writeDescription(Description d, StringBuffer buf, int indentSize);


    /** Wether the bob header should be generated. */
    private boolean bobHeaderGenerated = true;

    
    /** Updates the stream source, based on the object description. */
    public void updateStreamSource() throws IOException {
        StreamSource resource = getStreamSource();
        if (resource == null) throw new IllegalStateException("no  stream source defined");
        OutputStream outputStream = resource.createOutputStream();
        // UTF-8, which XML documents declare
        outputStream.write(toString().getBytes("UTF-8"));
        // Ends the file with a newline after the serialized description.
        outputStream.write('\n');
        outputStream.close();
    }

    
    /** Returns a textual representation of the document, or <code>null</code>
        if there is no object description.
    */
    public String toString() {
        ObjectDescription d = getObjectDescription();
        if (d == null) return null;
        StringBuffer buf = new StringBuffer();
        writeDescription(d, buf, 0);
        return buf.toString();
    }


    /** Appends a tabulation of a given size to the buffer. */
    public void writeIndentation(int indentSize, StringBuffer buf) {
        for (int i=0; i<indentSize; i++) {
            // One tab per nesting level, so depth 2 gives two tabs.
            buf.append('\t');
        }
    }


    /** Quotes the string if it contains illegal characters. */
    public String ensureQuoting(String s) {
        if (needQuoting(s)) {
            // No escaping exists, so the enclosing quote must be a character that does not occur
            // in the string.
            boolean containsSimpleQuotes = s.indexOf('\'') >= 0;
            boolean containsDoubleQuotes = s.indexOf('"') >= 0;
            if (containsSimpleQuotes && containsDoubleQuotes) {
                // A string with both quote kinds cannot be written at all.
                throw new IllegalStateException("unable to quote string : " + s);
            } else if (containsSimpleQuotes) {
                return '"' + s + '"';
            } else if (containsDoubleQuotes) {
                return '\'' + s + '\'';
            } else {
                // The default is double quotes :
                return '"' + s + '"';
            }
        } else {
            // Strings that need no quoting are written unchanged; the empty string also takes this
            // path.
            return s;
        }
    }

    /** Tests if the given string contains illegal characters. */
    public boolean needQuoting(String s) {
        int len = s.length();
        for (int i=0; i<len; i++) {
            // Subclasses widen the illegal set through isStringChar, e.g. LispDocument also
            // excludes ")".
            if (!isStringChar(s.charAt(i))) return true;
        }
        return false;
    }


    /** Test wether the given character is a string char. By default, any character which
        is not a whitespace is part of a string. */
    public boolean isStringChar(char c) {
        return !(Character.isWhitespace(c));
    }

    /** Returns wether a bob header should be generated when writing the object description. */
    public boolean isBobHeaderGenerated() {
        return bobHeaderGenerated;
    }

    /** Sets wether a bob header should be generated, when writing the object description. */
    public void setBobHeaderGenerated(boolean bobHeaderGenerated) {
        this.bobHeaderGenerated = bobHeaderGenerated;
    }
}
