/*
 * Sends each log call to two printers, each with its own minimum priority, so one message may
 * reach both, one or neither. The first printer is always tried before the second.
 */
package logger;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 一次调用，两个Printer输出。
 */
public final class TeePrinter implements Printer {
    private final Printer firstPrinter;
    private final int firstPriority;
    private final Printer secondPrinter;
    private final int secondPriority;

    public TeePrinter(Printer firstPrinter, Printer secondPrinter, int firstPriority, int secondPriority) {
        this.firstPrinter = firstPrinter;
        this.secondPrinter = secondPrinter;
        this.firstPriority = firstPriority;
        this.secondPriority = secondPriority;
    }

    @Override
    public void log(int priority, String tag, String msg) {
        // Thresholds are inclusive: with thresholds 2 and 5, a priority 3 message reaches only the
        // first printer.
        if (priority >= this.firstPriority) {
            this.firstPrinter.log(priority, tag, msg);
        }
        if (priority >= this.secondPriority) {
            this.secondPrinter.log(priority, tag, msg);
        }
    }

    public final Printer getFirstPrinter() {
        return this.firstPrinter;
    }

    public final int getFirstPriority() {
        return this.firstPriority;
    }

    public final Printer getSecondPrinter() {
        return this.secondPrinter;
    }

    public final int getSecondPriority() {
        return this.secondPriority;
    }

    // 未传入的优先级默认为 2
    public TeePrinter(Printer firstPrinter, Printer secondPrinter, int firstPriority, int secondPriority, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 4 of the mask replaces the first priority and bit 8 replaces the second; mask 12
        // resets both, whatever values were passed.
        this(firstPrinter, secondPrinter, (mask & 4) != 0 ? 2 : firstPriority, (mask & 8) != 0 ? 2 : secondPriority);
    }
}
