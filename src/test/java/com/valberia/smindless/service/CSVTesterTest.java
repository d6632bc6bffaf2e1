/*
 * Tests CSVTester's per-player files. Each file is named after the player with a .txt suffix and
 * holds one "player,key" line per entry. Before each test, the banlist.dir system property is
 * pointed at a fresh temporary folder, so every test starts with no files, and the property is
 * cleared afterwards. Tests write entries through writeToExcel, then check the file contents
 * directly or through existsInExcel, deleteFromExcel and readFromExcel.
 */
package com.valberia.smindless.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CSVTesterTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void pointBanListAtFolder() {
        // The property is set before each test runs, so all CSVTester calls made by the test see
        // this folder, which is where lines() reads from.
        System.setProperty("banlist.dir", folder.getRoot().getPath());
    }

    @After
    public void clearBanListDir() {
        System.clearProperty("banlist.dir");
    }

    private List<String> lines(String playerName) throws IOException {
        // Files.readAllLines throws NoSuchFileException if the player's file was never created.
        return Files.readAllLines(folder.getRoot().toPath().resolve(playerName + ".txt"));
    }

    @Test
    public void mainLeavesEachPlayersEntries() throws IOException {
        CSVTester.main(new String[0]);

        // List equality checks both the lines and their order in each file after main runs against
        // an empty folder.
        assertEquals(List.of("PlayerOne,heh", "PlayerOne,lol"), lines("PlayerOne"));
        assertEquals(List.of("PlayerTwo,hoh", "PlayerTwo,lol", "PlayerTwo,kek"), lines("PlayerTwo"));
    }

    @Test
    public void existsFindsOnlyWrittenKeys() throws IOException {
        CSVTester.writeToExcel("PlayerOne", "heh");

        assertTrue(CSVTester.existsInExcel("PlayerOne", "heh"));
        assertFalse(CSVTester.existsInExcel("PlayerOne", "lol"));
    }

    @Test
    public void deleteRemovesEveryCopyAndKeepsOrder() throws IOException {
        // "lil" is written three times and not next to itself, so a delete that removed only the
        // first match would fail this test.
        for (String key : new String[]{"lil", "heh", "lil", "lol", "lil"}) {
            CSVTester.writeToExcel("PlayerOne", key);
        }

        CSVTester.deleteFromExcel("PlayerOne", "lil");

        // The remaining entries keep their original order, heh before lol.
        assertEquals(List.of("PlayerOne,heh", "PlayerOne,lol"), lines("PlayerOne"));
    }

    @Test
    public void readPrintsEachLine() throws IOException {
        CSVTester.writeToExcel("PlayerOne", "heh");
        CSVTester.writeToExcel("PlayerOne", "lol");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream original = System.out;
        // Standard output is captured here and restored in the finally block, so later tests still
        // print to the real stream.
        System.setOut(new PrintStream(out, true));
        try {
            CSVTester.readFromExcel(folder.getRoot().toPath().resolve("PlayerOne.txt").toFile());
        } finally {
            System.setOut(original);
        }

        // %n expands to the platform line separator, so two lines give "PlayerOne,heh", separator,
        // "PlayerOne,lol", separator.
        assertEquals(String.format("PlayerOne,heh%nPlayerOne,lol%n"), out.toString());
    }

    @Test
    public void playerWithNoFileThrowsAndGetsNoFile() throws IOException {
        // The two methods report a missing file with different exceptions: FileNotFoundException
        // here, NoSuchFileException for delete.
        try {
            CSVTester.existsInExcel("Nobody", "heh");
            fail("existsInExcel should throw for a player with no file");
        } catch (FileNotFoundException expected) {
        }
        try {
            CSVTester.deleteFromExcel("Nobody", "heh");
            fail("deleteFromExcel should throw for a player with no file");
        } catch (NoSuchFileException expected) {
        }

        // Neither the failed lookup nor the failed delete may create a file, so the folder must
        // still be empty.
        assertArrayEquals(new String[0], folder.getRoot().list());
    }
}
