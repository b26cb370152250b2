/*
 * Tests loading, saving and rejecting configuration files through the ConfigFactory singleton.
 * copyExample copies the csv example configuration and plugin into a class-wide temporary folder.
 * It then edits the plugin text to add an external LOV definition and a hex replacement, so every
 * test sees the same altered copy. Because the factory is shared, each test loads its own file
 * before changing anything.
 */
package com.altarix.gdpdu.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.altarix.gdpdu.config.exceptions.ConfigException;
import com.altarix.gdpdu.localization.LocalizationRepository;
import com.altarix.gdpdu.util.Crypto;
import com.altarix.gdpdu.util.StringUtil;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigFactoryTest {

	@TempDir
	static Path dir;

	@BeforeAll
	static void copyExample() throws Exception {
		standin.OracleStandIn.register();
		Files.createDirectories(dir.resolve("config"));
		Files.createDirectories(dir.resolve("plugins"));
		Files.copy(Path.of("examples/csv/config/config.pec"), dir.resolve("config/config.pec"));
		Files.copy(Path.of("examples/csv/plugins/csv.pec"), dir.resolve("plugins/csv.pec"));
		Path plugin = dir.resolve("plugins/csv.pec");
		Files.writeString(plugin, Files.readString(plugin).replace("<Replacements>", "<ExternalLOVs><ExternalLOV name=\"EXT\">lovs.xml</ExternalLOV>"
				+ "</ExternalLOVs><Replacements><Replacement name=\"0xE4\" type=\"Hex\" replacement=\"ae\"/>"));
	}

	@Test
	void loadsSavesEncryptedAndReloads() throws Exception {
		ConfigFactory cf = ConfigFactory.getInstance();
		String config = dir.resolve("config/config.pec").toString();
		cf.setConfiguration(config);
		assertEquals(2, cf.getExtractionTasks(true).size());
		assertTrue(cf.getGlobalParameters().containsKey("p_ledger_id"));
		assertEquals("CSV", cf.getExtractionWorkers().get("CSV").getName());
		// Each ${GlobalInformation:key} is replaced by that entry of the loaded global
		// information.
		assertEquals("ACME GmbH, Medium 1", StringUtil.evaluateParameter("${GlobalInformation:Name}, ${GlobalInformation:MediaName}"));
		assertEquals("ae", cf.getReplacements().get("\u00e4"));
		assertEquals(1, cf.getExternalLOVNodes().getLength());
		assertEquals(cf.getExternalLOVNode("EXT"), cf.getExternalLOVNodes().item(0));

		cf.getGlobalInformation().setParamValue("DateFormat", "YYYY-MM-DD");
		// Writes back to the loaded path. The first byte is not '<' and the root element name is
		// absent, so the saved file is not plain XML.
		cf.saveConfiguration(false);
		byte[] saved = Files.readAllBytes(Path.of(config));
		assertNotEquals('<', saved[0]);
		assertFalse(new String(saved, StandardCharsets.ISO_8859_1).contains("Configuration"));

		// Reloading the saved file must restore the changed DateFormat, the two tasks and the
		// two-character RecordDelimiter.
		cf.setConfiguration(config);
		assertEquals("YYYY-MM-DD", cf.getGlobalInformation().getParamValue("DateFormat"));
		assertEquals("\r\n", cf.getGlobalInformation().getParamValue("RecordDelimiter"));
		assertEquals(2, cf.getExtractionTasks(true).size());
	}

	@Test
	void aFailedSaveIsAnErrorAndKeepsTheChange() throws Exception {
		ConfigFactory cf = ConfigFactory.getInstance();
		// Copied under a new name, so the file of the loading test stays intact.
		Path config = Files.copy(Path.of("examples/csv/config/config.pec"), dir.resolve("config/unwritable.pec"));
		cf.setConfiguration(config.toString());
		cf.getGlobalInformation().setParamValue("DateFormat", "YYYY");
		Files.delete(config);
		// With a directory in place of the file, saving cannot open the path for writing.
		Files.createDirectory(config);
		cf.setSilent(true);
		try {
			// Silent mode is set around the call and restored in finally because the singleton is
			// shared.
			assertThrows(ConfigException.class, () -> cf.saveConfiguration(false));
		} finally {
			cf.setSilent(false);
		}
		// After the failed save the change is still pending.
		assertTrue(cf.hasChanged());
	}

	@Test
	void refusesBrokenFiles() throws Exception {
		Path broken = dir.resolve("config/broken.pec");
		// Unclosed elements make the XML unparseable.
		Files.writeString(broken, "<Configuration><GlobalInformations>");
		assertThrows(ConfigException.class, () -> ConfigFactory.getInstance().setConfiguration(broken.toString()));

		// an encrypted file read with encryption disabled is reported as an invalid file
		Path encrypted = dir.resolve("config/encrypted.pec");
		Files.copy(Path.of("examples/csv/config/config.pec"), encrypted, StandardCopyOption.REPLACE_EXISTING);
		// The file now holds only the bytes from encryptByte, not the plain text.
		Files.write(encrypted, Crypto.getInstance().encryptByte(Files.readString(encrypted)));
		// Cleared in finally, so later loads decrypt again.
		System.setProperty("encryption", "disabled");
		try {
			ConfigException e = assertThrows(ConfigException.class,
					() -> ConfigFactory.getInstance().setConfiguration(encrypted.toString()));
			assertEquals(LocalizationRepository.getMessage("ConfigFactory.INVALID_CONFIGURATION_FILE"), e.getLocalizedMessage());
		} finally {
			System.clearProperty("encryption");
		}
	}
}
