package org.telmevik.laos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LaosTest {
    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    @Before
    public void setHome() {
        // Each test gets a fresh user.home, so databases opened by name start empty.
        System.setProperty("user.home", home.getRoot().getPath());
    }

    @Test
    public void demoStoresTheCarriersAndReadsOneBack() throws Throwable {
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // System.out is restored in finally, so later tests print normally even if Demo throws.
        System.setOut(new PrintStream(bytes, true));
        try {
            Demo.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        String printed = bytes.toString();
        assertTrue(printed, printed.startsWith("identifier: 3\n    object: salut\n"));
        assertTrue(printed, printed.indexOf("\nok ") > 0);
        // Demo leaves exactly four objects in the default database.
        assertEquals(4, InFileSystemDatabase.getDefaultDatabase().getBusinessObjectCount());
    }

    @Test
    public void reopenedDatabaseGivesWhatWasStored() throws Exception {
        List list = new Vector();
        list.add("text");
        list.add(new JavaObjectCarrier("inner", new Integer(7)));
        // The nested carrier is stored as its own object, which gives a count of 2. outer refers
        // to it by id only, as the check below shows.
        InFileSystemDatabase.getDatabase("test").addBusinessObject(new JavaObjectCarrier("outer", list));

        // A second getDatabase call with the same name must see what the first stored.
        Database database = InFileSystemDatabase.getDatabase("test");
        assertEquals(2, database.getBusinessObjectCount());
        assertTrue(new String(database.getBusinessObjectAsBytes("outer")).indexOf("<Object id=\"inner\"/>") > 0);
        List read = (List) ((JavaObjectCarrier) database.getBusinessObject("outer")).getObject();
        assertEquals("text", read.get(0));
        JavaObjectCarrier inner = (JavaObjectCarrier) read.get(1);
        assertEquals("inner", inner.getIdentifier());
        assertEquals(new Integer(7), inner.getObject());

        // Removing inner leaves outer's reference by id in place. Only inner's own entry must go.
        database.removeBusinessObject("inner");
        assertFalse(database.containsBusinessObject("inner"));
        assertEquals(1, database.getBusinessObjectCount());
        assertNull(database.getBusinessObject("inner"));
        assertNull(database.getBusinessObjectAsBytes("inner"));

        // two objects that refer to each other are stored once each
        JavaObjectCarrier first = new JavaObjectCarrier("first", null);
        JavaObjectCarrier second = new JavaObjectCarrier("second", first);
        first.setObject(second);
        database.addBusinessObject(first);
        assertTrue(new String(database.getBusinessObjectAsBytes("first")).indexOf("<Object id=\"second\"/>") > 0);
        assertTrue(new String(database.getBusinessObjectAsBytes("second")).indexOf("<Object id=\"first\"/>") > 0);
    }

    @Test
    public void identifierIsCreatedWhenNoneIsSet() throws Exception {
        Database database = InFileSystemDatabase.getDatabase("test");
        JavaObjectCarrier carrier = new JavaObjectCarrier();
        carrier.setObject("no identifier");
        database.addBusinessObject(carrier);
        // The generated identifier is the class name plus a counter. In a fresh home the first
        // value is 0.
        assertEquals(JavaObjectCarrier.class.getName() + "-0", carrier.getIdentifier());
        assertEquals("no identifier", ((JavaObjectCarrier) database.getBusinessObject(carrier.getIdentifier())).getObject());
    }

    @Test
    public void cachingDatabaseFlushesIntoItsUnderlyingDatabase() throws Exception {
        Database underlying = InFileSystemDatabase.getDatabase("cached");
        CachingDatabase caching = new CachingDatabase(underlying);
        caching.addBusinessObject(new JavaObjectCarrier("a", "alpha"));
        assertEquals("alpha", ((JavaObjectCarrier) caching.getBusinessObject("a")).getObject());
        // close flushes the cache into the underlying database and empties the cache. A later get
        // fills the cache again from the underlying database.
        caching.close();
        assertTrue(underlying.containsBusinessObject("a"));
        assertFalse(caching.getCacheDatabase().containsBusinessObject("a"));
        assertEquals("alpha", ((JavaObjectCarrier) caching.getBusinessObject("a")).getObject());
        assertTrue(caching.getCacheDatabase().containsBusinessObject("a"));
        caching.removeBusinessObject("a");
        assertFalse(caching.containsBusinessObject("a"));

        // removed before they are flushed, they stay removed
        caching = new CachingDatabase(underlying);
        for (int i = 0; i < 20; i++) {
            caching.addBusinessObject(new JavaObjectCarrier("r" + i, "removed"));
        }
        for (int i = 0; i < 20; i++) {
            caching.removeBusinessObject("r" + i);
        }
        caching.close();
        assertEquals(0, underlying.getBusinessObjectCount());
    }

    @Test
    public void inMemoryProxyAndIndex() throws Exception {
        InMemoryDatabase memory = new InMemoryDatabase();
        JavaObjectCarrier carrier = new JavaObjectCarrier("m", "memory");
        memory.addBusinessObject(carrier);
        ProxyDatabase proxy = new ProxyDatabase();
        proxy.setUnderlyingDatabase(memory);
        // The in-memory database gives back the stored instance itself, so identity is checked.
        assertTrue(proxy.getBusinessObject("m") == carrier);
        assertEquals(1, proxy.getBusinessObjectCount());
        proxy.removeBusinessObject("m");
        assertFalse(memory.containsBusinessObject("m"));

        // Index is an inner class, so it needs an enclosing IndexedDatabase. This one indexes the
        // object property.
        IndexedDatabase.Index index = new IndexedDatabase().new Index("object");
        index.addObjectIdentifier("1", "x");
        index.addObjectIdentifier("2", "x");
        index.addObjectIdentifier("3", "y");
        assertEquals(new HashSet(Arrays.asList(new String[] { "1", "2" })), new HashSet(index.getObjectIdentifiers("x")));
        // 2 distinct values, x and y, cover 3 identifiers.
        assertEquals("Babo Index for the object property. 2 values and 3 object.", index.toString());
        index.clear();
        // After clear, a lookup gives null, not an empty collection.
        assertNull(index.getObjectIdentifiers("x"));
    }
}
