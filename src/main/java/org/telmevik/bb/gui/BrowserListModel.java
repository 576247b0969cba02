/*
 * List model that keeps index 0 for a null entry. The constructor and removeAll insert that entry,
 * and add, addAll, remove and swap reject any index below 1, so callers can only change rows from
 * 1 on.
 */
package org.telmevik.bb.gui;

import java.util.List;

public class BrowserListModel extends VectorBasedListModel {

	public BrowserListModel() {
		super.add(0, null);
	}
	
	public void add(int index, Object o) {
		if (index < 1) throw new IllegalArgumentException();
		super.add(index, o);
	}
		
	public void addAll(int index, List l) {
		if (index < 1) throw new IllegalArgumentException();
		super.addAll(index, l);
	}
		
	public Object remove(int index) {
		if (index < 1) throw new IllegalArgumentException();
		return super.remove(index);
	}
		
	public void removeAll() {
		super.removeAll();
		super.add(0, null);
	} 

	public void swap(int a, int b) {
		if (a < 1 || b < 1) throw new IllegalArgumentException();
		super.swap(a, b);
	}
}
