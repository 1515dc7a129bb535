/*
 * Tests Demography, which holds demes and historical events and renders them as a
 * fastsimcoal2-style model text. The threeDemes helper builds populations A, B and C at indices 0,
 * 1 and 2, and the merge helper builds the plain merge events added to them. The tests cover model
 * consistency and deep copies, per-population contamination and ancient samples, how migration
 * events at one time become matrices and event lines, and how a MetaDeme grid is flattened into
 * numbered demes linked to their neighbours. Each test builds its own Demography, so no state
 * carries over between tests.
 */
package soldetia.event.demography;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

import soldetia.ParameterException;
import soldetia.event.demography.population.Deme;
import soldetia.event.demography.population.MetaDeme;
import soldetia.event.demography.population.MetaPopulationException;
import soldetia.event.demography.population.Population;
import soldetia.event.demography.population.PopulationException;
import soldetia.parameter.Parameter;
import soldetia.parameter.Value;

class DemographyTest {

    /**
     * Each deme gets an effective size of 1000 and a sample of 2, which gives the "2" lines in the
     * sample-size block checked later.
     */
    private static Demography threeDemes() throws Exception {
        Demography d = new Demography(new String[]{"A", "B", "C"});
        for (String name : d.getPopulation_names()) {
            d.addEffectivePopulationSize(name, new Value(1000));
            d.addSample(name, 2);
        }
        return d;
    }

    /**
     * Rendered in the model, merge(10, 2, 1) appears as the event line "10 2 1 1.0 1.0 0.0 0", as
     * the migration test shows.
     */
    private static EventParameter merge(int time, int source, int sink) throws ParameterException {
        return new EventParameter(new Value(time), source, sink, new Value(1.0), new Value(1000), new Value(1000), new Value(0.0), 0);
    }

    @Test
    void consistencyNeedsMergesDownToOneLivingDeme() throws Exception {
        Demography d = threeDemes();
        // Events are added out of time order: C joins A at 200 before B joins A at 100.
        d.add_event(merge(200, 2, 0));
        d.add_event(merge(100, 1, 0));
        // After both merges only A is left, which is what consistency requires.
        assertTrue(d.modelIsConsistent());

        // The copy holds its own event objects, yet each renders the same text as the original.
        Demography copy = d.copy();
        assertEquals(2, copy.size());
        assertNotSame(d.get(0), copy.get(0));
        assertEquals(d.get(0).getFastSimcoal2Model(), copy.get(0).getFastSimcoal2Model());

        copy.add_event(merge(300, 1, 0)); // B is gone by then
        assertFalse(copy.modelIsConsistent());
        // With only B merged, A and C both stay alive to the end, so the model is not consistent.
        Demography unfinished = threeDemes();
        unfinished.add_event(merge(100, 1, 0));
        assertFalse(unfinished.modelIsConsistent());
        // A sink index of 3 lies outside three demes, so the event is refused.
        assertThrows(ParameterException.class, () -> unfinished.add_event(merge(100, 1, 3)));
    }

    @Test
    void contaminationsAndAncientSamplesAreKeptByPopulation() throws Exception {
        Demography d = threeDemes();
        Parameter share = new Value(0.1);
        // A is the contaminant and C receives it: C's list holds one entry naming A, while A's
        // list stays empty.
        d.addContamination("A", "C", share);
        // The second Value is read back as the G to A deamination of index 2 (C).
        d.setPopulationIIsAncient("C", new Value(0.3), new Value(0.2), new Value(4));
        // A sample with a time is enough to make B count as ancient.
        d.addSampleWithTime("B", 50, 2);
        assertEquals(1, d.getContaminationInPopulationI("C").size());
        assertEquals("A", d.getContaminationInPopulationI("C").get(0).getContaminant());
        assertTrue(d.getContaminationInPopulationI("A").isEmpty());
        assertTrue(d.isPopulationIAncient(1) && d.isPopulationIAncient(2) && !d.isPopulationIAncient(0));
        assertEquals(0.2, d.getDeamination_G_to_A(2).getValue());
        assertEquals(50, d.getTimeOfSample("B"));
        // The sample-size block has one line per deme; B's line carries its sampling time after
        // its size.
        assertTrue(d.getFastSimcoal2Model().contains("//Sample sizes\n2\n2 50\n2\n"));
        // An unknown population D, a negative sample time and a negative sample size each throw
        // PopulationException.
        assertThrows(PopulationException.class, () -> d.addContamination("A", "D", share));
        assertThrows(PopulationException.class, () -> d.addSampleWithTime("A", -1, 2));
        assertThrows(PopulationException.class, () -> d.addSample("A", -2));
    }

    @Test
    void migrationChangesAtOneTimeShareOneMatrixAndOneEvent() throws Exception {
        Demography d = threeDemes();
        Value time = new Value(80);
        d.add_event(merge(10, 2, 1));
        // EventParameterMigration(time, i, j, a, b) puts a at [i][j] and b at [j][i]: (0, 1, 0.01,
        // 0.02) gives m[0][1] = 0.01 and m[1][0] = 0.02.
        d.add_event(new EventParameterMigration(time, 0, 1, new Value(0.01), new Value(0.02)));
        d.add_event(new EventParameterMigration(time, 1, 2, new Value(0.03), new Value(0.04)));
        String par = d.getFastSimcoal2Model();
        // The leading 2 counts the matrices: matrix 0 is all zero and matrix 1 holds the rates of
        // both events at time 80.
        assertTrue(par.contains("2\n//migration matrix\n0 0 0 \n0 0 0 \n0 0 0 \n//migration matrix\n0 0.01 0 \n0.02 0 0.03 \n0 0.04 0 \n"), par);
        // Both migrations share a single event line at 80 whose last field, 1, selects the second
        // matrix, so the model lists only two events.
        assertTrue(par.endsWith("2 historical event\n10 2 1 1.0 1.0 0.0 0\n80 0 0 0.0 1.0 0.0 1\n"), par);

        // migration that starts with a merge at the same time gets a matrix of its own
        Demography mergeThenMigration = threeDemes();
        mergeThenMigration.add_event(new EventParameter(time, 1, 0, new Value(1.0), new Value(1000), new Value(1000), new Value(0.0), 0));
        // The rates 0.001 land at [0][2] and [2][0], while the merge at the same time 80 keeps its
        // own line pointing at matrix 0.
        mergeThenMigration.add_event(new EventParameterMigration(time, 0, 2, new Value(0.001), new Value(0.001)));
        par = mergeThenMigration.getFastSimcoal2Model();
        assertTrue(par.contains("2\n//migration matrix\n0 0 0 \n0 0 0 \n0 0 0 \n//migration matrix\n0 0 0.001 \n0 0 0 \n0.001 0 0 \n"), par);
        assertTrue(par.endsWith("2 historical event\n80 1 0 1.0 1.0 0.0 0\n80 0 0 0.0 1.0 0.0 1\n"), par);
    }

    @Test
    void metaDemeGridLinksEachCellToItsNeighbours() throws Exception {
        MetaDeme grid = new MetaDeme("grid", 3, 3, new Value(0.01));
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                grid.setDeme(r, c, new Population("p" + r + c, 2, 0));
            }
        }
        // Row 3 lies outside a 3 by 3 grid.
        assertThrows(MetaPopulationException.class, () -> grid.getDeme(3, 0));
        // Cells must be filled before they are linked.
        grid.setMigrantsMetaPopulation();
        ArrayList<Deme> demes = new ArrayList<>();
        demes.add(grid);
        demes.add(new Population("outside", 2, 0));
        // Grid cells are numbered row by row before the outside deme, so p22 sits at 2 × 3 + 2 = 8
        // and the total is 9 + 1 = 10.
        Demography d = new Demography(demes);
        assertEquals(10, d.getNumberPopulations());
        assertEquals(8, d.getPosition("p22"));
        assertEquals(8, d.copy().getPosition("p22"));
        int[] neighbours = new int[10];
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 10; j++) {
                // A null entry means no migration from i to j.
                neighbours[i] += d.getMigrationMatrix().getMigration(i, j) == null ? 0 : 1;
            }
        }
        // Each cell is linked to all eight surrounding cells, diagonals included: corners get 3,
        // edges 5 and the centre 8, while the outside deme gets none.
        assertEquals("[3, 5, 3, 5, 8, 5, 3, 5, 3, 0]", java.util.Arrays.toString(neighbours));
        assertEquals(0.01, d.getMigrationMatrix().getMigration("p11", "p00").getValue());
    }
}
