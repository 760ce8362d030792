// Stand-in host: what the plain render, sound and message calls did, in order, as readable lines.
package standin;

import java.util.ArrayList;
import java.util.List;

public final class Recorder {
    private static final List<String> LINES = new ArrayList<>();

    private Recorder() {}

    public static synchronized void log(String line) {
        LINES.add(line);
    }

    public static synchronized List<String> lines() {
        return List.copyOf(LINES);
    }

    public static synchronized void clear() {
        LINES.clear();
    }
}
