/*
 * Parses and writes a parenthesised text form of description trees, where each description is a
 * name, an attribute list and nested children. Parsing reads one byte at a time through Pis, which
 * updates this document's line and column counters and allows one character of lookahead.
 * readDescription opens a description with startDescription, and readDocument counts depth so each
 * ')' closes the innermost one with endDescription, building the tree on the inherited stack.
 * writeDescription walks the tree recursively and quotes values that would not read back as one
 * plain string.
 */
package org.telmevik.bob.document;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.util.HashMap;
import java.util.Map;

import org.telmevik.bob.BobException;
import org.telmevik.bob.description.Description;

/** A parser to read and write the Bob Lisp syntax.
    <P>
    Grammar:
<pre>
  descr		::= "(" ws* string ws* attrs descr* ")"

  attrs		::= "(" attr* ")"
  attr		::= "(" string ws* string ")"

  string	::= char^+ | '"' char* '"' | "'" char* "'"
  comment	::= ";" .* (newline | ";")
</pre>
*/
public class LispDocument extends TextualDocument {

    /** Current line number. Incremented in the associated {@link Pis}. */
    private int lineNumber = 1;

    /** Current column number. Incremented in the associated {@link Pis}. */
    private int columnNumber = 1;


    /** Implementation of document loading. Creates an <code>InputStream</code>
        from the associated {@link StreamSource stream source}, and configures
        a parser to read this stream.
    */
    public void loadImpl()
        throws BobException, IOException
    {
        // Declared outside the try so the finally block can close it even when parsing throws; a
        // failure while closing is ignored.
        InputStream inputStream = null;
        try {
            inputStream = getStreamSource().createInputStream();
            readDocument(new Pis(inputStream));

        } finally {
            try {
                if (inputStream != null) inputStream.close();
            } catch (IOException ex) {
            }
        }
    }


    /** Top-level parsing. */
    public void readDocument(Pis pbis)
        throws BobException, IOException
    {
        // The root is read first, so depth starts at 1 and parsing stops once the root's ')'
        // brings it to 0, reading nothing after. Example: "(A () (B ()))" goes to depth 1, then 2,
        // then two ')' bring it to 1 and then 0.
        readDescription(pbis);
        int depth = 1;
        while (depth > 0) {
            skipSpaces(pbis);
            char c = (char) pbis.read();
            if (c == '\uffff') throw new BobException("unexpected end of document (start or end of description was expected)", this, null, -1, -1);

            if (c == '(') {
                // Pushed back because readDescription consumes the '(' itself.
                pbis.unread(c);
                readDescription(pbis);
                depth++;
            } else if (c == ')') {
                endDescription();
                depth--;
            } else {
                throw new BobException("unexpected character '" + c + "' ('(' or ')' were expected)", this, null, -1, -1);
            }
        }
    }

    /** Reads a description. */
    public void readDescription(Pis pbis)
        throws BobException, IOException
    {
        skipSpaces(pbis);
        char c = (char) pbis.read();

        if (c == '\uffff') throw new BobException("unexpected end of document (a description was expected)", this, null, -1, -1);

        // Only the name and attribute list are read here; children are read by the caller's loop,
        // so the description stays open on the stack until its ')'.
        if (c == '(') {
            skipSpaces(pbis);
            String name = readString(pbis);
            skipSpaces(pbis);
            Map attributes = readAttributes(pbis);
            startDescription(name, attributes, 0, 0);
        } else {
            throw new BobException("unexpected character : '" + c + "' ('(' was expected)", this, null, -1, -1);
        }
    }

    /** Reads the attribute list of the current description. */
    public Map readAttributes(Pis pbis)
        throws BobException, IOException
    {
        skipSpaces(pbis);
        char c = (char) pbis.read();

        if (c == '\uffff') throw new BobException("unexpected end of document (an attribute list was expected)", this, null, -1, -1);

        // The list needs its own parentheses, so a description without attributes still needs
        // "()", which gives an empty map.
        if (c == '(') {
            HashMap attributes = new HashMap();
            int i = 0;
            while (true) {
                skipSpaces(pbis);
                c = (char) pbis.read();
                if (c == ')') break;
                if (c == '(') {
                    String[] attribute = readAttribute(pbis);
                    // A key repeated in one list is rejected rather than overwritten.
                    if (attributes.get(attribute[0]) != null) throw new BobException("attribute " + attribute[0] + " has already been set", this, null, -1, -1);
                    attributes.put(attribute[0], attribute[1]);
                    i++;
                } else {
                    throw new BobException("unexpected character : '" + c + "' (')' or '(' were expected)", this, null, -1, -1);
                }
            }
            return attributes;
        } else {
            throw new BobException("unexpected character : '" + c + "' (an attribute list was expected)", this, null, -1, -1);
        }
    }

    /** Reads an attribute, as a sequence of a key and a value, like in "(color green)". */
    public String[] readAttribute(Pis pbis)
        throws BobException, IOException
    {
        skipSpaces(pbis);
        
        String[] array = new String[2];
        // Key and value both go through readString, so either may be quoted, as in (title "two
        // words").
        array[0] = readString(pbis);
        skipSpaces(pbis);
        array[1] = readString(pbis);
        skipSpaces(pbis);

        char c = (char) pbis.read();
        if (c == -1) throw new BobException("unexpected end of document (')' was expected)", this, null, -1, -1);
        
        if (c == ')') {
            return array;
        } else {
            throw new BobException("unexpected character : '" + c + "' (')' was expected)", this, null, -1, -1);
        }
    }

    /** Reads a string. */
    public String readString(Pis pbis)
        throws BobException, IOException
    {
        StringBuffer buf = new StringBuffer();

        char d = '\uffff';
        char c = (char) pbis.read();

        if (c == '\uffff') throw new BobException("unexpected end of document (a string was expected)", this, null, -1, -1);

        // A non-quote first character is pushed back so it becomes part of the unquoted string.
        if (c != '"' && c != '\'') {
            pbis.unread(c);
        } else {
            d = c;
        }

        while (true) {
            c = (char) pbis.read();
            if (c == '\uffff') throw new BobException("unexpected end of document within a string", this, null, -1, -1);
            if (d == '\uffff') {
                // An unquoted string ends before whitespace or ')' and leaves that character for
                // the caller; a quoted one ends at its matching quote, which is consumed, and has
                // no escapes. Example: 'a b') gives "a b" and leaves ')' to read next.
                if (Character.isWhitespace(c) || c == ')') {
                    pbis.unread(c);
                    break;
                } else {
                    buf.append(c);
                }
            } else {
                if (c == d) {
                    break;
                } else {
                    buf.append(c);
                }
            }
        }
        return buf.toString();
    }


    /** Skips spaces. */
    public void skipSpaces(Pis p) throws BobException, IOException {
        // Comments count as whitespace. End of stream is an error here because every caller still
        // expects a string or parenthesis to follow.
        while (true) {
            char c = (char) p.read();
            if (c == '\uffff') throw new BobException("unexpected end of document", this, null, -1, -1);
            else if (c == ';') skipComment(p);
            else if (Character.isWhitespace(c)) continue;
            else {
                p.unread(c);
                return;
            }
        }
    }


    /** Skips a comment, up to and including the next newline or ';'. */
    public void skipComment(Pis pbis) throws IOException {
        char c = ' ';
        // End of stream also ends the loop without error; the next read in skipSpaces then reports
        // it.
        do {
            c = (char) pbis.read();
        } while (c != '\uffff' && c != '\n' && c != ';');
    }


    /** A pushback inputstream with added line/columun numbering and related functionalities. */
    public class Pis extends PushbackInputStream {

        /**
         * Column before the last newline, so unreading that newline can restore it; only one level
         * is kept.
         */
        private int oldColumnNumber = 1;


        /** Create a pushback inputstream.*/
        public Pis(InputStream is) {
            // The default pushback buffer holds one byte, so each unread has to be followed by a
            // read before the next unread, which the parsing methods keep to.
            super(is);
        }

        /**
         * Each byte counts as one column and is taken as one character; the counters belong to the
         * enclosing document.
         */
        public int read() throws IOException {
            int n = super.read();
            char c = (char) n;
            if (c == '\n') {
                lineNumber++;
                oldColumnNumber = columnNumber;
                columnNumber = 1;
            } else {
                columnNumber++;
            }
            return n;
        }

        public void unread(int n) throws IOException {
            char c = (char) n;
            if (c == '\n') {
                lineNumber--;
                columnNumber = oldColumnNumber;
            } else {
                columnNumber--;
            }
            super.unread(n);
        }

    }





    /**
     * Writes (name (attrs) children), each child on a new line one tab deeper. Example: Foo with
     * color=green and a child Bar without attributes gives "(Foo ((color green))\n\t(Bar ()))".
     * Only attribute values are quoted, not the name.
     */
    public void writeDescription(Description description, StringBuffer buf, int indentSize) {

        writeIndentation(indentSize, buf);
        buf.append('(');
        buf.append(description.getName());
        buf.append(" (");
        String[] names = description.getAttributeNames();
        for (int i=0; i<names.length; i++) {
            String attributeName = names[i];
            String attributeValue = description.getAttributeValue(attributeName);
            buf.append('(');
            buf.append(attributeName);
            buf.append(' ');
            buf.append(ensureQuoting(attributeValue));
            buf.append(')');
            
            if (i < names.length - 1) {
                buf.append(' ');
            }
        }
        buf.append(')');

        for (int i=0; i<description.getChildDescriptionCount(); i++) {
            Description child = description.getChildDescriptionAt(i);
            buf.append('\n');
            writeDescription(child, buf, indentSize + 1);
        }
        buf.append(')');
    }



    /** Tests if the given character can be part of a string. */
    public boolean isStringChar(char c) {
        // Adds ')' to the inherited whitespace test so values containing ')' get quoted, since an
        // unquoted readString would stop at it.
        return !(Character.isWhitespace(c) || c == ')');
    }



}
