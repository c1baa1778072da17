package standin;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: stands in for the UI engine and the user. Launches MainActivity under Robolectric and
 * plays the script named by -Dscript=..., printing one line per result (see the README). The
 * device stand-ins are set in src/test/resources/robolectric.properties.
 */
@RunWith(RobolectricTestRunner.class)
public final class Start {
    @Test
    public void run() throws Exception {
        AppHost host = new AppHost();
        int printed = 0;
        for (String line : Files.readAllLines(Paths.get(System.getProperty("script")))) {
            if (!line.isBlank()) {
                System.out.println("> " + line);
                host.run(line);
            }
            // Log lines added while a script line runs are printed after that line and before the
            // next.
            for (; printed < host.engine.log.size(); printed++) System.out.println(host.engine.log.get(printed));
        }
        host.waitForWork();
        for (; printed < host.engine.log.size(); printed++) System.out.println(host.engine.log.get(printed));
    }
}
