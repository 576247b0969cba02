/*
 * Loads the whole stream as UTF-8 text into one description named java.lang.String whose value
 * attribute holds that text; writeDescription appends nothing.
 */
package org.telmevik.bob.document;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;

import org.telmevik.bob.BobException;
import org.telmevik.bob.description.Description;

/** Document that contains a single String, disguised as a java.lang.String object. */
public class StringDocument extends TextualDocument {

    /** Implementation of document loading.
    */
    public void loadImpl()
        throws BobException, IOException
    {
        InputStream inputStream = null;
        try {
            inputStream = getStreamSource().createInputStream();
            // Decoding through a reader makes each multi-byte UTF-8 character arrive as a single
            // char.
            Reader reader = new InputStreamReader(inputStream, "UTF-8");

            StringBuffer buf = new StringBuffer();
            char c;

            while ((c = (char) reader.read()) != '\uffff') {
                buf.append(c);
            }
            HashMap attributeMap = new HashMap();
            attributeMap.put("value", buf.toString());
            // The name contains '.', so startDescription makes a default object description, and
            // with the stack empty endDescription sets it as the document's description.
            startDescription("java.lang.String", attributeMap, 1, 1);
            endDescription();
        
        } finally {
            try {
                if (inputStream != null) inputStream.close();
            } catch (IOException ex) {
            }
        }
    }

    
    /** Writes nothing. */
    public void writeDescription(Description d, StringBuffer buf, int indentSize) {
    }

}
