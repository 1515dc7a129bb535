/*
 * Arranges child demes in a rows-by-columns grid where each cell holds either a Population or
 * another MetaDeme, so nested structures can be flattened and linked by neighbour migration.
 * setDeme and getDeme check indices before touching the grid, and getPopulations recursively
 * collects every leaf Population. setMigrantsMetaPopulation gives each cell one migration record
 * per adjacent cell, and sendInmigrantsBackwardToSink broadcasts one record to every cell. Every
 * cell must be filled before these grid walks run, because a null cell is dereferenced.
 */
package soldetia.event.demography.population;

import soldetia.parameter.Parameter;

import java.util.ArrayList;

public class MetaDeme extends Deme {

    private Deme[][] populations;
    private Parameter migration;

    public MetaDeme(String name, int n_deme_row, int n_deme_column, Parameter migration) {
        super(name);
        populations = new Deme[n_deme_row][n_deme_column];
        this.migration = migration;
    }

    public int get_number_rows() {
        return populations.length;
    }

    public int get_number_columns() {
        // Width comes from row 0, so a grid built with zero rows fails here.
        return populations[0].length;
    }

    public void setDeme(int r, int c, Deme d) throws MetaPopulationException {
        // Valid ranges are 0..rows-1 and 0..columns-1; a 2x3 grid rejects (2,0) and (0,3).
        if (r < 0 || r >= get_number_rows() || c < 0
                || c >= get_number_columns()) {
            throw new MetaPopulationException("I can only work with rows = "
                    + get_number_rows() + " and columns = "
                    + get_number_columns() + " but you use " + r + " " + c);
        }
        populations[r][c] = d;
    }

    public Deme getDeme(int r, int c) throws MetaPopulationException {
        if (r < 0 || r >= get_number_rows() || c < 0
                || c >= get_number_columns()) {
            throw new MetaPopulationException("I can only work with rows = "
                    + get_number_rows() + " and columns = "
                    + get_number_columns() + " but you use " + r + " " + c);
        }
        return populations[r][c];
    }

    public ArrayList<Population> getPopulations() {
        ArrayList<Population> pops = new ArrayList<>();
        // Row-major and depth-first: for a 1x2 grid holding P1 and a MetaDeme of P2, P3, the list
        // is P1, P2, P3.
        for (int r = 0; r < get_number_rows(); r++) {
            for (int c = 0; c < get_number_columns(); c++) {
                Deme d = populations[r][c];
                if (d instanceof Population) {
                    pops.add((Population) populations[r][c]);
                } else {
                    pops.addAll(((MetaDeme) populations[r][c]).getPopulations());
                }
            }
        }
        return pops;
    }

    public void setMigrantsMetaPopulation() {
        int rm, cm;
        for (int r = 0; r < this.get_number_rows(); r++) {
            for (int c = 0; c < this.get_number_columns(); c++) {
                // Offsets -1..1 span the 3x3 block around (r, c), skipping the centre so a cell
                // never lists itself; in a 3x3 grid the corners get 3 sources, the edge cells 5
                // and the centre 8.
                for (rm = -1; rm < 2; rm++) {
                    for (cm = -1; cm < 2; cm++) {
                        if (rm == 0 && cm == 0) {
                            continue;
                        }
                        try {
                            populations[r][c]
                                    .sendInmigrantsBackwardToSink(new PopulationMigration(
                                                    populations[r + rm][c + cm],
                                                    this.migration));
                        } catch (ArrayIndexOutOfBoundsException e) {
                            // neighbour lies outside the grid
                        }

                    }
                }

            }
        }
    }

    /**
     * Passes the same record object to every cell, recursing through nested MetaDemes.
     */
    @Override
    public void sendInmigrantsBackwardToSink(PopulationMigration immigrants) {
        for (int r = 0; r < this.get_number_rows(); r++) {
            for (int c = 0; c < this.get_number_columns(); c++) {
                populations[r][c].sendInmigrantsBackwardToSink(immigrants);
            }
        }
    }
}
