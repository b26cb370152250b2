/*
 * Starts the export application and either runs one export without a window or builds the main
 * Swing frame. It logs JVM and memory details, starts an in-VM, non-persistent message broker,
 * loads boot.properties into the system properties (writing defaults when the file cannot be
 * read), and registers the bundled Main.xml segment. Both paths load a configuration file and then
 * apply system properties prefixed "setting", "parameter" and "task" over the global information,
 * global parameters and task selection. In window mode the frame is built on a SwingWorker thread
 * after loading, because its constructor reads workers and packagers from ConfigFactory. The frame
 * rebuilds its title, status panels and Extras menu on a "ConfigurationReloaded" event from any
 * other source.
 */
package com.altarix.exporter.swing;

import com.altarix.exporter.config.InputStreamBasedParameterSegmentProvider;
import com.altarix.exporter.swing.listener.AltarixMainClosingWindowListener;
import com.altarix.exporter.swing.splash.AltarixSplashFrame;
import com.altarix.gdpdu.config.ConfigFactory;
import com.altarix.gdpdu.config.exceptions.ConfigException;
import com.altarix.gdpdu.config.interfaces.IConfigurationProvider;
import com.altarix.gdpdu.config.parameter.ConfigParameterMap;
import com.altarix.gdpdu.extraction.ExtractionTask;
import com.altarix.gdpdu.extraction.interfaces.IExtractionWorker;
import com.altarix.gdpdu.extraction.interfaces.IExtractionWorkerStatusPanel;
import com.altarix.gdpdu.extraction.interfaces.IPackagerInfoPanel;
import com.altarix.gdpdu.gui.actions.menu.extras.EnterLicenseKey;
import com.altarix.gdpdu.gui.actions.menu.extras.Info;
import com.altarix.gdpdu.gui.actions.menu.extras.ScheduledStart;
import com.altarix.gdpdu.gui.actions.menu.file.ExportDataAction;
import com.altarix.gdpdu.gui.actions.menu.file.LoadConfigAction;
import com.altarix.gdpdu.gui.actions.menu.file.SaveConfigAction;
import com.altarix.gdpdu.gui.configuration.ConfigurationEditorPanel;
import com.altarix.gdpdu.gui.exportsettings.ExportSettingFrame;
import com.altarix.gdpdu.gui.messagehandler.Message;
import com.altarix.gdpdu.gui.messagehandler.MessageManager;
import com.altarix.gdpdu.gui.progress.AltarixProgressPanel;
import com.altarix.gdpdu.gui.swingWorker.LOVLoader;
import com.altarix.gdpdu.localization.LocalizationRepository;
import com.altarix.gdpdu.packaging.interfaces.IPackager;
import com.sun.management.OperatingSystemMXBean;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.SplashScreen;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.SpringLayout;
import javax.swing.SwingWorker;
import javax.swing.border.MatteBorder;
import javax.swing.text.NumberFormatter;

import org.apache.activemq.broker.BrokerService;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Main window of the application; main stores the one frame it builds through setInstance, and the
 * frame forwards property events it receives to ConfigFactory.
 */
public class Main extends JFrame implements java.beans.PropertyChangeListener {
	
	public static final String revision="$Revision: 58270 $";
	public enum PROPERTY_NAMES {FFMQ_BASE,LIBRARY_DIR,JNDI_CONNECTION_FACTORY_NAME,ENGINE_NAME,INSTALLATION_DIRECTORY};
	/**
	 * Shared by the constructor and resetStatusPanel; the frame's layout hangs off one chain of
	 * constraints: status panel, editor panel, then the export button and progress panel.
	 */
	SpringLayout sl_contentPane = new SpringLayout();
	private static final long serialVersionUID = 3191925969118901102L;
	private static Logger log=LogManager.getLogger(Main.class);
	
	private JPanel contentPane;
	private JPanel statusInfoPanel;
	private JMenu mnExtras;
	/** The status panels listening to the configuration, dropped when the panel is rebuilt. */
	private List<PropertyChangeListener> statusListeners=new ArrayList<PropertyChangeListener>();
	/**
	 * Kept for the frame's whole life; a reload only swaps its viewport view, so the editor
	 * panel's constraint to this pane's south edge stays valid.
	 */
	JScrollPane statusPanel=new JScrollPane();
	
	/**
	 * Null until main has finished constructing the frame and calls setInstance.
	 */
	private static Main instance;

	public static Main getInstance() {
		return instance;
	}

	public static void setInstance(Main instance) {
		Main.instance = instance;
	}
	
	/**
	 * Started by setupMessaging in main and handed to the window closing listener once the frame
	 * exists.
	 */
	private static BrokerService broker;
	
	private static void setupMessaging() throws Exception {
		System.setProperty("org.slf4j.simpleLogger.defaultLogLevel", "off");
		log.info("Setting up Messaging");
		broker = new BrokerService(); 
		broker.addConnector("vm://localhost");
		broker.setPersistent(false); 
		broker.start();
	}

	
	public static void main(String[] args) throws Exception {

		 RuntimeMXBean rtb = ManagementFactory.getRuntimeMXBean();
		 try {
			 
			 // The cast needs the JVM's com.sun extension of the bean; if it or the formatting
			 // fails, the exception is only logged at debug level and startup continues.
			 OperatingSystemMXBean systemInfo=(OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
			 // Grouping is on, so a value such as 8589934592 bytes is logged with locale
			 // separators, for example "8,589,934,592" in an English locale.
			 DecimalFormat nf=new DecimalFormat();
			 nf.setGroupingUsed(true);
			 NumberFormatter formatter = new NumberFormatter(nf);
			 log.info("Free Physical Memory :"+formatter.valueToString(systemInfo.getFreePhysicalMemorySize()));
			 log.info("Total Physical Memory:"+formatter.valueToString(systemInfo.getTotalPhysicalMemorySize()));
		 } catch (Exception e) {
			 log.debug("Exception during resolving System Information: {}",e);
		 }
		 log.info("Version              : {} {} {}  [{}]",
				 					         rtb.getVmName(),
				 					         rtb.getSpecVersion(),
				 					         rtb.getVmVendor(),
			 					 	         rtb.getVmVersion());
		 // getBootClassPath throws UnsupportedOperationException on JVMs that have no boot class
		 // path, so it gets its own try block.
		 try {
			 log.info("Boot Class Path      : {}",rtb.getBootClassPath());
		 } catch (Exception e) {
			 log.info("Exception while displaying Boot Class Path, continuing anyway.");
		 }
		 log.info("Library Path         : {}",rtb.getLibraryPath());
				
		 // Runs before any configuration is loaded; a broker start failure leaves main with the
		 // exception and nothing else starts.
		 setupMessaging();
		
		 
		 Properties properties=new Properties();
		 
		 log.info("Setting Default Properties...");
		 
		 
		 // Registered before any configuration is set, so the segment is available to every
		 // setConfiguration call below.
		 ConfigFactory.getInstance().addConfigSegmentProvider(new InputStreamBasedParameterSegmentProvider(Main.class.getResourceAsStream("Main.xml")));
		 
		 // Read from the working directory. Any failure, such as a missing file, falls back to the
		 // defaults and writes them back as boot.properties; if that write fails too, the
		 // exception leaves main.
		 try (FileInputStream bootIn=new FileInputStream("boot.properties")) {
			 properties.load(bootIn);
			 log.trace("Property File loaded...");
		 } catch (Exception e) {
			 log.warn("Error loading Properties, falling back to defaults:"+e.getMessage());
			 setDefaultProperties(properties);
			 try (FileOutputStream bootOut=new FileOutputStream("boot.properties")) {
				 properties.store(bootOut, "Property comments");
			 }
		 }
		 // Entries overwrite system properties with the same key. This is how the JAXP factory
		 // defaults take effect and how "setting.", "parameter." and "task." keys reach the
		 // override loops.
		 System.getProperties().putAll(properties);
		 
		 
		// "-silent" may appear at any position among the arguments.
		boolean silent=false;
		for (String silentString:args) {
			if ("-silent".equals(silentString)) {
				silent=true;
			}
		}
		 
		 
		 
		if (silent) {
			 
			 log.info("Exporting in SilentMode");
			 // The configuration path is always the last argument.
			 ConfigFactory.getInstance().setConfiguration(args[args.length-1]);
			 log.info("Configuration Loaded...");
			 java.util.Properties props=System.getProperties();
			 ConfigParameterMap gi=ConfigFactory.getInstance().getGlobalInformation();
			 ConfigParameterMap gp=ConfigFactory.getInstance().getGlobalParameters();
			 for (Object propKey:props.keySet()) {
				 String key=propKey.toString();
				 // Strips everything up to the first dot: "parameter.Year" gives "Year". A key
				 // with no dot gives indexOf -1, so substring(0) keeps the whole key.
				 key=key.substring(key.indexOf(".",0)+1);
				 // The prefix test runs on the full key, so any key beginning with "setting"
				 // counts, for example "settings.x".
				 if (propKey.toString().startsWith("setting")) {
					 log.info("Overwriting Global Information "+key);
					 gi.setParamValue(key, props.get(propKey).toString());
					 // Besides being stored, a Language setting also switches ConfigFactory's
					 // language.
					 if ("Language".equals(key)) {
						 ConfigFactory.getInstance().setLanguage(props.get(propKey).toString());
					 }
				 } else { 
					 if (propKey.toString().startsWith("parameter")) {
						 log.info("Overwriting Global Parameter "+key);
						 gp.setParamValue(key, props.get(propKey).toString());
					 } else {
						 if (propKey.toString().startsWith("task")) {
							// Expected form is task.N.selected with N counted from 1:
							// "task.2.selected=false" deselects the task at index 1 of
							// getExtractionTasks(true).
							String[] splits=propKey.toString().split("\\.");
							if (splits.length!=3) {
								log.warn("Definition "+propKey+" is not correct (task.[#].[selected]");
							} else {
								log.info("Processing Parameter for Task "+splits[1]);
								ExtractionTask et=ConfigFactory.getInstance().getExtractionTasks(true).get(Integer.parseInt(splits[1])-1);
								// Only "selected" is acted on; any other third part is passed over
								// without a log line.
								if ("selected".equals(splits[2])) {
									et.setSelected(Boolean.valueOf(props.getProperty(propKey.toString())));
								} 
							}
							
						 }	 
					 }
				 }
			 }
			 
			 // log extraction workers whose connection is dirty
			 for (IExtractionWorker ew:ConfigFactory.getInstance().getExtractionWorkers().values()) {
				 // Only logged; a dirty connection does not stop the export.
				 if (ew.getDBProvider().isConnectionDirty()) {
					 log.debug("Connection Dirty for Extraction Worker "+ew.getName());
				 }
			 }
			 
			 // Silent is set on ConfigFactory before the action runs. The action is called
			 // directly with a synthetic event, and System.exit ends the JVM, broker included,
			 // once actionPerformed returns.
			 ConfigFactory.getInstance().setSilent(true);
			 ExportDataAction export = new ExportDataAction();
			 export.actionPerformed(new ActionEvent("silentExport", 0, "silentExport"));
			 log.info("Export Done");
			 System.exit(0);
		} else {
		   /**
		    * Fill the splash screen
		    */
		   AltarixSplashFrame splashFrame=null;
		   
		   /*
		    * Try to enable SplashScreen
		    */
		   try {
			   // getSplashScreen returns null when the JVM was started without a splash image; the
			   // splash frame is still created and run on the event dispatch thread in that case.
			   final java.awt.SplashScreen splash=SplashScreen.getSplashScreen();	  
			   splashFrame=new AltarixSplashFrame(splash);
			   EventQueue.invokeLater(splashFrame);
			   if (splash!=null) { 
				   final Graphics2D g=splash.createGraphics();
				   g.setComposite(AlphaComposite.Clear);
				   // Clearing a 40-pixel band at y=340, from x=20 to the device width, erases the
				   // previous text before the new line is drawn at baseline y=350.
				   g.fillRect(20,340,(int) (g.getDeviceConfiguration().getBounds().getWidth()-20), 40);
				   g.setPaintMode();
	    	       g.setColor(Color.BLACK);
	    	       g.drawString(ManagementFactory.getRuntimeMXBean().getName()+":Loading Libraries...", 20, 350);
	    	       splash.update();
	    	       // Each "text" change from the progress panel is redrawn on the splash. Once the
	    	       // splash is no longer visible, the listener removes itself on its next event.
	    	       AltarixProgressPanel.getInstance().addPropertyChangeListener("text", new PropertyChangeListener() {

					@Override
					public void propertyChange(PropertyChangeEvent evt) {
						if (splash.isVisible()) {
							 g.setComposite(AlphaComposite.Clear);
							 g.fillRect(20,340,(int) (g.getDeviceConfiguration().getBounds().getWidth()-20), 40);
							 g.setPaintMode();
				    	     g.setColor(Color.BLACK);
				    	     g.drawString(ManagementFactory.getRuntimeMXBean().getName()+":"+evt.getNewValue(), 20, 350);
				    	     splash.update();
						} else {
							AltarixProgressPanel.getInstance().removePropertyChangeListener("text", this);
						}
					}
	    	       	
	    	       });
			   }
	    	}  catch (Exception e) {
				log.info("Problem while Setting Splash Screen.");
				log.catching(e);
		    }
		   log.info("Splash Screen Ready...");
		   	// Effectively final copy so the anonymous worker below can capture it.
		   	final AltarixSplashFrame splashFrameToDispose=splashFrame;
			// doInBackground runs on a worker thread, not the event dispatch thread. The splash is
			// meanwhile updated from progress events.
			final SwingWorker<?, ?> sw=new SwingWorker<Void,Integer>() {
				@Override
				protected Void doInBackground() throws Exception {
					try {
						log.trace("Running in Background");
						// With arguments, the last one is the configuration path, and a load
						// failure exits with status 1. Without arguments, a file chooser is shown.
						if (args.length>0) { 
							try {
								log.info("Loading Config File "+args[args.length-1]);
								ConfigFactory.getInstance().setConfiguration(args[args.length-1]);
							} catch (Exception e) {
								e.printStackTrace();
								System.exit(1);
							}
						} else {
							// Unless a system property named "." is set, this passes null, and
							// JFileChooser then opens the user's default directory.
							JFileChooser fileChooser = new JFileChooser(System.getProperty("."));
							fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
							fileChooser.setDialogTitle(LocalizationRepository.getMessage("Main.SELECT_CONFIGFILE_MSG"));
							boolean validFile=false;
							
							// The dialog reopens after every failed load until a file loads;
							// cancelling or closing it exits with status 1.
							while (!validFile) {
								int retVal = fileChooser.showOpenDialog(null);
								if (retVal == JFileChooser.APPROVE_OPTION) {
									
									try {
										ConfigFactory.getInstance().setConfiguration(fileChooser.getSelectedFile().getAbsolutePath());
										validFile=true;
									} catch (ConfigException e) {
										// When the error text equals the localized "invalid
										// configuration" message and the encryption property is
										// "disabled", a message naming deactivated encryption is
										// shown instead of the raw error.
										if (LocalizationRepository.getMessage("Main.INVALID_CONFIGURATION_FILE_MSG").equals(e.getLocalizedMessage())&&
											"disabled".equals(System.getProperty("encryption"))) {
											MessageManager.getInstance().registerError(
													new Message(
															LocalizationRepository.getMessage("Main.ERROR_LOADING_CONFIGURATION_FILE_MSG"),
															LocalizationRepository.getMessage("Main.INVALID_CONFIGURATION_FILE_ENCRYPTION_DEACTIVATED_MSG"),
															e,Message.Level.ERROR));
										} else {
											MessageManager.getInstance().registerError(
													new Message(LocalizationRepository.getMessage("Main.ERROR_WHILE_LOADING_CONFIGURATION_FILE_MSG"),e.getLocalizedMessage(),e,Message.Level.ERROR));
										}
									}
								} else {
									System.exit(1);
								}
							}
						}
					} catch (Exception e) {
						// The stack trace is only printed; execution still reaches the override
						// loop and the frame construction below.
						e.printStackTrace();
					}
					log.info("Configuration Loaded...");
						// Same override rules as the silent path. Here each changed value is also
						// fired through ConfigFactory with old value "default", so listeners see
						// every override.
						java.util.Properties props=System.getProperties();
						ConfigParameterMap gi=ConfigFactory.getInstance().getGlobalInformation();
						ConfigParameterMap gp=ConfigFactory.getInstance().getGlobalParameters();
						// This loop runs outside both try blocks; a task number that is not a
						// number of a data set is only logged, like a malformed key.
						for (Object propKey:props.keySet()) {
							String key=propKey.toString();
							key=key.substring(key.indexOf(".",0)+1);

							if (propKey.toString().startsWith("setting")) {
							log.info("Overwriting Global Information "+key);
								gi.setParamValue(key, props.get(propKey).toString());
								if ("Language".equals(key)) {
									ConfigFactory.getInstance().setLanguage(props.get(propKey).toString());
								}
								ConfigFactory.getInstance().firePropertyChange(new PropertyChangeEvent(gi,key,"default",props.get(propKey).toString()));
							} else { 
								if (propKey.toString().startsWith("parameter")) {
									log.info("Overwriting Global Parameter "+key);
									gp.setParamValue(key, props.get(propKey).toString());
									ConfigFactory.getInstance().firePropertyChange(new PropertyChangeEvent(gp,key,"default",props.get(propKey).toString()));
								} else {
									if (propKey.toString().startsWith("task")) {
										String[] splits=propKey.toString().split("\\.");
										if (splits.length!=3) {
											log.warn("Definition "+propKey+" is not correct (task.[#].[selected]");
										} else {
											log.info("Processing Parameter for Task "+splits[1]);
											try {
												ExtractionTask et=ConfigFactory.getInstance().getExtractionTasks(true).get(Integer.parseInt(splits[1])-1);
												if ("selected".equals(splits[2])) {
													et.setSelected(Boolean.valueOf(props.getProperty(propKey.toString())));
												} 
											} catch (NumberFormatException | IndexOutOfBoundsException e) {
												log.warn("Definition "+propKey+" is not correct (task.[#].[selected]");
											}
										}
										
									}
								}
							}
						}
						
					// Built only after the configuration and overrides are in place, because the
					// constructor reads workers and packagers from ConfigFactory.
					try {
						Main frame=new Main(args);
						Main.setInstance(frame);

						frame.pack();
						try {
							// getClass() here is the anonymous worker, which is in this package,
							// so the icon resolves next to Main. A failure is only logged and the
							// frame keeps its default icon.
							Image icon = Toolkit.getDefaultToolkit().getImage(getClass().getResource("quadratisches_Logo_ALTARIX.PNG"));
							frame.setIconImage(icon);
						} catch (Exception e) {
							log.catching(e);
						}
						
						frame.setVisible(true);
						// Set once the frame is visible, after the constructor has installed its
						// own progress panel instance.
						AltarixProgressPanel.getInstance().setMessage(LocalizationRepository.getMessage("Main.INITIALIZED_MSG"));
						// MessageManager events are forwarded to the progress panel from here on.
						MessageManager.getInstance().addPropertyChangeListener(AltarixProgressPanel.getInstance());
						// Registers on the workers' DB providers, so it must come after the frame built them.
						LOVLoader.getInstance();
						// The frame does nothing on close by itself, so this listener, holding the
						// broker, handles every close request, including the one posted by
						// closeProgram.
						frame.addWindowListener(new AltarixMainClosingWindowListener(broker));
					} catch (Exception e) { 
						LogManager.getLogger(Main.class).error("Main.main()", e);
					}

					// Disposed even when frame construction failed, since that exception is caught
					// above.
					if (splashFrameToDispose!=null) {
						log.trace("disposing Test...");
						splashFrameToDispose.dispose();
					}
					return null;
				}
			};
			try {
				// execute returns at once; main ends here while the worker keeps loading.
				sw.execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
		}
	}

	/**
	 * Used only when boot.properties could not be read. The two javax.xml.parsers keys are the
	 * system properties JAXP reads to choose its parser factories, here the JDK's internal Xerces
	 * classes.
	 */
	private static void setDefaultProperties(Properties properties) {
		properties.setProperty("pluginDirectory","plugins");		
		properties.setProperty("javax.xml.parsers.DocumentBuilderFactory","com.sun.org.apache.xerces.internal.jaxp.DocumentBuilderFactoryImpl");
		properties.setProperty("javax.xml.parsers.SAXParserFactory",     "com.sun.org.apache.xerces.internal.jaxp.SAXParserFactoryImpl");
	}
	
	
	/**
	 * Unregisters the previous panels from ConfigFactory first, so panels of a replaced
	 * configuration stop receiving events. Workers go in column 0 and packagers in column 1 of a
	 * two-column grid with equal weights. A single worker or packager is added directly; otherwise
	 * each gets a tab under its name, and none gives an empty tabbed pane.
	 */
	private void resetStatusPanel() throws ConfigException {
		for (PropertyChangeListener old:statusListeners) {
			ConfigFactory.getInstance().removePropertyChangeListener(old);
		}
		statusListeners.clear();
		statusInfoPanel = new JPanel();
		GridBagLayout statusInfoPanelLayout = new GridBagLayout();
		statusInfoPanelLayout.columnWeights = new double[]{1.0, 1.0};
		statusInfoPanel.setLayout(statusInfoPanelLayout);
		
		GridBagConstraints statusInfoPanelrConstraints = new GridBagConstraints();
		statusInfoPanelrConstraints.gridwidth=1;

		statusInfoPanelrConstraints.fill = GridBagConstraints.HORIZONTAL;
		statusInfoPanelrConstraints.anchor=GridBagConstraints.NORTH;
		statusInfoPanelrConstraints.insets = new Insets(5, 5, 5, 5);
		statusInfoPanelrConstraints.gridx = 0;
		statusInfoPanelrConstraints.gridy = 0;
		
		log.trace("ExtractionWorkers:"+ConfigFactory.getInstance().getExtractionWorkers().size());
		
		if (ConfigFactory.getInstance().getExtractionWorkers().size()==1) {
			IExtractionWorkerStatusPanel panel=ConfigFactory.getInstance().getExtractionWorkers().values().iterator().next().getConnectionInfoPanel();
			statusInfoPanel.add(panel, statusInfoPanelrConstraints);
			listen(panel);
		} else {
			JTabbedPane pane=new JTabbedPane();
			pane.removeAll();
			for (String name:ConfigFactory.getInstance().getExtractionWorkers().keySet()) {
				IExtractionWorkerStatusPanel panel=ConfigFactory.getInstance().getExtractionWorkers().get(name).getConnectionInfoPanel();
				listen(panel);
				pane.add(name,panel);
			}
			statusInfoPanel.add(pane,statusInfoPanelrConstraints);
		}
		statusInfoPanelrConstraints.gridx = 1;
		
		if (ConfigFactory.getInstance().getPackager().size()==1) {
			IPackagerInfoPanel panel=ConfigFactory.getInstance().getPackager().values().iterator().next().getInfoPanel();
			statusInfoPanel.add(panel, statusInfoPanelrConstraints);
			listen(panel);
		} else {
			JTabbedPane pane=new JTabbedPane();
			pane.removeAll();
			for (IPackager packager:ConfigFactory.getInstance().getPackager().values()) {
				log.trace("Getting Packager Info Panel for "+packager);
				IPackagerInfoPanel panel=packager.getInfoPanel();
				listen(panel);
				pane.add(packager.getName(),panel);
				log.trace("Packager Info Panel added");
			}
			statusInfoPanel.add(pane,statusInfoPanelrConstraints);
		}
		// putConstraint replaces an existing constraint on the same edge, so repeating this on
		// each reset pins the status pane 5 pixels inside the top, left and right edges.
		sl_contentPane.putConstraint(SpringLayout.NORTH, statusPanel, 5, SpringLayout.NORTH,contentPane);
		sl_contentPane.putConstraint(SpringLayout.WEST,  statusPanel, 5, SpringLayout.WEST, contentPane);
		sl_contentPane.putConstraint(SpringLayout.EAST,  statusPanel, -5,SpringLayout.EAST, contentPane);
		
	}

	/**
	 * Registration and bookkeeping stay together so resetStatusPanel can remove every listener it
	 * added.
	 */
	private void listen(PropertyChangeListener panel) {
		ConfigFactory.getInstance().addPropertyChangeListener(panel);
		statusListeners.add(panel);
	}

	/**
	 * The title, the status panels and the workers' Extras items follow the configuration's
	 * workers and packagers, which a loaded configuration builds anew.
	 */
	private void resetConfigurationViews() throws ConfigException {
		setTitle(ConfigFactory.getInstance().getTitle());
		resetStatusPanel();
		statusPanel.setViewportView(statusInfoPanel);
		// Caps the pane at its preferred size for the current panels, which keeps it from growing
		// past them.
		statusPanel.setMaximumSize(statusPanel.getPreferredSize());
		resetExtrasMenu();
	}

	/**
	 * Rebuilt from scratch: Info and license entry, then a separator and the items of each worker
	 * (a null list yields just the separator), then a separator and scheduled start. Two workers
	 * give Info, License, separator, items A, separator, items B, separator, Scheduled start.
	 */
	private void resetExtrasMenu() throws ConfigException {
		mnExtras.removeAll();
		JMenuItem mntmInformationen = new JMenuItem(new Info(this));
		mnExtras.add(mntmInformationen);
		mnExtras.add(new JMenuItem(new EnterLicenseKey(this)));
		
		for (IExtractionWorker ew:ConfigFactory.getInstance().getExtractionWorkers().values()) {
			mnExtras.addSeparator();
			List<JMenuItem> extraItems=ew.getExtraMenuItems();
			if (extraItems!=null) {
				for (JMenuItem mi:extraItems) {
					mnExtras.add(mi);
				}
			}
		}
		
		mnExtras.addSeparator();
		JMenuItem mntmScheduledStart = new JMenuItem(new ScheduledStart(this));
		mnExtras.add(mntmScheduledStart);
	}
	/**
	 * Create the frame.
	 * @throws ConfigException 
	 */
	public Main(String[] args) throws ConfigException {
		
		boolean configValid=true;
		IConfigurationProvider configInstance=ConfigFactory.getInstance();
		// Sent straight to the progress panel instance current at this point, before the frame
		// installs its own one below.
		AltarixProgressPanel.getInstance().propertyChange(new PropertyChangeEvent(this, "text", "", "ConfigFactory instantiated"));
	
		// Each worker's connection is checked with the frame as parent; a failure is logged and
		// construction continues.
		for (IExtractionWorker ew:configInstance.getExtractionWorkers().values()) {
			log.trace("Checking Connection for "+ew.getName()+"["+ew.getClass()+"]");
			try {
				ew.checkConnection(this,false);
				log.trace("Connection Valid:"+configValid);
			} catch (Exception e1) {
				log.catching(e1);
				configValid=false;
			}
		}
		// Any action command other than "BUSY" restores the default cursor.
		configInstance.addBusyListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent ae) {
				if ("BUSY".equals(ae.getActionCommand())) {
					setCursor(new Cursor(Cursor.WAIT_CURSOR));
				} else {
					setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				}
			}});

		// Closing is left to the window listener that main adds; the quit item posts a
		// WINDOW_CLOSING event so it takes the same route.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		setBounds(100, 100, 700, 500);
		
		JMenuBar menuBar = new JMenuBar();
		setJMenuBar(menuBar);
		
		JMenu mnDatei = new JMenu(LocalizationRepository.getMessage("Main.MENU_FILE_LABEL"));
		menuBar.add(mnDatei);
		
		// Menu item and button each get their own ExportDataAction instance.
		JMenuItem mntmExportieren = new JMenuItem(new ExportDataAction());
		mnDatei.add(mntmExportieren);
		
		JSeparator separator_1 = new JSeparator();
		mnDatei.add(separator_1);
		
		JMenuItem mntmKonfigurationLaden = new JMenuItem(new LoadConfigAction());
		mnDatei.add(mntmKonfigurationLaden);
		
		JMenuItem mntmKonfigurationSpeichern = new JMenuItem(new SaveConfigAction());
		mnDatei.add(mntmKonfigurationSpeichern);
		
		JSeparator separator = new JSeparator();
		mnDatei.add(separator);
		
		JMenuItem mntmBeenden = new JMenuItem(LocalizationRepository.getMessage("Main.MENU_QUIT_LABEL"));
		mntmBeenden.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				closeProgram();
			}
		});
		mnDatei.add(mntmBeenden);
		
		JMenu mnOptionen = new JMenu(LocalizationRepository.getMessage("Main.MENU_OPTIONS_LABEL"));
		menuBar.add(mnOptionen);
		
		JMenuItem mntmExporteinstellungen = new JMenuItem(LocalizationRepository.getMessage("Main.MENU_EXPORT_SETTING_LABEL"));
		mntmExporteinstellungen.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				ExportSettingFrame exportSettings;
				try {
					exportSettings = new ExportSettingFrame();
					exportSettings.setVisible(true);
				} catch (ConfigException e1) {
					log.catching(e1);
				}
			 }
		});
		mntmExporteinstellungen.setEnabled(true);
		mnOptionen.add(mntmExporteinstellungen);
		
		mntmExporteinstellungen.setEnabled(true);
		
		// Must exist before resetConfigurationViews fills it below.
		mnExtras = new JMenu(LocalizationRepository.getMessage("Main.MENU_EXTRAS_LABEL"));
		menuBar.add(mnExtras);
		
		contentPane = new JPanel();
		setContentPane(contentPane);
		contentPane.setLayout(sl_contentPane);
		
		
		
		// Runs after contentPane and mnExtras are set, because the status constraints and the
		// Extras items use them.
		resetConfigurationViews();
		contentPane.add(statusPanel);
		
		ConfigurationEditorPanel configurationEditorPanel = new ConfigurationEditorPanel ();
		configurationEditorPanel.setBorder(new MatteBorder(2, 2, 1, 2, Color.LIGHT_GRAY));
		// The editor hangs 10 pixels below the status pane, and the content pane's right edge sits
		// 5 pixels past the editor, so the editor's preferred width sets the frame width on pack.
		sl_contentPane.putConstraint(SpringLayout.NORTH, configurationEditorPanel, 10, SpringLayout.SOUTH, statusPanel);
		sl_contentPane.putConstraint(SpringLayout.WEST,  configurationEditorPanel, 5, SpringLayout.WEST, contentPane);
		sl_contentPane.putConstraint(SpringLayout.EAST,  contentPane,5, SpringLayout.EAST, configurationEditorPanel);
		contentPane.add(configurationEditorPanel);
		
		JButton btnExportieren = new JButton(new ExportDataAction());
		btnExportieren.setName("exportButton");
		sl_contentPane.putConstraint(SpringLayout.WEST, btnExportieren, 5, SpringLayout.WEST, contentPane);
		sl_contentPane.putConstraint(SpringLayout.NORTH, btnExportieren, 5, SpringLayout.SOUTH, configurationEditorPanel);
		// The content pane's bottom edge sits 5 pixels below the button, closing the vertical
		// chain that pack uses for the height.
		sl_contentPane.putConstraint(SpringLayout.SOUTH, contentPane, 5, SpringLayout.SOUTH, btnExportieren);
		
		contentPane.add(btnExportieren);
		
		// Replaces the static progress panel instance and subscribes it to ConfigFactory events.
		AltarixProgressPanel altarixProgressPanel = new AltarixProgressPanel();
		AltarixProgressPanel.setInstance(altarixProgressPanel);
		ConfigFactory.getInstance().addPropertyChangeListener(AltarixProgressPanel.getInstance());
		sl_contentPane.putConstraint(SpringLayout.NORTH, altarixProgressPanel, 0, SpringLayout.NORTH, btnExportieren);
		sl_contentPane.putConstraint(SpringLayout.WEST, altarixProgressPanel, 5, SpringLayout.EAST, btnExportieren);
		sl_contentPane.putConstraint(SpringLayout.EAST, altarixProgressPanel, -5, SpringLayout.EAST, contentPane);
		sl_contentPane.putConstraint(SpringLayout.SOUTH, altarixProgressPanel, 0, SpringLayout.SOUTH, btnExportieren);
		contentPane.add(altarixProgressPanel);

		// From here on, messages are shown relative to this frame.
		MessageManager.setInstance(new MessageManager(this));
		ConfigFactory.getInstance().addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				// A loaded configuration's reload; the frame's own initial event has the frame as
				// its source, and a disposed frame shows nothing.
				if ("ConfigurationReloaded".equals(evt.getPropertyName()) && evt.getSource()!=Main.this && isDisplayable()) {
					try {
						resetConfigurationViews();
						// Packed once the other listeners have refilled the editor panel; the frame
						// and its content pane keep their cached sizes until invalidated.
						EventQueue.invokeLater(() -> {
							contentPane.invalidate();
							invalidate();
							pack();
						});
					} catch (ConfigException e) {
						log.catching(e);
					}
				}
			}
		});
		
		// Fired through ConfigFactory once construction is done, so the other listeners see an
		// initial reload while this frame's own listener skips it.
		propertyChange(new PropertyChangeEvent(this,"ConfigurationReloaded",null,null));
		
	}

	/**
	 * The close event is queued rather than dispatched directly, so it runs later on the event
	 * dispatch thread through the same window listener as the title bar's close button.
	 */
	private void closeProgram() {
		log.info("Closing Program...");
		WindowEvent closeEvent = new WindowEvent(this,WindowEvent.WINDOW_CLOSING);
        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(closeEvent);
		
	}

	/**
	 * Every event sent to the frame is re-fired to all of ConfigFactory's listeners, including the
	 * frame's own reload listener, which tells these apart by their source.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		log.trace("propertyChange:"+evt);
		ConfigFactory.getInstance().firePropertyChange(evt);
	}

	/**
	 * Only writes a log line; no counters are touched here.
	 */
	public void resetStatistics() {
		log.info("Reset Statistics");
	}
}
