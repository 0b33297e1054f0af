/*
 * Sorts files with directories ahead of regular files, and otherwise by name with case ignored;
 * the same File reference compares equal.
 */
package com.qiyukf;

import java.io.File;
import java.util.Comparator;

public class FileComparator implements Comparator {
    @Override // java.util.Comparator
    public int compare(Object o1, Object o2) {
        File file = (File) o1;
        File file2 = (File) o2;
        if (file == file2) {
            return 0;
        }
        if (file.isDirectory() && file2.isFile()) {
            return -1;
        }
        if (file.isFile() && file2.isDirectory()) {
            return 1;
        }
        // Reached when both are directories, both are files, or neither is either (for example a
        // missing path), so the case-insensitive name settles the order.
        return file.getName().compareToIgnoreCase(file2.getName());
    }
}
