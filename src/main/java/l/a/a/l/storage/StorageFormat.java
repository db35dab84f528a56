/*
 * Describes a storage format by its file name, a presence check and a file lookup.
 */
package l.a.a.l.storage;

import java.io.File;

public interface StorageFormat {
    String getFileName();

    boolean isStored(File boardDir);

    File getStoredFile(File boardDir);
}
