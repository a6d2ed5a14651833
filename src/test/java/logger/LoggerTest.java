/*
 * Checks the logging printers with Robolectric's ShadowLog: each test clears the shared log,
 * writes through a printer, and reads the recorded messages back by tag. The tests cover how long
 * messages are split, how tags are joined, and how a tee printer filters by level, followed by the
 * LogUtils formatting helpers.
 */
package logger;

import android.util.Log;

import app.log.LogUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    @Before
    public void clearLog() {
        // ShadowLog keeps its entries in static state across tests, so clearing it here keeps an
        // earlier test's output out of messages(tag).
        ShadowLog.clear();
    }

    /**
     * Returns only the text of entries logged under exactly this tag, in logging order, or an
     * empty list if there are none.
     */
    private static List<String> messages(String tag) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            out.add(item.msg);
        }
        return out;
    }

    @Test
    public void defaultPrinterPrintsShortMessageWhole() {
        LogManager.getDefaultPrinter().log(Log.INFO, "T", "hello");
        assertEquals(List.of("hello"), messages("T"));
    }

    @Test
    public void longMessageIsSplitAtNewlinesNearTheEndOfEveryPiece() {
        String line = "x".repeat(1849);
        // Three 1849-character lines joined by two newlines make 5549 characters, and the test
        // expects one piece per line.
        String msg = line + "\n" + line + "\n" + line;
        new LogcatPrinter().log(Log.DEBUG, "T", msg);
        List<String> parts = messages("T");
        assertEquals(3, parts.size());
        assertEquals(line, parts.get(0));
        // later pieces start at the newline and carry the continuation mark
        assertEquals("|\n" + line, parts.get(1));
        assertEquals("|\n" + line, parts.get(2));
    }

    @Test
    public void longMessageWithoutNewlinesIsCutAtTheMaximum() {
        // 4000 characters with no newline come back as pieces of 1900, 1901 and 201 characters.
        // That is 4002 characters in all, so each of the two later pieces carries one extra
        // character.
        new LogcatPrinter().log(Log.DEBUG, "T", "y".repeat(4000));
        List<String> parts = messages("T");
        assertEquals(List.of(1900, 1901, 201), List.of(parts.get(0).length(), parts.get(1).length(), parts.get(2).length()));
    }

    @Test
    public void taggedPrinterJoinsTags() {
        // A tag that differs from the prefix is joined as "Net-Http", while a tag equal to the
        // prefix, or null, stays "Net".
        Printer printer = LogManager.forTag("Net");
        printer.log(Log.WARN, "Http", "a");
        printer.log(Log.WARN, "Net", "b");
        printer.log(Log.WARN, null, "c");
        assertEquals(List.of("a"), messages("Net-Http"));
        assertEquals(List.of("b", "c"), messages("Net"));
    }

    @Test
    public void teePrinterAppliesEachThreshold() {
        List<String> first = new ArrayList<>();
        List<String> second = new ArrayList<>();
        // The thresholds are DEBUG for the first printer and ERROR for the second. VERBOSE reaches
        // neither, INFO reaches only the first, and ERROR reaches both.
        Printer tee = new TeePrinter((p, t, m) -> first.add(m), (p, t, m) -> second.add(m), Log.DEBUG, Log.ERROR);
        tee.log(Log.VERBOSE, "t", "v");
        tee.log(Log.INFO, "t", "i");
        tee.log(Log.ERROR, "t", "e");
        assertEquals(List.of("i", "e"), first);
        assertEquals(List.of("e"), second);
        // defaulted thresholds take every level
        List<String> all = new ArrayList<>();
        new TeePrinter((p, t, m) -> all.add(m), (p, t, m) -> all.add(m), 9, 9, 12, null).log(Log.VERBOSE, "t", "v");
        assertEquals(List.of("v", "v"), all);
    }

    @Test
    public void logUtilsFormatsValues() {
        // When the cause chain holds an UnknownHostException, the result is an empty string, while
        // an ordinary exception's trace includes its message.
        assertEquals("", LogUtils.getStackTraceString(new RuntimeException(new UnknownHostException("h"))));
        assertTrue(LogUtils.getStackTraceString(new IllegalStateException("boom")).contains("boom"));
        assertEquals("WARN", LogUtils.getLevelName(Log.WARN));
        assertEquals("UNKNOWN", LogUtils.getLevelName(42));
        assertEquals("[1, 2]", LogUtils.toPrintableString(new int[]{1, 2}));
        // Nested arrays are printed element by element at every level.
        assertEquals("[[a], [b]]", LogUtils.toPrintableString(new String[][]{{"a"}, {"b"}}));
        // Contents are compared across CharSequence types, here a StringBuilder against a String.
        assertTrue(LogUtils.contentEquals(new StringBuilder("ab"), "ab"));
    }
}
