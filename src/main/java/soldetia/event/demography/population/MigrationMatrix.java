/*
 * Holds a square table of migration Parameters, addressed either by integer positions or by
 * population names resolved through a Population-to-index map. Name lookups build a probe
 * Population carrying the name with -1 sample values and use it as the map key. A missing or
 * negative index is rejected with ParameterException. The table renders as fastsimcoal2 text, one
 * line per row.
 */
package soldetia.event.demography.population;

import soldetia.ParameterException;
import soldetia.parameter.Parameter;

import java.util.HashMap;

public class MigrationMatrix {
    private Parameter[][] matrix;
    private final HashMap<Population, Integer> populations;

    public MigrationMatrix(HashMap<Population, Integer> populations) {
        // Sized from the map, so 3 populations give a 3x3 array of nulls.
        this.matrix = new Parameter[populations.size()][populations.size()];
        this.populations = populations;
    }

    public int size() {
        return matrix.length;
    }

    public void setParameterMatrix(Parameter[][] matrix) {
        this.matrix = matrix;
    }

    /**
     * No bounds check here: indices outside 0..size()-1 raise ArrayIndexOutOfBoundsException, not
     * ParameterException.
     */
    public void addMigration(int i, int j, Parameter m) throws ParameterException {
        matrix[i][j] = m;
    }

    public void addMigration(String popA, String popB, Parameter m) throws ParameterException {
        Integer i = populations.get(new Population(popA, -1, -1));
        if (i == null || i < 0) {
            throw new ParameterException("Population A " + popA + " does not exist");
        }
        Integer j = populations.get(new Population(popB, -1, -1));
        if (j == null || j < 0) {
            throw new ParameterException("Population B " + popB + " does not exist");
        }
        this.addMigration(i, j, m);
    }

    public Parameter getMigration(String popA, String popB) throws ParameterException {
        Integer i = populations.get(new Population(popA, -1, -1));
        if (i == null || i < 0) {
            throw new ParameterException("Population A " + popA + " does not exist");
        }
        Integer j = populations.get(new Population(popB, -1, -1));
        if (j == null || j < 0) {
            throw new ParameterException("Population B " + popB + " does not exist");
        }
        return matrix[i][j];
    }

    public Parameter getMigration(int i, int j) {
        return matrix[i][j];
    }

    /**
     * The new matrix shares this one's map and the same Parameter objects; only the array is
     * fresh.
     */
    public MigrationMatrix copy() {
        MigrationMatrix copy = new MigrationMatrix(populations);
        for (int i = 0; i < matrix.length; i++) {
            for (int j = 0; j < matrix.length; j++) {
                try {
                    copy.addMigration(i, j, matrix[i][j]);
                } catch (ParameterException e) {
                }
            }
        }
        return copy;
    }

    /**
     * Returns the live array, so writes through it change this matrix.
     */
    public Parameter[][] getMigrationMatrix() {
        return matrix;
    }

    public String getMigrationMatrixFastSimcoal2() throws ParameterException {
        StringBuilder builder = new StringBuilder();
        builder.append("//migration matrix").append("\n");
        for (Parameter[] m : matrix) {
            for (Parameter v : m) {
                try {
                    // A null entry throws NullPointerException and is written as 0, so the row
                    // [null, 0.01] prints "0 0.01 ".
                    builder.append(v.getValue().doubleValue()).append(" ");
                } catch (NullPointerException e) {
                    builder.append("0 ");
                }
            }
            builder.append("\n");
        }
        return builder.toString();
    }

}
