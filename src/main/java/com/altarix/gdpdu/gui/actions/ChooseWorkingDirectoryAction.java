/*
 * Lets the user pick a packager's working directory in a directory chooser opened at the
 * configured path. When that path does not exist yet, its missing directories are created so the
 * chooser can preselect it, and are removed again afterwards, back up to the first ancestor that
 * already existed. An approved choice is stored on the packager and reported to ConfigFactory as a
 * configuration change.
 */
package com.altarix.gdpdu.gui.actions;

import com.altarix.gdpdu.config.ConfigFactory;
import com.altarix.gdpdu.gui.messagehandler.Message;
import com.altarix.gdpdu.gui.messagehandler.MessageManager;
import com.altarix.gdpdu.localization.LocalizationRepository;
import com.altarix.gdpdu.packaging.AbstractPackager;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.xml.xpath.XPathExpressionException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ChooseWorkingDirectoryAction extends AbstractAction {
	
	static Logger log = LogManager.getLogger(ChooseWorkingDirectoryAction.class);
	
	private JTextField textField;
	
	private AbstractPackager packager;
	
	public ChooseWorkingDirectoryAction(AbstractPackager packager, JTextField tf) {
		this.packager = packager;
		textField = tf;
		
	}
	
	/**
	 * Walks up parent links until a path exists; for /a/b/c where only /a exists it returns /a.
	 */
	private File getExisting(File f) {
		if (f.exists()) {
			return f;
		} else {
			return getExisting(f.getParentFile());
		}
	}
	
	/**
	 * Deletes directory, then its parents one by one, stopping before parent: with parent /a and
	 * directory /a/b/c it removes c, then b, and stops at /a. A failed delete is printed and the
	 * walk continues.
	 */
	private void deleteUpToParent(File parent, File directory ) {
		log.info("Removing directory {}",directory );
		File newParent = directory.getParentFile();
		try {
			Files.delete(directory.toPath());
		} catch (IOException e) {
			e.printStackTrace();
		}
		log.info("Deleted Directory: ");
		if (!parent.equals(newParent)) {
			deleteUpToParent(parent, newParent);
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		File wd = null;
		File existingParent = null;
		boolean createdDirectory = false;
		try {
			wd = packager.getWorkingDirectory(false);
			if (!wd.exists()) {
				// The deepest existing ancestor is found before mkdirs, because it marks where the
				// later cleanup must stop.
				existingParent = getExisting(wd);
				log.info("Created Directories: {}",wd.mkdirs());
				createdDirectory = true;
			} 
			log.info("Working Directory[exists: {}]:{}", wd.exists(), wd.getAbsolutePath());
			
			JFileChooser fileChooser = new JFileChooser((wd != null) ? getExisting(wd).getAbsolutePath() : System.getProperty("java.io.tmpdir"));
			
			fileChooser.setDialogTitle(String.format(LocalizationRepository.getMessage("ConfigFactory.CHOOSE_WORKING_DIRECTORY"),packager.getName()));
			fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			fileChooser.setSelectedFile(wd);
			int retVal = fileChooser.showOpenDialog(null);
			if(retVal==JFileChooser.APPROVE_OPTION) {
				packager.setWorkingDirectory(fileChooser.getSelectedFile());
				ConfigFactory.getInstance().configHasChanged();
			} 
			if(createdDirectory) {
				log.info("Deleting Directories up until {}",existingParent );
				deleteUpToParent(existingParent,wd);
			}
			// Read back from the packager rather than the chooser, so the field shows the stored
			// value whether or not the dialog was approved.
			if(textField!=null)
				textField.setText(packager.getWorkingDirectory(false).getAbsolutePath());
		} catch (XPathExpressionException e1) {
			MessageManager.getInstance().registerError(new Message("Unexpected Error", "Unexpected Error", e1, Message.Level.ERROR));
		}
	}

}
