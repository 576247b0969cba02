package org.telmevik.bb;

public class AudioStreamException extends Exception {

	public AudioStreamException(String message) {
		super(message);
	}
}
