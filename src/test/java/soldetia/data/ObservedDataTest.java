/*
 * Checks the data side: PLINK genotypes become one MutationList per chromosome, and windows are
 * cut from the result. It also covers the site frequency spectra and LD computed on those
 * databases, MutationList order and uniqueness, and the bounds, overlaps, densities and orderings
 * of fragments. row builds one PLINK SNP with alleles A and G and one genotype byte per
 * individual.
 */
package soldetia.data;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

import plink.util.Individual;
import plink.util.SNPGenotypeByteArray;
import plink.util.database.PlinkDatabaseSNPGenotypeByteArray;
import soldetia.SmallModel;
import soldetia.util.ComputeLD;
import soldetia.util.ComputeSFS;

class ObservedDataTest {

    private static SNPGenotypeByteArray row(int chr, int position, int... genotypes) {
        byte[] g = new byte[genotypes.length];
        for (int i = 0; i < g.length; i++) {
            g[i] = (byte) genotypes[i];
        }
        return new SNPGenotypeByteArray(new plink.util.SNP((byte) chr, position, "A", "G"), g);
    }

    @Test
    void plinkDataBecomesOneMutationListPerChromosome() {
        PlinkDatabaseSNPGenotypeByteArray plink = new PlinkDatabaseSNPGenotypeByteArray(new Individual[]{new Individual("popA"), new Individual("popB")});
        plink.add(row(1, 100, 0, 1));
        plink.add(row(1, 200, 2, 1));
        plink.add(row(2, 50, 1, 1));
        // Chromosomes 1 and 2 become indices 0 and 1, and each individual keeps its name.
        IndividualMutationListDatabase db = new IndividualMutationListDatabase(plink);
        assertEquals(2, db.getNumberOfChromosomes());
        assertEquals("[100 A G, 200 A G]", db.getM()[0].toString());
        assertEquals("popA", db.get(0).getName());
        assertEquals("0 2 ", db.get(0).getSequence(0).toString());
        assertEquals("1 ", db.get(1).getSequence(1).toString());

        // The window 150 to 250 on chromosome index 0 keeps only position 200, with both
        // individuals' genotypes there.
        IndividualMutationListDatabase window = db.getDatabaseOfFragment(0, 150, 250);
        assertEquals("[200 A G]", window.getM()[0].toString());
        assertEquals(2, window.get(0).getSequence(0).getGenotype(0));
        assertEquals(1, window.get(1).getSequence(0).getGenotype(0));

        // genotypes follow their SNP into the sorted list; chromosome 0 and a repeated position are left out
        PlinkDatabaseSNPGenotypeByteArray unsorted = new PlinkDatabaseSNPGenotypeByteArray(new Individual[]{new Individual("popA")});
        unsorted.add(row(1, 200, 2));
        unsorted.add(row(0, 5, 1));
        unsorted.add(row(1, 100, 0));
        unsorted.add(row(1, 200, 1));
        IndividualMutationListDatabase sorted = new IndividualMutationListDatabase(unsorted);
        assertEquals("[100 A G, 200 A G]", sorted.getM()[0].toString());
        assertEquals("0 2 ", sorted.get(0).getSequence(0).toString());

        // joint codes 0 1, 2 1 and 1 1 in base 3, less one
        int[] sfs = ComputeSFS.computeSFS(db);
        // Each site's code is popA's genotype times 3 plus popB's, less one: 0 1 gives 0, 1 1
        // gives 3 and 2 1 gives 6.
        assertArrayEquals(new int[]{1, 0, 0, 1, 0, 0, 1}, sfs);
        assertArrayEquals(new int[]{1, 1, 1}, ComputeSFS.computePopulationSFS(db));
        assertArrayEquals(new int[][]{{1, 0, 0, 0, 0, 0, 0}}, ComputeSFS.computeSFS_by_Fragment(db.getDatabaseOfFragment(0, 0, 100)));
    }

    @Test
    void sfsAndLdSkipMissingAndMonomorphicSites() {
        // Rows are sites and columns are individuals; the 3 at the third site and the all-zero
        // fourth site leave only the first two sites counted.
        int[][] genotypes = {{1, 0, 2}, {1, 0, 2}, {3, 1, 1}, {0, 0, 0}};
        IndividualMutationListDatabase db = SmallModel.database(1000, new int[]{100, 200, 300, 400}, genotypes);
        assertEquals(Arrays.toString(new int[]{0, 0, 2, 0, 0}), Arrays.toString(ComputeSFS.computePopulationSFS(db)));
        // three diploids: frequency 1/2 is class 2; identical sites 100 bp apart correlate fully
        double[][] ld = ComputeLD.computeLD(1000, 100, db);
        assertEquals(5, ld.length);
        assertEquals(1.0, ld[2][1], 1e-12);
        // The LD table sums to 1.0, so the pair of sites 100 bp apart is its only entry.
        assertEquals(1.0, Arrays.stream(ld).flatMapToDouble(Arrays::stream).sum(), 1e-12);
        // 259 bp rounds up to 300, past 260 / 100 whole ranks
        assertEquals(1.0, ComputeLD.computeLD(260, 100, SmallModel.database(1000, new int[]{100, 359}, new int[][]{{1, 0, 2}, {1, 0, 2}}))[2][3], 1e-12);

        IndividualMutationListDatabase a = SmallModel.database(1000, new int[]{1, 2}, new int[][]{{1}, {2}});
        IndividualMutationListDatabase b = SmallModel.database(1000, new int[]{1, 2}, new int[][]{{1}, {1}});
        assertArrayEquals(new int[][]{{1}}, ComputeSFS.computePopulationSFS(a, b));
    }

    @Test
    void mutationListsStaySortedWithOneSNPPerPosition() {
        MutationList m = new MutationList();
        assertTrue(m.add(new SNP(20, 'A', 'C')));
        // A second SNP at position 20 is refused whatever its alleles.
        assertFalse(m.add(new SNP(20, 'G', 'T')));
        m.addPosition(100, 'A', 'C');
        m.addPosition(3, 'A', 'C');
        assertEquals("[3 A C, 20 A C, 100 A C]", m.toString());
        // indexOf matches on position only: alleles T T still find the SNP at 100, and a position
        // not held gives a negative index.
        assertEquals(2, m.indexOf(new SNP(100, 'T', 'T')));
        assertTrue(m.indexOf(new SNP(50, 'A', 'C')) < 0);
    }

    @Test
    void fragmentsHoldPositionsWithinTheirBounds() {
        FragmentList list = new FragmentList(1, 0, 1000);
        list.add(new FragmentSoldeTia(500, 600));
        list.add(new FragmentSoldeTia(10, 20));
        // A fragment must lie within the list's 0 to 1000 span and cannot end before it starts.
        assertThrows(IllegalArgumentException.class, () -> list.add(new FragmentSoldeTia(900, 1001)));
        assertThrows(IllegalArgumentException.class, () -> new FragmentSoldeTia(5, 4));
        assertTrue(list.contains(new GenomicPointSoldeTia(1, 20)));
        // Ends are inclusive, so 20 is held and 21 is not; a point on chromosome 2 is outside a
        // chromosome 1 list.
        assertFalse(list.contains(new GenomicPointSoldeTia(1, 21)));
        assertFalse(list.contains(new GenomicPointSoldeTia(2, 20)));
        // Callable length adds end minus start of each fragment: (600 - 500) + (20 - 10) = 110.
        assertEquals(110, list.callableLength());
        // Equality ignores the fragments held; comparison goes first by chromosome, and on the
        // same chromosome the list starting at 0 sorts before the one starting at 5.
        assertEquals(new FragmentList(1, 0, 1000), list);
        assertTrue(list.compareTo(new FragmentList(1, 5, 10)) < 0 && list.compareTo(new FragmentList(0, 5, 10)) > 0);

        FragmentSoldeTia a = new FragmentSoldeTia(10, 20);
        assertEquals(new FragmentSoldeTia(15, 20), a.overlapped_fragment_with(new FragmentSoldeTia(15, 30)));
        assertNull(a.overlapped_fragment_with(new FragmentSoldeTia(25, 30)));
        // Fragments 10 to 20 and 20 to 30 share only the point 20 and do not count as overlapping,
        // though 20 is held by the first.
        assertFalse(a.overlaps(new FragmentSoldeTia(20, 30)));
        assertTrue(a.contains(new FragmentSoldeTia(12, 20)) && a.contains(20));

        FragmentsWithinFragment dense = new FragmentsWithinFragment((byte) 1, new FragmentSoldeTia(100, 130));
        dense.add(new FragmentSoldeTia(100, 105));
        dense.add(new FragmentSoldeTia(110, 120));
        FragmentsWithinFragment sparse = new FragmentsWithinFragment((byte) 1, new FragmentSoldeTia(0, 40));
        sparse.add(new FragmentSoldeTia(0, 4));
        // Density is the covered share: (5 + 10) / 30 = 0.5 for dense, against 4 / 40 = 0.1 for
        // sparse, so the density sort puts dense first.
        assertEquals(0.5, dense.getDensity());
        assertTrue(dense.contains(115) && !dense.contains(125));
        ArrayList<FragmentsWithinFragment> all = new ArrayList<>(Arrays.asList(sparse, dense));
        all.sort(new FragmentsWithinFragment_Comparables_By_Density());
        assertEquals(dense, all.get(0));
        all.sort(new CompareFragmentsWithinFragmentByPosition());
        // By position, sparse, starting at 0, comes before dense, starting at 100.
        assertEquals(sparse, all.get(0));
        // the longer head first
        all.sort(null);
        assertEquals(sparse, all.get(0));
    }
}
