/*
 * Checks FastSimcoalModelWithContinuousNeChange on a two-deme model. With transects at 100, 200
 * and 300 generations, each deme gets a size change at each one, every size stays within its
 * bounds, and the newest step sets the present sizes. A second test checks the times that
 * exponential transects give for two demes, and that a copied time keeps the demes it affects.
 */
package soldetia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

import soldetia.event.demography.Demography;
import soldetia.event.demography.EventParameter;
import soldetia.event.demography.EventTime;
import soldetia.event.demography.population.PopulationException;
import soldetia.parameter.Value;

class FastSimcoalModelWithContinuousNeChangeTest {

    /** A and B, sampled now, merge at generation 500. */
    static class TwoDemes extends FastSimcoalModelWithContinuousNeChange {

        /**
         * The transect function goes to the base model, and one chromosome callable from 0 to 1000
         * is set.
         */
        TwoDemes(FunctionToEstimateTimeTransectsOfChangeOfNe transects) {
            super(transects);
            setCallable_fragments(new soldetia.data.FragmentList[]{SmallModel.fragment(1, 0, 1000)});
        }

        @Override
        public FastSimcoalModel generate_new_instance() {
            return null;
        }

        @Override
        public void defineDemography() throws ParameterException, PopulationException {
            setDemography(new Demography(new String[]{"A", "B"}));
            demography.addSample("A", 2);
            demography.addSample("B", 2);
        }

        @Override
        public void initializeModelParameters() throws ParameterException, PopulationException {
            // At generation 500 all of B (deme 1) moves into A (deme 0), with both size values at
            // 1000; this is the only event defined by hand.
            demography.add_event(new EventParameter(new Value(500), 1, 0, new Value(1.0), new Value(1000), new Value(1000), new Value(0.0), 0));
        }
    }

    @Test
    void neWalksWithinItsBoundsAtEachTransect() throws Exception {
        // Three transects 100 generations apart; the sizes checked below lie between 1000 and
        // 2000.
        TwoDemes model = new TwoDemes(new TimeOfChangeOfNeContinuousTransects(3, 100, 1000, 2000, 50));
        model.defineModel();
        // one merge, then a change for each deme at 100, 200 and 300
        assertEquals(7, model.getDemography().size());
        assertTrue(model.getDemography().modelIsConsistent());
        // Labels run from the oldest transect to the newest, with A before B at each.
        assertEquals("Ne_A_300 Ne_B_300 Ne_A_200 Ne_B_200 Ne_A_100 Ne_B_100", model.getLabelOfParameters());
        for (String name : model.getLabelOfParameters().split(" ")) {
            int ne = model.getParameterValue(name).getValue().intValue();
            assertTrue(1000 <= ne && ne <= 2000, name + " " + ne);
        }
        // the present sizes are the last step of each walk
        assertEquals(model.getParameterValue("Ne_A_100").getValue(), model.getDemography().getEffective_population_size(0).getValue());
        assertEquals(model.getParameterValue("Ne_B_100").getValue(), model.getDemography().getEffective_population_size(1).getValue());
        // The first event line is the change at generation 100 for deme 0.
        assertTrue(model.generateInputFile().contains("7 historical event\n100 0 0 1.0 "));
    }

    @Test
    void exponentialTransectsGrowTowardsTheirEnd() throws Exception {
        Demography d = new Demography(new String[]{"A", "B"});
        ArrayList<EventTime> times = new TimeOfChangeOfNeFollowsExponential(2, 1000, 0.01, 1000, 2000, 50).timeWhenNeChanges(d);
        assertEquals(2, times.size());
        // With these arguments the two change times come out at 231 and 1000 generations; the last
        // equals the second argument.
        assertEquals(231, times.get(0).getTime().getValue().intValue());
        assertEquals(1000, times.get(1).getTime().getValue().intValue());
        // both demes change at the same times
        assertEquals("[0, 1]", times.get(0).getWhich_populations_is_affecting().toString());
        assertEquals("[0, 1]", ((EventTime) times.get(0).copy()).getWhich_populations_is_affecting().toString());
    }
}
