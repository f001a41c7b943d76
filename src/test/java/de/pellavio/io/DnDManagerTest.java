/*
 * Feeds hand-made drop events to the drop target of a ring's panel on the event thread, then
 * checks the folder and the redrawn icons. Drop overrides the event so no real drag session is
 * needed. It hands out a given Transferable and only records whether the drop was accepted or
 * rejected. The program starts once for the whole class, so files copied in one test are still
 * there in the other.
 */
package de.pellavio.io;

import static de.pellavio.TestProgram.CONTENT;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.pellavio.TestProgram;
import de.pellavio.layout.RadisFrame;
import de.pellavio.util.Helper;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DnDManagerTest
{
    @BeforeAll
    static void start() throws Exception
    {
        TestProgram.start(() -> {
            TestProgram.entry(CONTENT, "01_Editor", ".bat");
            TestProgram.entry(CONTENT.resolve("02_Tools"), "01_Calc", ".bat");
        });
    }

    /** A drop as the platform hands it to the ring's drop target. */
    private static class Drop extends DropTargetDropEvent
    {
        private static final long serialVersionUID = 1L;
        private final Transferable data;
        boolean accepted;
        boolean rejected;

        Drop(DropTarget target, Transferable data)
        {
            // Location and actions are fixed values; DnDManager reads neither of them.
            super(target.getDropTargetContext(), new Point(10, 10), DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY);
            this.data = data;
        }

        @Override
        public boolean isDataFlavorSupported(DataFlavor flavor)
        {
            // Delegates to the data, so a StringSelection reports no file list and the drop is
            // rejected.
            return data.isDataFlavorSupported(flavor);
        }

        @Override
        public Transferable getTransferable()
        {
            return data;
        }

        @Override
        public void acceptDrop(int action)
        {
            accepted = true;
        }

        @Override
        public void rejectDrop()
        {
            rejected = true;
        }

        /**
         * Left empty: the base method would finish a platform drag session, and none exists here.
         */
        @Override
        public void dropComplete(boolean success)
        {
        }
    }

    private static Drop drop(RadisFrame frame, Transferable data) throws Exception
    {
        DropTarget target = TestProgram.panel(frame).getDropTarget();
        Drop drop = new Drop(target, data);
        // Called on the event thread as the platform would call it, so the copy and redraw are
        // done when this returns.
        TestProgram.onEdt(() -> target.drop(drop));
        return drop;
    }

    private static Transferable files(File... files)
    {
        List<File> list = Arrays.asList(files);
        return new Transferable()
        {
            public DataFlavor[] getTransferDataFlavors()
            {
                return new DataFlavor[] {DataFlavor.javaFileListFlavor};
            }

            public boolean isDataFlavorSupported(DataFlavor flavor)
            {
                return DataFlavor.javaFileListFlavor.equals(flavor);
            }

            public Object getTransferData(DataFlavor flavor)
            {
                // Returns the list for any flavor; the drop target only asks for
                // javaFileListFlavor.
                return list;
            }
        };
    }

    @Test
    void droppedFilesAreCopiedIntoTheRingsFolderAndShowAtOnce() throws Exception
    {
        Path elsewhere = Paths.get("elsewhere").toAbsolutePath();
        TestProgram.entry(elsewhere, "03_New", ".bat");
        // A file with different content but the name of an existing entry, to check it is not
        // copied over.
        Files.writeString(elsewhere.resolve("01_Editor.bat"), "changed");
        byte[] editor = Files.readAllBytes(CONTENT.resolve("01_Editor.bat"));

        // Three files: the new entry's icon and script, plus the name clash.
        Drop drop = drop(Helper.getFrame(), files(elsewhere.resolve("03_New.png").toFile(), elsewhere.resolve("03_New.bat").toFile(), elsewhere.resolve("01_Editor.bat").toFile()));

        assertTrue(drop.accepted);
        assertTrue(Files.exists(CONTENT.resolve("03_New.bat")));
        // a file of the same name stays as it was
        assertArrayEquals(editor, Files.readAllBytes(CONTENT.resolve("01_Editor.bat")));
        // Editor, Tools and the new entry; the clash adds no icon.
        assertEquals(3, TestProgram.icons(Helper.getFrame()).size());
        // Throws if no icon named New is shown.
        TestProgram.icon(Helper.getFrame(), "New");

        // onto a child ring: into its category's folder
        TestProgram.onEdt(Helper::makeVisibleCentered);
        // Clicking Tools opens the child ring, whose root is the category folder.
        TestProgram.click(TestProgram.icon(Helper.getFrame(), "Tools"));
        TestProgram.entry(elsewhere, "02_Clock", ".bat");
        // Dropped on the child ring, the files land in 02_Tools next to Calc.
        drop(Helper.getFrame().getChild(), files(elsewhere.resolve("02_Clock.png").toFile(), elsewhere.resolve("02_Clock.bat").toFile()));
        assertTrue(Files.exists(CONTENT.resolve("02_Tools/02_Clock.png")));
        assertEquals(2, TestProgram.icons(Helper.getFrame().getChild()).size());
    }

    @Test
    void aDropWithoutFilesIsRejected() throws Exception
    {
        // The listing before the drop, compared after it in the same order, so any new file would
        // show up.
        String[] before = CONTENT.toFile().list();
        Drop drop = drop(Helper.getFrame(), new StringSelection("text"));
        assertTrue(drop.rejected);
        assertEquals(Arrays.asList(before), Arrays.asList(CONTENT.toFile().list()));
    }
}
