package com.system.essentials.activities.Junk;

/**
 * Holds an array of long values, the current write index into it and a byte total.
 */
public class LongBuffer {
    /**
     * values starts out null, so setValues must be called before append.
     */
    long[] values;
    int index;
    long totalBytes;
    public LongBuffer(){
        // -1 means no slot has been chosen yet. setIndex must set a valid position in values
        // before append writes there.
        index = -1;
        totalBytes = 0;
    }
    // Stores the value at the current index
    public void append(long value){
        values[index] = value;
    }

    public synchronized long[] getValues() {
        return values;
    }

    public synchronized int getIndex() {
        return index;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public synchronized void setValues(long[] values) {
        this.values = values;
    }

    public synchronized void setEnabled(boolean enabled) {
    }

    public synchronized void setIndex(int i) {
        index = i;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }
}
