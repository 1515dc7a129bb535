// Stand-in for the text-file reader the project was written against, which cannot be had here:
// only the members this project calls.
package read;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class ReadFile {

    private final BufferedReader reader;

    public ReadFile(String path) throws IOException {
        reader = new BufferedReader(new FileReader(path));
    }

    /**
     * The next line, or null at the end of the file.
     */
    public String readRow() throws IOException {
        return reader.readLine();
    }

    public void close() throws IOException {
        reader.close();
    }
}
