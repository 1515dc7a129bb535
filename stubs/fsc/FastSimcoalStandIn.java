// Stand-in for fastsimcoal2, which cannot be had here. It reads the .par that Demography and
// Genome write, hands the coalescent to scrm (Debian package scrm), and writes what the runners
// read: <name>_DSFS.obs (with -d or --multiSFS) and <name>_1_1.arp (unless -x), in
// <working dir>/<name>/. Quiet unless it fails; a .par it cannot read ends it with exit code 1.
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

public class FastSimcoalStandIn {

    public static void main(String[] args) {
        String par = null;
        long seed = Math.abs(System.nanoTime() % 1000000);
        boolean arp = true, dsfs = false;
        for (int a = 0; a < args.length; a++) {
            switch (args[a]) {
                case "-i": par = args[++a]; break;
                case "-r": seed = Long.parseLong(args[++a]); break;
                // The count after -n is skipped and one coalescent run is made, unlike
                // fastsimcoal2, where -n sets the number of simulations.
                case "-n": a++; break;
                case "-x": arp = false; break;
                // Here -d alone writes the joint _DSFS.obs. fastsimcoal2 writes that
                // multidimensional file only with --multiSFS and otherwise writes per-population
                // and pairwise spectra.
                case "-d": case "--multiSFS": dsfs = true; break;
                // Other fastsimcoal2 flags are accepted and have no effect here, for example -m,
                // which there computes the minor-allele spectrum.
                default: // other flags are accepted and ignored
            }
        }
        try {
            if (par == null) {
                throw new IllegalArgumentException("no .par given with -i");
            }
            new FastSimcoalStandIn(par).run(seed, arp, dsfs);
        } catch (Exception e) {
            System.err.println("fsc stand-in: " + par + ": " + e);
            System.exit(1);
        }
    }

    private final String name;
    private final int n;
    private final double[] size, growth;
    private final int[] sample, time;
    private final double[][][] matrices;
    private final double[][] events;
    private final int[] length;
    private final double[] recombination, mutation;

    /**
     * Reads the values of the .par in the order they are written; lines starting with // are
     * headers.
     */
    FastSimcoalStandIn(String par) throws IOException {
        String file = Paths.get(par).getFileName().toString();
        name = file.endsWith(".par") ? file.substring(0, file.length() - 4) : file;
        List<String> values = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(par), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("//")) {
                values.add(line);
            }
        }
        Iterator<String> it = values.iterator();
        n = (int) first(it.next());
        size = new double[n];
        sample = new int[n];
        time = new int[n];
        growth = new double[n];
        for (int d = 0; d < n; d++) {
            size[d] = first(it.next());
        }
        for (int d = 0; d < n; d++) {
            double[] s = numbers(it.next());
            sample[d] = (int) s[0];
            time[d] = s.length > 1 ? (int) s[1] : 0;
        }
        for (int d = 0; d < n; d++) {
            growth[d] = first(it.next());
        }
        matrices = new double[(int) first(it.next())][n][];
        for (double[][] m : matrices) {
            for (int d = 0; d < n; d++) {
                m[d] = numbers(it.next());
            }
        }
        events = new double[(int) first(it.next())][];
        for (int e = 0; e < events.length; e++) {
            events[e] = numbers(it.next());
        }
        int chromosomes = (int) first(it.next());
        length = new int[chromosomes];
        recombination = new double[chromosomes];
        mutation = new double[chromosomes];
        for (int c = 0; c < chromosomes; c++) {
            // Only one DNA linkage block per chromosome is read. fastsimcoal2 also takes several
            // blocks and other data types such as SNP and MICROSAT, which here end the run with
            // exit code 1.
            if (first(it.next()) != 1) {
                throw new IllegalArgumentException("only one linkage block per chromosome is handled");
            }
            String[] block = it.next().split("\\s+");
            if (!block[0].equals("DNA")) {
                throw new IllegalArgumentException("only DNA blocks are handled");
            }
            length[c] = Integer.parseInt(block[1]);
            recombination[c] = Double.parseDouble(block[2]);
            mutation[c] = Double.parseDouble(block[3]);
        }
    }

    private static double first(String line) {
        return Double.parseDouble(line.split("\\s+")[0]);
    }

    private static double[] numbers(String line) {
        return Arrays.stream(line.split("\\s+")).mapToDouble(Double::parseDouble).toArray();
    }

    void run(long seed, boolean arp, boolean dsfs) throws Exception {
        // 4N0 in generations, N0 being deme 0 in diploids.
        double T = 2 * size[0];
        int total = Arrays.stream(sample).sum();
        List<String> cmd = new ArrayList<>(List.of("scrm", Integer.toString(total), "1", "-I", Integer.toString(n)));
        for (int d = 0; d < n; d++) {
            cmd.add(Integer.toString(time[d] == 0 ? sample[d] : 0));
        }
        for (int d = 0; d < n; d++) {
            add(cmd, "-n", d + 1, size[d] / size[0]);
            if (growth[d] != 0) {
                add(cmd, "-g", d + 1, -growth[d] * T);
            }
        }
        if (matrices.length > 0) {
            add(cmd, "-ma");
            addMatrix(cmd, matrices[0], T);
        }
        // scrm prints the samples taken at time 0 in deme order, then each later group in the order
        // given; lineToGene maps its lines to the genes in deme order.
        int[] offset = new int[n + 1];
        for (int d = 0; d < n; d++) {
            offset[d + 1] = offset[d] + sample[d];
        }
        int[] lineToGene = new int[total];
        int line = 0;
        TreeSet<Integer> times = new TreeSet<>();
        for (int d = 0; d < n; d++) {
            times.add(time[d]);
        }
        for (int t : times) {
            if (t > 0) {
                add(cmd, "-eI", t / T);
            }
            for (int d = 0; d < n; d++) {
                if (t > 0) {
                    cmd.add(Integer.toString(time[d] == t ? sample[d] : 0));
                }
                for (int g = 0; time[d] == t && g < sample[d]; g++) {
                    lineToGene[line++] = offset[d] + g;
                }
            }
        }
        addEvents(cmd, T);

        StringBuilder[] genes = new StringBuilder[total];
        for (int g = 0; g < total; g++) {
            genes[g] = new StringBuilder();
        }
        List<int[]> positions = new ArrayList<>();
        long totalLength = 0;
        for (int c = 0; c < length.length; c++) {
            List<String> chr = new ArrayList<>(cmd);
            add(chr, "-t", T * mutation[c] * length[c]);
            add(chr, "-r", T * recombination[c] * (length[c] - 1), length[c]);
            add(chr, "-SC", "abs", "-seed", seed + c);
            positions.add(scrm(chr, genes, lineToGene, length[c]));
            totalLength += length[c];
        }
        Path folder = Paths.get(name);
        Files.createDirectories(folder);
        if (dsfs) {
            writeDSFS(folder.resolve(name + "_DSFS.obs"), genes, offset, totalLength);
        }
        if (arp) {
            writeArp(folder.resolve(name + "_1_1.arp"), genes, offset, positions);
        }
    }

    /**
     * Historical events in time order: lineages move (all of them when migrants is 1), the sink
     * takes its new size (a ratio of its size at that time) and growth, and the matrix switches.
     */
    private void addEvents(List<String> cmd, double T) {
        double[][] sorted = events.clone();
        Arrays.sort(sorted, (a, b) -> Double.compare(a[0], b[0]));
        double[] current = size.clone(), rate = growth.clone(), since = new double[n];
        int matrix = 0;
        for (double[] e : sorted) {
            double t = e[0];
            int source = (int) e[1], sink = (int) e[2], m = (int) e[6];
            if (source != sink && e[3] >= 1) {
                add(cmd, "-ej", t / T, source + 1, sink + 1);
            } else if (source != sink && e[3] > 0) {
                add(cmd, "-eps", t / T, source + 1, sink + 1, 1 - e[3]);
            }
            current[sink] = current[sink] * Math.exp(rate[sink] * (t - since[sink])) * e[4];
            rate[sink] = e[5];
            since[sink] = t;
            add(cmd, "-en", t / T, sink + 1, current[sink] / size[0]);
            if (rate[sink] != 0) {
                add(cmd, "-eg", t / T, sink + 1, -rate[sink] * T);
            }
            if (m != matrix) {
                if (m >= matrices.length) {
                    throw new IllegalArgumentException("migration matrix " + m + " is not defined");
                }
                add(cmd, "-ema", t / T);
                addMatrix(cmd, matrices[m], T);
                matrix = m;
            }
        }
    }

    private static void add(List<String> cmd, Object... words) {
        for (Object w : words) {
            cmd.add(w.toString());
        }
    }

    private static void addMatrix(List<String> cmd, double[][] m, double T) {
        for (double[] row : m) {
            for (double v : row) {
                cmd.add(Double.toString(v * T));
            }
        }
    }

    /**
     * Runs scrm for one chromosome, appends each haplotype to its gene and returns the positions
     * as 0-based integers below the length.
     */
    private static int[] scrm(List<String> cmd, StringBuilder[] genes, int[] lineToGene, int length) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        List<String> out = Arrays.asList(new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8).split("\n"));
        if (p.waitFor() != 0) {
            throw new IllegalStateException("scrm failed: " + String.join(" ", cmd) + "\n" + String.join("\n", out));
        }
        int at = 0;
        while (!out.get(at).startsWith("segsites:")) {
            at++;
        }
        int S = Integer.parseInt(out.get(at).substring(9).trim());
        int[] positions = new int[S];
        if (S > 0) {
            String[] p1 = out.get(at + 1).substring(10).trim().split("\\s+");
            for (int s = 0; s < S; s++) {
                positions[s] = (int) Math.min(length - 1, Math.floor(Double.parseDouble(p1[s])));
            }
            for (int l = 0; l < lineToGene.length; l++) {
                genes[lineToGene[l]].append(out.get(at + 2 + l).trim());
            }
        }
        return positions;
    }

    /**
     * One cell per joint count of derived alleles in the sampled demes, the first deme changing
     * slowest; cell 0 also holds the sites with no mutation.
     */
    private void writeDSFS(Path file, StringBuilder[] genes, int[] offset, long totalLength) throws IOException {
        StringBuilder header = new StringBuilder();
        int k = 0, cells = 1;
        for (int d = 0; d < n; d++) {
            if (sample[d] > 0) {
                header.append('\t').append(sample[d]);
                k++;
                cells *= sample[d] + 1;
            }
        }
        long[] sfs = new long[cells];
        int sites = genes.length == 0 ? 0 : genes[0].length();
        for (int s = 0; s < sites; s++) {
            int cell = 0;
            for (int d = 0; d < n; d++) {
                int derived = 0;
                for (int g = offset[d]; g < offset[d + 1]; g++) {
                    derived += genes[g].charAt(s) - '0';
                }
                cell = sample[d] > 0 ? cell * (sample[d] + 1) + derived : cell;
            }
            sfs[cell]++;
        }
        sfs[0] += totalLength - sites;
        StringBuilder values = new StringBuilder().append(sfs[0]);
        for (int c = 1; c < cells; c++) {
            values.append('\t').append(sfs[c]);
        }
        Files.write(file, List.of("1 observations. No. of demes and sample sizes are on next line", k + header.toString(), values.toString()));
    }

    private void writeArp(Path file, StringBuilder[] genes, int[] offset, List<int[]> positions) throws IOException {
        List<String> lines = new ArrayList<>();
        lines.add("#Number of independent chromosomes: " + positions.size());
        lines.add("#Total number of polymorphic sites: " + positions.stream().mapToInt(p -> p.length).sum());
        for (int c = 0; c < positions.size(); c++) {
            lines.add("# " + positions.get(c).length + " polymorphic positions on chromosome " + (c + 1));
            StringBuilder p = new StringBuilder("#");
            for (int s = 0; s < positions.get(c).length; s++) {
                p.append(s == 0 ? "" : ", ").append(positions.get(c)[s]);
            }
            lines.add(p.toString());
        }
        lines.add("[Data]");
        for (int d = 0; d < n; d++) {
            if (sample[d] == 0) {
                continue;
            }
            lines.addAll(List.of("\t[[Samples]]", "\t\tSampleName=\"Sample " + (d + 1) + "\"", "\t\tSampleSize=" + sample[d], "\t\tSampleData= {"));
            for (int g = offset[d]; g < offset[d + 1]; g++) {
                lines.add((d + 1) + "_" + (g - offset[d] + 1) + "\t1\t" + genes[g]);
            }
            lines.add("}");
        }
        Files.write(file, lines);
    }
}
