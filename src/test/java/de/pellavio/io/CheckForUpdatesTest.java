/*
 * Calls CheckForUpdates.check against a local HTTP server that answers with one version line and
 * counts its requests. Only the configuration is loaded; the ring is not started. Each test points
 * radis.updateUrl at its own server. Afterwards the server is stopped and any notification window
 * hidden, because windows and the property outlive a test within the JVM.
 */
package de.pellavio.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import de.pellavio.TestProgram;
import de.pellavio.dialog.NotificationWindow;
import de.pellavio.util.Helper;

import java.awt.Frame;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CheckForUpdatesTest
{
    private HttpServer server;
    /**
     * JUnit makes a new instance for each test, so every test's count starts at zero.
     */
    private final AtomicInteger requests = new AtomicInteger();

    @BeforeAll
    static void configure() throws Exception
    {
        TestProgram.prepare();
        Helper.loadConfiguration();
    }

    @AfterEach
    void stop()
    {
        server.stop(0);
        for (NotificationWindow window : shown())
            window.setVisible(false);
    }

    /** Serves this newest version at radis.updateUrl. */
    private void serve(String version) throws Exception
    {
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/version.txt", exchange -> {
            requests.incrementAndGet();
            byte[] body = (version + "\n").getBytes(StandardCharsets.UTF_8);
            // The header length must equal the body's byte count. The trailing newline is dropped
            // by readLine in check().
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("radis.updateUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/version.txt");
    }

    private static List<NotificationWindow> shown()
    {
        List<NotificationWindow> windows = new ArrayList<NotificationWindow>();
        for (Frame frame : Frame.getFrames())
            if (frame instanceof NotificationWindow && frame.isVisible())
                windows.add((NotificationWindow) frame);
        return windows;
    }

    private static void setUpdateCheck(boolean on)
    {
        Helper.getXmlHandler().getConfiguration().put("update", String.valueOf(on));
        Helper.getXmlHandler().writeConfig();
    }

    @Test
    void aNewerVersionIsShownInTheNotificationWindow() throws Exception
    {
        // 1.0.10 is newer than 1.0.0 because the parts are compared as numbers, 10 against 0,
        // though as text it would sort lower.
        serve("1.0.10");
        CheckForUpdates.check();
        // The second check must reuse the one kept window, so exactly one is visible.
        CheckForUpdates.check();
        List<NotificationWindow> windows = shown();
        assertEquals(1, windows.size());
        JLabel text = (JLabel) ((JPanel) windows.get(0).getContentPane().getComponent(0)).getComponent(0);
        assertTrue(text.getText().contains("1.0.10"), text.getText());
        assertTrue(windows.get(0).getWidth() > text.getPreferredSize().width);
    }

    @Test
    void theSameOrAnOlderVersionShowsNothing() throws Exception
    {
        // 1.0 equals 1.0.0, since a missing part counts as 0. 0.9.12 loses at the first part, 0
        // against 1. Neither shows a window, yet each makes a request.
        serve("1.0");
        CheckForUpdates.check();
        server.stop(0);
        serve("0.9.12");
        CheckForUpdates.check();
        assertEquals(2, requests.get());
        assertEquals(0, shown().size());
    }

    @Test
    void withTheSettingOffNoRequestIsMade() throws Exception
    {
        serve("2.0");
        setUpdateCheck(false);
        CheckForUpdates.check();
        setUpdateCheck(true);
        // Turned back on before asserting, so a failed assertion does not leave the setting off.
        assertEquals(0, requests.get());
        assertEquals(0, shown().size());
    }

    @Test
    void anUnreachableServerOrAnAnswerThatIsNoVersionLetsTheStartGoOn() throws Exception
    {
        // The HTML line fails Integer.parseInt, which check() catches and logs.
        serve("<html>no version</html>");
        CheckForUpdates.check();
        assertEquals(1, requests.get());
        server.stop(0);
        // With the server stopped, initialising the program must still produce a frame and no
        // notification.
        Helper.initialize();
        assertNotNull(Helper.getFrame());
        assertEquals(0, shown().size());
    }
}
