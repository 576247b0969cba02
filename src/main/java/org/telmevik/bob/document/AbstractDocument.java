package org.telmevik.bob.document;

import java.io.IOException;
import java.util.Map;
import java.util.Stack;

import org.telmevik.bob.BobException;
import org.telmevik.bob.description.ConstructorParameterListDescription;
import org.telmevik.bob.description.DefaultObjectDescription;
import org.telmevik.bob.description.Description;
import org.telmevik.bob.description.ListenerDescription;
import org.telmevik.bob.description.MethodInvocationDescription;
import org.telmevik.bob.description.ObjectDescription;
import org.telmevik.bob.description.PropertyDescription;
import org.telmevik.io.stream.StreamSource;

/** Abstract superclass for documents. */
public abstract class AbstractDocument implements Document {

    /** Description loaded from the document. */
    private ObjectDescription description = null;

    /** StreamSource. */
    private StreamSource resource = null;

    /** Stack of descriptions, used when simulating description with
        start and stop events. */
    private Stack stack = new Stack();


    /** {@inheritDoc} */
    public String getName() {
        // Null-safe, so a document with no stream source yet has no name.
        return (resource == null) ? null : resource.getName();
    }


    /** {@inheritDoc} */
    public StreamSource getStreamSource() {
        return resource;
    }


    /** @see org.telmevik.bob.document.Document#setStreamSource(StreamSource) */
    public void setStreamSource(StreamSource source) {
        resource = source;
    }


    /** {@inheritDoc} */
    public ObjectDescription getObjectDescription() {
        return description;
    }


    /** @see org.telmevik.bob.document.Document#setObjectDescription(ObjectDescription) */
    public void setObjectDescription(ObjectDescription description) {
        this.description = description;
    }


    /** Updates the object description, based on data contained in the
        stream source. */
    public final void updateObjectDescription() throws BobException, IOException {
        // Cleared first because endDescription sets it again when the root element closes; if
        // loading throws, the document is left without a description.
        description = null;
        loadImpl();
    }


    /** Does the actual data loading. Overriden in subclasses, and called from {@link #updateObjectDescription}. */
    protected abstract void loadImpl() throws BobException, IOException;


    /** Updates the stream source, based on the object description. */
    public abstract void updateStreamSource() throws IOException;


    /** Starts the creation of a description.
        Description are built as follows :

        <OL>

        <LI> Element beginning with a capital letter are specific description element,
           and for most of the cases map directly to a description. (For instance :
           <code>&lt;InvokeMethod&gt;</code> gives birth to a {@link MethodInvocationDescription}).

         <LI> Element beginning with a lower case letter are supposed to represent
            properties of an {@link ObjectDescription object description}, and are
             converted to {@link PropertyDescription property description}.

      </OL>
    */
    public void startDescription(String name, Map attributeMap, int lineNumber, int columnNumber)
        throws BobException
    {
        // The stack top is the enclosing open element; an empty stack means the new element is the
        // root.
        Description parentDescription = (stack.isEmpty() ? null : (Description) stack.peek());
        Description description;

        // A null name is an anonymous object description; it may be a root or nested anywhere.
        if (name == null) {
            description = new DefaultObjectDescription();

            // Building the description tree :
            if (parentDescription != null) {
                parentDescription.addChildDescription(description);
            }
        }
        else if (name.equals("Constructor")) {
            // Constructor, InvokeMethod, Property and Listener elements are only legal directly
            // inside an object description, so none of them can ever be a root.
            description = new ConstructorParameterListDescription();

            // Building the description tree :
            if (parentDescription == null) {
                throw new BobException("constructor parameter list description has no parent description", description);
            }
            if (!(parentDescription instanceof ObjectDescription)) {
                throw new BobException("description does not belong to an object description", description);
            }
            parentDescription.addChildDescription(description);

        }
        else if (name.equals("InvokeMethod")) {
            description = new MethodInvocationDescription();

            // Building the description tree :
            if (parentDescription == null) {
                throw new BobException("method invocation descrption has no parent description", description);
            }
            if (!(parentDescription instanceof ObjectDescription)) {
                throw new BobException("method invocation description does not belong to an object description", description);
            }
            parentDescription.addChildDescription(description);
        }
        else if (name.equals("Property")) {
            description = new PropertyDescription();

            // Building the description tree :
            if (parentDescription == null) {
                throw new BobException("property description has no parent description", description);
            }
            if (!(parentDescription instanceof ObjectDescription)) {
                throw new BobException("property description does not belong to an object description", description);
            }
            parentDescription.addChildDescription(description);
        }
        else if (name.equals("Listener")) {
            description = new ListenerDescription();

            // Building the description tree :
            if (parentDescription == null) {
                throw new BobException("listener description has no parent description", description);
            }
            if (!(parentDescription instanceof ObjectDescription)) {
                throw new BobException("listener description does not belong to an object description", description);
            }
            parentDescription.addChildDescription(description);
        }
        else if (Character.isLowerCase(name.charAt(0)) && name.indexOf('.') == -1) {
            description = new PropertyDescription();

            // Building the description tree :
            if (parentDescription == null) {
                throw new BobException("property description has no parent description", description);
            }
            if (!(parentDescription instanceof ObjectDescription)) {
                throw new BobException("property description does not belong to an object description", description);
            }
            parentDescription.addChildDescription(description);
        }
        else {
            description = new DefaultObjectDescription();

            // Building the description tree :
            if (parentDescription != null) {
                parentDescription.addChildDescription(description);
            }
        }

        // Position and attributes are set after linking to the parent, so a failed parent check
        // throws before the description is pushed.
        description.setDocument(this);
        description.setLineNumber(lineNumber);
        description.setColumnNumber(columnNumber);
        description.setName(name);
        description.setAttributeMap(attributeMap);
        // Pushed so nested elements attach to it; endDescription must pop it exactly once.
        stack.push(description);
    }


    /** Called when we're finished reading a description. */
    public void endDescription() {
        // Every call must pair with an earlier startDescription; popping an empty stack throws
        // EmptyStackException.
        Description description = (Description) stack.pop();

        /* Handling empty properties : */
        if (description instanceof PropertyDescription && description.getChildDescriptionCount() == 0) {
            // An element with no content, such as an empty property, gets an anonymous child whose
            // value is "", so it stands for the empty string.
            ObjectDescription stringDescription = new DefaultObjectDescription();
            stringDescription.addAttribute("value", "");
            description.addChildDescription(stringDescription);
        }

        // When parsing the root element, set it to be the document
        // object description.
        if (stack.isEmpty()) {
            // The cast holds because a root can only come from the null-name or class-name
            // branches, which create DefaultObjectDescription.
            this.description = (ObjectDescription) description;
        }
    }

}
