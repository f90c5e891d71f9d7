/*
 * A size-capped cache of files in one directory. Each key holds two values, stored as the files
 * "<key>.0" and "<key>.1"; an edit writes "<key>.<i>.tmp" files that complete renames into place
 * (or deletes, when the edit failed). The entry list is rebuilt from the files when the cache is
 * opened, so entries outlive the process. When the total size passes the limit, the least recently
 * used entries are deleted.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public final class DiskCache {

    static final int VALUE_COUNT = 2;

    public final File directory;

    private final long maxSize;

    private long size;

    /**
     * In access order, so the first entry is the least recently used one.
     */
    private final LinkedHashMap<String, DiskEntry> entries = new LinkedHashMap<>(0, 0.75f, true);

    /**
     * Keys with no entry yet whose first edit is open.
     */
    private final HashMap<String, DiskEntry> pending = new HashMap<>();

    private boolean closed;

    private DiskCache(File directory, long maxSize) {
        this.directory = directory;
        this.maxSize = maxSize;
    }

    public static DiskCache open(File directory, int maxSize) throws IOException {
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("can't create cache directory " + directory);
        }
        DiskCache cache = new DiskCache(directory, maxSize);
        cache.readEntries();
        return cache;
    }

    /**
     * Takes every key whose value files all exist, oldest files first; leftover temp files and
     * keys missing a value are deleted.
     */
    private void readEntries() throws IOException {
        File[] files = directory.listFiles();
        if (files == null) {
            throw new IOException("can't list cache directory " + directory);
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        List<String> keys = new ArrayList<>();
        for (File file : files) {
            String name = file.getName();
            if (name.endsWith(".tmp")) {
                file.delete();
            } else if (name.indexOf('.') > 0) {
                String key = name.substring(0, name.indexOf('.'));
                if (!keys.contains(key)) {
                    keys.add(key);
                }
            }
        }
        for (String key : keys) {
            DiskEntry entry = new DiskEntry(directory, key);
            boolean complete = true;
            for (int i = 0; i < VALUE_COUNT; i++) {
                complete &= entry.getCleanFile(i).isFile();
            }
            if (!complete) {
                for (int i = 0; i < VALUE_COUNT; i++) {
                    entry.getCleanFile(i).delete();
                }
                continue;
            }
            for (int i = 0; i < VALUE_COUNT; i++) {
                entry.lengths[i] = entry.getCleanFile(i).length();
                size += entry.lengths[i];
            }
            entries.put(key, entry);
        }
    }

    private void checkNotClosed() throws IOException {
        if (closed) {
            throw new IOException("cache is closed");
        }
    }

    /**
     * Returns the values of key read into memory, or null when the key has no entry.
     */
    public synchronized DiskSnapshot get(String key) throws IOException {
        checkNotClosed();
        DiskEntry entry = entries.get(key);
        if (entry == null) {
            return null;
        }
        InputStream[] streams = new InputStream[VALUE_COUNT];
        for (int i = 0; i < VALUE_COUNT; i++) {
            streams[i] = new ByteArrayInputStream(Files.readAllBytes(entry.getCleanFile(i).toPath()));
        }
        return new DiskSnapshot(streams);
    }

    /**
     * Returns null while another edit of the same key is open.
     */
    public synchronized DiskEditor edit(String key) throws IOException {
        checkNotClosed();
        DiskEntry entry = entries.get(key);
        if (entry == null) {
            entry = pending.get(key);
        }
        if (entry == null) {
            entry = new DiskEntry(directory, key);
            pending.put(key, entry);
        } else if (entry.currentEditor != null) {
            return null;
        }
        DiskEditor editor = new DiskEditor(this, entry);
        entry.currentEditor = editor;
        return editor;
    }

    /**
     * Ends an edit: with success and every value written, the new files replace the old ones;
     * otherwise the written files are dropped and the old values stay.
     */
    public synchronized void complete(DiskEditor editor, boolean success) throws IOException {
        DiskEntry entry = editor.entry;
        editor.closeStreams();
        for (int i = 0; i < VALUE_COUNT; i++) {
            success &= entry.getDirtyFile(i).isFile();
        }
        for (int i = 0; i < VALUE_COUNT; i++) {
            File dirty = entry.getDirtyFile(i);
            if (success) {
                File clean = entry.getCleanFile(i);
                clean.delete();
                if (!dirty.renameTo(clean)) {
                    throw new IOException("can't rename " + dirty);
                }
                size += clean.length() - entry.lengths[i];
                entry.lengths[i] = clean.length();
            } else {
                dirty.delete();
            }
        }
        entry.currentEditor = null;
        pending.remove(entry.fileName);
        if (success) {
            entries.put(entry.fileName, entry);
        }
        trimToSize();
    }

    public synchronized boolean remove(String key) throws IOException {
        checkNotClosed();
        DiskEntry entry = entries.get(key);
        if (entry == null || entry.currentEditor != null) {
            return false;
        }
        for (int i = 0; i < VALUE_COUNT; i++) {
            File file = entry.getCleanFile(i);
            if (file.exists() && !file.delete()) {
                throw new IOException("can't delete " + file);
            }
            size -= entry.lengths[i];
        }
        entries.remove(key);
        return true;
    }

    private void trimToSize() throws IOException {
        Iterator<String> keys = new ArrayList<>(entries.keySet()).iterator();
        while (size > maxSize && keys.hasNext()) {
            remove(keys.next());
        }
    }

    public synchronized void close() throws IOException {
        closed = true;
        entries.clear();
    }
}
