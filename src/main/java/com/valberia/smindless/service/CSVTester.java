/*
 * Keeps one text file per player whose lines are "player,key" pairs, and appends, removes, prints
 * or looks up those lines. Each method builds the path itself from the "banlist.dir" system
 * property, or the default folder, plus "<player>.txt", so the files are the only shared state.
 * Removal and lookup need the player's file to exist already. main runs a sample sequence of
 * appends followed by one removal.
 */
package com.valberia.smindless.service;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.List;
import java.util.Scanner;
import java.util.stream.Collectors;

public class CSVTester {
    // Folder of the players' ban-list files, read on every call from the "banlist.dir" system property.
    private static final String DEFAULT_BAN_LIST_DIR = "E:\\IDEA Projects\\mc-smindless\\src\\main\\java\\com\\valberia\\smindless\\service\\banlist";

    /**
     * On empty files this leaves PlayerOne.txt holding "PlayerOne,heh" and "PlayerOne,lol", and
     * PlayerTwo.txt holding three lines.
     */
    public static void main(String[] args) throws IOException {
        writeToExcel("PlayerOne", "heh");
        writeToExcel("PlayerOne", "lol");
        writeToExcel("PlayerOne", "lil");
        writeToExcel("PlayerTwo", "hoh");
        writeToExcel("PlayerTwo", "lol");
        writeToExcel("PlayerTwo", "kek");
        deleteFromExcel("PlayerOne", "lil");
    }

    /**
     * CREATE makes the file on first use and APPEND keeps earlier lines, so writing the same pair
     * twice stores it twice; the folder itself must already exist.
     */
    public static void writeToExcel(String playerName, String smileKey) throws IOException {
        String pathToBanList = String.format("%s/%s.txt", System.getProperty("banlist.dir", DEFAULT_BAN_LIST_DIR), playerName);
        String policyToWrite = String.format("%s,%s", playerName, smileKey);

        Files.writeString(
                Path.of(pathToBanList),
                policyToWrite + System.lineSeparator(),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND
        );
    }

    /**
     * Takes a File rather than a player name and prints each separator-delimited line.
     */
    public static void readFromExcel(File csvOutputFile) throws IOException {
        Scanner scanner = new Scanner(csvOutputFile);

        scanner.useDelimiter(System.lineSeparator());

        while (scanner.hasNext()){
            System.out.println(scanner.next());
        }
        scanner.close();
    }

    /**
     * Every line equal to the pair is dropped, duplicates included; a missing file makes
     * readAllLines throw.
     */
    public static void deleteFromExcel(String playerName, String smileKey) throws IOException {
        String policyToFind = String.format("%s,%s", playerName, smileKey);
        String pathToBanList = String.format("%s/%s.txt", System.getProperty("banlist.dir", DEFAULT_BAN_LIST_DIR), playerName);

        File csvOutputFile = new File(pathToBanList);

        List<String> allPolicies = Files.readAllLines(
                csvOutputFile.toPath()
        );

        // every remaining line keeps its separator so later appends start on a new line
        String filteredPolicies = allPolicies.stream()
                .filter(policy -> !policy.equals(policyToFind))
                .map(policy -> policy + System.lineSeparator())
                .collect(Collectors.joining());

        // TRUNCATE_EXISTING clears the old content first, so removed lines do not survive past the
        // shorter rewritten text.
        Files.writeString(
                csvOutputFile.toPath(),
                filteredPolicies,
                StandardOpenOption.CREATE,
                StandardOpenOption.TRUNCATE_EXISTING
        );
    }

    public static boolean existsInExcel(String playerName, String smileKey) throws IOException {
        String policyToFind = String.format("%s,%s", playerName, smileKey);
        String pathToBanList = String.format("%s/%s.txt", System.getProperty("banlist.dir", DEFAULT_BAN_LIST_DIR), playerName);

        File csvOutputFile = new File(pathToBanList);
        // A missing file throws FileNotFoundException instead of returning false.
        Scanner scanner = new Scanner(csvOutputFile);
        scanner.useDelimiter(System.lineSeparator());
        while (scanner.hasNext()){
            // Matching is exact, so ("PlayerOne","lol") finds only the line "PlayerOne,lol" and
            // returns on the first hit.
            if(policyToFind.equals(scanner.next())){
                scanner.close();
                return true;
            }
        }
        scanner.close();
        return false;
    }

}
