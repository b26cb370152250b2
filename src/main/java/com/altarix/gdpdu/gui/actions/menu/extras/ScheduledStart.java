package com.altarix.gdpdu.gui.actions.menu.extras;

import com.altarix.gdpdu.localization.LocalizationRepository;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action which opens the dialog for a scheduled export
 *
 */
public class ScheduledStart extends AbstractAction {
	
	private Frame owner;
	/**
	 * Creates a new action for the scheduled start
	 */
	public ScheduledStart(Frame owner) {
		super(LocalizationRepository.getMessage("Main.MENU_EXTRAS_SCHEDULEDSTART_LABEL"));
		this.owner=owner;
	}

	/**
	 * Shows the scheduling dialog
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		
		// A new dialog is built on every call, so it always opens with the current date and time
		// preselected.
		ScheduledStartGUI gui=new ScheduledStartGUI(owner);		
		gui.setVisible(true);
	}


	
	
}
