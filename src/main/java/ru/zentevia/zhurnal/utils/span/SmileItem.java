/*
 * Immutable record of one matched smile: the matched text plus its start (inclusive) and end
 * (exclusive) offsets, as Matcher reports them.
 */
package ru.zentevia.zhurnal.utils.span;

final class SmileItem {

    private final String smile;
    private final int start;
    private final int end;

    SmileItem(final String smile, final int start, final int end) {
        this.smile = smile;
        this.start = start;
        this.end = end;
    }

    final String getSmile() {
        return smile;
    }

    final int getStart() {
        return start;
    }

    final int getEnd() {
        return end;
    }
}
