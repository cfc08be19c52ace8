package com.gardelin.engine.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Vector;

/**
 * Reads one section of a text resource (/3300, /3301). The file is UTF-8 lines: a line "[N]"
 * starts section N (each screen reads its own), and each line after it is one entry,
 * "page id x y text", the text running to the end of the line.
 */
public final class DataReader {
    private final Reader reader;
    private final Vector texts = new Vector();
    private final Vector values = new Vector();

    public DataReader(InputStream in) {
        Reader opened = null;
        try {
            opened = new InputStreamReader(in, "UTF-8");
        } catch (IOException error) {
            error.printStackTrace();
        }
        this.reader = opened;
    }

    /**
     * Reads section number section and returns its entries' keys, page << 16 | id, in file
     * order. The entries' texts and positions are kept for readStrings and readValues.
     */
    public int[] readTable(int section) throws IOException {
        String header = "[" + section + "]";
        String line;
        while ((line = readLine()) != null && !line.equals(header)) {
        }
        if (line == null) {
            throw new IOException("no section " + header);
        }
        Vector keys = new Vector();
        this.texts.removeAllElements();
        this.values.removeAllElements();
        while ((line = readLine()) != null && !line.startsWith("[")) {
            if (line.length() == 0) {
                continue;
            }
            int[] fields = new int[4];
            int start = 0;
            for (int i = 0; i < 4; i++) {
                int end = line.indexOf(' ', start);
                fields[i] = Integer.parseInt(line.substring(start, end));
                start = end + 1;
            }
            keys.addElement(new Integer((fields[0] << 16) | fields[1]));
            this.values.addElement(new Integer(fields[2]));
            this.values.addElement(new Integer(fields[3]));
            this.texts.addElement(line.substring(start));
        }
        int[] table = new int[keys.size()];
        for (int i = 0; i < table.length; i++) {
            table[i] = ((Integer) keys.elementAt(i)).intValue();
        }
        return table;
    }

    /** The texts of the entries of table, as read by readTable. */
    public String[] readStrings(int[] table) {
        String[] strings = new String[table.length];
        this.texts.copyInto(strings);
        return strings;
    }

    /** The x and y of the entries of table: two ints an entry. */
    public int[] readValues(int[] table) {
        int[] result = new int[table.length * 2];
        for (int i = 0; i < result.length; i++) {
            result[i] = ((Integer) this.values.elementAt(i)).intValue();
        }
        return result;
    }

    /** Closes the resource being read. */
    public void close() {
        try {
            this.reader.close();
        } catch (IOException error) {
            error.printStackTrace();
        }
    }

    private String readLine() throws IOException {
        StringBuffer line = new StringBuffer();
        int c;
        while ((c = this.reader.read()) != -1 && c != '\n') {
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return (c == -1 && line.length() == 0) ? null : line.toString();
    }
}
