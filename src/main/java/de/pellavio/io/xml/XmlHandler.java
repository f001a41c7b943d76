package de.pellavio.io.xml;

import de.pellavio.hotkey.SpecialKey;
import de.pellavio.util.Helper;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.XMLConfiguration;

/**
 * Class loading and saving the config to an XML file
 */
public class XmlHandler
{
	private XMLConfiguration config;
	private String configName			= "conf/config.xml";
	private File configFile 			= null;
	private String root 				= "";
	private int radius					= 100;
	private String graphicset			= "";
	private SpecialKey firstHotkey 		= SpecialKey.WIN;
	private char secondHotkey 			= 'A';
	
	/**
	 * Only createDefaultConfiguration fills this map, and writeConfig saves only these values.
	 * readConfig sets the fields below but never touches the map. getConfiguration hands out this
	 * same instance.
	 */
	private final Map<String, String> properties = new HashMap<String, String>();

	private boolean linkDirs			= true;
	private boolean chkUpdates			= true;
	
	/**
	 * The constructor
	 * @param configName the name of the configuration XML
	 */
	public XmlHandler(String configName)
	{
		// A null or empty name keeps the default path "conf/config.xml".
		if (configName != null && !configName.isEmpty())
			this.configName = configName;
		
		config = new XMLConfiguration();
		configFile = new File (this.configName);
	}
	
	/**
	 * Simple Constructor with a default parameter
	 */
	public XmlHandler()
	{
		this.config = new XMLConfiguration();
		this.configFile = new File(configName);
	}
	
	/**
	 * Write the Configuration to the XML. Overwrites the Root Element name.
	 * @return if the write was successful.
	 */
	public boolean writeConfig()
	{
		try 
		{
			// Clearing first keeps attributes already held in memory from being added a second
			// time.
			config.clear();

			// The root element is renamed only while it is still called "configuration".
			if (config.getRootElementName().equalsIgnoreCase("configuration"))
				config.setRootElementName("RadiS");
			
			config.addProperty("Configuration.[@Root-Folder]", properties.get("root"));
			config.addProperty("Configuration.[@Link-Dirs]", properties.get("lnkDirs"));
			config.addProperty("Configuration.[@Hotkey]", properties.get("hotkey"));
			config.addProperty("Configuration.[@GraphSet]", properties.get("graphset"));
			config.addProperty("Configuration.[@Radius]", properties.get("radius"));
			config.addProperty("Configuration.[@Update]", properties.get("update"));
			
			config.save(configFile);
			// Reloads from the file just saved, so the fields match what was written.
			readConfig();
			return true;
		}
		catch (Exception e) 
		{
			Helper.log().error("An Error occured while writing config xml", e);
		}
		
		return false;
	}
	
	/**
	 * Function that sets the defaults in the properties and calls the write function, if the reading the configuration fails.<br>
	 * Read-Exception is being caught and logged.
	 */
	private void createDefaultConfiguration()
	{
		try 
		{
			// The root is the folder "content" in the working directory, joined with the platform's
			// separator. If resolving the path fails, root keeps its earlier value.
			root = new File(".").getCanonicalPath() + File.separator + "content";
		} 
		catch (IOException e) 
		{ e.printStackTrace(); }
		properties.clear();
		properties.put("root", root);
		properties.put("lnkDirs", String.valueOf(linkDirs));
		// Stored as "<first key>+<char>", for example "WIN+A". readConfig splits it on '+'.
		properties.put("hotkey", firstHotkey.toString() + "+" + secondHotkey);
		properties.put("radius", String.valueOf(radius));
		properties.put("graphset", graphicset);
		properties.put("update", String.valueOf(chkUpdates));
		
		writeConfig();
	}
	
	/**
	 * Function that first clears the settings and tries to load and fill the settings up from the xml. 
	 * If the xml cannot be opened, the default configuration is created and written. 
	 */
	public void readConfig()
	{
		// Cleared so that values from an earlier load do not pile up.
		config.clear();
		try 
		{
			config.load(configFile);
			
			// A file that opens but holds bad values is logged and kept. Fields read before the
			// failing one take the new values, and the rest keep their old ones. Only a failed
			// load writes defaults.
			try 
			{
				root = config.getString("Configuration.[@Root-Folder]");
				linkDirs = config.getBoolean("Configuration.[@Link-Dirs]");
				graphicset = config.getString("Configuration.[@GraphSet]");
				String hotk = config.getString("Configuration.[@Hotkey]");
				// The hotkey needs a '+' with at least one character after it. Only that first
				// character is used.
				String key = hotk.split("\\+")[0];
				secondHotkey = (hotk.split("\\+")[1]).charAt(0);
				firstHotkey = SpecialKey.valueOf(key);
				radius = config.getInt("Configuration.[@Radius]");
				chkUpdates = config.getBoolean("Configuration.[@Update]");
			} 
			catch (Exception e) 
			{ Helper.log().error("An Error occured while reading the config xml", e); }
		}
		catch (ConfigurationException e) 
		{
			Helper.log().warn("An Error occured while opening config xml, using defaults", e);
			createDefaultConfiguration();
		}

	}
	
	public String getRoot()
	{
		return root;
	}
	
	public Map<String, String> getConfiguration()
	{
		return properties;
	}
	
	public SpecialKey getHotkeyOne()
	{
		return firstHotkey;
	}
	
	public char getHotkeyTwo()
	{
		return secondHotkey;
	}
	
	public String getGraphicSet()
	{
		// A missing GraphSet attribute reads as null. It is turned into "" here because it is
		// concatenated into resource names.
		if (graphicset == null)
			graphicset = "";
		return graphicset;
	}
	
	public boolean getTreatLinksAsDirs()
	{
		return linkDirs;
	}
	
	public int getRadius()
	{
		return radius;
	}
	
	public boolean getCheckUpdates()
	{
		return chkUpdates;
	}
}
