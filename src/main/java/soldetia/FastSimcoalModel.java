/*
 * Builds the text of a fastsimcoal2-style input from a demographic model and a list of free
 * parameters. A subclass fills the demography and the parameter list through defineDemography and
 * initializeModelParameters. defineModel runs those two and then checkParameters, which draws each
 * value from its distribution while redrawing is on. The loadParameters overloads instead set the
 * printable parameters from a vector and draw only the rest. generateInputFile joins the
 * demography text, cached in model, with a genomic block that genomicParameters rebuilds on every
 * call, sampling new mutation and recombination rates each time.
 */
package soldetia;

import soldetia.data.FragmentList;
import soldetia.event.demography.Demography;
import soldetia.event.demography.population.PopulationException;
import soldetia.event.genome.Chromosome;
import soldetia.event.genome.DNA;
import soldetia.event.genome.Genome;
import soldetia.parameter.Parameter;
import soldetia.parameter.ParameterDistribution;
import soldetia.parameter.ParameterValueScalable;
import soldetia.parameter.Value;
import soldetia.probability.GaussianDistribution;
import soldetia.probability.RandomGenerator;

import java.util.ArrayList;
import java.util.Arrays;

public abstract class FastSimcoalModel {

    protected Demography demography;
    /**
     * One entry per locus. In fragment mode, each call uses only the entry at i_fragment.
     */
    protected FragmentList[] callable_fragments;
    /**
     * Mutation-rate sampler. Each locus draws from it until it gets a positive value, and that
     * value is then scaled by the callable share of the locus.
     */
    protected RandomGenerator gmutation = new GaussianDistribution(1.61e-08, 1.3e-9);
    protected RandomGenerator grecombin = new GaussianDistribution(1.e-8, 0);
    /**
     * Base composition in A, C, T, G order. The setter requires four values in [0,1] whose double
     * sum is exactly 1.
     */
    protected double[] percentage_ACTG_in_genome = {0.25, 0.25, 0.25, 0.25};
    /**
     * Row i holds the chances that base i changes into each base, in A, C, T, G order, with zero
     * on the diagonal. The setter applies the composition checks to every row.
     */
    protected double[][] probability_of_change_by_nucleotide_ACTG
     = {{0.0, 0.3333333333333333, 0.3333333333333333, 0.3333333333333333},
        {0.3333333333333333, 0.0, 0.3333333333333333, 0.3333333333333333},
        {0.3333333333333333, 0.3333333333333333, 0.0, 0.3333333333333333},
        {0.3333333333333333, 0.3333333333333333, 0.3333333333333333, 0.0}};
    protected Parameter probability_missclassified_derived_allele = new Value(0);
    /**
     * Count of printable parameters, -1 until the first load works it out. Both loadParameters
     * overloads then reuse it, so the set of printable parameters must stay the same across loads.
     */
    protected int n_isprintable = -1;
    // Parameters with distributions:
    protected ArrayList<ParameterDistribution> parameters = new ArrayList<>();
    /**
     * While true, checkParameters redraws every parameter from its distribution. Both loads and
     * ignoreUpdatingParameters turn it off, and resetParameters turns it back on.
     */
    protected boolean shouldIUpdateParameters = true;
    protected boolean run_fragment_by_fragment = false;
    /**
     * Index of the next fragment to emit in fragment mode. genomicParameters advances it and
     * reset() sets it back to 0.
     */
    protected int i_fragment = 0;

    /**
     * Cached demography text, built once in generateInputFile and cleared by reset() and
     * loadParameters(double[]).
     */
    String model = null;

    public FastSimcoalModel() {
    }

    public void setDemography(Demography demography) {
        this.demography = demography;
    }

    public void setCallable_fragments(FragmentList[] callable_fragments) {
        this.callable_fragments = callable_fragments;
    }

    public void setGmutation(RandomGenerator gmutation) {
        this.gmutation = gmutation;
    }

    abstract public FastSimcoalModel generate_new_instance();

    /**
     * This turns into true the variable run_fragment_by_fragment. When this is
     * true the model executes one by one the different fragments. Otherwise, it
     * executes them all in one.
     */
    public void set_run_fragment_by_fragment() {
        this.run_fragment_by_fragment = true;
    }

    public boolean isRun_fragment_by_fragment() {
        return run_fragment_by_fragment;
    }

    /**
     * Defines the topology of the demography. Both free parameters and fixed
     * parameters
     *
     * @throws PopulationException
     * @throws ParameterException
     */
    public void defineModel() throws ParameterException, PopulationException {
        // checkParameters must come last because it validates and draws values for whatever the
        // two earlier steps put into parameters.
        defineDemography();
        initializeModelParameters();
        checkParameters();
    }

    abstract public void defineDemography() throws ParameterException, PopulationException;

    abstract public void initializeModelParameters() throws ParameterException, PopulationException;

    public ArrayList<ParameterDistribution> getListParameters() {
        return parameters;
    }

    public void setParameter(int i, Number v) {
        this.parameters.get(i).setValue(null);
        this.parameters.get(i).setValue(v);
    }

    /**
     * Rebuilds the model from scratch and then assigns values in order to printable parameters.
     * Example: with 4 parameters where the second is not printable, 3 values go to the first,
     * third and fourth, and the second is drawn from its distribution. Redrawing is then switched
     * off, so checkParameters only validates.
     */
    public void loadParameters(Number[] variables) throws ParameterException, PopulationException {
        // reset() also discards the parameter list and the cached text, so the next two calls
        // rebuild both before any value is assigned.
        reset();

        defineDemography();
        initializeModelParameters();
        if (n_isprintable<0){
        n_isprintable=0;
        parameters.forEach((pd) -> {
            n_isprintable += pd.getPrint_parameter() ? 1 : 0;
        });
        }
        // Fails before any value is assigned, after printing every parameter name. The message
        // reports the full list size.
        if (variables.length != n_isprintable) {
            parameters.stream().forEach((p1) -> {
                System.out.println(p1.getName());
            });
            throw new ParameterException("The number of parameters to upload (" + variables.length + ") is NOT the same as the model (" + parameters.size() + ")!");
        }
        int c = 0;
        // c walks the input vector while p walks the list, so values are matched by position among
        // the printable parameters only.
        for (int p = 0; p < parameters.size(); p++) {
            if (parameters.get(p).getPrint_parameter()) {
                parameters.get(p).overrideValue(variables[c]);
                c++;
            }
        }
        updateNonPrintedParameters();
        // With redrawing off, the next checkParameters only checks the scalable parameters and
        // keeps the loaded values.
        shouldIUpdateParameters = false;
        checkParameters();

    }

    public void ignoreUpdatingParameters() {
        shouldIUpdateParameters = false;
    }

    /**
     * Unlike the Number[] overload, this keeps the current demography and parameter list, clears
     * every value and the cached demography text, assigns the printable ones and does not call
     * checkParameters.
     */
    public void loadParameters(double[] variables) throws ParameterException, PopulationException {

        // Every value is cleared so the non-printed parameters are drawn afresh below.
        parameters.stream().forEach((p) -> {
            p.setValue(null);
        });

        if (n_isprintable < 0) {
            n_isprintable = 0;
            parameters.forEach((pd) -> {
                n_isprintable += pd.getPrint_parameter() ? 1 : 0;
            });
        }

        if (variables.length != n_isprintable) {
            parameters.stream().forEach((p) -> {
                System.out.println(p.getName());
            });
            throw new ParameterException("The number of parameters to upload (" + variables.length + ") is NOT the same as the model (" + parameters.size() + ")!");
        }
        int c = 0;
        for (int p = 0; p < parameters.size(); p++) {
            if (parameters.get(p).getPrint_parameter()) {
                parameters.get(p).overrideValue(variables[c]);
                c++;
            }
        }
        updateNonPrintedParameters();
        shouldIUpdateParameters = false;
        // Dropping the cached text makes the next generateInputFile rebuild the demography string
        // with the new values.
        model = null;
    }

    /**
     * After a load, each non-printed parameter gets its value from its distribution, in list
     * order, once the printed ones are set.
     */
    private void updateNonPrintedParameters() throws ParameterException {
        for (ParameterDistribution p : parameters) {
            if (!p.getPrint_parameter()) {
                p.updateParameterValueWithDistribution();
            }
        }
    }

    public void setProbability_missclassified_derived_allele(Parameter probability_missclassified_derived_allele) throws ParameterException {
        this.probability_missclassified_derived_allele = probability_missclassified_derived_allele;
    }

    public Parameter getProbability_missclassified_derived_allele() {
        return probability_missclassified_derived_allele;
    }

    public void setPercentage_ACTG_in_genome(double[] percentage_ACTG_in_genome) throws ParameterException {
        double f = 0;
        boolean less_than_one = true;
        for (double p : percentage_ACTG_in_genome) {
            if (p > 1 || p < 0) {
                less_than_one = false;
                break;
            }
            f += p;
        }
        if (less_than_one == false || f != 1 || percentage_ACTG_in_genome.length != 4) {
            throw new ParameterException("The percentage of ACTG in the genome must add to 1 and one value for the elements must be within 0 and 1 " + Arrays.toString(percentage_ACTG_in_genome));
        }

        this.percentage_ACTG_in_genome = percentage_ACTG_in_genome;
    }

    /**
     * Only the length and content of each row are checked. The array is kept as given, not copied.
     */
    public void setProbability_of_change_by_nucleotideACTG(double[][] probability_of_change) throws ParameterException {
        for (double[] pr : probability_of_change) {
            double f = 0;
            boolean less_than_one = true;
            for (double p : pr) {
                if (p > 1 || p < 0) {
                    less_than_one = false;
                    break;
                }
                f += p;
            }
            if (less_than_one == false || f != 1 || pr.length != 4) {
                throw new ParameterException("The percentage of ACTG in the genome must add to 1 and one value for the elements must be within 0 and 1 " + Arrays.toString(pr));
            }
        }
        this.probability_of_change_by_nucleotide_ACTG = probability_of_change;
    }

    public double[] getPercentage_ACTG_in_genome() {
        return percentage_ACTG_in_genome;
    }

    public double[][] getProbability_of_change_by_nucleotide_ACTG() {
        return probability_of_change_by_nucleotide_ACTG;
    }

    /**
     * Per locus, the sampled mutation rate is multiplied by the callable share of the locus span.
     * Example: a span from 1000 to 2000 with callable pieces 1000–1300 and 1500–1700 has 300 + 200
     * = 500 callable bases. So f = 0.5, and a sampled rate of 1.6e-8 becomes 8e-9, while the DNA
     * block still covers all 1000 bases.
     */
    protected String genomicParameters() throws ParameterException {
        // Fragment mode emits a one-chromosome genome for the current fragment only and then
        // advances i_fragment. i_fragment must be below the number of fragments; reset() restores
        // it to 0.
        if (isRun_fragment_by_fragment()) {
            Genome genome = new Genome(1);
            FragmentList fr = callable_fragments[i_fragment];

            double m_rate = gmutation.nextSample(fr);
            // Non-positive draws are discarded and drawn again.
            while (m_rate <= 0) {
                m_rate = gmutation.nextSample(fr);
            }

            Chromosome chr = new Chromosome();
            int length_total = fr.getEnd() - fr.getStart();

            int callable_length = 0;
            // Sums the lengths of the callable pieces inside this fragment list.
            callable_length = fr.stream().map((f2) -> f2.getEnd() - f2.getStart()).reduce(callable_length, Integer::sum);

            double f = callable_length / (double) length_total;
            double m_rec = grecombin.nextSample(fr);
            while (m_rec <= 0) {

                m_rec = grecombin.nextSample(fr);

            }
            DNA dna = new DNA(length_total, m_rec, f * m_rate, 0.33);

            chr.add(dna);
            genome.add(chr);
            i_fragment++;

            return genome.getFastSimcoal2Model();
        }
        // Otherwise every fragment list becomes its own chromosome, in array order, within one
        // genome.
        Genome genome = new Genome(callable_fragments.length);
        for (FragmentList fr : callable_fragments) {
            double m_rate = gmutation.nextSample(fr);
            while (m_rate <= 0) {
                m_rate = gmutation.nextSample(fr);
            }

            Chromosome chr = new Chromosome();
            int length_total = fr.getEnd() - fr.getStart();
            int callable_length = 0;
            callable_length = fr.stream().map((f2) -> f2.getEnd() - f2.getStart()).reduce(callable_length, Integer::sum);

            double f = callable_length / (double) length_total;
            double m_rec = grecombin.nextSample(fr);
            while (m_rec <= 0) {

                m_rec = grecombin.nextSample(fr);

            }
            DNA dna = new DNA(length_total, m_rec, f * m_rate, 0.33);

            chr.add(dna);
            genome.add(chr);
        }
        return genome.getFastSimcoal2Model();
    }

    public void setMutation_rate(RandomGenerator gmutation) {

        this.gmutation = gmutation;

    }

    public RandomGenerator getMutation_rate() {
        return gmutation;
    }

    public void setRecombination_rate(RandomGenerator grecombin) {
        this.grecombin = grecombin;

    }

    public RandomGenerator getRecombination_rate() {
        return grecombin;
    }

    /**
     * Clears all values and turns redrawing back on, so the next checkParameters draws a fresh
     * set.
     */
    public void resetParameters() {
        parameters.stream().forEach((pv) -> {
            pv.setValue(null);
        });
        shouldIUpdateParameters = true;
    }

    public void deleteParameters() {
        parameters = new ArrayList<>();
    }

    public void setFragments(FragmentList[] callable_fragments) {
        this.callable_fragments = callable_fragments;
    }

    public FragmentList[] getCallable_fragments() {
        return callable_fragments;
    }

    public int getNumber_of_loci() {
        return callable_fragments.length;
    }

    public void getParameterSummary() {

        for (ParameterDistribution p : parameters) {

            String kk = p.getDistribution();
            System.out.println(kk);
        }
    }

    public ParameterDistribution getParameterValue(String parameterName) throws ParameterException {

        // Looks the parameter up by list equality against a probe built from the name with a null
        // distribution.
        int index = parameters.indexOf(new ParameterDistribution(parameterName, null));
        if (index < 0) {
            throw new ParameterException("Parmeter " + parameterName + " does not exist");
        }
        return parameters.get(index);
    }

    public String modelName() {
        return this.getClass().getSimpleName();

    }

    /**
     * Gives the values of the printable parameters, separated by spaces, in list order, which is
     * the order loadParameters expects. The first loop skips ahead to the first printable one, so
     * at least one parameter must be printable.
     */
    public String getParameters() throws ParameterException {

        StringBuilder sb = new StringBuilder();
        int r = 0;
        for (; parameters.get(r).getPrint_parameter() == false; r++) ;
        sb.append(parameters.get(r).getValue());
        for (int i = r + 1; i < parameters.size(); i++) {
            if (parameters.get(i).getPrint_parameter()) {
                sb.append(" ").append(parameters.get(i).getValue());
            }
        }
        return sb.toString();
    }

    /**
     * Header line of printable names in the same order getParameters uses. A NullPointerException
     * prints the names built so far and then propagates.
     */
    public String getLabelOfParameters() {

        StringBuilder sb = new StringBuilder();
        int r = 0;
        for (; parameters.get(r).getPrint_parameter() == false; r++) ;
        sb.append(parameters.get(r).getName());
        for (int i = r + 1; i < parameters.size(); i++) {
            try {
                if (parameters.get(i).getPrint_parameter()) {
                    sb.append(" ").append(parameters.get(i).getName());
                }
            } catch (NullPointerException ex) {
                System.out.println(sb.toString());
                throw ex;

            }
        }
        return sb.toString();
    }

    /**
     * Lists every parameter, printable or not, using the scaled name for scalable ones after the
     * first. If a scaled name fails, it prints the name and rethrows.
     */
    public String getScaledLabelOfParameters() {

        StringBuilder sb = new StringBuilder();

        sb.append(parameters.get(0).getName());
        for (int i = 1; i < parameters.size(); i++) {

            if (parameters.get(i) instanceof ParameterValueScalable) {
                try {
                    sb.append(" ").append(((ParameterValueScalable) parameters.get(i)).getScaledName());
                } catch (NullPointerException ex) {
                    System.out.println(parameters.get(i).getName());
                    throw ex;
                }

            } else {
                sb.append(" ").append(parameters.get(i).getName());
            }
        }
        return sb.toString();
    }

    public Demography getDemography() {
        return demography;
    }

    /**
     * Each scalable parameter must already have its scalable distribution; this is checked even
     * when redrawing is off. Redrawing runs in list order, and any of the caught exceptions is
     * rethrown as a ParameterException naming the parameter.
     */
    public void checkParameters() throws ParameterException {
        for (ParameterDistribution p : parameters) {
            if (p instanceof ParameterValueScalable) {
                if (((ParameterValueScalable) p).getScalable() == null) {
                    throw new ParameterException(p.getName() + " has not assigned a scalable distribution");
                }
            }
            if (shouldIUpdateParameters) {
                try {
                    p.updateParameterValueWithDistribution();
                } catch (ParameterException | IllegalArgumentException | ClassCastException | NullPointerException ex) {
                    throw new ParameterException("Exception in parameter " + p.getName());
                }
            }
        }
    }

    /**
     * The demography text is reused until reset() or a load, but the genomic block is rebuilt on
     * every call.
     * In fragment mode each call advances to the next fragment.
     */
    public String generateInputFile() throws ParameterException {

        if (model == null) {
            model = demography.getFastSimcoal2Model();
        }
        StringBuilder sb = new StringBuilder();
        sb.append(model);

        String g = genomicParameters();
        sb.append(g);
        return sb.toString();
    }

    /**
     * A demography must be set. Clears its events, replaces the parameter list with an empty one
     * and rewinds fragment mode.
     */
    public void reset() {
        getDemography().resetEvents();
        deleteParameters();
        i_fragment = 0;
        model = null;
    }
}
