// Stand-in for the text-file writer the project was written against, which cannot be had here:
// only the members this project calls.
package write;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class WriteFile {

    private final PrintWriter writer;

    public WriteFile(String path) throws IOException {
        writer = new PrintWriter(new FileWriter(path));
    }

    public void println(String line) {
        writer.println(line);
    }

    public void close() {
        writer.close();
    }
}
