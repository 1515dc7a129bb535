/*
 * Leaf deme describing one sampled population: sample size and sampling time, effective size,
 * exponential growth rates, ancient-DNA damage rates, batch effect and coverage. Damage and batch
 * parameters start as Value(0), whereas effective size, growth rates and coverage stay null until
 * set. Migration records sent to it accumulate in a list for later reading, and populations order
 * by name.
 */
package soldetia.event.demography.population;

import soldetia.parameter.Parameter;
import soldetia.parameter.ParameterValueExponentialGrowth;
import soldetia.parameter.Value;

import java.util.ArrayList;

public class Population extends Deme implements Comparable<Population> {

    private int sample_size;
    private int time_sampling;
    private Parameter effective_population_size;
    private ParameterValueExponentialGrowth growth_rates;
    //
    // Coverage and quality related parameters
    //
    private Parameter C_to_T_deamination = new Value(0);
    private Parameter G_to_A_deamination = new Value(0);
    private Parameter batch_effect = new Value(0);
    /**
     * False until setAncient_sample(true) is called.
     */
    private boolean ancient_sample;
    private Parameter deep_coverage;

    /**
     * Grows by one per incoming record with no duplicate check; the getter returns this same list,
     * not a copy.
     */
    private final ArrayList<PopulationMigration> immigrants_sent_backward = new ArrayList<>();

    /**
     * MigrationMatrix also builds name-only probes with this constructor, passing -1 for sample
     * size and sampling time.
     */
    public Population(String name, int sample_size, int time_sampling) {
        super(name);
        this.sample_size = sample_size;
        this.time_sampling = time_sampling;
    }

    public void setBatch_effect(Parameter batch_effect) {
        this.batch_effect = batch_effect;
    }

    public Parameter getBatch_effect() {
        return batch_effect;
    }

    /**
     * Ends the MetaDeme broadcast: a leaf stores the record instead of forwarding it.
     */
    @Override
    public void sendInmigrantsBackwardToSink(PopulationMigration immigrants) {
        immigrants_sent_backward.add(immigrants);
    }

    public ArrayList<PopulationMigration> getInmigrantsFromOtherPopulations() {
        return immigrants_sent_backward;
    }

    public void setSample_size(int sample_size) {
        this.sample_size = sample_size;
    }

    public int getSample_size() {
        return sample_size;
    }

    public void setTime_sampling(int time_sampling) {
        this.time_sampling = time_sampling;
    }

    public int getTime_sampling() {
        return time_sampling;
    }

    public void setAncient_sample(boolean ancient_sample) {
        this.ancient_sample = ancient_sample;
    }

    public boolean isAncient_sample() {
        return ancient_sample;
    }

    public void setGrowth_rates(ParameterValueExponentialGrowth growth_rates) {
        this.growth_rates = growth_rates;
    }

    public ParameterValueExponentialGrowth getGrowth_rates() {
        return growth_rates;
    }

    public void setC_to_T_deamination(Parameter C_to_T_deamination) {
        this.C_to_T_deamination = C_to_T_deamination;
    }

    public Parameter getC_to_T_deamination() {
        return C_to_T_deamination;
    }

    public void setDeep_coverage(Parameter deep_coverage) {
        this.deep_coverage = deep_coverage;
    }

    public Parameter getDeep_coverage() {
        return deep_coverage;
    }

    public void setEffective_population_size(Parameter effective_population_size) {
        this.effective_population_size = effective_population_size;
    }

    public Parameter getEffective_population_size() {
        return effective_population_size;
    }

    public void setG_to_A_deamination(Parameter G_to_A_deamination) {
        this.G_to_A_deamination = G_to_A_deamination;
    }

    public Parameter getG_to_A_deamination() {
        return G_to_A_deamination;
    }

    /**
     * Compares by name alone, so populations sharing a name compare equal whatever their sizes or
     * parameters.
     */
    @Override
    public int compareTo(Population o) {
        return this.getName().compareTo(o.getName());
    }
}
