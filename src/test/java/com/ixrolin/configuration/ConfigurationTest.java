/*
 * Tests configuration loading and the Envirment helpers against real files: the default settings
 * under the home conf directory, XML and properties files written into a JUnit temporary folder,
 * and the shared environment map and path list. Envirment keeps static state (path list,
 * environment variables, default config) that every test sees. So the refresh test restores the
 * edited config file in a finally block and then re-runs refreshConfig and initPathList, which
 * leaves the original settings for later tests. Files are written before they are opened, except
 * the properties file, which is read only when its section is first requested.
 */
package com.ixrolin.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixrolin.Envirment;
import com.ixrolin.collection.CollectionsBase;
import com.ixrolin.collection.NameValueCollection;
import com.ixrolin.configuration.handler.PropertyConfigurationHandler;
import com.ixrolin.exception.IxrolinException;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConfigurationTest {

	/**
	 * TemporaryFolder gives each test a fresh, empty directory and deletes it afterwards, so file
	 * names can repeat across tests.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Target type for the objects section. name and secure are private with setters while port is
	 * a public field, so both ways of assigning a property are exercised. Being nested in the
	 * test, its private fields can be read directly in the assertions.
	 */
	public static class Server {
		private String name;
		public int port;
		private boolean secure;
		public void setName(String name) { this.name = name; }
		public void setSecure(boolean secure) { this.secure = secure; }
	}

	/**
	 * Package prefix joined with a simple class name to build the type attribute of each section
	 * declaration.
	 */
	private static final String HANDLERS = "com.ixrolin.configuration.handler.";

	/**
	 * Creates the file in this test's temporary folder, writes the text as UTF-8 and returns its
	 * path; newFile throws if the name was already used in the same test.
	 */
	private String write(String name, String text) throws Exception {
		File file = folder.newFile(name);
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file.getPath();
	}

	@Test
	public void defaultSettingsComeFromConfHamsterXml() {
		ConfigurationManager config = ConfigurationManager.getDefaultConfig();
		assertEquals(20, config.getInteger("hamster.process_max_count", 0));
		assertFalse(config.getBoolean("hamster.remote_echo", true));
		assertEquals("fallback", config.getString("hamster.no_such_key", "fallback"));
	}

	@Test
	public void sectionsAreParsedByTheirHandlers() throws Exception {
		// Puts the temporary folder on the search path so the relative path db.properties in the
		// props section can be found. The trailing slash matches the form of other entries such as
		// home + "conf/".
		Envirment.appendPath(folder.getRoot().getPath() + "/");
		ConfigurationManager config = new ConfigurationManager();
		config.openConfiguration(write("settings.xml", "<configuration><configSections>"
				+ "<section name='appSettings' type='" + HANDLERS + "NameValueFileSectionHandler'/>"
				+ "<section name='props' type='" + HANDLERS + "PropertyConfigurationHandler'/>"
				+ "<section name='objects' type='" + HANDLERS + "AdvanceConfigurationSectionHandler'/>"
				+ "</configSections>"
				+ "<appSettings><add key='host' value='first'/><add key='port' value='2121'/><add key='host' value='second'/></appSettings>"
				+ "<props><add name='db' path='db.properties'/></props>"
				+ "<objects><object name='Server' type='" + Server.class.getName() + "'>"
				+ "<property name='name' type='String' default='none'/><property name='port' type='int' default='22'/>"
				+ "<property name='secure' type='Boolean' default='false'/></object>"
				+ "<instances name='Servers' object='Server'><instance name='a' port='2222' secure='true'/><instance/></instances>"
				+ "</objects></configuration>"));
		// Written after the open: the properties section is read when first asked for.
		String properties = write("db.properties", "url=jdbc:test\nsize=5\n");

		// host is added twice and the later value 'second' wins; the collection holds only host
		// and port, so its size is 2.
		assertEquals("second", config.getString("host", ""));
		assertEquals(2121, config.getInteger("port", 0));
		NameValueCollection values = (NameValueCollection) config.getSection("appSettings");
		assertEquals(2, values.size());

		// getString("db", "url") looks up by file name and key, and getInt("size") finds the key
		// without a file name. A missing key gives an empty string rather than null.
		PropertyConfigurationCollection props = (PropertyConfigurationCollection) config.getSection("props");
		assertEquals("jdbc:test", props.getString("db", "url"));
		assertEquals(5, props.getInt("size"));
		assertEquals(Long.valueOf(5), props.getLong("db", "size"));
		assertEquals("", props.getString("missing"));
		// The name 'db' maps to the full path found through the path list, not the relative path
		// in the XML.
		assertEquals(properties, PropertyConfigurationHandler.getPropertiesFileMap().get("db"));
		// The first write sets size to 7 on disk. The null write must leave the file alone, so
		// after loadSections rereads every section size is still 7.
		PropertyConfigurationHandler.writeData("size", "7", properties);
		// A write that fails leaves the file as it was.
		PropertyConfigurationHandler.writeData("size", null, properties);
		config.loadSections();
		assertEquals(7, ((PropertyConfigurationCollection) config.getSection("props")).getInt("db", "size"));

		// The instance with attributes takes them; the empty instance takes every default: name
		// none, port 22, secure false.
		CollectionsBase<Object> servers = config.getAdvanceObjectCollection().getObjectCollection("Servers");
		assertEquals(2, servers.size());
		Server a = (Server) servers.get(0);
		Server b = (Server) servers.get(1);
		assertEquals("a 2222 true", a.name + " " + a.port + " " + a.secure);
		assertEquals("none 22 false", b.name + " " + b.port + " " + b.secure);
	}

	/**
	 * The unclosed oops element makes the XML malformed, so opening it must throw
	 * ConfigurationErrorsException.
	 */
	@Test(expected = ConfigurationErrorsException.class)
	public void badXmlIsRefused() throws Exception {
		new ConfigurationManager().openConfiguration(write("bad.xml", "<configuration><oops></configuration>"));
	}

	@Test
	public void refreshRereadsTheDefaultSettingsAndPath() throws Exception {
		// Edits the real default config file, so its bytes are kept to be written back in finally
		// even when an assertion fails.
		Path file = Paths.get(Envirment.getHome(), "conf", Envirment.DEFAULT_CONFIG_FILE);
		byte[] original = Files.readAllBytes(file);
		try {
			// The replacement only takes effect if the file holds an empty path entry written
			// exactly like this; otherwise the file is unchanged and the assertions fail.
			String changed = new String(original, StandardCharsets.UTF_8).replace("<add key=\"path\" value=\"\"/>",
					"<add key=\"path\" value=\"src;no_such_dir\"/><add key=\"hamster.refreshed\" value=\"yes\"/>");
			Files.write(file, changed.getBytes(StandardCharsets.UTF_8));
			Envirment.refreshConfig();
			assertEquals("yes", ConfigurationManager.getDefaultConfig().getString("hamster.refreshed", "no"));
			Envirment.initPathList();
			// The path value is split on semicolons; src/ is the last entry, so no_such_dir is not
			// appended after it.
			assertEquals(Envirment.getHome() + "src/", Envirment.getPathList().get(Envirment.getPathList().size() - 1));
			// With home + "src/" on the path list, findFile("main") resolves to the directory
			// without a trailing slash.
			assertEquals(Envirment.getHome() + "src/main", Envirment.findFile("main"));
		} finally {
			Files.write(file, original);
			Envirment.refreshConfig();
			Envirment.initPathList();
		}
		// Once the original file is restored and reread, the added key is gone, so refreshConfig
		// replaces the settings rather than merging them.
		assertEquals("no", ConfigurationManager.getDefaultConfig().getString("hamster.refreshed", "no"));
	}

	@Test
	public void filesAreFoundThroughThePathList() {
		String home = Envirment.getHome();
		// Home is the working directory's absolute path plus a slash; the path list begins with
		// home and then home + "conf/".
		assertEquals(new File(System.getProperty("user.dir")).getAbsolutePath() + "/", home);
		assertEquals(home, Envirment.getPathList().get(0));
		assertEquals(home + "conf/", Envirment.getPathList().get(1));
		assertEquals(home + "conf/hamster.xml", Envirment.findFile("hamster.xml"));
		assertEquals(home + "conf/hamster.xml", Envirment.getFile("hamster.xml").getPath());
		// For a name that is not found, findFile returns the name unchanged while getFile returns
		// null.
		assertEquals("no_such_file.txt", Envirment.findFile("no_such_file.txt"));
		assertNull(Envirment.getFile("no_such_file.txt"));
	}

	@Test
	public void environmentVariablesAreKeptAndMerged() {
		Envirment.setEnv("TEST_A", "1");
		assertEquals("1", Envirment.getEnv("TEST_A"));
		// getEnvs hands back a copy: changing it leaves the stored TEST_A at "1".
		Map<String, String> copy = Envirment.getEnvs();
		copy.put("TEST_A", "changed");
		assertEquals("1", Envirment.getEnv("TEST_A"));
		assertEquals(Envirment.getHome(), Envirment.getEnv("HOME"));

		Map<String, String> more = new HashMap<String, String>();
		more.put("TEST_B", "2");
		// addMap stores TEST_B as 2, and the later updateEnv overwrites it with 3.
		Envirment.addMap(more);
		more.put("TEST_B", "3");
		Envirment.updateEnv(more);
		assertEquals("3", Envirment.getEnv("TEST_B"));

		Map<String, String> target = new HashMap<String, String>();
		target.put("port", "old");
		Server server = new Server();
		server.port = 8080;
		// The server's fields are copied into target as strings: port 8080 replaces "old", and
		// secure adds false. name is null and does not appear. A TreeMap sorts the keys so the
		// expected string is stable.
		Envirment.updateEnv(server, target);
		assertEquals("{port=8080, secure=false}", new java.util.TreeMap<String, String>(target).toString());

		Map<Object, Object> source = new HashMap<Object, Object>();
		source.put(1, null);
		// Keys and values are turned into strings, so Integer 1 becomes "1" and a null value
		// becomes "null". A null source returns the same target instance.
		assertEquals("null", Envirment.mergerMap(source, target).get("1"));
		assertTrue(Envirment.mergerMap(null, target) == target);
	}

	@Test
	public void errorCodesCarryTheirLocalizedMessages() {
		// The message is the code, a colon and the localized text with the arguments filled in. An
		// unknown code gives the not-found text with a trailing space and drops the argument.
		assertEquals("COMMON-1009: No script engine named perl", new IxrolinException("COMMON-1009", "perl").getMessage());
		assertEquals("COMMON-0000: Not found the error code ", new IxrolinException("COMMON-0000", "x").getMessage());
	}
}
