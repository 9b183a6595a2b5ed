/*
 * JUnit tests that load the built plugin from target/classes into the Bukkit stubs and drive it
 * through fake joins, hand-run scheduler ticks, command and move events, and raw HTTP requests to
 * its download port. Each test gets a fresh temporary plugins folder and a free port, captures
 * System.out to read what players were sent, and disables the plugin afterwards. The written
 * config sets both timeouts to zero, so a one-second sleep is enough to let a session expire.
 */
package me.galtarix.forceRS;

import static org.junit.Assert.*;

import java.io.*;
import java.net.*;
import java.nio.file.Files;
import java.util.Scanner;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.player.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class ForceRSTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    JavaPlugin plugin;
    int port;

    @Before
    public void setUp() throws IOException {
        // Static state outlives each test, so the session map and the player list are emptied
        // first.
        ForceRS.users.clear();
        Bukkit.players.clear();
        // Player messages are printed, so capturing stdout lets the tests assert on what each
        // player was sent.
        System.setOut(new PrintStream(out, true));
        // Binding port 0 and closing again picks a port that is free right now, which the plugin's
        // download server then binds.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
    }

    @After
    public void tearDown() {
        // The stub skips a plugin that is already disabled, so the port test's own disable does no
        // harm here.
        Bukkit.getPluginManager().disablePlugin(plugin);
    }

    /**
     * Writes a config with zero timeouts, the given kick and block-all flags and /Spawn as the
     * only listed command, adds a 7-byte pack.zip, then enables the plugin.
     */
    void enable(boolean kick, boolean all) throws Exception {
        File folder = tmp.newFolder("ForceRS");
        Files.write(new File(folder, "config.yml").toPath(), ("settings: {server-ip: localhost, download-port: " + port
                + ", download-timeout: 0, accept-resourcepack-timeout: 0}\nkicks: {kick-enabled: " + kick
                + ", kick-message: ['&cBye']}\ndisabled:\n  commands: {disable: true, message: '&cWait', disable-all-commands: "
                + all + ", disabled-commands: [/Spawn]}\n  movement: {disable: true, message: '&cStay'}\n").getBytes());
        Files.write(new File(folder, "pack.zip").toPath(), "PK pack".getBytes());
        load();
    }

    void load() throws Exception {
        // Reads plugin.yml from the compiled classes and puts the data folder, ForceRS, under the
        // temporary root.
        plugin = JavaPlugin.load(new File("target/classes"), tmp.getRoot());
    }

    Player join(String name) {
        Player p = Bukkit.join(name);
        // Runs four ticks after the join event so that tasks the plugin scheduled with short
        // delays have fired before the test checks.
        ticks(4);
        return p;
    }

    void ticks(int n) {
        while (n-- > 0)
            Bukkit.getScheduler().tick();
    }

    /**
     * Sends a minimal HTTP request that names the user in X-Minecraft-Username and reads the whole
     * reply. The \A delimiter makes Scanner return everything up to the end of the stream, or ""
     * when the server closes without answering.
     */
    String download(String name) throws IOException {
        try (Socket s = new Socket("localhost", port)) {
            // A five-second read timeout keeps a silent server from hanging the test.
            s.setSoTimeout(5000);
            s.getOutputStream().write(("GET /rp.zip HTTP/1.1\r\nX-Minecraft-Username: " + name + "\r\n\r\n").getBytes());
            Scanner in = new Scanner(s.getInputStream()).useDelimiter("\\A");
            return in.hasNext() ? in.next() : "";
        }
    }

    /**
     * True when some listener cancelled the command event.
     */
    boolean blocked(Player p, String command) {
        return Bukkit.getPluginManager().callEvent(new PlayerCommandPreprocessEvent(p, command)).isCancelled();
    }

    /**
     * Moves from (1.2, 2.7), inside block x=1, z=2, to the given x and z, and returns the target
     * that the listeners left in the event.
     */
    Location move(Player p, double x, double z) {
        return Bukkit.getPluginManager().callEvent(new PlayerMoveEvent(p, new Location(null, 1.2, 64.3, 2.7, 0, 0),
                new Location(null, x, 64.3, z, 90, 0))).getTo();
    }

    @Test
    public void enableWritesDefaultConfigAndStopsWithoutPack() throws Exception {
        // With no pack.zip in the folder, enabling only writes the default config, and a join
        // starts no session.
        load();
        assertTrue(new File(tmp.getRoot(), "ForceRS/config.yml").exists());
        assertNull(ForceRS.resource_pack);
        join("Steve");
        assertTrue(ForceRS.users.isEmpty());
    }

    @Test
    public void joinOffersPack() throws Exception {
        enable(true, false);
        join("Steve");
        assertTrue(out.toString().contains("[to Steve] resource pack http://localhost:" + port + "/rp.zip"));
        assertTrue(ForceRS.users.containsKey("Steve"));
    }

    @Test
    public void downloadServesPackToSessionOnly() throws Exception {
        enable(true, false);
        join("Steve");
        // A name without a session gets no reply at all.
        assertEquals("", download("Alex"));
        File pack = ForceRS.resource_pack, away = new File(pack + "~");
        // With the pack hidden, the first download fails. The later successful one shows the
        // session survives that failure.
        pack.renameTo(away);
        download("Steve");
        away.renameTo(pack);
        // The headers end with Content-Length 7, the byte count of "PK pack".
        assertTrue(download("Steve").endsWith("Content-Length: 7\n\nPK pack"));
        ticks(20);
        assertTrue(ForceRS.users.isEmpty());
    }

    @Test
    public void kicksWhoDoesNotAcceptInTime() throws Exception {
        enable(true, false);
        Player p = join("Steve");
        // Sleeping 1100 ms makes getTimetaken read 1 rather than 0 when the ticks run.
        Thread.sleep(1100);
        ticks(20);
        assertFalse(p.isOnline());
        assertTrue(out.toString().contains("[to Steve] kicked: \u00a7cBye\n"));
        assertTrue(ForceRS.users.isEmpty());
    }

    @Test
    public void listedCommandsBlockedDuringSession() throws Exception {
        enable(true, false);
        Player p = join("Steve");
        // Matching ignores case and arguments, so "/sPAWN home" hits the listed /Spawn while the
        // unlisted /list passes.
        assertTrue(blocked(p, "/sPAWN home"));
        assertTrue(out.toString().contains("[to Steve] \u00a7cWait"));
        assertFalse(blocked(p, "/list"));
        download("Steve");
        ticks(20);
        // Once the pack is downloaded and the ticks have run, the block is lifted.
        assertFalse(blocked(p, "/spawn"));
    }

    @Test
    public void noKicksAndAllCommandsBlockedWhenConfigured() throws Exception {
        enable(false, true);
        Player p = join("Steve");
        // disable-all-commands blocks even unlisted commands, and with kicks off the player stays
        // online past the timeout.
        assertTrue(blocked(p, "/list"));
        Thread.sleep(1100);
        ticks(20);
        assertTrue(p.isOnline());
    }

    @Test
    public void movementToAnotherBlockSetBackDuringSession() throws Exception {
        enable(true, false);
        Player p = join("Steve");
        // Moving to 1.9 stays in block x=1, so the move is kept. Moving to 3.2 crosses into block
        // 3 and is set back to the centre of the starting block, (1.5, 2.5).
        assertEquals(1.9, move(p, 1.9, 2.1).getX(), 0);
        Location to = move(p, 3.2, 2.1);
        assertEquals(1.5, to.getX(), 0);
        assertEquals(2.5, to.getZ(), 0);
        assertTrue(out.toString().contains("[to Steve] \u00a7cStay"));
        download("Steve");
        ticks(20);
        assertEquals(3.2, move(p, 3.2, 2.1).getX(), 0);
    }

    @Test
    public void quitAndKickEndSession() throws Exception {
        enable(true, false);
        Player p = join("Steve");
        // A quit and a kick each remove that player's session.
        p.leave(new PlayerQuitEvent(p));
        join("Alex").kickPlayer("bye");
        assertTrue(ForceRS.users.isEmpty());
    }

    @Test
    public void disableClosesPortAndEnableOpensAgain() throws Exception {
        enable(true, false);
        Bukkit.getPluginManager().disablePlugin(plugin);
        Thread.sleep(200); //a socket in accept() closes a moment later
        try {
            // With the plugin disabled nothing listens on the port, so the connection is refused.
            download("Steve");
            fail();
        } catch (ConnectException e) {
        }
        // Enabling again has to bind the same port, and a request from a name without a session
        // then just returns.
        load();
        download("Steve");
    }
}
