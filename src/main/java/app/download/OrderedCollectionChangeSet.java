/*
 * Describes how an ordered collection changed: indices and ranges of inserted, deleted and changed
 * elements, the state of the notice, and any error.
 */
package app.download;

import java.util.Locale;

import annotation.Nullable;

public interface OrderedCollectionChangeSet {
    int[] getInsertionIndices();
    Range[] getInsertionRanges();

    int[] getDeletionIndices();
    Range[] getDeletionRanges();

    int[] getChangeIndices();
    Range[] getChangeRanges();

    State getState();

    @Nullable
    Throwable getError();

    /**
     * A run of consecutive indices: startIndex with length elements, so startIndex 2 and length 3
     * covers indices 2, 3 and 4.
     */
    class Range {
        public final int startIndex;
        public final int length;

        public Range(int startIndex, int length) {
            this.startIndex = startIndex;
            this.length = length;
        }

        @Override
        public String toString() {
            return String.format(Locale.ENGLISH, "startIndex: %d, length: %d", startIndex, length);
        }
    }

    enum State {
        INITIAL,
        UPDATE,
        ERROR,
    }
}
