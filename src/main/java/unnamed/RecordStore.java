package unnamed;

/**
 * Named string values kept in the phone's record store of the given name, one record a value
 * written as "name=value".
 */
public final class RecordStore {

    private javax.microedition.rms.RecordStore store;

    /**
     * If the store cannot be opened, store stays null. Every later call then throws inside its
     * try: reads give "" and writes are lost.
     */
    public RecordStore(String name) {
        try {
            store = javax.microedition.rms.RecordStore.openRecordStore(name, true);
        } catch (Exception e) {
        }
    }

    // the id of the record that holds the value, or 0
    private int find(String key) {
        try {
            // Record ids start at 1. Deleted ids throw and are skipped. The '=' in the match keeps
            // key "a" from matching a record "ab=...".
            for (int id = 1; id < store.getNextRecordID(); id++) {
                try {
                    if (new String(store.getRecord(id)).startsWith(key + "=")) {
                        return id;
                    }
                } catch (javax.microedition.rms.InvalidRecordIDException e) {
                }
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * The value written under key, or "" when there is none.
     */
    public String read(String key) {
        int id = find(key);
        try {
            // With id 0, getRecord throws, so a missing key reads as "". Otherwise the value is
            // everything after "key=".
            return new String(store.getRecord(id)).substring(key.length() + 1);
        } catch (Exception e) {
            return "";
        }
    }

    public void write(String key, String value) {
        byte[] data = (key + "=" + value).getBytes();
        int id = find(key);
        try {
            if (id == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                // Rewriting the found record keeps one record per key.
                store.setRecord(id, data, 0, data.length);
            }
        } catch (Exception e) {
        }
    }

    public void close() {
        try {
            store.closeRecordStore();
        } catch (Exception e) {
        }
    }
}
