package org.telmevik.reflect;

/** Thrown when an object cannot be made, read or changed through reflection. */
public class ReflectionException extends Exception {

    public ReflectionException(String message) {
        super(message);
    }
}
