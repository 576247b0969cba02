package org.telmevik.sogi.msg;

/**
 * Trash Can. Garbage for messages that must be left in oblivion once they have been processed.
 * This class is a singleton. The <i>addMessage()</i> method does nothing in an infinite BlackHole;
 */
public class Trash extends MessageBox {

    
    /**
     * @serial storage of one single instance of the class.
     */
    private static Trash trash = new Trash();

    /**
     * @return the unique instance of the trash.
     */
    public static Trash getTrash() { return trash; }

    /**
     * Constructor set private as it must be a singleton.
     */
    private Trash() {}

    /**
     * Discards the message.
     * @param msg Message
     */
    public void addMessage( Message msg ) {  }

}
