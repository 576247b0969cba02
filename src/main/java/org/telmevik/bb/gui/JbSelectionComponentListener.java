/*
 * Callback for when a selection component's selected object changes or is activated.
 */
package org.telmevik.bb.gui;

public interface JbSelectionComponentListener {
    public void selectedObjectChanged(JbSelectionComponent component);
    public void selectedObjectActivated(JbSelectionComponent component);
}
