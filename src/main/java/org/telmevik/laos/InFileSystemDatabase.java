package org.telmevik.laos;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.telmevik.bob.BobException;
import org.telmevik.bob.DataBinder;

/**
 * An abstract {@link Database database} implementation that needs a directory to
 * remain persistant.
 *
 *
 * @see Database
 */

public abstract class InFileSystemDatabase extends AbstractDatabase {
    private File directory;
    public static final int UNKNOWN = -1;
    public static final int UNIX = 0;
    public static final int WINDOWS = 1;

    /**
     * Creates a new database in the directory specified by the argument.
     * If this directory does not exist, it is created automatically.
     *
     * @param directory
     *            the directory where the database should be created.
     */

    public InFileSystemDatabase(File directory) {
        this.directory = directory;
        // A directory that does not exist is created, including missing parents.
        if (! directory.exists()) {
            directory.mkdirs();
        }
    }

    /**
     * Return the {@link java.io.File directory} where this database is stored.
     */

    public File getDirectory() {
        return directory;
    }

    public void close() {
    }

    /**
     *
     * Returns the default {@link Database database}, located under the user's home directory. If
     * no database exists at that location, a new one is silently created and
     * returned.
     *
     * @throws IOException if a I/O error occurs while loading the default database.
     */

    public static Database getDefaultDatabase() throws IOException {
        return getDatabase(null);
    }

    /**
     * A null name means "default_database". If the directory holds database.xml, the database is
     * deserialized from it as whatever type that file describes. Otherwise a new XMLDatabase is
     * made in that directory.
     */
    public static Database getDatabase(String name) throws IOException {
        if (name == null) {
            name = "default_database";
        }
        File directory = getDatabaseDirectory(name);
        File file = new File(directory.getAbsolutePath() + "/database.xml");

        if (file.exists()) {
            DataBinder dataBinder = new DataBinder.XML();
            try {
                InputStream is = new FileInputStream(file);
                try {
                    return (Database) dataBinder.deserialize(is);
                } finally {
                    is.close();
                }
            } catch (IOException ex) {
                // The cause is replaced by a message naming the file, so the original error text
                // is not kept.
                throw new IOException("I/O error while reading " + file.getAbsolutePath());
            } catch (BobException ex) {
                throw new IllegalArgumentException("Bob exeption while reading " + file.getAbsolutePath());
            }
        } else {
            return new XMLDatabase(directory);
        }
    }

    // private

    private static File getDatabaseDirectory(String dbName) {
        if (dbName == null) {
            throw new IllegalArgumentException();
        }
        String home = System.getProperty("user.home");
        if (home == null) {
            throw new IllegalStateException();
        }
        StringBuffer buf = new StringBuffer();
        buf.append(home);
        buf.append('/');
        // On UNIX the path is <home>/.laos/<name>, e.g. /home/u/.laos/default_database. Every
        // other case, including UNKNOWN, gives <home>/Laos/<name>.
        if (getOperatingSystemType() == UNIX) {
            buf.append(".laos/");
        } else {
            buf.append("Laos/");
        }
        buf.append(dbName);
        File directory = new File(buf.toString());
        // Creates the directory if it is absent, so looking up a database always leaves its
        // directory behind.
        directory.mkdirs();
        return directory;
    }

    private static int getOperatingSystemType() {
        // The OS is judged by the presence of these files, not by a system property. A system that
        // has neither file is UNKNOWN.
        if (new File("/etc/inittab").exists()) {
            return UNIX;
        } else if (new File("c:\\config.sys").exists()) {
            return WINDOWS;
        } else {
            return UNKNOWN;
        }
    }
}
