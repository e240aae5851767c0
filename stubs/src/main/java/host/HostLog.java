// Stand-in host: where everything the host shows a player or the console is printed, one line each,
// as "[who] text"; tests read the same lines back.
package host;

import java.util.ArrayList;
import java.util.List;

public final class HostLog {
    private static final List<String> LINES = new ArrayList<>();

    private HostLog() {
    }

    public static synchronized void print(String who, String text) {
        String line = "[" + who + "] " + text;
        LINES.add(line);
        System.out.println(line);
    }

    public static synchronized List<String> lines() {
        return new ArrayList<>(LINES);
    }
}
