/*
 * Serves localized strings from four resource bundles through static lookups on one lazily created
 * instance. Construction loads every bundle for a default locale chosen from the user.language
 * system property, then subscribes to configuration changes. A LANGUAGE change rewrites that
 * property and reloads all bundles. Failed lookups fall back to the key itself instead of
 * throwing.
 */
package com.altarix.gdpdu.localization;

import com.altarix.gdpdu.config.ConfigFactory;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class LocalizationRepository implements PropertyChangeListener {

	static Logger log = LogManager.getLogger(LocalizationRepository.class);

	public enum TYPES {
		Messages, CSVHeaders, ParameterList, ConfigFile
	}

	
	public enum BUNDLES {
		MESSAGES, CSV_HEADERS, CONFIG_FILE_MESSAGES, PARAMETER_LIST_MESSAGES, 
	}
	/**
	 * Holds the base name for each bundle. updateLanguage looks up every BUNDLES value here, so a
	 * new constant needs an entry, or getBundle is called with null.
	 */
	private static final Map<BUNDLES, String> bundleMapping = new HashMap<LocalizationRepository.BUNDLES, String>();
	static {
		bundleMapping.put(BUNDLES.MESSAGES,
				"com.altarix.gdpdu.localization.messages");
		bundleMapping.put(BUNDLES.CSV_HEADERS,
				"com.altarix.gdpdu.localization.csvheaders");
		bundleMapping.put(BUNDLES.CONFIG_FILE_MESSAGES,
				"com.altarix.gdpdu.localization.configfilemessages");
		bundleMapping.put(BUNDLES.PARAMETER_LIST_MESSAGES,
				"com.altarix.gdpdu.localization.parameterlistmessages");
	}

	private static LocalizationRepository instance;

	/**
	 * Get the instance of the Singleton
	 * 
	 * @return LocalizationRepository
	 */
	private static LocalizationRepository getInstance() {
		// The first lookup triggers construction, which loads all bundles and registers with
		// ConfigFactory.
		if (instance == null) {
			instance = new LocalizationRepository();
		}
		return instance;

	}

	private Map<BUNDLES, ResourceBundle> bundles = new HashMap<LocalizationRepository.BUNDLES, ResourceBundle>();

	public LocalizationRepository() {
		updateLanguage();
		ConfigFactory.getInstance().addPropertyChangeListener(this);

	}

	public static String getMessage(String key) {
		return LocalizationRepository.getInstance().getString(BUNDLES.MESSAGES,
				key);
	};

	public static String getCSVHeader(String key) {
		return LocalizationRepository.getInstance().getString(
				BUNDLES.CSV_HEADERS, key);
	};

	public static String getConfigFileMessage(String key) {
		return LocalizationRepository.getInstance().getString(
				BUNDLES.CONFIG_FILE_MESSAGES, key);
	};

	public static String getParameterListMessage(String key) {
		return LocalizationRepository.getInstance().getString(
				BUNDLES.PARAMETER_LIST_MESSAGES, key);
	};

	
	 private String getString(BUNDLES bundle, String key) {
		try {
			// A missing map entry throws NullPointerException and a missing key throws
			// MissingResourceException; both reach the catch and the key is returned.
			return bundles.get(bundle).getString(key);
		} catch (Exception e) {
			// untranslatable keys are returned unchanged
		}
		
		return key;

	};

	private void updateLanguage() {
		// Clearing the cache makes getBundle below load the bundles afresh for the newly chosen
		// default locale.
		ResourceBundle.clearCache();
		String userLanguage = System.getProperty("user.language");
		log.trace("Updating Language to " + userLanguage);
		// The first available locale whose language code equals user.language becomes the JVM-wide
		// default. If none matches, the default stays as it was.
		for(Locale l : Locale.getAvailableLocales()){
			if(l.getLanguage().equals(userLanguage)){
				Locale.setDefault(l);
				break;
			}
		}
		
		for (BUNDLES b : BUNDLES.values()) {
			bundles.put(b, ResourceBundle.getBundle(bundleMapping.get(b)));
		}
	};

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		log.trace("propertyChange:" + evt + "(Source:" + evt.getSource() + ")"+ evt.getOldValue()+"->"+evt.getNewValue());
		if ("LANGUAGE".equals(evt.getPropertyName())) {
		 	// The property is set before reloading because updateLanguage reads the language from
		 	// it, not from the event.
		 	System.setProperty("user.language",evt.getNewValue().toString());
			updateLanguage();
		}
	}
}
