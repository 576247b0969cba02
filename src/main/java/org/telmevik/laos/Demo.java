/*
 * Builds a list holding two strings and three carriers, wraps it in a fourth carrier, stores that
 * carrier in the default XML database, looks up carrier "3" and prints the time taken by the store
 * and the lookup.
 */
package org.telmevik.laos;

import java.util.Date;
import java.util.List;
import java.util.Vector;

public class Demo {
    public static void main(String[] argv) throws Throwable {
        Database db = XMLDatabase.getDefaultDatabase();
        JavaObjectCarrier c1 = new JavaObjectCarrier("1", new Date());
        JavaObjectCarrier c2 = new JavaObjectCarrier("2", new Vector());
        JavaObjectCarrier c3 = new JavaObjectCarrier("3", "salut");
        List list = new Vector();
        list.add("premiere chaine");
        list.add("boh");
        list.add(c1);
        list.add(c2);
        list.add(c3);
        JavaObjectCarrier c4 = new JavaObjectCarrier("carrier", list);
        long startTime = System.currentTimeMillis();
        db.addBusinessObject(c4);
        // Carrier "3" reaches the database only inside the list held by carrier "carrier".
        System.out.println(db.getBusinessObject("3"));
        long endTime = System.currentTimeMillis();
        // Closing happens after the end time is taken, so its cost is left out of the printed
        // figure.
        db.close();
        System.out.println("ok " + (endTime - startTime));
    }
}
