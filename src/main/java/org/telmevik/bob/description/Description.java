package org.telmevik.bob.description;

import java.util.Map;

import org.telmevik.bob.Environment;
import org.telmevik.bob.document.Document;

/**
 * A node of a description tree: a name, attributes (names and string
 * values) and child descriptions. It remembers the document and the line
 * and column it was read from.
 */
public interface Description {

	public String getName();

	public void setName(String name);

	/** @return the value of the attribute, or null if it is not set */
	public String getAttributeValue(String name);

	public void addAttribute(String name, String value);

	public void removeAttribute(String name);

	/** @return the names of the attributes, in the order they were added */
	public String[] getAttributeNames();

	/** Replaces the attributes by those of the map (names to values) */
	public void setAttributeMap(Map attributeMap);

	public int getChildDescriptionCount();

	public Description getChildDescriptionAt(int index);

	public void addChildDescription(Description description);

	public void removeChildDescriptionAt(int index);

	public Document getDocument();

	public void setDocument(Document document);

	public int getLineNumber();

	public void setLineNumber(int lineNumber);

	public int getColumnNumber();

	public void setColumnNumber(int columnNumber);

	/**
	 * @return the environment of the description: its own if it was given
	 *         one, else its parent's, else a default one
	 */
	public Environment getEnvironment();

	public void setEnvironment(Environment environment);

	/** Makes the description shorter, and its children too if recursive */
	public void beautify(boolean recursive);
}
