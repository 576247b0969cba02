package org.telmevik.sogi;

/**
 * Raised when no result has arrived in time during distributed execution 
 * of a skill.
 */
public class TimeoutException extends RuntimeException {
}
