package org.privevel.soni.app;

/**
 * A job that a member executes.
 */
public interface Job {

}
