/*
 * Opens a MIDP record store (creating it if absent), reads each record back as a string and closes
 * it; open must run first, and every step prints and swallows its own exceptions.
 */
import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Opens, reads and closes the record store that keeps the best score as decimal text.
 */
public class BestScoreStore {
  public RecordStore recordStore;

  public void open(String name) {
    try {
      this.recordStore = RecordStore.openRecordStore(name, true);
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  public Vector readScores() {
    Vector scores = new Vector();
    try {
      // No filter or comparator and no live tracking, so each record comes back in the store's own
      // order.
      RecordEnumeration records = this.recordStore.enumerateRecords(null, null, false);
      while(records.hasNextElement()) {
        scores.addElement(new String(records.nextRecord()));
      }
      records.destroy();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
    return scores;
  }

  public void close() {
    try {
      this.recordStore.closeRecordStore();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
}
