package org.telmevik.bob.description;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import org.telmevik.bob.Environment;
import org.telmevik.bob.document.Document;

/**
 * Holds the name, attributes, children, document, position and environment
 * of a description
 *
 */
public abstract class AbstractDescription implements Description {

	private String name;

	private Map attributes = new LinkedHashMap();

	private Vector children = new Vector();

	private Description parent;

	private Document document;

	private int lineNumber = -1;

	private int columnNumber = -1;

	private Environment environment;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAttributeValue(String name) {
		return (String) attributes.get(name);
	}

	public void addAttribute(String name, String value) {
		attributes.put(name, value);
	}

	public void removeAttribute(String name) {
		attributes.remove(name);
	}

	public String[] getAttributeNames() {
		return (String[]) attributes.keySet().toArray(new String[0]);
	}

	public void setAttributeMap(Map attributeMap) {
		attributes = new LinkedHashMap(attributeMap);
	}

	public int getChildDescriptionCount() {
		return children.size();
	}

	public Description getChildDescriptionAt(int index) {
		return (Description) children.get(index);
	}

	/**
	 * Adds the child, which then uses the environment of this description
	 * unless it has its own
	 */
	public void addChildDescription(Description description) {
		children.add(description);
		if (description instanceof AbstractDescription) {
			((AbstractDescription) description).parent = this;
		}
	}

	public void removeChildDescriptionAt(int index) {
		children.remove(index);
	}

	public Document getDocument() {
		return document;
	}

	public void setDocument(Document document) {
		this.document = document;
	}

	public int getLineNumber() {
		return lineNumber;
	}

	public void setLineNumber(int lineNumber) {
		this.lineNumber = lineNumber;
	}

	public int getColumnNumber() {
		return columnNumber;
	}

	public void setColumnNumber(int columnNumber) {
		this.columnNumber = columnNumber;
	}

	public Environment getEnvironment() {
		if (environment == null) {
			if (parent != null) {
				return parent.getEnvironment();
			}
			environment = new Environment();
		}
		return environment;
	}

	public void setEnvironment(Environment environment) {
		this.environment = environment;
	}

	/**
	 * Beautifies the children if recursive. Subclasses shorten themselves.
	 */
	public void beautify(boolean recursive) {
		if (recursive) {
			for (int i = 0; i < getChildDescriptionCount(); i++) {
				getChildDescriptionAt(i).beautify(true);
			}
		}
	}
}
