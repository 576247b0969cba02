package org.telmevik.bob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.telmevik.bob.description.DefaultObjectDescription;
import org.telmevik.bob.description.ObjectDescription;
import org.telmevik.bob.document.BinaryDocument;
import org.telmevik.bob.document.Document;
import org.telmevik.bob.document.DocumentFactory;
import org.telmevik.bob.document.LispDocument;
import org.telmevik.bob.document.StringDocument;
import org.telmevik.bob.document.XMLDocument;
import org.telmevik.io.stream.FileStreamSource;

public class BobTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Bean the bindings read and write by its getters and setters. It also listens to property
     * changes, and copying the event's property name into name makes a fired event visible to the
     * test.
     */
    public static class Bean implements PropertyChangeListener {
        private String name;
        private int age;
        private boolean flag;
        private Object other;
        private Vector list;
        private Map map;
        private Vector listeners = new Vector();

        public Bean() {
        }

        public Bean(String name) {
            this.name = name;
        }

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public int getAge() { return age; }
        public void setAge(int age) { this.age = age; }
        public boolean isFlag() { return flag; }
        public void setFlag(boolean flag) { this.flag = flag; }
        public Object getOther() { return other; }
        public void setOther(Object other) { this.other = other; }
        public Vector getList() { return list; }
        public void setList(Vector list) { this.list = list; }
        public Map getMap() { return map; }
        public void setMap(Map map) { this.map = map; }

        public void addPropertyChangeListener(PropertyChangeListener listener) {
            listeners.add(listener);
        }

        /**
         * The event carries null old and new values, so listeners get only the property name.
         */
        public void firePropertyChange(String propertyName) {
            for (int i = 0; i < listeners.size(); i++) {
                ((PropertyChangeListener) listeners.get(i)).propertyChange(new PropertyChangeEvent(this, propertyName, null, null));
            }
        }

        public void propertyChange(PropertyChangeEvent event) {
            name = event.getPropertyName();
        }
    }

    /** The XML DataBinder writes, without its dated header. */
    private static String xml(Object object) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new DataBinder.XML().serialize(object, out);
        // Dropping the comments lets two serializations be compared as text.
        return out.toString().replaceAll("<!--[^>]*-->", "");
    }

    private File write(String name, String text) throws Exception {
        File file = new File(folder.getRoot(), name);
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        return file;
    }

    private Object read(File file) throws Exception {
        // The factory chooses the document kind from the path. The raw.* checks below rely on the
        // extension alone deciding it.
        Document document = new DocumentFactory().createDocument(null, file.getPath());
        document.updateObjectDescription();
        return document.getObjectDescription().getObject();
    }

    /**
     * shared is reached twice, through other and as list item 5, so reading back must keep one
     * instance. The name holds &, < and a newline to force escaping. The list mixes a File, a
     * String[] and a ragged int[][].
     */
    private static Bean graph() {
        Bean shared = new Bean("shared");
        Bean root = new Bean("root & <co>\nof all");
        root.setAge(42);
        root.setFlag(true);
        root.setOther(shared);
        Vector list = new Vector();
        list.add("s");
        list.add(Integer.valueOf(3));
        list.add(new File("dir/f.txt"));
        list.add(new String[] { "a", "b" });
        list.add(new int[][] { { 1, 2 }, { 3 } });
        list.add(shared);
        root.setList(list);
        Map map = new HashMap();
        map.put("pi", Double.valueOf(3.14));
        map.put("on", Boolean.TRUE);
        root.setMap(map);
        return root;
    }

    /** An object graph written by the XML data binder is read back equal, an object met twice read once. */
    @Test
    public void dataBinderXmlGivesBackAnEqualGraph() throws Exception {
        String xml = xml(graph());
        Bean back = (Bean) new DataBinder.XML().deserialize(new ByteArrayInputStream(xml.getBytes()));

        // Comparing the re-serialized text checks the whole graph at once. The asserts after it
        // check that types and values came back, not just text.
        assertEquals(xml, xml(back));
        assertEquals(42, back.getAge());
        assertEquals(Double.valueOf(3.14), back.getMap().get("pi"));
        assertEquals(new File("dir/f.txt"), back.getList().get(2));
        assertEquals("b", ((String[]) back.getList().get(3))[1]);
        assertEquals(3, ((int[][]) back.getList().get(4))[1][0]);
        // The object met twice must come back as one instance, not two equal copies.
        assertSame(back.getOther(), back.getList().get(5));
        // shared was built with no list, so the null must survive the round trip.
        assertNull(((Bean) back.getOther()).getList());
    }

    /** Documents of each kind write and read descriptions; a hand-written one builds its object. */
    @Test
    public void documentsWriteAndReadDescriptions() throws Exception {
        Bean bean = graph();
        ObjectDescription description = DefaultObjectDescription.buildObjectDescription(bean);
        Document[] documents = { new XMLDocument(), new LispDocument(), new BinaryDocument() };
        String[] names = { "a.xml", "b.lisp", "c.bin" };
        for (int i = 0; i < documents.length; i++) {
            documents[i].setObjectDescription(description);
            documents[i].setStreamSource(new FileStreamSource(new File(folder.getRoot(), names[i])));
            documents[i].updateStreamSource();
            // The file name is the assert message, so a failure shows which format broke.
            assertEquals(names[i], xml(bean), xml(read(new File(folder.getRoot(), names[i]))));
        }

        // age is set by an element named after the property, and the Listener refers to the list's
        // Bean by id 'l'. location names b.lisp, written by the loop above, so this must come
        // after it.
        File file = write("hand.xml", "<Object class='org.telmevik.bob.BobTest$Bean'>\n"
                + " <Constructor><Object class='String' value='made'/></Constructor>\n"
                + " <age>7</age>\n"
                + " <Property name='list'><Vector><Object class='org.telmevik.bob.BobTest$Bean' id='l'/></Vector></Property>\n"
                + " <Listener eventType='propertyChange' value='l'/>\n"
                + " <InvokeMethod name='firePropertyChange'><String>h\u00e9llo</String></InvokeMethod>\n"
                + " <Property name='other'><Object class='org.telmevik.bob.BobTest$Bean' location='b.lisp'/></Property>\n"
                + "</Object>\n");
        Bean made = (Bean) read(file);
        assertEquals("made", made.getName());
        assertEquals(7, made.getAge());
        // The listener Bean takes its name from the event fired by InvokeMethod, so this checks
        // both the Listener wiring and that the non-ASCII text decodes as UTF-8.
        assertEquals("h\u00e9llo", ((Bean) made.getList().get(0)).getName());
        assertEquals(xml(bean), xml(made.getOther()));

        // The extension alone decides the type: .dat gives bytes, .txt a String, .properties a
        // Properties, and a GIF89a header an Image.
        assertTrue(read(write("raw.dat", "x")) instanceof byte[]);
        assertEquals("x", read(write("raw.txt", "x")));
        assertEquals("1", ((Properties) read(write("raw.properties", "a=1"))).get("a"));
        assertTrue(read(write("raw.gif", "GIF89a")) instanceof Image);

        StringDocument stringDocument = new StringDocument();
        stringDocument.setStreamSource(new FileStreamSource(file));
        stringDocument.updateObjectDescription();
        assertEquals(new String(Files.readAllBytes(file.toPath()), "UTF-8"), stringDocument.getObjectDescription().getObject());

        // an anonymous description, and a stream giving one byte a read
        description = DefaultObjectDescription.buildObjectDescription("text");
        // A description with no name must still write and read.
        description.setName(null);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new BinaryDocument().write(bytes, description);
        BinaryDocument binary = new BinaryDocument();
        // This stream gives at most one byte per read, so readDocument must loop until it has
        // every byte it needs.
        binary.readDocument(new FilterInputStream(new ByteArrayInputStream(bytes.toByteArray())) {
            public int read(byte[] b, int off, int len) throws IOException {
                return super.read(b, off, Math.min(len, 1));
            }
        });
        assertEquals("text", binary.getObjectDescription().getObject());
    }

    @Test
    public void anObjectMetTwiceIsReferredToInItsOwnDescriptionOnly() throws Exception {
        Bean bean = new Bean("once");
        ObjectDescription earlier = DefaultObjectDescription.buildObjectDescription(bean);
        Vector twice = new Vector();
        twice.add(bean);
        twice.add(bean);
        DefaultObjectDescription.buildObjectDescription(twice);
        // Being met twice in a later build must add the id only to that build's description,
        // leaving the earlier one unchanged.
        assertNull(earlier.getAttributeValue("id"));
    }

    private void assertFails(String name, String text, String message) throws Exception {
        try {
            read(write(name, text));
            fail(name);
        } catch (BobException ex) {
            // The whole message goes into the assert, so a mismatch shows what was actually
            // reported.
            assertTrue(ex.getMessage(), ex.getMessage().indexOf(message) >= 0);
        }
    }

    @Test
    public void badDocumentsGiveBobExceptions() throws Exception {
        assertFails("bad.xml", "<Object class='String'>\n <Property name='x'>\n</Object>", "line 3, column 3");
        assertFails("bad.lisp", "(Object\n  ((class String) x))", "unexpected character : 'x'");
        assertFails("unknown.xml", "<Object>\n  <Object class='no.such.Thing'/>\n</Object>", "cannot find class no.such.Thing (in ");
        assertFails("nope.xml", "<Object class='org.telmevik.bob.BobTest$Bean'>\n <Property name='nope'><String>x</String></Property>\n</Object>",
                "nope property is not featured");
    }
}
