package com.altarix.exporter.util;

import com.altarix.gdpdu.config.ConfigFactory;
import com.altarix.gdpdu.gui.messagehandler.Message;
import com.altarix.gdpdu.gui.messagehandler.MessageManager;
import com.altarix.gdpdu.localization.LocalizationRepository;
import com.altarix.gdpdu.packaging.AbstractPackager;
import com.altarix.gdpdu.packaging.interfaces.IPackager;

import java.io.File;
import java.nio.charset.Charset;
import java.util.HashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Checks shared by workers and packagers: output directories and the names of the CharSet setting.
 */
public class CommonUtils {

	private static final Logger log = LogManager.getLogger(CommonUtils.class);

	/**
	 * Dialog names of the CharSet setting and their Java charset names, as in CSVExtractor.
	 */
	private static final HashMap<String, String> charSetMap = new HashMap<String, String>();

	static {
		charSetMap.put("DEFAULT", "ISO-8859-15");
		charSetMap.put("ANSI", "ISO-8859-15");
		charSetMap.put("UTF8", "UTF-8");
		charSetMap.put("UTF16", "UTF-16");
		charSetMap.put("MACINTOSH", "x-MacRoman");
		charSetMap.put("OEM", "IBM437");
		charSetMap.put("FALLBACK", "ISO-8859-1");
	}

	/**
	 * @return true if every packager's working directory exists (or was created) and is writable;
	 *         otherwise the user is told which one is missing
	 */
	public static boolean checkOutputDirectory() {
		try {
			for (IPackager p : ConfigFactory.getInstance().getPackager().values()) {
				if (p instanceof AbstractPackager) {
					File dir = ((AbstractPackager) p).getWorkingDirectory();
					if (!dir.isDirectory() || !dir.canWrite()) {
						MessageManager.getInstance().errorDialog(String.format(
								LocalizationRepository.getMessage("ExportDataAction.EXPORTING_DIRECTORY_NOT_FOUND"),
								dir.getAbsolutePath()));
						return false;
					}
				}
			}
		} catch (Exception e) {
			log.catching(e);
			return false;
		}
		return true;
	}

	/**
	 * @return the dialog name of the CharSet setting: DEFAULT for unknown or null names, FALLBACK
	 *         if the JVM does not support the charset
	 */
	public static String checkCharSetInput(String charSetInput) {
		if (!charSetMap.containsKey(charSetInput)) {
			log.warn("Specified CharSet: " + charSetInput + " not supported, using " + charSetMap.get("DEFAULT"));
			charSetInput = "DEFAULT";
		}
		if (!Charset.isSupported(charSetMap.get(charSetInput))) {
			log.warn("CharSet: " + charSetInput + " / " + charSetMap.get(charSetInput) + " not supported by the system, using "
					+ charSetMap.get("FALLBACK"));
			MessageManager.getInstance().registerError(
					new Message(LocalizationRepository.getMessage("CSVExtractor.NOT_SUPPORTED_ENCODING_LABEL"), String.format(
							LocalizationRepository.getMessage("CSVExtractor.NOT_SUPPORTED_ENCODING_MSG"), charSetInput,
							charSetMap.get(charSetInput), charSetMap.get("FALLBACK")), null, Message.Level.ERROR));
			charSetInput = "FALLBACK";
		}
		return charSetInput;
	}

	/**
	 * @return the Java charset name for a name returned by checkCharSetInput
	 */
	public static String getCharSet(String charSetInput) {
		return charSetMap.get(charSetInput);
	}
}
