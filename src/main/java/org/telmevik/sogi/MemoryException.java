package org.telmevik.sogi;

public class MemoryException extends Exception {
}
