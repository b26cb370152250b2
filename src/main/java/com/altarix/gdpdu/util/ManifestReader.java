package com.altarix.gdpdu.util;

import java.net.JarURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.jar.Manifest;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Helper Object To read the Manifest of a class-container
 *
 */
public class ManifestReader {

  /**
   * Creator - Initializes the Logger
   */
  private static Logger log = LogManager.getLogger(ManifestReader.class);

  /**
   * Reflection Helper to read a property from the Manifest of the Jar-file / container the given Object is
   * located
   *
   * @param currentClass
   * @param key
   * @return the value of the property, "-1" if the manifest could not be read
   */
  public static synchronized String readProperty(final Class<?> currentClass, final String key) {
    // Synchronized, so concurrent lookups run one at a time.
    log.trace("Current Class:" + currentClass);
    log.trace("Property:" + key);

    // "-1" is returned when no manifest can be read.
    String rv = "-1";

    try {

      // Class resource path, e.g. a.b.C becomes a/b/C.class.
      String name = currentClass.getCanonicalName().replace('.', '/') + ".class";
      log.trace("Name 1:" + name);

      try {

        name = currentClass.getClassLoader().getResource(name).toString();

        // Keeps everything up to and including "!/", e.g. "jar:file:/x.jar!/a/b/C.class" becomes
        // "jar:file:/x.jar!/".
        name = name.substring(0, name.indexOf('!') + 2);

        log.trace("Name 2:" + name);
      }
      catch (Exception e) {
        log.catching(e);
      }

      // build the manifest URL from the jar location
      String manifestURL = "";
      // Without "!" the URL stays empty, and the resulting MalformedURLException yields "-1".
      if (name.contains("!")) {
        manifestURL = name.substring(0, name.indexOf("!") + 1) + "/META-INF/MANIFEST.MF";
      }

      log.trace("Manifest URL:" + manifestURL);

      URL url = new URL(manifestURL);
      JarURLConnection jarConnection = (JarURLConnection) url.openConnection();
      Manifest manifest = jarConnection.getManifest();

      // A missing attribute gives null, not "-1".
      rv = manifest.getMainAttributes().getValue(key);

    }
    catch (MalformedURLException e) {
      // not running from a jar, no manifest available
    }
    catch (Exception e) {
      log.trace("Unexpected Error while resolving Manifest Entry[" + key + "]:" + e.getMessage());
      log.trace(currentClass.getClassLoader());
      log.catching(e);
    }
    log.trace("rv:" + rv);
    return rv;

  }
}
