/*
 * Reloads the lists of values (LOVs) of the global parameters on a new background thread whenever
 * a DB provider reports a cleaned connection. The one instance registers itself as DB listener on
 * the provider of every extraction worker when it is built. Each CONN_CLEANED event then starts a
 * thread running the shared LOVUpdater. That updater walks the global parameters, reloads each
 * distinctly named LOV object once and reports progress. At the end it shows a done message and
 * calls ConfigFactory.lovsLoaded().
 */
package com.altarix.gdpdu.gui.swingWorker;

import com.altarix.gdpdu.config.ConfigFactory;
import com.altarix.gdpdu.config.exceptions.ConfigException;
import com.altarix.gdpdu.config.parameter.ConfigParameter;
import com.altarix.gdpdu.extraction.interfaces.IExtractionWorker;
import com.altarix.gdpdu.gui.messagehandler.MessageManager;
import com.altarix.gdpdu.gui.progress.AltarixProgressPanel;
import com.altarix.gdpdu.localization.LocalizationRepository;
import com.altarix.gdpdu.util.interfaces.IDBListener;
import com.altarix.gdpdu.util.interfaces.IDBProvider;

import java.util.Vector;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class LOVLoader implements IDBListener
{
	
	static Logger log = LogManager.getLogger(LOVLoader.class);
	/**
	 * Created lazily by getInstance; reloads are only triggered once this exists, because the
	 * constructor is what registers the listeners.
	 */
	private static LOVLoader instance; 
	private LOVUpdater runnable;
	
	/**
	 * 
	 * @return a singleton of LOVLoader
	 */
	public static LOVLoader getInstance()
	{
		if(instance == null)
			instance = new LOVLoader();
		return instance;
	}
	
	private LOVLoader()
	{
		try
		{
			for(IExtractionWorker ew : ConfigFactory.getInstance().getExtractionWorkers().values())
				ew.getDBProvider().addDBListener(this);
		} catch (ConfigException e)
		{
			// If the configuration cannot be read, the listener is added to no provider, but the
			// runnable below is still created.
			log.catching(e);
		}
		runnable = new LOVUpdater();
	}

	/**
	 * 
	 * This Class executes on new Thread and will reload all LOVs from the Config 
	 *
	 */
	class LOVUpdater implements Runnable
	{

		@Override
		public void run()
		{
			MessageManager.getInstance().registerText("Reloading LOV in Background");
			try
			{
				// A fresh list on each run, so several parameters pointing to an LOV of the same
				// name reload it once, e.g. A and B both on "X": A reloads X, B skips it.
				Vector<String> reloadedLOVs = new Vector<String>();
				//Config aktualisieren
				for (ConfigParameter cp : ConfigFactory.getInstance().getGlobalParameters().values()) 
				{
					MessageManager.getInstance().registerText("Reloading LOV for Parameter "+cp.getName());
					String msg = LocalizationRepository.getMessage("LOVLoader.LOADING_LOVS_GLOBAL_PARAM_MSG")+cp.getName();
					AltarixProgressPanel.getInstance().setMessage(msg);

					if(cp.getLOVObject() !=null && !reloadedLOVs.contains(cp.getLOVObject().getName())) 
					{
						cp.getLOVObject().reload();
						reloadedLOVs.add(cp.getLOVObject().getName());
					}

				}
			}
			catch(Exception e)
			{
				// An exception ends the loop for the remaining parameters, yet the done message
				// and lovsLoaded below still run.
				e.printStackTrace();
			}
			AltarixProgressPanel.getInstance().setMessage(LocalizationRepository.getMessage("LOVLoader.LOVLOADER_DONE_MSG"));
			ConfigFactory.getInstance().lovsLoaded();
		}
		
	}
	
	@Override
	public void updateDBConnection(IDBProvider provider, IDBProvider.DbConnectionProperties property)
	{
		if(property.equals(IDBProvider.DbConnectionProperties.CONN_CLEANED))
		{
			// Each event starts its own thread; all of them share the single LOVUpdater instance.
			Thread t = new Thread(runnable);
			t.start();
		}
	}
}
