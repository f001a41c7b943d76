/*
 * Builds one node of a launcher tree from a path and, through the constructor, all its children
 * recursively. evaluateFinal judges each node final (a launchable leaf) or not; non-final nodes
 * list .png images, .lnk shortcuts and, unless onlyFinal is set, subdirectories. Shortcuts take
 * their icon and target from the Windows shell folder API. Images are paired with a script of the
 * same base name, and folders use their own folder.png or a bundled default.
 */
package de.pellavio.io;

import de.pellavio.trayicon.TrayIconManager;
import de.pellavio.util.Helper;

import java.awt.Image;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import sun.awt.shell.ShellFolder;

public class Entry {
	
	private String fullPath = "";
	private String entryName = "";
	/**
	 * True for a launchable leaf; only non-final entries have their contents listed.
	 */
	private boolean isFinal = false;
	private Image icon = null;
	private File executable = null;
	private List<Entry> childEntries;
	private Entry parent = null;
	/**
	 * When true, subdirectories are left out of the listing, so only images and shortcuts become
	 * children.
	 */
	private boolean onlyFinal = false;

	public Entry(String path,Entry parent) {
		Helper.log().debug("Entry path parent");
		childEntries = new ArrayList<Entry>();
		this.parent = parent;
		configure(path);
	}
	
	public Entry(String path,Entry parent,boolean onlyFinal) {
		Helper.log().debug("Entry path parent onlyFinal");
		childEntries = new ArrayList<Entry>();
		this.parent = parent;
		this.onlyFinal = onlyFinal;
		configure(path);
	}
	
	private void evaluateFinal(String path) {
		Helper.log().debug(path);
		// A shortcut is judged by its target only when links count as directories; otherwise a
		// .lnk file is a plain file and so final.
		if (path.toLowerCase().endsWith(".lnk") && Helper.getXmlHandler().getTreatLinksAsDirs()) {
			System.out.println("path is a link and links shall be treated as directories");
			try {
				ShellFolder sf = ShellFolder.getShellFolder(new File(path));
				isFinal = !sf.getLinkLocation().isDirectory();
			} catch (FileNotFoundException e) {
				// On failure isFinal keeps its false default, so the link is then treated as a
				// folder.
				e.printStackTrace();
			}
		} else {
			if (new File(path).isDirectory()) {
				isFinal = false;
			} else {
				isFinal = true;
			}
		}
		Helper.log().debug(path + " is " + ((new File(path).isDirectory()) ? "" : "not") + " a directory");
		Helper.log().debug("Result is " + isFinal);
	}
	
	private void configure(String path) {
		 this.setFullPath(path);
		 
		 
		 evaluateFinal(path);
		 
		 Entry tempEntry = null; 
		 if (!isFinal) {
				// A non-final shortcut is swapped for its target path so that the target folder's
				// contents are listed.
				if (path.toLowerCase().endsWith(".lnk")) {
					try {
						ShellFolder sf = ShellFolder.getShellFolder(new File(path));
						path = sf.getLinkLocation().getAbsolutePath();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}
			 
			 File node = new File(path);
			 File[] fileList = node.listFiles(new FileFilter() {
	
				@Override
				public boolean accept(File f) {
					boolean result = f.getName().toLowerCase().endsWith(".png") || 
					 				 f.getName().toLowerCase().endsWith(".lnk") ||
					 				 (f.isDirectory() && !onlyFinal);
					Helper.log().debug("Checking " + f.getName() + " result: " + result);
					return result;
				}
			 });
			 
			// listFiles returns null when the path is not a readable directory, which leaves the
			// entry with no children.
			if (fileList != null) {
				for (File file : fileList) {
					Helper.log().debug(file.getName());
					// Shortcut children get onlyFinal from the treat-links-as-directories setting,
					// and continue skips the file handling below; if any shell step throws, the
					// shortcut falls through and is treated like an image file.
					if (file.getName().toLowerCase().endsWith(".lnk")) {
						ShellFolder sf = null;
						try {
							sf = ShellFolder.getShellFolder(file);
							tempEntry = new Entry(file.getAbsolutePath(),this,Helper.getXmlHandler().getTreatLinksAsDirs());
							tempEntry.setEntryName(getName(file.getAbsolutePath()));
							tempEntry.setIcon(sf.getIcon(true));
							tempEntry.setExecutable(sf.getLinkLocation());
							childEntries.add(tempEntry);
							continue;
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					// Children are added before their script is checked; treatAsFile may remove
					// them again.
					tempEntry = new Entry(file.getAbsolutePath(),this);
					tempEntry.setEntryName(getName(file.getAbsolutePath()));
					childEntries.add(tempEntry);
					
					if (file.isFile()) { 
						treatAsFile(tempEntry, file);
						
					} else {
						try {
							// A folder.png inside the directory overrides the bundled default
							// icon.
							if (new File(file.getAbsolutePath() + File.separator + "folder.png").exists()) {
								tempEntry.setIcon(ImageIO.read(new File(file.getAbsolutePath() + File.separator + "folder.png")));
							} else {
								tempEntry.setIcon(ImageIO.read(TrayIconManager.class.getClassLoader().getResource("Resources/folder.png")));
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		 }
	}
	
	/**
	 * Removes from this node's own list, so entry must be one of its children; it is only reached
	 * for .png or .lnk files, so the last dot starts the extension.
	 */
	public void treatAsFile(Entry entry,File file) {
		// The script path is the full path without its extension, e.g. C:\apps\run.png gives
		// C:\apps\run.bat, which wins over .pl. Without either script the entry is removed, but
		// its icon is still loaded.
		String base = entry.getFullPath().substring(0, entry.getFullPath().lastIndexOf('.'));
		if (new File(base + ".bat").exists()) {
			entry.setExecutable(new File(base + ".bat"));
		} else if (new File(base + ".pl").exists()) {
			entry.setExecutable(new File(base + ".pl"));
		} else {
			childEntries.remove(entry);
		}	
		try {
			// ImageIO.read returns null rather than throwing for a format it cannot decode,
			// leaving the icon null.
			entry.setIcon(ImageIO.read(file));
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Drops the last extension, then everything up to the first underscore: "02_My_Tool.png" gives
	 * "02_My_Tool" and then "My_Tool", "a.b.png" gives "a.b", and "icons_" becomes empty.
	 * Directory names keep their dots.
	 */
	private String getName(String path) {
		File file = new File(path);
		String filename = file.getName();
		if (!file.isDirectory()) {
			Helper.log().debug(filename);
			String[] parts = filename.split("\\.");
			Helper.log().debug(parts.length);
			filename = "";
			if (parts.length > 1) {
				for (int i = 0;i < parts.length-1;i++){
					Helper.log().debug(parts[i]);
					filename+=parts[i]+".";
				}
				filename = filename.substring(0, filename.length()-1);
			} else {
				filename = file.getName();
			}
		}
		
		if (filename.contains("_")) {
			Helper.log().debug(filename + " has a _");
			String[] pieces = filename.split("_");
			String temp = "";
			int count = 0;
			// Starts at 1 to drop the first piece and rejoins the rest with underscores.
			for (int i = 1;i < pieces.length;i++) {
				if (count > 0)temp += "_";
				temp += pieces[i];
				count++;
			}
			filename = temp;
		}
		return filename;
	}
	
	public Entry getParent() {
		return parent;
	}
	public void setParent(Entry parent) {
		this.parent = parent;
	}
	public String getEntryName() {
		return entryName;
	}
	public void setEntryName(String entryName) {
		this.entryName = entryName;
	}
	public String getFullPath() {
		return fullPath;
	}
	public void setFullPath(String fullPath) {
		this.fullPath = fullPath;
	}
	public boolean getIsFinal() {
		return isFinal;
	}
	public boolean isFinal() {
		return getIsFinal();
	}
	public Image getIcon() {
		return icon;
	}
	public void setIcon(Image icon) {
		this.icon = icon;
	}
	public File getExecutable() {
		return executable;
	}
	public void setExecutable(File executable) {
		this.executable = executable;
	}
	/**
	 * Returns the live list, so changes made by callers alter this node's children.
	 */
	public List<Entry> getChildEntries() {
		return childEntries;
	}
	public void setChildEntries(List<Entry> childEntries) {
		this.childEntries = childEntries;
	}
}
