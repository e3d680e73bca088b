package app.explorer;

import java.util.Map;
import java.util.TreeMap;

import app.storage.StoragePath;

public class DocumentRegistry {

    /**
     * manages cross-references between files and documents in the workspace
     */
    private final Map byFile = new TreeMap(StoragePath.comparator);
    private final Map byPath = new TreeMap();


    /**
     * gets the document for the given file, creating a new one if absent
     */
    public DocumentNode getOrCreate(StoragePath file, String name, int type) {
        DocumentNode outcome = null;
        if (file != null) {
            if (byFile.containsKey(file))
                outcome = (DocumentNode) byFile.get(file);
            else // create document
            {
                // Each file gets exactly one document. Later calls return it and ignore name
                // and type; a null file yields null.
                outcome = new DocumentNode(file, name, type, null);
                byFile.put(file, outcome);
                byPath.put(file.toFile().getAbsolutePath(), outcome);
            }
        }
        return outcome;
    }

}
