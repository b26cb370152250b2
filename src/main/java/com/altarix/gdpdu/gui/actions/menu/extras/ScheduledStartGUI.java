/*
 * Dialog that lets the user pick a start time and schedules a silent data export for it. A
 * StartDate panel holds combo boxes for day, month, year, hour and minute; in absolute mode all
 * are shown, in relative mode only hour and minute. Pressing the schedule button turns the panel's
 * selection into a Date, computes the delay from now, and runs an ExportDataAction once on a
 * single-thread executor after that delay, with the shared config's silent flag set for the
 * duration. The dialog is then hidden.
 */
package com.altarix.gdpdu.gui.actions.menu.extras;

import com.altarix.gdpdu.config.ConfigFactory;
import com.altarix.gdpdu.gui.actions.menu.file.ExportDataAction;
import com.altarix.gdpdu.localization.LocalizationRepository;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ScheduledStartGUI extends JDialog {
	
	Logger log=LogManager.getLogger(ScheduledStartGUI.class);
	private static final long serialVersionUID = 1L;

	
	/**
	 * Keys of the combo boxes held in StartDate.values, one box per date field.
	 */
	private enum VALUEKEYS {Year, Month, Day, Hour, Minute}

	
	
	/**
	 * Panel of combo boxes for one start time; as an ActionListener it switches between absolute
	 * and relative layout on the DATE and TIME commands.
	 */
	class StartDate extends JPanel implements ActionListener {
		private static final long serialVersionUID = 1L;
		public static final String DATE = "Date";
		public static final String TIME = "Time";
		private boolean absolute;
		private JLabel dateLabel;
		private JLabel timeLabel;
		
		/**
		 * Refilled by makeJComboBox on every createGUI run, which creates all five boxes even when
		 * the date boxes are not added in relative mode; getScheduledDate reads from here.
		 */
		private HashMap<VALUEKEYS, JComboBox> values=new HashMap<VALUEKEYS, JComboBox>();
		
		/**
		 * Items are the Integers start through end, so a box's value is its selected index plus
		 * start: Year index 125 is 2025, and a Minute index equals the minute.
		 */
		private JComboBox makeJComboBox(GridBagLayout gbl, GridBagConstraints gbc, VALUEKEYS command, int start, int end) {
			JComboBox rv=new JComboBox();
			rv.setActionCommand(command.toString());
			for (int i=start; i<=end; i++) {
				rv.addItem(i);
			}
			values.put(command, rv);
			gbl.setConstraints(rv, gbc);
			return rv;
		}
		
		private void createGUI() {
			// Rebuilding starts from an empty panel, so a mode switch discards earlier selections
			// and the map receives fresh boxes.
			this.removeAll();
			GridBagConstraints gbc = new GridBagConstraints();
	        GridBagLayout gridBag = new GridBagLayout();
	        setLayout(gridBag);
	        
	        gbc.gridheight=1;
	        gbc.fill = GridBagConstraints.HORIZONTAL;


	        // Captions share one row: the date caption spans the three date boxes, the time
	        // caption the two time boxes.
	        if (absolute) {
	        	//Describe the date caption
	        	gbc.gridwidth = 3;
	        	gridBag.setConstraints(dateLabel, gbc);
	        	this.add(dateLabel);
	        }
	        
	        //Describe the time caption
	        gbc.gridwidth=2;
			gridBag.setConstraints(timeLabel, gbc);
			this.add(timeLabel);
			        
	        gbc.gridwidth=1;
	        gbc.weightx=1.0;
	        // All boxes sit on row 2, below the captions.
	        gbc.gridy=2;

	        Date date=new Date();	        
			
			//Day Day Day
	        JComboBox jc=makeJComboBox(gridBag, gbc, VALUEKEYS.Day, 1, 31);
	        // Date.getDate is 1-based while the index is 0-based, hence the -1.
	        jc.setSelectedIndex(date.getDate()-1);
	        if (absolute) add(jc);
	        
	        //Month Month Month
	        jc=makeJComboBox(gridBag, gbc, VALUEKEYS.Month, 1, 12);
	        // getMonth is already 0-based, matching the items 1 to 12.
	        jc.setSelectedIndex(date.getMonth());
	        if (absolute) add(jc);
	        
	        //Year Year Year
	        jc=makeJComboBox(gridBag, gbc, VALUEKEYS.Year, 1900, 2100);
	        // getYear counts years since 1900, the first item, so it is directly the index.
	        jc.setSelectedIndex(date.getYear());
	        if (absolute) add(jc);
	        
	        //Hour Hour Hour
	        jc=makeJComboBox(gridBag, gbc, VALUEKEYS.Hour, 0, 23);
	        // In relative mode the time defaults to hour 0 and minute 5 (index 5) instead of the
	        // current time.
	        if (absolute) {
	        	jc.setSelectedIndex(date.getHours());
	        } else {
	        	jc.setSelectedIndex(0);
	        }
	        add(jc);  
	         
	        //Minute Minute Minute
	        jc=makeJComboBox(gridBag, gbc, VALUEKEYS.Minute, 0, 59);
	        if (absolute) {
	        	jc.setSelectedIndex(date.getMinutes());
	        } else {
	        	jc.setSelectedIndex(5);
	        }
	        add(jc);
		}
		
		public StartDate(boolean absolute) {
			this.absolute=absolute;
	        dateLabel = new JLabel(LocalizationRepository.getMessage("Main.SCHEDULEDSTART_DATE_LABEL"), JLabel.CENTER);
	        timeLabel = new JLabel(LocalizationRepository.getMessage("Main.SCHEDULEDSTART_TIME_LABEL"), JLabel.CENTER);
	        createGUI();
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			log.debug("StartDate.actionPerformed("+e+")");
			// Any command other than DATE selects relative mode.
			absolute=DATE.equals(e.getActionCommand());
			createGUI();
			// revalidate lets the layout pick up the rebuilt children.
			revalidate();
		}

		/**
		 * Returns the date set in this {@link StartDate} <b>if</b> the date selected is valid
		 * <br>
		 * An invalid selection (for instance 30.02.2005) makes the non-lenient calendar throw an
		 * IllegalArgumentException, which is caught and logged.
		 * @return the selected date, or null if the selection is not a valid date
		 */
		public Date getScheduledDate() {
			Date ret=null;
			
			Calendar c=new GregorianCalendar();
			c.setLenient(false);
			// Indices map back with the same offsets as in createGUI; in relative mode the hidden
			// date boxes still hold today's date, so the result is today at the chosen hour and
			// minute.
			c.set(Calendar.YEAR, values.get(VALUEKEYS.Year).getSelectedIndex()+1900);
			c.set(Calendar.MONTH, values.get(VALUEKEYS.Month).getSelectedIndex() );
			c.set(Calendar.DAY_OF_MONTH, values.get(VALUEKEYS.Day).getSelectedIndex()+1);
			c.set(Calendar.HOUR_OF_DAY, values.get(VALUEKEYS.Hour).getSelectedIndex());
			c.set(Calendar.MINUTE, values.get(VALUEKEYS.Minute).getSelectedIndex());
			c.set(Calendar.SECOND, 0);
			try {
				// The non-lenient check happens here, when the fields are recomputed; for example
				// day 31 with April selected throws.
				ret = c.getTime();
			} catch (IllegalArgumentException iae) {
				log.error("Date selected is not valid: "
								+(values.get(VALUEKEYS.Day).getSelectedIndex()+1)+"."
								+(values.get(VALUEKEYS.Month).getSelectedIndex()+1)+"."
								+(values.get(VALUEKEYS.Year).getSelectedIndex()+1900)+" (DD.MM.YYYY)"   );
			}
			return ret;
		}
		
	}
	
	/**
	 * pack sizes the dialog to its components, so it has to follow createGUI.
	 */
	public ScheduledStartGUI(Frame owner) {
		super(owner);
		createGUI();
		this.pack();
	}

	private void createGUI() {
		JPanel contentPane = new JPanel();
        GridBagLayout gridBag = new GridBagLayout();
        
        contentPane.setLayout(gridBag);
		this.setContentPane(contentPane);
		
		//Temporary constraints values that will be cloned later
		GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridheight=1;
        gbc.gridwidth=1;
        gbc.weightx=1.0;
        gbc.weighty=1.0;
        gbc.gridx=0;
        gbc.gridy=0;
        gbc.insets=new Insets(5, 5, 5, 5);
                
        //The Text
        JLabel text=new JLabel(LocalizationRepository.getMessage("Main.SCHEDULEDSTART_TEXT_LABEL"), JLabel.CENTER);
        gridBag.setConstraints(text, gbc );
        contentPane.add(text);
        // setConstraints stores a copy, so gbc can be changed and reused: text on row 0, the date
        // panel on row 1, the button on row 2.
        gbc.gridy=1;
        
        //the absolute Start event
        StartDate startDate=new StartDate(true);
        gridBag.setConstraints(startDate, gbc);
        gbc.gridy=2;
        
        //The Button that actually calls the scheduler
        JButton scheduleButton=new JButton(LocalizationRepository.getMessage("Main.SCHEDULEDSTART_BUTTON_LABEL"));
        scheduleButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				Date schedDate=startDate.getScheduledDate();
				if (schedDate!=null) {
					log.debug("Setting Scheduled Start at "+schedDate);
			        Runnable r = new Runnable() {
						
						@Override
						public void run() {
							log.info("Running export");
							// The silent flag lives on the shared config singleton; it is set
							// before the export and cleared in finally, so it is reset even when
							// the export throws a RuntimeException.
							ConfigFactory.getInstance().setSilent(true);
							try {
								ExportDataAction export=new ExportDataAction();
								// The export is driven by calling its actionPerformed directly
								// with a synthetic event.
								export.actionPerformed(new ActionEvent("silentExport", 0, "silentExport"));
							} catch (RuntimeException ex) {
								log.catching(ex);
							} finally {
								ConfigFactory.getInstance().setSilent(false);
							}
							log.info("Export finished");
						}	
					};
					
					ScheduledThreadPoolExecutor stx=new ScheduledThreadPoolExecutor(1);
					Date current=new GregorianCalendar().getTime();
					log.info("Scheduled:"+schedDate+"("+schedDate.getTime()+")");
					log.info("Current:"+current+"("+current.getTime()+")");
					// Example: a schedule of 14:05 with now at 14:00:30 gives about 270000 ms; a
					// time already past gives a negative delay, which the executor runs without
					// waiting.
					long millis = schedDate.getTime()-current.getTime();
					log.info("Executing in "+millis+" Milliseconds ");
					// The executor has one thread, so the export runs off the Swing event thread;
					// shut down at once, it still runs the scheduled export and then ends.
					stx.schedule(r, millis, TimeUnit.MILLISECONDS);
					stx.shutdown();
					// The dialog is only hidden here, while the scheduled task keeps no reference
					// to it.
					ScheduledStartGUI.this.setVisible(false);
				} else {
					// An invalid date schedules nothing and leaves the dialog open.
					log.info("Schedule date is not set, no scheduling");
				}
			}        	
        });
               
        gridBag.setConstraints(scheduleButton, gbc);
        contentPane.add(scheduleButton);
        
		// Added after the button, but its row was already fixed at 1 by the constraints set
		// earlier.
		contentPane.add(startDate);
		
		gbc.fill=GridBagConstraints.HORIZONTAL;
		gbc.anchor=GridBagConstraints.CENTER;
		
		//the absolute Start event
        StartDate absStart=new StartDate(true);
        gridBag.setConstraints(absStart, gbc);
        gbc.gridy=1;
        
        //the relative Start event
        StartDate relStart=new StartDate(false);
        gridBag.setConstraints(relStart, gbc);

	}

}
