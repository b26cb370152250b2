/*
 * Abstract Swing panel base type that also receives property change events; subclasses supply all
 * content.
 */
package com.altarix.gdpdu.extraction.interfaces;

import java.beans.PropertyChangeListener;

import javax.swing.JPanel;

public abstract class IPackagerInfoPanel extends  JPanel implements PropertyChangeListener {

	

	private static final long serialVersionUID = 1L;
	
}
