/*
 * Shows one list of named entries, either collapsed to a title line or expanded with a title, a
 * scrolling list and a search line, alongside sibling instances of the same class in one parent.
 * activate expands this instance and collapses the rest. getMinimumSize, which getPreferredSize
 * also returns, gives the expanded one whatever height the collapsed siblings leave. Keys pressed
 * in the list build a search string that reorders entries by where the text occurs in each name,
 * and arrow keys move the expanded view between siblings. Selection and activation events from the
 * list are passed on to registered listeners.
 */
package org.telmevik.bb.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.telmevik.bb.util.ListableObject;
import org.telmevik.bb.util.NamedObject;
import org.telmevik.bb.util.WordDistance;

public class JbSelectionComponent 
    extends JPanel
    implements 
    ListSelectionListener, 
    ActionListener,
    KeyListener, MouseListener {

    private Color color = Color.blue;
    private JLabel titleLabel = new JLabel();
    private JScrollPane scrollPane;
    private JbList jlist = new JbList(new BrowserListModel(), new BrowserListCellRenderer());
    private JPanel searchPanel = new JPanel();
    private JLabel searchLabel = new JLabel();
    /**
     * These are the registered JbSelectionComponentListener objects. Because this is a set, a
     * listener added twice is notified once, and notification order is not fixed.
     */
    private Collection listeners = new HashSet();
    /**
     * This stays -1 only until the constructor sets MINIMIZED; after that, activate switches it
     * between the two constants.
     */
    private int displayMode = -1;

    public static final int MINIMIZED = 1;
    public static final int MAXIMIZED = 2;

    /**
     * No children are added here. The panel stays empty until activate, called on it or on a
     * sibling, puts in either the title alone or the title, list and search line.
     */
    public JbSelectionComponent(String name, Icon icon, int alignment, Color color) {
        super();

        setName(name);

        this.color = color;

        titleLabel.setOpaque(false);
        titleLabel.setBorder(null);
        titleLabel.setText(name);
        // Pressing the mouse on the title expands this component through mousePressed.
        titleLabel.addMouseListener(this);

        jlist.setModel(new BrowserListModel());
        jlist.addListSelectionListener(this);
        jlist.addActionListener(this);
        // Key presses on the list drive the search string and sibling navigation in keyPressed.
        jlist.addKeyListener(this);
		
        scrollPane = new JbScrollPane(jlist);
		
        searchLabel.setOpaque(false);
        searchLabel.setHorizontalAlignment(JLabel.CENTER);
        searchPanel.setLayout(new BorderLayout());
        searchPanel.add(searchLabel, BorderLayout.CENTER);

        setBorder(new EmptyBorder(2, 2, 2, 2));
        setLayout(new BorderLayout());	
        setDisplayMode(MINIMIZED);
    }

    /**
     * Copies the given elements into a fresh model, sorts it and swaps it in, so later changes to
     * the caller's list don't reach the display.
     */
    public void setObjectList(List objectList) {

        BrowserListModel clone = new BrowserListModel();
        Iterator iterator = objectList.iterator();
		
        while (iterator.hasNext()) {
            Object object = iterator.next();
            clone.add(clone.getSize(), object);
        }

        clone.sort();
        jlist.setModel(clone);
        updateTitle();
        repaint();
    }
	
    /**
     * Appends at the end without sorting; the entry keeps that place until the next sort from
     * setObjectList or a search change.
     */
    public void addObject(Object object) {
        BrowserListModel listModel = (BrowserListModel)jlist.getModel();
        listModel.add(listModel.getSize(), object);
        updateTitle();
    }	
	
    public int getDisplayMode() {
        return displayMode;
    }
	
    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }
	
    /**
     * The parent is hidden while children are swapped and shown again after validate, so the
     * layout is redone once. Every child of the parent is cast to this class, so a parent holding
     * any other component type fails here with a ClassCastException.
     */
    public void activate() {

        Container container = getParent();

        container.setVisible(false);

        int componentCount = container.getComponentCount();

        for (int i = 0; i < componentCount; i++) {

            JbSelectionComponent listComponent = (JbSelectionComponent)container.getComponent(i);

            // Each sibling keeps only its centered title, and updateTitle then shows either its
            // selection or its entry count.
            if (listComponent != this) {
                listComponent.removeAll();
                listComponent.add(listComponent.titleLabel, BorderLayout.CENTER);
                listComponent.setDisplayMode(MINIMIZED);
                listComponent.updateTitle();
            }
        }

        removeAll();
        add(titleLabel, BorderLayout.NORTH);
        add(scrollPane, BorderLayout.CENTER);
        add(searchPanel, BorderLayout.SOUTH);

        setDisplayMode(MAXIMIZED);
        updateTitle();

        container.validate();
        container.setVisible(true);

        // Focus moves to the list so that keys typed next reach keyPressed.
        jlist.requestFocus();

        // Index 0 is the leading row that updateTitle leaves out of the count, so a list with no
        // selection starts on that row rather than on a real entry.
        if (jlist.getSelectedValue() == null) {
            jlist.setSelectedIndex(0);
        }
    }
	
    /**
     * When collapsed, the size is the full parent width and the title's height plus 4, which
     * covers the 2-pixel top and bottom of the empty border. When expanded, it is the parent's
     * height less the minimum heights of all other children; a 400-pixel parent with three
     * collapsed siblings of 20 each leaves 340. This relies on activate leaving only one sibling
     * expanded, since an expanded sibling's size would in turn ask for this one's.
     */
    public Dimension getMinimumSize() {
        Container container = getParent();
        Dimension containerSize = container.getSize();
        int displayMode = getDisplayMode();

        if (displayMode == MINIMIZED) {
            return new Dimension(containerSize.width, titleLabel.getPreferredSize().height + 4);
        } else {

            int reservedHeight = 0;
            int componentCount = container.getComponentCount();

            for (int i = 0; i < componentCount; i++) {
                Component component = container.getComponent(i);
                if (component != this)
                    reservedHeight += component.getMinimumSize().height;
            }

            return new Dimension(containerSize.width, containerSize.height - reservedHeight);
        }
    }

    /**
     * Returning the minimum as the preferred size makes GridBagLayout size each row from the same
     * numbers.
     */
    public Dimension getPreferredSize() {
        return getMinimumSize();
    }

    public void setSelectedIndex(int index) {
        jlist.ensureIndexIsVisible(index);
        jlist.setSelectedIndex(index);
    }
	
    public NamedObject getSelectedObject() {
        return (NamedObject)jlist.getSelectedValue();
    }
		
    /**
     * Scrolls to the value. Only a collapsed title shows the selection, so only then is the title
     * refreshed.
     */
    public void setSelectedObject(Object object) {
        jlist.setSelectedValue(object, true);
        if (displayMode == MINIMIZED)
            updateTitle();
    }
	
    public void addObjectSelectionComponentListener(JbSelectionComponentListener listener) {
        listeners.add(listener);
    }
	
    public void removeObjectSelectionComponentListener(JbSelectionComponentListener listener) {
        listeners.remove(listener);
    }

    /**
     * A collapsed component with a selection shows that entry's name centered. Otherwise, and
     * whenever it is expanded, it right-aligns the entry count and the component name. The count
     * leaves out the leading row, so a model of 11 rows named Album reads "10 Album".
     */
    private void updateTitle() {
        if (displayMode == MINIMIZED) {
            NamedObject selectedObject = (NamedObject)jlist.getSelectedValue();
            if (selectedObject != null) {
                titleLabel.setHorizontalAlignment(JLabel.CENTER);
                titleLabel.setText(selectedObject.getName());
            } else {
                titleLabel.setHorizontalAlignment(JLabel.RIGHT);
                titleLabel.setText((jlist.getModel().getSize() - 1) + " " + getName());
            }
        } else {
            titleLabel.setHorizontalAlignment(JLabel.RIGHT);
            titleLabel.setText((jlist.getModel().getSize() - 1) + " " + getName());
        }
    }

    /**
     * An empty search restores name order. Otherwise each non-null entry gets a distance, the
     * position where the lowercased search text first occurs in its lowercased name, and the model
     * is sorted by DistanceComparator. For the search "be", "Beatles" gets 0, "The Beat" gets 4
     * and "Abba" gets Integer.MAX_VALUE.
     */
    private void updateListOrder() {	
	
        String searchText = searchLabel.getText();
        BrowserListModel listModel = (BrowserListModel)jlist.getModel();

        if (searchText == null || searchText.length() == 0) {
            listModel.setComparator(new NameComparator());
        } else {
            int sz = listModel.getSize();
            for (int i = 0; i < sz; i++) {
                ListableObject listableObject = (ListableObject)listModel.getElementAt(i);
                if (listableObject != null) {
                    String objectName = listableObject.getName();
                    int distance = getDistance(searchText.toLowerCase(), objectName.toLowerCase());
                    listableObject.setDistance(distance);
                }
            }
            listModel.setComparator(new DistanceComparator());
        }
				
        listModel.sort();
		
        // After a reorder the view scrolls to the top and selects index 1, the first row after the
        // leading one. With one row or none, the selection is left as it was.
        if (listModel.getSize() > 1) {
            jlist.ensureIndexIsVisible(0);
            jlist.setSelectedIndex(1);
        }
    }
	
    /**
     * ALGO picks the measure getDistance uses. Set to CONTAIN, it uses the substring position
     * rather than WordDistance.
     */
    private final static int EDIT_DISTANCE = 0;
    private final static int CONTAIN = 1;
    private final static int ALGO = CONTAIN;

    private int getDistance(String a, String b) {
        if (ALGO == EDIT_DISTANCE) {
            return WordDistance.getDistance(a, b);
        } else { // CONTAIN
            int index = b.indexOf(a);
            // No match gets the largest int, so it sorts after any real position.
            if (index == -1) return Integer.MAX_VALUE;
            else return index;
        }
    }
	
    // ActionListener interface method
    public void actionPerformed(ActionEvent actionEvent) {

        // Only actions from the list are passed on, as selectedObjectActivated, to every
        // registered listener.
        Object source = actionEvent.getSource();
		
        if (source == jlist) {
            // fire object activated to all listeners
            Iterator iterator = listeners.iterator();

            while (iterator.hasNext()) {
                JbSelectionComponentListener listener = (JbSelectionComponentListener)iterator.next();
                listener.selectedObjectActivated(this);
            }

            return;
        }
    }
	
    // ListSelectionListener interface method
    public void valueChanged(ListSelectionEvent listSelectionEvent) {
        // Events marked as still adjusting are dropped, so listeners hear once per settled
        // selection change.
        if (listSelectionEvent.getValueIsAdjusting()) {
            return;
        }
		
        // fire object selected to all listeners
        Iterator iterator = listeners.iterator();

        while (iterator.hasNext()) {
            JbSelectionComponentListener listener = (JbSelectionComponentListener)iterator.next();
            listener.selectedObjectChanged(this);
        }

        return;
    }

    // KeyListener interface methods
    public void keyTyped(KeyEvent keyEvent) {}

    public void keyPressed(KeyEvent keyEvent) {

        int keyCode = keyEvent.getKeyCode();
        char keyChar = keyEvent.getKeyChar();

        // move selection to previous list component
        if (keyCode == KeyEvent.VK_LEFT) {
            // Adding 4 before the modulo keeps the index non-negative, since Java's % keeps the
            // sign: from index 0, (0 - 1 + 4) % 4 = 3 wraps to the last sibling. The fixed 4 ties
            // this to four siblings.
            JbSelectionComponent component = 
                (JbSelectionComponent)getParent().getComponent((getIndexInParent() - 1 + 4) % 4);
            component.activate();
        }
        // move selection to next list component
        else if (keyCode == KeyEvent.VK_RIGHT) {
            JbSelectionComponent component = 
                (JbSelectionComponent)getParent().getComponent((getIndexInParent() + 1) % 4);
            component.activate();
        }		
        else if (keyCode == KeyEvent.VK_A && keyEvent.isControlDown()) {
            jlist.setSelectedIndex(0);
        }
        // pick a random entry, skipping the leading empty row
        else if (keyCode == KeyEvent.VK_SPACE && keyEvent.isControlDown()) {
            // currentIndex counts real entries from 0, one below the list index because of the
            // leading row. Random draws cover 0 to size - 2 and repeat until they differ from
            // currentIndex. For size 5 with list index 2 selected, draws repeat until one is not
            // 1, and that value plus 1 is selected.
            int currentIndex = jlist.getSelectedIndex() - 1;
            int index = currentIndex;

            // a single selected entry has no other entry to pick
            while (index == currentIndex
                   && (jlist.getModel().getSize() > 2 || currentIndex != 0)) {
                index = 
                    (int)(Math.random() * (jlist.getModel().getSize() - 1));
            }

            setSelectedIndex(index + 1);
        }
        // append something to the search string
        else if (Character.isLetterOrDigit(keyChar) || keyChar == KeyEvent.VK_SPACE) {
            String searchText = searchLabel.getText();
            searchLabel.setText((searchText == null ? "" : searchText) + keyChar);
            updateListOrder();
        }
        // backspace
        else if (keyCode == KeyEvent.VK_BACK_SPACE) {
            String searchText = searchLabel.getText();
			
            // An empty search is left alone, so the list order is not rebuilt.
            if (searchText != null && searchText.length() > 0) {
                searchLabel.setText(searchText.substring(0, searchText.length() - 1));
                updateListOrder();
            }
        }
        // delete
        else if (keyCode == KeyEvent.VK_DELETE) {
            // Clearing the search to null makes updateListOrder fall back to name order.
            searchLabel.setText(null);
            updateListOrder();
        }
    }

    public void keyReleased(KeyEvent keyEvent) {}
	
    // MouseListener interface methods
    public void mouseClicked(MouseEvent mouseEvent) {}
    public void mouseEntered(MouseEvent mouseEvent) {}
    public void mouseExited(MouseEvent mouseEvent) {}
    /**
     * This listener is registered only on the title label, so pressing a collapsed title expands
     * that component.
     */
    public void mousePressed(MouseEvent mouseEvent) {
        activate();
    }
    public void mouseReleased(MouseEvent mouseEvent) {}

    /**
     * Returns this component's position among the parent's children, which follows the order they
     * were added; a component that is not among them throws IllegalArgumentException.
     */
    private int getIndexInParent() {
        Component[] components = getParent().getComponents();
		
        for (int i = 0; i < components.length; i++) {
            Component component = components[i];
            if (component == this) return i;
        }
		
        throw new IllegalArgumentException();
    }
}
