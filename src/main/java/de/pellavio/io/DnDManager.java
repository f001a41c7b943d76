/*
 * Accepts file drops on a ring's panel and copies each dropped file into the folder of the panel's
 * root entry, leaving any file of the same name there as it is. It then has the panel redraw, so
 * new entries show. A drop that carries no file list is rejected and the folder is left alone.
 */
package de.pellavio.io;

import de.pellavio.layout.RadisPanel;
import de.pellavio.util.Helper;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

/**
 * Drop target of a ring: dropped files are copied into the folder of the ring's entry, then the
 * ring is redrawn.
 */
public class DnDManager extends DropTarget {
	
	private static final long serialVersionUID = 1L;
	private final RadisPanel panel;
	
	public DnDManager(RadisPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public synchronized void drop(DropTargetDropEvent event) {
		if (!event.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
			event.rejectDrop();
			return;
		}
		// Accepted as a copy, so the dragged originals stay where they are.
		event.acceptDrop(DnDConstants.ACTION_COPY);
		try {
			@SuppressWarnings("unchecked")
			List<File> files = (List<File>) event.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
			for (File file : files) {
				File target = new File(panel.getRoot().getFullPath(), file.getName());
				if (target.exists())
					Helper.log().info(target + " exists already and is left as it is");
				else
					Files.copy(file.toPath(), target.toPath());
			}
			event.dropComplete(true);
		} catch (Exception e) {
			Helper.log().error("An Error occured while dropping files", e);
			event.dropComplete(false);
		}
		// Runs after success and after failure alike, so files copied before an error still show.
		panel.redraw();
	}
}
