/*
 * Runs GetVersionCode.main with unrelated arguments while standard output is captured, and checks
 * that it prints only the version 1.1.10 and a line separator.
 */
package air.net.pridefen.Hilomi;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class GetVersionCodeTest {

    @Test
    public void printsTheVersionWhateverItsArguments() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            GetVersionCode.main(new String[] {"--help", "2"});
        } finally {
            System.setOut(out);
        }
        assertEquals("1.1.10" + System.lineSeparator(), printed.toString());
    }
}
