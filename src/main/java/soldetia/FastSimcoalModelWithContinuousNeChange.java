/*
 * Extends the base model so that effective population sizes change through time. After the base
 * checks, it replays the merge events of the demography to learn which original populations have
 * joined at each step. Each merged lineage gets a starting size drawn uniformly between the
 * configured bounds. It then walks the merges together with the change times from time_transects,
 * drawing each new size from a truncated normal around the previous one. Each change is added to
 * the demography as a self event and recorded as a fixed parameter, and the final sizes become
 * each population's effective size.
 */
package soldetia;

import soldetia.event.demography.CompareEventSortingTheOldestFirst;
import soldetia.event.demography.Event;
import soldetia.event.demography.EventParameter;
import soldetia.event.demography.EventTime;
import soldetia.event.demography.population.PopulationException;
import soldetia.parameter.ParameterValue;
import soldetia.parameter.Value;
import soldetia.parameter.distribution.DistributionParameterFixValue;
import soldetia.parameter.distribution.DistributionTruncatedNormal;
import soldetia.parameter.distribution.DistributionUniformFromValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public abstract class FastSimcoalModelWithContinuousNeChange extends FastSimcoalModel {
    /**
     * Supplies the change times and the Ne bounds and step used for every draw.
     */
    private final FunctionToEstimateTimeTransectsOfChangeOfNe time_transects;

    public FastSimcoalModelWithContinuousNeChange(FunctionToEstimateTimeTransectsOfChangeOfNe time_transects) {
        this.time_transects =time_transects ;
    }

    @Override
    public void checkParameters() throws ParameterException {
        super.checkParameters();
        // Row k, column p lists the original population indices inside population p after the
        // first k merges. A null entry means p has already merged into another. With n populations
        // there are n rows, so at most n - 1 merges fit.
        ArrayList<Integer>[][] nodes_in_each_merging = new ArrayList[demography.getPopulation_names().length][demography.getPopulation_names().length];

        for (int e = 0; e < demography.getPopulation_names().length; e++) {
            nodes_in_each_merging[0][e] = new ArrayList<>();
            nodes_in_each_merging[0][e].add(e);
        }
        // The demography is sorted in place by its own ordering, and the merges are replayed in
        // that order.
        Collections.sort(demography);

        ArrayList<Event> mergings = new ArrayList<>();
        int tn = 0;
        StringBuilder ak = new StringBuilder();

        for (int e = 0; e < demography.size(); e++) {
            if (demography.get(e) instanceof EventParameter) {
                EventParameter ye = (EventParameter) demography.get(e);
                double migr = ye.getMigrants().getValue().doubleValue();
                // Only events whose migrant fraction is exactly 1 count as merges.
                if (migr == 1) {
                    ak.append(tn).append(" ").append(ye.toString()).append("\n");
                    tn++;
                    mergings.add(ye);
                    try {

                        // More merges than rows raise ArrayIndexOutOfBoundsException after
                        // printing the merge count and the sink.
                        nodes_in_each_merging[tn][ye.getSink()] = new ArrayList<>();
                    } catch (ArrayIndexOutOfBoundsException ex) {
                        System.err.println("Time of merge is " + tn + " out of " + demography.getPopulation_names().length + " populations");
                        System.err.println("Sink is " + ye.getSink() + " out of " + demography.getPopulation_names().length + " populations");
                        throw ex;
                    }
                    try {
                        // The sink's new list joins its own previous list and the source's. A null
                        // list means that population had already merged away, and the error
                        // includes the merges so far. Example with populations 0, 1, 2: merging 1
                        // into 0 gives [0,1], null, [2], and then merging 2 into 0 gives [0,1,2],
                        // null, null.
                        nodes_in_each_merging[tn][ye.getSink()].addAll(nodes_in_each_merging[tn - 1][ye.getSink()]);

                    } catch (NullPointerException ex) {
                        System.out.println("The code is " + ak.toString());
                        throw new ParameterException(ye.getTime().getName() + " || Node sink " + ye.getSink() + " does not exist " + Arrays.toString(demography.getPopulation_names()));
                    }
                    try {
                        nodes_in_each_merging[tn][ye.getSink()].addAll(nodes_in_each_merging[tn - 1][ye.getSource()]);
                    } catch (NullPointerException ex) {
                        throw new ParameterException(ak.toString() + ye.getTime().getName() + " Node source " + ye.getSource() + " does not exist " + Arrays.toString(demography.getPopulation_names()));
                    }

                    // Populations not involved keep the same list object, while the source column
                    // is left null.
                    for (int n = 0; n < nodes_in_each_merging[tn - 1].length; n++) {
                        if (n != ye.getSink() && n != ye.getSource()) {
                            nodes_in_each_merging[tn][n] = nodes_in_each_merging[tn - 1][n];
                        }
                    }
                }
            }
        }
        
        
        ArrayList<EventTime> changeNeEvent=time_transects.timeWhenNeChanges(demography);

        ParameterValue NeCurrent[] = new ParameterValue[demography.getPopulation_names().length];
        for (int p = 0; p < demography.getPopulation_names().length; p++) {

            // Starting sizes come from the last row only, so every population must appear in one
            // of its lists, which holds after n - 1 merges. All populations in one list share a
            // single ParameterValue object.
            if (nodes_in_each_merging[nodes_in_each_merging.length - 1][p] != null) {

                NeCurrent[p] = new ParameterValue("", new DistributionUniformFromValue(new Value(time_transects.getMinNe()), new Value(time_transects.getMaxNe())));
                NeCurrent[p].updateParameterValueWithDistribution();
                for (int ip : nodes_in_each_merging[nodes_in_each_merging.length - 1][p]) {
                    NeCurrent[ip] = NeCurrent[p];///update all populations with the same Ne value. Divergence populations do not change Ne size
                }
            }

        }

        mergings.addAll(changeNeEvent);
        mergings.sort(new CompareEventSortingTheOldestFirst());
        // Walking starts at the fully merged row, and each merge event passed moves one row back.
        // Later change times therefore apply to the populations as split at that point.
        tn = nodes_in_each_merging.length - 1;
        int time=0;
        for (Event ye : mergings) {
            if (ye instanceof  EventTime) {
                EventTime yet=(EventTime)ye;
                for (int p = 0; p < nodes_in_each_merging[tn].length; p++) {
                    // If the sample time cannot be found it stays -1, so the population takes part
                    // at every event time of zero or more.
                    double time_sample=-1;
                    try {
                        time_sample = demography.getTimeOfSample(demography.getPopulation_names()[p]);
                    } catch (PopulationException ignore) {

                    }

                    if (nodes_in_each_merging[tn][p] != null && yet.getTime().getValue().doubleValue() >= time_sample) {
                        // The new size is drawn around the current one with the configured step,
                        // kept within the Ne bounds, and then shared by every population in this
                        // group.
                        ParameterValue NeG = new ParameterValue("", new DistributionTruncatedNormal(NeCurrent[p], new Value(time_transects.getStepBrownianMovement()), new Value(time_transects.getMinNe()), new Value(time_transects.getMaxNe())));
                        NeG.updateParameterValueWithDistribution();
                        EventParameter pp = new EventParameter(yet.getTime(), p, p, new Value(1.0), NeG, NeCurrent[p], new Value(0), 1);
                        demography.add_event(pp);
                        for (int ip : nodes_in_each_merging[tn][p]) {
                            NeCurrent[ip] = NeG;
                        }

                    }

                }

                // Records, as a fixed-value parameter named by population and time, the current
                // size of every population already sampled by this event time.
                for (int e = 0; e < NeCurrent.length; e++) {
                    double time_sample=-1;
                try {
                     time_sample = demography.getTimeOfSample(demography.getPopulation_names()[e]);
                } catch ( PopulationException ignore) {
                    
                }
                    if (yet.getTime().getValue().doubleValue()>=time_sample) {

                        ParameterValue nano = new ParameterValue("Ne_" + demography.getPopulation_names()[e]+"_"+yet.getTime().getValue(), new DistributionParameterFixValue(new Value(NeCurrent[e].getValue())));
                        nano.updateParameterValueWithDistribution();
                        parameters.add(nano);

                    }
                        }
                time++;

            } else {
                // A merge event steps back one row.
                tn--;
            }

        }

        // The last sizes reached become each population's effective size.
        for (int p = 0; p < NeCurrent.length; p++) {
            try {
                demography.addEffectivePopulationSize(demography.getPopulation_names()[p], NeCurrent[p]);
            } catch (PopulationException ex) {
                throw new ParameterException("Population " + demography.getPopulation_names()[p] + " cannot be found");
            }

        }
    }

}
