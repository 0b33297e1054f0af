/*
 * Deletes, or sums the sizes of, the direct children of several directories, filtered by
 * modification time. Both operations share an abstract visitor: traverse lists and filters the
 * files and calls visitFile for each match. The size visitor adds into its total field, which
 * sizeOfFiles reads once traversal ends.
 */
package com.qiyukf;

import java.io.File;
import java.util.List;

public class FileUtils {

    private static abstract class FileVisitor {
        protected long total;

        protected abstract void visitFile(File file);

        // Visits the direct children of each path whose modification time lies in the range; 0 means unbounded
        public void traverse(List<String> paths, long startTime, long endTime) {
            File[] files;
            // With no paths, or with storage not ready, nothing is visited, so sizeOfFiles returns
            // 0.
            if (paths == null || !SdkStorage.getInstance().isReady()) {
                return;
            }
            for (String path : paths) {
                File dir = new File(path);
                // listFiles gives null for a path that is not a readable directory, so that path
                // is skipped.
                if ((files = dir.listFiles()) != null) {
                    for (File file : files) {
                        long time = file.lastModified();
                        // Both bounds are inclusive: with startTime 0 and endTime 1000, a file
                        // modified at exactly 1000 matches, and so does any earlier one.
                        if ((startTime == 0 || time >= startTime) && (endTime == 0 || time <= endTime)) {
                            visitFile(file);
                        }
                    }
                }
            }
        }
    }

    public static void deleteFiles(List<String> paths, long startTime, long endTime) {
        new FileVisitor() {
            @Override
            protected void visitFile(File file) {
                file.delete();
            }
        }.traverse(paths, startTime, endTime);
    }

    public static long sizeOfFiles(List<String> paths, long startTime, long endTime) {
        FileVisitor statVisitor = new FileVisitor() {
            @Override
            protected void visitFile(File file) {
                this.total += file.length();
            }
        };
        statVisitor.traverse(paths, startTime, endTime);
        return statVisitor.total;
    }
}
