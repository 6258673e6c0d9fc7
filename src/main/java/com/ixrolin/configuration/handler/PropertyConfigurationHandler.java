/*
 * Loads the properties files named by "add" elements into the section's collection under each
 * entry's name, and records the path each one was actually read from in a static map so writeData
 * callers can find the file to update one key. Each path is resolved against the classpath when
 * the system property named LogFacade.FILESUFFIX equals "web", then passed to Envirment.findFile
 * if no file exists there. An entry that fails to load is printed and skipped, and the other
 * entries are still loaded.
 */
package com.ixrolin.configuration.handler;

import com.ixrolin.Envirment;
import com.ixrolin.configuration.ConfigurationManager;
import com.ixrolin.configuration.ConfigurationSection;
import com.ixrolin.configuration.PropertyConfigurationCollection;
import com.ixrolin.logging.LogFacade;
import com.ixrolin.util.StringUtil;
import com.ixrolin.util.io.FileOper;
import com.ixrolin.xml.XmlOper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

public class PropertyConfigurationHandler extends ConfigurationSectionHandlerBase {
	
	private static Logger logger = LogFacade.getLog4j(PropertyConfigurationHandler.class);
	
	/**
	 * Maps each entry's name attribute to its resolved file path; shared by all handler instances
	 * and filled only after a load succeeds.
	 */
	private static Map<String, String> propertiesMap = new HashMap<String, String>();
	
	public static Map<String, String> getPropertiesFileMap(){
		return propertiesMap;
	}
	
	/**
	 * Rewrites one key in a properties file, creating the file if needed: all entries are loaded,
	 * the key is set, and the whole set is stored to fileName plus ".tmp", which is then moved
	 * over the original. Errors are logged and swallowed, so callers get no signal of failure.
	 */
	public static void writeData(String key, String value, String fileName){
		Properties prop = new Properties();
		InputStream fis = null;
		OutputStream fos = null;
		File temp = new File(fileName + ".tmp");
		try {
			File file = new File(fileName);
			if(!file.exists()){
				file.createNewFile();
			}
			fis = new FileInputStream(file);
			prop.load(fis);
			fis.close();
			// Written to a file beside it first, which then replaces the old one.
			fos = new FileOutputStream(temp);
			prop.setProperty(key, value);
			prop.store(fos, "Update '" + key + "' value");
			fos.close();
			Files.move(temp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (Exception e) {
			logger.error("Visit " + fileName + " for updating " + value + " value error," + e.getMessage(), e);
			return;
		}finally{
			try {
				if(fos != null) fos.close();
				if(fis != null) fis.close();
				// After a successful move the temp file no longer exists; after a failure this
				// removes the partial copy.
				temp.delete();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public Object parseConfig(Element root, ConfigurationSection section,
			ConfigurationManager manager) {
		
		PropertyConfigurationCollection collection = (PropertyConfigurationCollection) manager
				.getSection(section.getName());
		
		if (collection == null) {
			collection = new PropertyConfigurationCollection();
		} 

		List<Element> configs = XmlOper.getElementsByName(root, "add");
		
		for (Element e : configs) {
			if (e != null) {
				String name = XmlOper.getElementAttr(e, "name");
				String path = XmlOper.getElementAttr(e, "path");
				
				Properties prop = new Properties();
				try {
					String type = System.getProperty(LogFacade.FILESUFFIX);
					if(StringUtil.isNotEmpty(type) && type.equals("web")){
						// The path is treated as a classpath resource under the root, and
						// URL-encoded characters in it, such as %20, are decoded.
						path = URLDecoder.decode(getClass().getResource("/" + path).getPath(), "utf-8");
					}
					if(!FileOper.isFileExist(path)){
						path = Envirment.findFile(path);
					}
					logger.info("load file " + path);
					FileInputStream fis = new FileInputStream(path);
					try {
						prop.load(fis);
					} finally {
						fis.close();
					}
			        collection.add(name, prop);
			        propertiesMap.put(name, path);
				} catch (Exception e1) {
					e1.printStackTrace();
					
				} 
			}
		}
		return collection;
	}
}
