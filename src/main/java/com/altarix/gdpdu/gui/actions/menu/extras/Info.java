package com.altarix.gdpdu.gui.actions.menu.extras;

import com.altarix.exporter.gui.swing.util.URLColumn;
import com.altarix.exporter.swing.JTableAutoResizingComponentListener;
import com.altarix.gdpdu.config.ConfigFactory;
import com.altarix.gdpdu.localization.LocalizationRepository;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Comparator;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Action which shows the program information and the licenses of the used libraries
 *
 */
public class Info extends AbstractAction {
	private static Logger log = LogManager.getLogger(Info.class);
	
	/**
	 * Dialog parent given to JOptionPane, so the info dialog is positioned relative to it.
	 */
	private Component parent;
	
	public Info(Component parent) {
		super(LocalizationRepository.getMessage("Main.MENU_INFORMATIONS_LABEL"));
		this.parent=parent;
	}

	/**
	 * Table model over license nodes: each row is one license element and each column evaluates
	 * the XPath at the same index of xpaths against that node.
	 */
	class LicenseTableModel  extends AbstractTableModel {

		/**
		 * Header texts in the same order as xpaths; the version header is the only one not
		 * localized.
		 */
		String[] columnNames = {LocalizationRepository.getMessage("InfoPanel.LIBRARY_GROUP"),
            LocalizationRepository.getMessage("InfoPanel.LIBRARY_ARTIFACT"),
            "Version",
            LocalizationRepository.getMessage("InfoPanel.LICENSE_NAME"),
            LocalizationRepository.getMessage("InfoPanel.LICENSE_FILE")};

		/**
		 * Paths are relative to a license node: from
		 * /licenseSummary/dependencies/dependency/licenses/license, "../.." climbs to the
		 * dependency element, so the first three columns read the library's coordinates and the
		 * last two read the license's own name and file.
		 */
		private String[] xpaths={"../../groupId","../../artifactId","../../version","name","file"};

		private XPath xpath=XPathFactory.newInstance().newXPath();
		/**
		 * Ordered by the comparator below; as in any TreeSet, nodes that compare equal are held
		 * only once.
		 */
		private SortedSet<Node> licenses;
		
		public LicenseTableModel(NodeList nl) {
			
			// Rows are sorted by group, artifact and license name, with groups starting with
			// "com.altarix" first, so each license of a library keeps its own row.
			licenses=new TreeSet<Node>(new Comparator<Node>() {

				@Override
				public int compare(Node o1, Node o2) {
					try {
						String val1 = xpath.evaluate(xpaths[0], o1);
						String val2=xpath.evaluate(xpaths[0], o2);
						
						// Example: a group starting with the checked prefix against "org.apache"
						// returns -1, so those libraries come first; when both or neither carry
						// the prefix, plain string order decides.
						if (val1.startsWith("com.altarix") && !val2.startsWith("com.altarix")) return -1;
						if (val2.startsWith("com.altarix") && !val1.startsWith("com.altarix")) return 1;
						
						int groupCompare=val1.compareTo(val2);
						
						groupCompare=xpath.evaluate(xpaths[0], o1).compareTo(xpath.evaluate(xpaths[0], o2));
						// Ties on group fall through to artifact, then to license name
						// (xpaths[3]); version and file never take part in the order.
						if (groupCompare!=0) return groupCompare;
						groupCompare=xpath.evaluate(xpaths[1], o1).compareTo(xpath.evaluate(xpaths[1], o2));
						if (groupCompare!=0) return groupCompare;
						groupCompare=xpath.evaluate(xpaths[3], o1).compareTo(xpath.evaluate(xpaths[3], o2));
						
						return groupCompare;
					} catch (XPathExpressionException e) {
						e.printStackTrace();
					}
					// An XPath failure is printed and the two nodes are then treated as equal.
					return 0;
				}
			});
			
			// The NodeList is copied into the sorted set once here; all later reads go through the
			// set.
			for (int i=0; i<nl.getLength(); i++) {
				licenses.add(nl.item(i));
			}
		}
		
		@Override
		public int getRowCount() {
			return licenses.size();
		}

		@Override
		public int getColumnCount() {
			return xpaths.length;
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			String rv=null;
			try {
				// rowIndex selects the node at that position in sorted order; the set is turned
				// into an array on every call.
				rv=xpath.evaluate(xpaths[columnIndex], licenses.toArray()[rowIndex]);
				// The raw value is tried as a message key under "InfoPanel."; when getMessage
				// returns something other than that key string object, the translated text is
				// shown instead.
				String tlKey="InfoPanel."+rv;
				String translated = LocalizationRepository.getMessage(tlKey);
				if (translated!=tlKey) rv=translated;
			} catch (XPathExpressionException e) {
				e.printStackTrace();
			}
			// Null is returned when the XPath evaluation failed.
			return rv;
		}
		
		public String getColumnName(int columnIndex) {
			return columnNames[columnIndex];
		}

		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			return columnIndex==xpaths.length-1; //only the file column is editable
		}
		
	}
	
	private class InfoDialog extends JPanel {
		private JTable licenseTable;
		
		public InfoDialog() {
			setLayout(new BorderLayout());
			JPanel northPanel=new JPanel();
			northPanel.setLayout(new GridLayout(2,1, 5, 5));
			northPanel.add(new JLabel(ConfigFactory.getInstance().getTitle()));
			northPanel.add(new JLabel(LocalizationRepository.getMessage("Main.COPYRIGHT_LABEL")));
			
			add(northPanel, BorderLayout.NORTH);
			
			File licenseFile=new File("./licenses.xml");
			log.info(licenseFile.getAbsolutePath());
			System.out.println(licenseFile.getAbsolutePath()+":"+licenseFile.exists());
			try {
				DocumentBuilderFactory dbf=DocumentBuilderFactory.newInstance();
				// no external entities or DTDs are loaded while parsing
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				dbf.setExpandEntityReferences(false);
				Document doc=dbf.newDocumentBuilder().parse(licenseFile);
				
				XPath xpath=XPathFactory.newInstance().newXPath();
				// Selects every license element of every dependency; each node becomes one table
				// row.
				NodeList nl = (NodeList)(xpath.evaluate("/licenseSummary/dependencies/dependency/licenses/license", doc, XPathConstants.NODESET));
				log.info("Licenses:"+nl.getLength());
				JPanel centerPanel=new JPanel();
				centerPanel.setLayout(new BorderLayout());
				centerPanel.add(new JLabel(LocalizationRepository.getMessage("InfoPanel.COMPONENTS")), BorderLayout.NORTH);
				
				licenseTable=new JTable(new LicenseTableModel(nl));
				// Column 4 is the license file column, the only one the model reports as editable.
				new URLColumn(licenseTable, 4);
				licenseTable.addComponentListener(new JTableAutoResizingComponentListener(10));
				JScrollPane licScroll=new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
				licScroll.setViewportView(licenseTable);
				licScroll.setPreferredSize(new Dimension(600,300));
				centerPanel.add(licScroll, BorderLayout.CENTER);
				add(centerPanel, BorderLayout.CENTER);
				
			} catch (Exception e) {
				log.catching(e);
			}
		}
	}
	
	/**
	 * Shows the information dialog
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Building a new InfoDialog here means licenses.xml is read again every time the action
		// fires.
		JOptionPane.showMessageDialog(parent, new InfoDialog(), ConfigFactory.getInstance().getTitle(), JOptionPane.INFORMATION_MESSAGE);
		
	}
}
