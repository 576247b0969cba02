/*
 * Turns an XML stream into a tree of descriptions and writes such a tree back out as XML. loadImpl
 * drives a lazily built SAX parser whose SAXHandler reports each element and each non-blank text
 * run, with its line and column, to startDescription and endDescription. BobExceptions raised
 * inside those callbacks travel out in a BobExceptionCarrier and are unwrapped again in loadImpl.
 * toString and writeDescription produce the text form, writing nameless descriptions as text so
 * that they are read back the same way.
 */
package org.telmevik.bob.document;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.telmevik.bob.BobException;
import org.telmevik.bob.description.Description;
import org.xml.sax.AttributeList;
import org.xml.sax.DocumentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.Parser;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class XMLDocument extends TextualDocument {
    public XMLDocument() {
    }

    // document operations 

    public void loadImpl() throws BobException, IOException {
        // Built before the stream is opened, so a parser setup failure leaves nothing to close.
        Parser parser = getParser();
        InputStream inputStream = null;
        
        try {
            inputStream = getStreamSource().createInputStream();
            parser.setDocumentHandler(new SAXHandler());
            parser.parse(new InputSource(inputStream));
            // Cleared once parsing ends normally, since the handler only needs the position while
            // parsing.
            locator = null;
        } catch (SAXParseException ex) {
            throw new BobException("SAX parse error: " + ex.getMessage(),
                                   this, null, ex.getLineNumber(), ex.getColumnNumber());
        } catch (SAXException ex) {
            throw new BobException("SAX error: " + ex.getMessage(),
                                   this, null, -1, -1);
        } catch (BobExceptionCarrier ex) {
            // Restores the BobException that SAXHandler had to wrap, because DocumentHandler
            // methods cannot throw it.
            throw ex.getTargetException();
        } finally {
            // A failure to close is swallowed so that it never replaces the exception from
            // parsing.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException ex) {
            }
        }
    }

    // common

    private Parser parser = null;

    public Parser getParser() throws BobException {
	// Created on first use and then reused for every later load of this document.
	if (parser == null) {
	    try {
		SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
		// do not resolve external entities
		saxParserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		// External general and parameter entities are both turned off, so the parser does not
		// fetch any outside content.
		saxParserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		SAXParser saxParser = saxParserFactory.newSAXParser();
		parser = saxParser.getParser();
	    } catch (ParserConfigurationException ex) {
		// Configuration failures become BobExceptions with -1 as the line and column, because no
		// position exists yet.
		throw new BobException("parser configuration exeption", this, null, -1, -1);
	    } catch (SAXException ex) {
		throw new BobException("SAX exception while looking up parser", this, null, -1, -1);
	    }
	}
	return parser;
    }

    // bob exception carrier

    public class BobExceptionCarrier extends RuntimeException {
	private BobException exception;

	public BobExceptionCarrier(BobException exception) {
	    this.exception = exception;
	}

	public BobException getTargetException() {
	    return exception;
	}

	public String toString() {
	    return getMessage();
	}

	public String getMessage() {
	    if (exception == null) {
		return null;
	    } else {
		return exception.getMessage();
	    }
	}
    }

    // sax handler

    public class SAXHandler implements DocumentHandler {
	public void setDocumentLocator(Locator locator) {
	    XMLDocument.this.locator = locator;
	}

	/**
	 * Relies on setDocumentLocator having run first, since locator supplies the start position of
	 * each element.
	 */
	public void startElement(String name, AttributeList attributeList) {
	    try {
                Map attributeMap = new HashMap();
                int sz = attributeList.getLength();
                for (int i = 0; i < sz; i++) {
                    // A name repeated in the list keeps only its last value in the map.
                    attributeMap.put(attributeList.getName(i),
                                     attributeList.getValue(i));
                }
		// Each call here is matched by the endDescription call in endElement, so the nesting of
		// descriptions follows the nesting of elements.
		startDescription(name,
                                 attributeMap,
				 locator.getLineNumber(),
				 locator.getColumnNumber());
	    } catch (BobException ex) {
		throw new BobExceptionCarrier(ex);
	    }
	}

	public void characters(char[] ch, int start, int length) {
	    String text = new String(ch, start, length);
	    // Whitespace-only text produces nothing, so indentation between elements adds no children.
	    if (text.trim().length() > 0) {
		try {
                    Map attributeMap = new HashMap();
                    attributeMap.put("value",
                                     text);
		    // Text becomes a nameless description holding it under "value", opened and closed at
		    // once; writeDescription writes such a node back as escaped text.
		    startDescription(null,
                                     attributeMap,
				     locator.getLineNumber(),
				     locator.getColumnNumber());
		    endDescription();
		} catch (BobException ex) {
		    throw new BobExceptionCarrier(ex);
		}
	    }
	}

	public void endElement(String name) {
	    endDescription();
	}

	public void ignorableWhitespace(char[] ch, int start, int length) {
	}
	
	public void processingInstruction(String target, String data) {
	}

	public void startDocument() {
	}

	public void endDocument() {
	}
    }

    // locator

    private Locator locator = null;

    // encoding

    private String encoding = "UTF-8";

    /**
     * Only toString reads this value, to fill in the XML declaration; null leaves the encoding
     * attribute out.
     */
    public String getEncoding() {
	return encoding;
    }

    public void setEncoding(String encoding) {
	this.encoding = encoding;
    }

    // toString

    public String toString() {
	// Returns null while no description tree is set, rather than writing a declaration with
	// nothing after it.
	if (getObjectDescription() == null) {
	    return null;
	}
	StringBuffer buf = new StringBuffer();
        buf.append("<?xml version=\"1.0\"");
        String encoding = getEncoding();
        if (encoding != null) {
            buf.append(" encoding=\"" + encoding + '\"');
        }
        buf.append("?>\n\n");
	// The optional header takes the version and homepage from the description's environment, and
	// the current time in GMT.
	if (isBobHeaderGenerated()) {
	    Description description = getObjectDescription();
	    buf.append("<!-- This document was generated by Bob ");
	    buf.append(description.getEnvironment().getObject("bob.version"));
	    buf.append(" (");
	    buf.append(description.getEnvironment().getObject("bob.homepage"));
	    buf.append(")\n");
	    buf.append("     on ");
	    buf.append(new Date().toGMTString());
	    buf.append(" -->\n\n");
	}
	buf.append(super.toString());
        return buf.toString();
    }

    /** Escapes what an XML parser would not read back as written: markup,
	and the line ends and tabs that it turns into spaces in attributes. */
    private static String escape(String value) {
	// Ampersand is replaced first, so the ampersands added by the later replacements are not
	// escaped again; for example "a<b" becomes "a&lt;b".
	return value.replace("&", "&amp;").replace("<", "&lt;").replace("\n", "&#10;").replace("\r", "&#13;").replace("\t", "&#9;");
    }

    public void writeDescription(Description description, StringBuffer buf, int indentSize) {
	if (description.getName() != null) {
	    writeIndentation(indentSize, buf);
	    buf.append('<');
	    buf.append(description.getName());
	    // Quote characters are not escaped here; instead each value is wrapped in the kind of
	    // quote it does not contain.
	    String[] names = description.getAttributeNames();
	    for (int i = 0; i < names.length; i++) {
		String attributeName = names[i];
		String attributeValue = escape(description.getAttributeValue(attributeName));
		buf.append(' ');
		buf.append(attributeName);
		buf.append('=');
		// XXX should be factored !!
		boolean containsSimpleQuote = attributeValue.indexOf('\'') != -1;
		boolean containsDoubleQuote = attributeValue.indexOf('\"') != -1;
		// A value holding both kinds of quote cannot be wrapped either way, so writing stops with
		// IllegalStateException.
		if (containsSimpleQuote && containsDoubleQuote) {
		    // throw an exception
		    throw new IllegalStateException("unable to quote string : " + attributeValue);
		} else if (containsSimpleQuote) {
		    buf.append('"' + attributeValue + '\"');
		} else if (containsDoubleQuote) {
		    buf.append('\'' + attributeValue + '\'');
		} else {
		    buf.append('"' + attributeValue + '\"');
		}
	    }
	    if (description.getChildDescriptionCount() == 0) {
		buf.append("/>");
	    } else {
		buf.append('>');
		// needCR records whether any named child was written on its own line, so the closing tag
		// follows on a new indented line; text-only content stays inline, as in <a>x</a>.
		boolean needCR = false;
		for (int i = 0; i < description.getChildDescriptionCount(); i++) {
		    Description child = description.getChildDescriptionAt(i);
		    if (child.getName() != null) {
			buf.append('\n');
			needCR = true;
		    }
		    writeDescription(child, buf, indentSize + 1);
		}
		if (needCR) {
		    buf.append('\n');
		    writeIndentation(indentSize, buf);
		}
		buf.append("</");
		buf.append(description.getName());
		buf.append(">");
	    }
	} else {
	    // A nameless description must carry a value; a null value throws instead of writing
	    // nothing.
	    String value = description.getAttributeValue("value");
	    if (value != null) {
		buf.append(escape(value));
	    } else {
		throw new IllegalStateException("description " + description.getClass() + " if the name is null, the value must be non-null");
	    }
	}
    }
}
