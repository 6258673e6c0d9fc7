/*
 * Settings load in two stages. openConfiguration records declarations and queues the matching
 * top-level elements for each section, and getSection turns that queue into a parsed object when
 * asked. The typed getters search the declared sections in order for the first result that a
 * handler made as a NameValueCollection. The default instance is a shared object, built on first
 * use.
 */
package com.ixrolin.configuration;

import com.ixrolin.Envirment;
import com.ixrolin.collection.NameValueCollection;
import com.ixrolin.configuration.handler.ConfigurationSectionHandler;
import com.ixrolin.util.Convert;
import com.ixrolin.util.io.FileOper;
import com.ixrolin.xml.XmlOper;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

/**
 * Reads settings files. A file declares its sections under <configSections> as
 * <section name="..." type="handler class"/>; the element named after each section is parsed by a
 * new instance of its handler when the section is first asked for, and the result is kept under
 * the section's name. A later file adds to the sections of an earlier one.
 */
public class ConfigurationManager {

	/**
	 * Built by the first getDefaultConfig call and guarded by that method's class lock.
	 */
	private static ConfigurationManager defaultConfig;

	/**
	 * Every opened file, each once, in opening order; loadSections replays them.
	 */
	private List<String> files = new ArrayList<String>();
	private ConfigurationSectionCollection configSections = new ConfigurationSectionCollection();
	/**
	 * Parsed result per section name.
	 */
	private Map<String, Object> sections = new LinkedHashMap<String, Object>();
	/**
	 * Elements per section name that still wait for their handler. getSection removes them when it
	 * parses them, and each later file refills the queue.
	 */
	private Map<String, List<Element>> unread = new LinkedHashMap<String, List<Element>>();

	/**
	 * The shared settings of conf/hamster.xml under the home, else hamster.xml in the home. With
	 * neither file, every read gives its default.
	 */
	public static synchronized ConfigurationManager getDefaultConfig() {
		// Envirment's static init calls back here, so the home is read before the shared
		// instance is made, and that call makes it.
		String home = Envirment.getHome();
		if (defaultConfig == null) {
			defaultConfig = new ConfigurationManager();
			// conf/ under the home is tried first, then the home itself; with neither file the
			// instance stays empty.
			String file = home + "conf/" + Envirment.DEFAULT_CONFIG_FILE;
			if (!FileOper.isFileExist(file)) {
				file = home + Envirment.DEFAULT_CONFIG_FILE;
			}
			if (FileOper.isFileExist(file)) {
				defaultConfig.openConfiguration(file);
			}
		}
		return defaultConfig;
	}

	public void openConfiguration(String file) {
		// Reopening a file doesn't list it twice, so loadSections reads it once.
		if (!files.contains(file)) {
			files.add(file);
		}
		Element root;
		try {
			// Any parse failure, a missing file included, becomes a ConfigurationErrorsException
			// that names the file.
			root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(file)).getDocumentElement();
		} catch (Exception e) {
			throw new ConfigurationErrorsException(file + ", " + e.getMessage(), e);
		}
		for (Element declarations : XmlOper.getElementsByName(root, "configSections")) {
			for (Element e : XmlOper.getElementsByName(declarations, "section")) {
				String name = XmlOper.getElementAttr(e, "name");
				// A redeclared name replaces the earlier declaration, so the later file's handler
				// class is used.
				configSections.remove(name);
				configSections.add(name, new ConfigurationSection(name, XmlOper.getElementAttr(e, "type")));
			}
		}
		// All declared sections are searched, those from earlier files too, and only direct
		// children of the root count. A file may therefore supply elements for a section it
		// doesn't declare.
		for (ConfigurationSection section : configSections) {
			if (!unread.containsKey(section.getName())) {
				unread.put(section.getName(), new ArrayList<Element>());
			}
			// Elements join any still queued, so a section that hasn't been read yet gathers the
			// elements of every file and parses them in file order.
			unread.get(section.getName()).addAll(XmlOper.getElementsByName(root, section.getName()));
		}
	}

	/**
	 * Reads every opened file again, in the order they were opened, into new sections.
	 */
	public void loadSections() {
		// Declarations stay; only the parsed results and queued elements are dropped before the
		// files are read again.
		sections = new LinkedHashMap<String, Object>();
		unread = new LinkedHashMap<String, List<Element>>();
		for (String file : new ArrayList<String>(files)) {
			openConfiguration(file);
		}
	}

	/**
	 * A section is parsed when it is first asked for. Its elements leave the unread ones first,
	 * since a handler asks for its own section to add to what an earlier file gave.
	 */
	public Object getSection(String name) {
		// Null for an undeclared name; then nothing is queued and the stored result is returned as
		// is.
		ConfigurationSection section = configSections.get(name);
		// The queue is removed before parsing, so a handler that calls getSection on its own name
		// gets the earlier result without reparsing. For example, with appSettings in two files,
		// the second element's handler sees the first one's result.
		for (Element e : unread.containsKey(name) ? unread.remove(name) : new ArrayList<Element>()) {
			ConfigurationSectionHandler handler;
			try {
				// A fresh handler for each element, made through its no-argument constructor; a
				// missing class is wrapped in a ConfigurationErrorsException.
				handler = (ConfigurationSectionHandler) Class.forName(section.getType()).getDeclaredConstructor().newInstance();
			} catch (Exception ex) {
				throw new ConfigurationErrorsException(section.getName() + ", " + ex.getMessage(), ex);
			}
			// Each result replaces the previous one, so the last element's result stands unless
			// its handler merged the earlier one.
			sections.put(section.getName(), handler.parseConfig(e, section, this));
		}
		return sections.get(name);
	}

	public String getString(String key, String defaultValue) {
		// The scan parses every section declared before the match as a side effect.
		NameValueCollection values = findSection(NameValueCollection.class);
		if (values == null || !values.containsKey(key)) {
			return defaultValue;
		}
		return values.get(key);
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		// Only text equal to true, in any case, gives true; "yes" or "1" give false.
		return Convert.toBoolean(getString(key, String.valueOf(defaultValue)));
	}

	public int getInteger(String key, int defaultValue) {
		// Numeric text is cut to its integer part, so "3.7" gives 3; other text throws
		// NumberFormatException from BigDecimal.
		return Convert.toInt(getString(key, String.valueOf(defaultValue)));
	}

	/**
	 * The section of object lists, null when no file declares one.
	 */
	public AdvanceObjectCollection getAdvanceObjectCollection() {
		return findSection(AdvanceObjectCollection.class);
	}

	/**
	 * The first section, in declaration order, that the given type of handler made.
	 */
	private <T> T findSection(Class<T> type) {
		for (ConfigurationSection declared : configSections) {
			Object section = getSection(declared.getName());
			// isInstance is false for null, so unparsed or empty sections are passed over.
			if (type.isInstance(section)) {
				return type.cast(section);
			}
		}
		return null;
	}
}
