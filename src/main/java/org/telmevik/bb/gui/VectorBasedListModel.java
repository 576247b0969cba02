/*
 * Keeps an ordered list of objects for Swing list views and tells each registered ListDataListener
 * after every change. Every edit method changes the backing list first and only then fires its
 * event, so listeners that read the model see the new contents. Sorting uses the current
 * comparator, which starts as a NameComparator and can be replaced.
 */
package org.telmevik.bb.gui;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class VectorBasedListModel implements ListModel {

	private List list;
	private Collection listeners;
	private Comparator comparator;
	
	public VectorBasedListModel() {
		list = new Vector();
		listeners = new HashSet();
		comparator = new NameComparator();
	}
	
	public void add(int index, Object o) {
		list.add(index, o);
		Iterator iterator = listeners.iterator();
		while (iterator.hasNext()) {
			((ListDataListener) iterator.next()).intervalAdded(new ListDataEvent(this, ListDataEvent.INTERVAL_ADDED, index, index));
		}
	}
	
	/**
	 * Reports the whole inserted block as changed rather than added, so inserting three items at
	 * index 2 fires a range from 2 to 4.
	 */
	public void addAll(int index, List list2) {
		list.addAll(index, list2);
		Iterator iterator = listeners.iterator();
		while (iterator.hasNext()) {
			((ListDataListener) iterator.next()).contentsChanged(new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, index, index + list2.size() - 1));
		}
	}
	
	public Object remove(int index) {
		Object removed = list.remove(index);
		Iterator iterator = listeners.iterator();
		while (iterator.hasNext()) {
			((ListDataListener) iterator.next()).intervalRemoved(new ListDataEvent(this, ListDataEvent.INTERVAL_REMOVED, index, index));
		}
		return removed;
	}
	
	/**
	 * Removes only the first equal element found by indexOf. An object that is not in the list is
	 * ignored and fires nothing.
	 */
	public void remove(Object object) {
		int index = list.indexOf(object);
		if (index!=-1)
			remove(index);
	}
	
	public void removeAll() {
		list.clear();
		Iterator iterator = listeners.iterator();
		while (iterator.hasNext()) {
			((ListDataListener) iterator.next()).contentsChanged(new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, 0, 0));
		}
	}
	
	/**
	 * Swapping 1 and 3 saves element 1, copies element 3 into slot 1, then puts the saved element
	 * at 3. The event spans both indices and everything between them.
	 */
	public void swap(int index1, int index2) {
		Object o = list.get(index1);
		list.set(index1, list.get(index2));
		list.set(index2, o);
		Iterator iterator = listeners.iterator();
		while (iterator.hasNext()) {
			((ListDataListener) iterator.next()).contentsChanged(new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, index1, index2));
		}
	}
	
	public void sort() {
		// This can only be thrown after setComparator(null), since the constructor installs a
		// comparator.
		if (comparator==null) throw new IllegalStateException("no comparator defined");
		Collections.sort(list, comparator);
		Iterator iterator = listeners.iterator();
		while (iterator.hasNext()) {
			((ListDataListener) iterator.next()).contentsChanged(new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, 0, list.size()));
		}
	}
	
	public int getSize() {
		return list.size();
	}

	public Object getElementAt(int index) {
		return list.get(index);
	}

	public void addListDataListener(ListDataListener listener) {
		listeners.add(listener);
	}

	public void removeListDataListener(ListDataListener listener) {
		listeners.remove(listener);
	}

	public Comparator getComparator() {
		return comparator;
	}
	
	public void setComparator(Comparator comparator) {
		this.comparator = comparator;
	}
}
