/*
 * Drives the main window's modal dialogs and frames against a temporary copy of the example
 * configuration, so it needs a real display and skips itself when headless. Class setup copies the
 * example files into the JUnit temp directory and starts an in-memory, non-persistent message
 * broker. Before each test, config.pec is reloaded into the shared ConfigFactory singleton. The
 * helpers open, all, button and choose let a test fire an action on the event thread, wait for the
 * dialog it shows, find components by type or text, and answer a file chooser. Because the
 * singleton and the temp files are shared, a file one test saves, such as a rewritten config.pec,
 * is what later tests reload.
 */
package com.altarix.gdpdu.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.altarix.exporter.swing.Main;
import com.altarix.gdpdu.config.ConfigFactory;
import com.altarix.exporter.gui.swing.util.URLColumn;
import com.altarix.gdpdu.gui.actions.ChooseWorkingDirectoryAction;
import com.altarix.gdpdu.gui.actions.menu.extras.EnterLicenseKey;
import com.altarix.gdpdu.gui.actions.menu.extras.Info;
import com.altarix.gdpdu.gui.actions.menu.extras.ScheduledStartGUI;
import com.altarix.gdpdu.gui.actions.menu.file.LoadConfigAction;
import com.altarix.gdpdu.gui.actions.menu.file.SaveConfigAction;
import com.altarix.gdpdu.gui.exportsettings.ExportSettingFrame;
import com.altarix.gdpdu.gui.parameter.ConfigParameterTable;
import com.altarix.gdpdu.gui.swingWorker.LOVLoader;
import com.altarix.gdpdu.packaging.AbstractPackager;
import com.altarix.gdpdu.util.Crypto;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.io.File;
import java.io.StringReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.table.TableModel;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.activemq.broker.BrokerService;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The window's dialogs on a copy of examples/ebs; they need a display (CI runs Xvfb).
 */
class WindowDialogsTest {

	/**
	 * JUnit fills this static temp directory once for the class, so every test works on the same
	 * copied files.
	 */
	@TempDir
	static Path dir;
	/**
	 * The shared configuration singleton: every test and every action under test reads and changes
	 * this one instance.
	 */
	static ConfigFactory cf = ConfigFactory.getInstance();
	/**
	 * Held so stopBroker can stop it at the end; the bad-boot test swaps in the broker that Main
	 * starts, so whichever one is running last gets stopped.
	 */
	static BrokerService broker;

	@BeforeAll
	static void copyExample() throws Exception {
		// An assumption rather than an assertion: without a display the whole class is skipped
		// instead of failing.
		assumeFalse(GraphicsEnvironment.isHeadless());
		standin.OracleStandIn.register();
		// Keeps the relative layout of examples/ebs, with config and plugins side by side under
		// the temp directory.
		for (String f : new String[] { "config/config.pec", "plugins/gobd_ebs.pec", "config/all_packagers.pec", "plugins/all_packagers.pec" }) {
			Files.createDirectories(dir.resolve(f).getParent());
			Files.copy(Path.of("examples/ebs", f), dir.resolve(f));
		}
		broker = new BrokerService();
		broker.addConnector("vm://localhost");
		broker.setPersistent(false);
		broker.setUseJmx(false);
		broker.start();
	}

	@AfterAll
	static void stopBroker() throws Exception {
		// Null when the headless assumption aborted setup before the broker was created.
		if (broker != null)
			broker.stop();
	}

	@BeforeEach
	void load() throws Exception {
		// Clears the silent flag that a scheduled export sets, then reloads config.pec so each
		// test starts from the file on disk, including whatever an earlier test saved into it.
		cf.setSilent(false);
		cf.setConfiguration(dir.resolve("config/config.pec").toString());
	}

	/** Runs the action on the event thread and returns the modal dialog it opens. */
	static JDialog open(Runnable action) throws Exception {
		// Uses invokeLater rather than invokeAndWait, because the action blocks inside a modal
		// dialog and waiting for it would not return while the dialog is open.
		EventQueue.invokeLater(action);
		// Polls every 100 ms for up to 100 rounds, about ten seconds, and returns the first
		// showing JDialog; with several dialogs open, the one returned depends on the order of
		// Window.getWindows.
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing())
					return (JDialog) w;
			Thread.sleep(100);
		}
		// Reached when no dialog became visible within those roughly ten seconds.
		throw new AssertionError("no dialog");
	}

	/**
	 * Depth-first search of the component tree. A match that is itself a container is both added
	 * and searched, so nested matches follow their parent in the list.
	 */
	static <T extends Component> List<T> all(Container c, Class<T> type) {
		List<T> rv = new ArrayList<>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				rv.add(type.cast(child));
			if (child instanceof Container)
				rv.addAll(all((Container) child, type));
		}
		return rv;
	}

	static AbstractButton button(Container c, String text) {
		// Returns the first button whose text matches exactly; get throws NoSuchElementException
		// when none matches, which fails the test.
		return all(c, AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().get();
	}

	static void choose(JDialog dialog, File file) throws Exception {
		// Takes the first file chooser in the dialog and approves the file on the event thread;
		// approval closes the chooser, which lets the modal call that opened it return.
		JFileChooser chooser = all(dialog, JFileChooser.class).get(0);
		EventQueue.invokeAndWait(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
	}

	@Test
	void saveWritesAnEncryptedFileThatLoadsAgain() throws Exception {
		File saved = dir.resolve("config/saved.pec").toFile();
		// Changes a value so the reload below can only pass if it really reads saved.pec;
		// config.pec holds Medium 1, as the export-settings test shows.
		cf.getGlobalInformation().setParamValue("MediaName", "Medium 2");
		choose(open(() -> new SaveConfigAction().save()), saved);
		// An empty task queued behind the save returns only once the event that ran the save, and
		// wrote the file, has finished.
		EventQueue.invokeAndWait(() -> {});
		// The plain XML would contain the root name Configuration; its absence in the bytes, read
		// as ISO-8859-1, shows the file was written encrypted.
		assertFalse(Files.readString(saved.toPath(), java.nio.charset.StandardCharsets.ISO_8859_1).contains("Configuration"));
		assertFalse(cf.hasChanged());

		// Reloads config.pec so the configuration name and MediaName are back to the original
		// before saved.pec is loaded.
		load();
		choose(open(() -> new LoadConfigAction().actionPerformed(null)), saved);
		// the load goes on in the event that opened the chooser, as the save did
		EventQueue.invokeAndWait(() -> {});
		assertEquals(saved.getAbsolutePath(), cf.getConfigurationFileName());
		assertEquals("Medium 2", cf.getGlobalInformation().getParamValue("MediaName"));
		assertFalse(cf.hasChanged());

		// a file that does not load is reported to the user, and later saves still go to the loaded one
		File broken = Files.writeString(dir.resolve("config/broken.pec"), "<Configuration>").toFile();
		// The broken file holds only an unclosed root tag, so parsing fails; the error is a second
		// dialog, fetched by open with an empty action and disposed on the event thread.
		choose(open(() -> new LoadConfigAction().actionPerformed(null)), broken);
		JDialog error = open(() -> {});
		EventQueue.invokeAndWait(error::dispose);
		// After the failed load, the configuration file name still points to saved.pec.
		assertEquals(saved.getAbsolutePath(), cf.getConfigurationFileName());
	}

	@Test
	void exportSettingsApplyRefuseEqualSymbolsAndCancel() throws Exception {
		// Three cases on the export settings frame: an Apply with equal decimal and grouping
		// symbols is refused and changes nothing, Cancel discards edits, and a valid Apply stores
		// the value and disposes the frame.
		ExportSettingFrame frame = new ExportSettingFrame();
		ConfigParameterTable table = all(frame.getContentPane(), ConfigParameterTable.class).get(0);
		// Column 1 holds the value; setting the decimal symbol to '.', the grouping symbol in the
		// example, makes Apply fail validation.
		table.setValueAt(".", WindowJobsTest.row(table, "DecimalSymbol"), 1);
		// The refusal appears as a modal option pane, so Apply is clicked through open instead of
		// directly.
		JDialog refused = open(() -> button(frame.getContentPane(), "Apply").doClick());
		String msg = (String) all(refused, JOptionPane.class).get(0).getMessage();
		refused.dispose();
		assertTrue(msg.startsWith("-DecimalSymbol (.) must not equal DigitGroupingSymbol (.)\n"), msg);
		// The stored decimal symbol is still the comma from the file.
		assertEquals(",", cf.getGlobalInformation().getParamValue("DecimalSymbol"));

		table.setValueAt("Medium 9", WindowJobsTest.row(table, "MediaName"), 1);
		// Cancel opens no dialog, so it is clicked directly, and MediaName keeps the file's Medium
		// 1.
		button(frame.getContentPane(), "Cancel").doClick();
		assertEquals("Medium 1", cf.getGlobalInformation().getParamValue("MediaName"));

		ExportSettingFrame frame2 = new ExportSettingFrame();
		ConfigParameterTable table2 = all(frame2.getContentPane(), ConfigParameterTable.class).get(0);
		table2.setValueAt("Medium 2", WindowJobsTest.row(table2, "MediaName"), 1);
		button(frame2.getContentPane(), "Apply").doClick();
		assertEquals("Medium 2", cf.getGlobalInformation().getParamValue("MediaName"));
		// A successful Apply leaves the frame no longer displayable, which means it was disposed.
		assertFalse(frame2.isDisplayable());
	}

	@Test
	void aLoadedConfigurationRebuildsTheTitleAndTheStatusPanels() throws Exception {
		// Builds the main window without arguments. Loading another configuration must then change
		// the title and rebuild the packager tabs, and the GoBD tab must show that packager's
		// working directory.
		Main frame = new Main(new String[0]);
		EventQueue.invokeAndWait(frame::pack);
		String title = frame.getTitle();
		cf.setConfiguration(dir.resolve("config/all_packagers.pec").toString());
		// Flushes the event queue so the rebuild caused by the reload has run before the tabs are
		// read.
		EventQueue.invokeAndWait(() -> {});
		JTabbedPane packagers = all(frame.getContentPane(), JTabbedPane.class).get(0);
		JTextField gobdDirectory = all((Container) packagers.getComponentAt(packagers.indexOfTab("GoBD")), JTextField.class).get(0);
		// Disposed before the assertions so a failing one does not leave the window open; the
		// components already found can still be read.
		frame.dispose();
		assertNotEquals(title, frame.getTitle());
		// Exactly five tab titles are compared, so all_packagers.pec must define five packagers.
		assertEquals(cf.getPackager().keySet(), Set.of(packagers.getTitleAt(0), packagers.getTitleAt(1), packagers.getTitleAt(2), packagers.getTitleAt(3), packagers.getTitleAt(4)));
		// The first text field of the GoBD tab shows that packager's working directory as an
		// absolute path.
		assertEquals(((AbstractPackager) cf.getPackager().get("GoBD")).getWorkingDirectory(false).getAbsolutePath(), gobdDirectory.getText());
	}

	@Test
	void aStartWithABadTaskNumberInTheBootPropertiesStillOpensTheWindow() throws Exception {
		// Main starts its own broker on vm://localhost; the class stops that one at the end
		broker.stop();
		broker.waitUntilStopped();
		// The example has three tasks, so number 9 matches none of them; the property is cleared
		// in finally so later starts do not see it.
		System.setProperty("task.9.selected", "false");
		try {
			Main.main(new String[] { dir.resolve("config/config.pec").toString() });
			// Main keeps its broker in a private static field. It is read by reflection and kept
			// in broker so that stopBroker stops it.
			Field mainBroker = Main.class.getDeclaredField("broker");
			mainBroker.setAccessible(true);
			broker = (BrokerService) mainBroker.get(null);
			// Main.main returns before the window exists, so this polls up to 300 times at 100 ms,
			// about 30 seconds, for the instance.
			for (int i = 0; i < 300 && Main.getInstance() == null; i++)
				Thread.sleep(100);
		} finally {
			System.clearProperty("task.9.selected");
		}
		assertNotNull(Main.getInstance());
		EventQueue.invokeAndWait(Main.getInstance()::dispose);
		// the window's LOVLoader listens to the workers of this start only; later tests make their own
		Field loader = LOVLoader.class.getDeclaredField("instance");
		// Sets the private static field to null by reflection, so the next LOVLoader.getInstance
		// call creates a fresh loader.
		loader.setAccessible(true);
		loader.set(null, null);
	}

	@Test
	void informationListsTheLicencesWithLinks() throws Exception {
		// Info is created with a null parent; the first JTable in its dialog is the licence list.
		JDialog info = open(() -> new Info(null).actionPerformed(null));
		JTable licences = all(info, JTable.class).get(0);
		List<String> labels = all(info, JLabel.class).stream().map(JLabel::getText).toList();
		info.dispose();
		assertTrue(labels.contains("Copyright ALTARIX"), labels.toString());
		assertTrue(licences.getRowCount() > 10);
		assertTrue(licences.getColumnModel().getColumn(4).getCellEditor() instanceof URLColumn);
		assertTrue(licences.getValueAt(0, 4).toString().startsWith("https://"));
	}

	@Test
	void aLibraryWithTwoLicencesHasARowForEach() throws Exception {
		// Parses a summary in which one dependency has two license elements; the table model built
		// from the license node list must give one row per licence, not one per dependency.
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(
				"<licenseSummary><dependencies><dependency><groupId>javax.xml.bind</groupId><artifactId>jaxb-api</artifactId><licenses>"
						+ "<license><name>CDDL 1.1</name></license><license><name>GPL2 w/ CPE</name></license></licenses></dependency></dependencies></licenseSummary>")));
		// The inner class is non-static, so its constructor takes the enclosing Info as its first
		// argument; setAccessible lets the test call it whatever its access modifier.
		Constructor<?> model = Class.forName(Info.class.getName() + "$LicenseTableModel").getDeclaredConstructor(Info.class, NodeList.class);
		model.setAccessible(true);
		TableModel licences = (TableModel) model.newInstance(new Info(null), doc.getElementsByTagName("license"));
		assertEquals(2, licences.getRowCount());
	}

	@Test
	void theLicenceTableResizerGivesTheRoundingRemainderToItsOnlySizedColumn() {
		// column 0 is not sized; column 1 needs 10 + 1 of the 30 pixels, and 11 * (30 / 11) truncates to 29
		for (ComponentListener resizer : List.of(new com.altarix.exporter.swing.JTableAutoResizingComponentListener(1),
				new com.altarix.exporter.gui.swing.JTableAutoResizingComponentListener(1))) {
			// The same check runs for each of the two resizer classes: a one-row table with a
			// 10-pixel label in column 1 and a width of 30.
			JLabel cell = new JLabel();
			cell.setPreferredSize(new Dimension(10, 10));
			JTable table = new JTable(new Object[][] { { null, cell } }, new Object[] { "", "" });
			// The width is set directly, without any layout, so the resizer sees exactly 30
			// pixels.
			table.setSize(30, 10);
			resizer.componentResized(new ComponentEvent(table, ComponentEvent.COMPONENT_RESIZED));
			// Column 1, the only sized one, gets the full 30: the 29 computed plus the remainder
			// of 1.
			assertEquals(30, table.getColumnModel().getColumn(1).getPreferredWidth());
		}
	}

	@Test
	void licenceKeyIsOnlyAskedForAndTheLimitStays() throws Exception {
		// Enters a key and confirms. Afterwards a limited LOV query still ends in WHERE 1=2, which
		// matches no rows, so entering a key alone does not lift the limit.
		JDialog ask = open(() -> new EnterLicenseKey(null).actionPerformed(null));
		all(ask, JTextArea.class).get(0).setText("TEST-KEY-1234");
		EventQueue.invokeAndWait(() -> button(ask, "OK").doClick());
		assertTrue(cf.getLimitedQuery(ConfigFactory.OBJECT_TYPE.LOV, "LOV_LEDGERS", "SELECT 1 FROM dual").endsWith("WHERE 1=2"));
	}

	@Test
	void changedDatabaseInformationIsSaved() throws Exception {
		// The first extra menu item of the EBS extraction worker opens the database dialog.
		JMenuItem change = cf.getExtractionWorkers().get("EBS").getExtraMenuItems().get(0);
		JDialog db = open(change::doClick);
		// The port field is found by its component name rather than by its position.
		JTextField port = all(db, JTextField.class).stream().filter(f -> "portTextField".equals(f.getName())).findFirst().get();
		EventQueue.invokeAndWait(() -> {
			port.setText("1522");
			// postActionEvent fires the field's action as Enter would, so the dialog takes over
			// the typed port before Save writes the file.
			port.postActionEvent();
			button(db, "Save configuration").doClick();
		});
		// This overwrites config.pec in the shared temp directory, so later tests reload it with
		// port 1522; the file is read back and decrypted to check the JDBC URL.
		String saved = Crypto.getInstance().decryptByte(Files.readAllBytes(dir.resolve("config/config.pec")));
		assertTrue(saved.contains("jdbc:oracle:thin:@localhost:1522:EBS"), saved);
	}

	@Test
	void workingDirectoryChoiceIsAChangeOfTheConfiguration() throws Exception {
		AbstractPackager gobd = (AbstractPackager) cf.getPackager().get("GoBD");
		File chosen = Files.createDirectories(dir.resolve("chosen")).toFile();
		assertFalse(cf.hasChanged());
		// Choosing a directory for the GoBD packager must mark the configuration as changed.
		choose(open(() -> new ChooseWorkingDirectoryAction(gobd, null).actionPerformed(null)), chosen);
		// A fixed pause rather than a queue flush, giving the action time to apply the choice
		// after the chooser closes.
		Thread.sleep(500);
		assertEquals(chosen.getAbsolutePath(), gobd.getWorkingDirectory(false).getAbsolutePath());
		assertTrue(cf.hasChanged());
	}

	@Test
	void scheduledStartRunsASilentExport() throws Exception {
		Path out = Files.createDirectories(dir.resolve("scheduled"));
		((AbstractPackager) cf.getPackager().get("GoBD")).setWorkingDirectory(out.toFile());
		ScheduledStartGUI gui = new ScheduledStartGUI(null);
		// the preselected minute is the current one, so the export starts at once
		EventQueue.invokeAndWait(() -> button(gui.getContentPane(), "Start").doClick());
		// Waits up to about 30 seconds for index.xml and then checks a task file.
		for (int i = 0; i < 300 && !Files.exists(out.resolve("index.xml")); i++)
			Thread.sleep(100);
		assertTrue(Files.exists(out.resolve("GL_LEDGERS.csv")));
		// The export runs with the silent flag set; this waits up to about ten more seconds for
		// the flag to return to false.
		for (int i = 0; i < 100 && cf.isSilent(); i++)
			Thread.sleep(100);
		assertFalse(cf.isSilent());
	}
}
