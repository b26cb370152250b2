/*
 * Exercises the window's table models, actions and panels without showing any window, against a
 * temporary copy of the example EBS configuration. Setup copies the config and plugin files once.
 * Before each test, the shared ConfigFactory reloads config.pec and fires ConfigurationReloaded,
 * as the built window would, so registered listeners follow the fresh configuration. Helpers read
 * task names and selection flags, locate parameter rows and components by name, and read a
 * parameter cell's rendered background. The tests rely on the example's three tasks, GL_LEDGERS,
 * GL_BALANCES and AP_INVOICES, and on its parameter lists.
 */
package com.altarix.gdpdu.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.altarix.exporter.swing.util.PluginSelector;
import com.altarix.gdpdu.config.ConfigFactory;
import com.altarix.gdpdu.config.parameter.ConfigParameterMap;
import com.altarix.gdpdu.extraction.ExtractionTask;
import com.altarix.gdpdu.extraction.interfaces.IExtractionWorker;
import com.altarix.gdpdu.gui.actions.tables.tasks.ModifySelectionAction;
import com.altarix.gdpdu.gui.actions.tables.tasks.ModifySelectionAction.SELECTION_MODES;
import com.altarix.gdpdu.gui.messagehandler.MessageManager;
import com.altarix.gdpdu.gui.parameter.ConfigParameterTable;
import com.altarix.gdpdu.gui.progress.AltarixProgressPanel;
import com.altarix.gdpdu.gui.status.JDBCConnectionInfoPanel;
import com.altarix.gdpdu.gui.status.OracleDatabaseInfoPanel;
import com.altarix.gdpdu.gui.swingWorker.LOVLoader;
import com.altarix.gdpdu.gui.tablemodels.SteppingComboBox;
import com.altarix.gdpdu.gui.tablemodels.TaskConfigurationTableModel;
import com.altarix.gdpdu.localization.LocalizationRepository;
import com.altarix.gdpdu.util.OracleDBProvider;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The window's models and actions on a copy of examples/ebs (no display needed).
 */
class WindowJobsTest {

	@TempDir
	static Path dir;
	static ConfigFactory cf = ConfigFactory.getInstance();

	@BeforeAll
	static void copyExample() throws Exception {
		standin.OracleStandIn.register();
		// Only the plugin variant of all_packagers.pec is copied; the selector test needs no
		// all_packagers configuration.
		for (String f : new String[] { "config/config.pec", "plugins/gobd_ebs.pec", "plugins/all_packagers.pec" }) {
			Files.createDirectories(dir.resolve(f).getParent());
			Files.copy(Path.of("examples/ebs", f), dir.resolve(f));
		}
	}

	@BeforeEach
	void load() throws Exception {
		cf.setSilent(false);
		cf.setConfiguration(dir.resolve("config/config.pec").toString());
		// as the window does once it is built
		cf.firePropertyChange(new PropertyChangeEvent(this, "ConfigurationReloaded", null, null));
	}

	static List<String> taskNames() throws Exception {
		// Both helpers read getExtractionTasks(true), so index i in each list refers to the same
		// task.
		return cf.getExtractionTasks(true).stream().map(ExtractionTask::getName).collect(Collectors.toList());
	}

	static List<Boolean> selected() throws Exception {
		return cf.getExtractionTasks(true).stream().map(ExtractionTask::isSelected).collect(Collectors.toList());
	}

	@Test
	void onlyTheUsersEditsCountAsAChange() throws Exception {
		assertFalse(cf.hasChanged());
		// Setting the checkbox in column 0 of row 0 through the table model deselects the first
		// task and marks the configuration changed, whereas the reload in load did not.
		new TaskConfigurationTableModel(cf.getExtractionTasks(true)).setValueAt(Boolean.FALSE, 0, 0);
		assertFalse(cf.getExtractionTasks(true).get(0).isSelected());
		assertTrue(cf.hasChanged());
	}

	@Test
	void pluginSelectorSwitchesTheDataSetsAndFollowsAReload() throws Exception {
		// Lists the two .pec files in plugins. Choosing one loads its data sets; a later reload of
		// config.pec must move the selector back to gobd_ebs.pec without counting as a change.
		PluginSelector selector = new PluginSelector(dir.resolve("plugins").toFile(), ".*\\.pec");
		try {
			assertEquals(2, selector.getItemCount());
			selector.setSelectedItem(dir.resolve("plugins/all_packagers.pec").toFile());
			assertTrue(taskNames().contains("DATEV_BOOKINGS"));
			load();
			assertEquals(List.of("GL_LEDGERS", "GL_BALANCES", "AP_INVOICES"), taskNames());
			assertEquals("gobd_ebs.pec", ((File) selector.getSelectedItem()).getName());
			assertFalse(cf.hasChanged());
		} finally {
			// The selector listens on the singleton; removing it keeps later reloads from driving
			// a discarded selector.
			cf.removePropertyChangeListener(selector);
		}
	}

	@Test
	void taskTableSelectsAllNoneInvertsAndChoosesTheStepping() throws Exception {
		ActionEvent e = new ActionEvent(this, 0, "");
		// Traced over three tasks: none gives F,F,F; ticking row 1 gives F,T,F; inverting gives
		// T,F,T; all gives T,T,T.
		new ModifySelectionAction(SELECTION_MODES.SELECT_NONE).actionPerformed(e);
		assertEquals(List.of(false, false, false), selected());
		new TaskConfigurationTableModel(cf.getExtractionTasks(true)).setValueAt(Boolean.TRUE, 1, 0);
		new ModifySelectionAction(SELECTION_MODES.SWITCH_SELECT).actionPerformed(e);
		assertEquals(List.of(true, false, true), selected());
		new ModifySelectionAction(SELECTION_MODES.SELECT_ALL).actionPerformed(e);
		assertEquals(List.of(true, true, true), selected());

		ExtractionTask balances = cf.getExtractionTask("GL_BALANCES");
		// The box starts at the task's current stepping, PERIOD; with the stepping as its
		// listener, picking index 0 stores NO_STEPPING.
		SteppingComboBox box = new SteppingComboBox(balances.getStepping());
		assertEquals("PERIOD", box.getSelectedItem());
		box.addActionListener(balances.getStepping());
		box.setSelectedIndex(0);
		assertEquals("NO_STEPPING", balances.getStepping().getSteppingSelection());
	}

	@Test
	void parameterTableEditsStaticAndDependentListsAndMarksMissingRequiredValues() throws Exception {
		ConfigParameterMap params = cf.getGlobalParameters();
		ConfigParameterTable table = new ConfigParameterTable(params);
		// The payment method list depends on the status. With N it has no entries, its value is
		// cleared and the required cell turns red; with P it offers only CHECK.
		assertEquals(Set.of("Y", "N", "P"), params.get("p_payment_status").getLov().keySet());
		assertEquals(Set.of("CHECK", "WIRE"), params.get("p_payment_method").getLov().keySet());
		assertNotEquals(Color.RED, background(table, row(table, "p_payment_method")));

		table.setValueAt("N", row(table, "p_payment_status"), 1);
		assertEquals("N", params.getParamValue("p_payment_status"));
		assertTrue(params.get("p_payment_method").getLov().isEmpty());
		assertNull(params.getParamValue("p_payment_method"));
		assertEquals(Color.RED, background(table, row(table, "p_payment_method")));

		table.setValueAt("P", row(table, "p_payment_status"), 1);
		assertEquals(Set.of("CHECK"), params.get("p_payment_method").getLov().keySet());
	}

	/**
	 * Finds a parameter's row by name and is also used by WindowDialogsTest; it throws an
	 * AssertionError naming the parameter when none matches.
	 */
	static int row(ConfigParameterTable table, String name) {
		for (int r = 0; r < table.getRowCount(); r++)
			if (name.equals(table.getParameter(r).getName()))
				return r;
		throw new AssertionError(name);
	}

	static Color background(ConfigParameterTable table, int row) {
		// Renders the row's value cell as the table would; when the renderer wraps the field in a
		// JPanel, the first child's background is taken.
		Component c = table.prepareRenderer(table.getCellRenderer(row, 1), row, 1);
		return (c instanceof JPanel ? ((JPanel) c).getComponent(0) : c).getBackground();
	}

	@Test
	void sqlListsReloadThroughTheLOVLoaderWhenTheConnectionIsCleaned() throws Exception {
		// Installs a progress panel and creates the LOVLoader, then marks the connection dirty and
		// clean again. Cleaning it makes the loader rerun SQL lists, and the loop waits up to
		// about ten seconds for p_ledger_id to clear.
		AltarixProgressPanel.setInstance(new AltarixProgressPanel());
		LOVLoader.getInstance();
		cf.getGlobalParameters().setParamValue("p_ledger_id", "1");
		IExtractionWorker ew = cf.getExtractionWorkers().get("EBS");
		ew.getDBProvider().setConnectionDirty(true);
		ew.getDBProvider().setConnectionDirty(false);
		// the ledger list's query runs behind the licence limit, has no rows and so clears the value
		for (int i = 0; i < 100 && cf.getGlobalParameters().getParamValue("p_ledger_id") != null; i++)
			Thread.sleep(100);
		assertNull(cf.getGlobalParameters().getParamValue("p_ledger_id"));
	}

	@Test
	void testConnectionShowsTheDatabaseState() throws Exception {
		IExtractionWorker ew = cf.getExtractionWorkers().get("EBS");
		JDBCConnectionInfoPanel panel = (JDBCConnectionInfoPanel) ew.getConnectionInfoPanel();
		// The status component is named like a label but is a JTextField. A wrong password turns
		// it red; the right one shows the localized OK message.
		JTextField status = (JTextField) find(panel, "connectionStatusLabel");
		((OracleDBProvider) ew.getDBProvider()).setPassword("wrong");
		panel.getTestConnectionButton().doClick();
		assertEquals(Color.RED, status.getBackground());
		((OracleDBProvider) ew.getDBProvider()).setPassword("apps");
		panel.getTestConnectionButton().doClick();
		assertEquals(LocalizationRepository.getMessage("TestConnection.DATABASE_CONNECTION_OK_MSG"), status.getText());
	}

	@Test
	void theDatabasePanelOfAPackagerPutsEachLabelBesideItsField() throws Exception {
		OracleDatabaseInfoPanel panel = new OracleDatabaseInfoPanel(null, cf.getExtractionWorkers().get("EBS").getDBProvider());
		// Sized to its preferred size and laid out by hand, since no window does the layout.
		panel.setSize(panel.getPreferredSize());
		panel.doLayout();
		Component host = find(panel, "hostTextField"), label = null;
		for (Component c : panel.getComponents())
			if (c instanceof JLabel && ((JLabel) c).getLabelFor() == host)
				label = c;
		// The label whose labelFor is the host field must end at or to the left of the field's x;
		// both bounds go into the failure message.
		assertTrue(label.getX() + label.getWidth() <= host.getX(), label.getBounds() + " " + host.getBounds());
	}

	/**
	 * Depth-first search by component name that returns null when nothing matches; a subtree
	 * holding the match is searched twice, once to test and once to return.
	 */
	static Component find(Container c, String name) {
		for (Component child : c.getComponents()) {
			if (name.equals(child.getName()))
				return child;
			if (child instanceof Container && find((Container) child, name) != null)
				return find((Container) child, name);
		}
		return null;
	}

	@Test
	void theSplashHearsTheProgressTexts() {
		AltarixProgressPanel panel = new AltarixProgressPanel();
		List<Object> texts = new Vector<>();
		// The panel's own message and one registered with MessageManager both arrive, in order, as
		// text property changes. Removing the panel from MessageManager afterwards keeps later
		// messages from reaching it.
		panel.addPropertyChangeListener("text", e -> texts.add(e.getNewValue()));
		panel.setMessage("Loading");
		MessageManager.getInstance().registerText("Resolving");
		MessageManager.getInstance().removePropertyChangeListener(panel);
		assertEquals(List.of("Loading", "Resolving"), texts);
	}
}
