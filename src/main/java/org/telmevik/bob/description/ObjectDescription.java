package org.telmevik.bob.description;

import java.io.IOException;

import org.telmevik.bob.BobException;

/**
 * Description of an object
 */
public interface ObjectDescription extends Description {

	/**
	 * @return the described object, built the first time it is asked for
	 */
	public Object getObject() throws BobException, IOException;
}
