package soldetia.event.demography;

import soldetia.ParameterException;
import soldetia.event.FastSimcoal2Interface;
import soldetia.event.demography.population.Contamination;
import soldetia.event.demography.population.Deme;
import soldetia.event.demography.population.MetaDeme;
import soldetia.event.demography.population.MigrationMatrix;
import soldetia.event.demography.population.Population;
import soldetia.event.demography.population.PopulationException;
import soldetia.event.demography.population.PopulationMigration;
import soldetia.parameter.Parameter;
import soldetia.parameter.ParameterValueExponentialGrowth;
import soldetia.parameter.Value;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * This is the object the contains all the information of the demographic events
 */
public class Demography extends ArrayList<Event> implements FastSimcoal2Interface{

    /**
     * migration matrix among populations
     */
    private MigrationMatrix migration;
    
    /**
     * The populations involved in the analyses
     */
    private final ArrayList<Population>populations = new ArrayList<>();
    
    /**
     * The position of a population in the fast simcoal array
     */
    private final HashMap<Population,Integer> position_fastSimcoal2 = new HashMap<>();
    
    /**
     * The contaminations
     */
    private final ArrayList<Contamination>contaminations = new ArrayList<> ();
    
    /**
     * The names of the populations given at construction
     */
    private String[] population_names;
    /**
     * Populations get positions 0..n-1 in the order of the names; those positions index the
     * migration matrix, the output arrays and event source and sink.
     */
    public Demography (String [] population_names){
        loadPops(population_names);
        this.population_names = population_names;
    }
    
    /**
     * A MetaDeme is flattened into its member populations, so positions follow that flattened
     * order and not the order of the list passed in.
     */
    public Demography (ArrayList<Deme> pops) throws ParameterException{
        pops.forEach(d -> {
            if (d instanceof MetaDeme){
                this.populations.addAll(((MetaDeme)d).getPopulations());
            }
            else this.populations.add((Population)d);
        });
        int c = 0 ; 
        for (Population po: populations){
            position_fastSimcoal2.put(po, c);
            c++;
        }
        this.population_names = getPopulation_names();
        // The matrix is built only after every population has a position, because migrations are
        // added by population name and resolved through that map.
        migration = new MigrationMatrix(this.position_fastSimcoal2);
        for (Population p: populations){
            ArrayList<PopulationMigration> migs = p.getInmigrantsFromOtherPopulations();
            for (PopulationMigration pm: migs){
                migration.addMigration(p.getName(), pm.getPop().getName(), pm.getMigration());
            }
        }
    }
    
    /**
     * Make a copy of this object
     * @return a copy of the object
     */
    public Demography copy(){
        // The copy is rebuilt from the construction names, so populations come back fresh (sizes,
        // samples, coverage and contaminations are not carried) and only the migration and events
        // are copied. A Demography built from demes keeps its flattened names for this.
        Demography demo = new Demography(population_names);
        demo.setMigration(migration.copy());
        for (Event e: this){
            demo.add(e.copy());
        }
        return demo;
    }
    public void setMigration(MigrationMatrix migration) {
        this.migration = migration;
    }
    
    /**
     * Loads the populations to this object. The migration has size = the number of population loaded.
     * @param population_names The names of the populations involved in the analysis
     */
    protected void loadPops(String [] population_names){
        int c = 0 ;
        for (String p: population_names){
            // The -1 sample size is a placeholder set later through addSample; the sampling time
            // starts at 0, a modern sample, until addSampleWithTime sets it.
            Population po = new Population(p,-1,0);
            populations.add(po);
            position_fastSimcoal2.put(po,c);
            c++;
        }
        this.migration = new MigrationMatrix(position_fastSimcoal2);
    }
    
    /**
     * Get the name of the populations loaded to this object
     * @return The names of the populations loaded to this object
     */
    public String[] getPopulation_names(){
        String [] pop_names = new String[populations.size()];
        for (int p =0 ; p < populations.size(); p++){
            pop_names[p] = populations.get(p).getName();
        }
        return pop_names;
    }
    
    /**
     * Get the populations loaded to this object
     * @return The populations loaded to this object
     */
    public ArrayList<Population> getPopulations(){
        // Returns the live list, so changes made by the caller change this demography.
        return populations;
    }
    public Parameter getEffective_population_size(int pop){
        return populations.get(pop).getEffective_population_size();
    
    }
    
    /**
     * @return The number of populations in the model
     */
    public int getNumberPopulations (){
        return populations.size();
    }
    /**
     * @return The number of populations that are sampled in the current analysis, i.e. samples> 0
     */
    public int getNumberOfPopulationsThatAreSampled(){
        int s =0;
        for (Population p: populations){
            // Any size other than zero counts, unlike getIdsOfPopulationsThatAreSampled, which
            // needs a size above zero.
            s+=(p.getSample_size()==0?0:1);
        }
        return s;
    }
    /**
     * @return The position of the populations that are sampled, i.e. samples>0
     */
    public ArrayList<Integer>getIdsOfPopulationsThatAreSampled(){
        ArrayList<Integer>pop = new ArrayList<Integer>();
        int c = 0;
        for (Population p: populations){
            if (p.getSample_size() > 0){
                pop.add(c);
            }
            c++;
        }
        return pop;
    }
    
    /**
     * 
     * @param population
     * @return The position of the population in the array of populations
     * @throws soldetia.event.demography.population.PopulationException 
     */
    public int getPosition (String population) throws PopulationException{
        try{
            // The lookup depends on Population equality and hash code matching on the name alone.
            // An unknown name makes unboxing the null result throw, which is turned into a
            // PopulationException.
            return position_fastSimcoal2.get(new Population(population,-1,-1));
        }catch(java.lang.NullPointerException ex){
            throw new PopulationException("Population "+population+" cannot be found in the list of loaded populations");
        }
    }
    
    /**
     * Reset all the events. The populations and events will remain in the Demography object
     */
    public void resetEvents(){
        // Positions and populations stay the same; only sizes, growth rates, the migration matrix
        // and the event list are cleared, so later output fails until sizes are set again.
        migration = new MigrationMatrix(position_fastSimcoal2);
        for (Population pop:populations){
            pop.setEffective_population_size(null);
            pop.setGrowth_rates(null);
        }
        this.clear();
    }
    
    /**
     * 
     * @return the migration matrix of the current configuration
     */
    public MigrationMatrix getMigrationMatrix(){
        return migration;
    }
    
    
    
    
    /**
     * @param i
     * @param Ne Initial Ne
     * @throws soldetia.ParameterException
     */

    public void addEffectivePopulationSize (int i, Parameter Ne) throws ParameterException{
        populations.get(i).setEffective_population_size(Ne);
    }
    
    public void setDeepCoverage(String name, Parameter cov) throws PopulationException{
        int i = getPosition(name);
        populations.get(i).setDeep_coverage(cov);
    }
    
    /**
     * Many populations can be contaminated at the same time, this is why the method is not "setContamination" but "addContamination"
     * The contamination goes from the contaminant population to the contaminated population.
     * @param name_contaminant
     * @param name_contaminated
     * @param contamination expresses how much contamination
     * @throws soldetia.event.demography.population.PopulationException if one of the populations is not loaded
     */
    public void addContamination(String name_contaminant, String name_contaminated, Parameter contamination) throws PopulationException{
        
        // These calls only check that both populations exist; the contamination itself is stored
        // by name.
        getPosition(name_contaminant); // if it does not exists will throw an error
        getPosition(name_contaminated); // if it does not exists will throw an error
        
        // add the contamination
        contaminations.add(new Contamination(name_contaminant,name_contaminated,contamination));
    }
    
    /**
     * get all the contaminations applied to population i
     * @param name_contaminated
     * @return The contamination applied to population i
     */
    public ArrayList<Contamination> getContaminationInPopulationI(String name_contaminated){
        ArrayList<Contamination> contaminated = new ArrayList<>();
        contaminations.stream().filter(c -> c.getContaminated().equals(name_contaminated))
                .forEachOrdered(c -> contaminated.add(c));
        return contaminated;
    }
    
  
    
    /**
     * 
     * @param i
     * @return the coverage in population i
     * @throws ParameterException 
     */
    public Parameter getCoverageI(int i) throws ParameterException{
        return populations.get(i).getDeep_coverage();
    }
    /**
     * Set the population i as Ancient, with ancient DNA parameters, i.e. C-to-T deamination, G-to-A deamination and coverage
     * @param name
     * @param deamination_C_to_T C-to-T deamination parameter for population i
     * @param deamination_G_to_A G-to-A deamination parameter for population i
     * @param coverage
     * @throws soldetia.event.demography.population.PopulationException
     */
    public void setPopulationIIsAncient(String name, Parameter deamination_C_to_T, Parameter deamination_G_to_A, Parameter coverage) throws PopulationException{
        int i = getPosition(name);
        populations.get(i).setAncient_sample(true);
        populations.get(i).setC_to_T_deamination(deamination_C_to_T);
        populations.get(i).setG_to_A_deamination(deamination_G_to_A);
        populations.get(i).setDeep_coverage(coverage);
    }
    /**
     * 
     * @param i
     * @return true if population i is an ancient sample
     */
    public boolean isPopulationIAncient(int i){
        return populations.get(i).isAncient_sample();
    }
    
    /**
     * 
     * @param i
     * @return The C to T deamination parameter of population i
     */
    public Parameter getDeamination_C_to_T_inI(int i){
        return populations.get(i).getC_to_T_deamination();
    }
 
    /**
     * 
     * @param i
     * @return The G to A deamination parameter of population i
     */
    public Parameter getDeamination_G_to_A(int i){
        return populations.get(i).getG_to_A_deamination();
    }
    /**
     * 
     * @param name
     * @param Ne Initial Effective populations size
     * @throws soldetia.event.demography.population.PopulationException
     * @throws soldetia.ParameterException
     */
    public void addEffectivePopulationSize (String name, Parameter Ne) throws PopulationException, ParameterException{
        int i = getPosition(name);
        addEffectivePopulationSize(i,Ne);
    }
    
    
    
    
    /**
     * 
     * @param i
     * @param s sample size
     * @throws PopulationException 
     */
    public void addSample(int i, int s) throws PopulationException{
        // A size of zero is allowed and marks the population as not sampled.
        if (s <0) throw new PopulationException ("sample of pop_"+i+" < 0");
        else populations.get(i).setSample_size(s);
    }
    /**
     * Get the sample size of each population involved in the analysis
     * @return sample size of each population involved in the analysis
     */
    public int [] getSamples(){
        int [] samples = new int [populations.size()];
        for (int p = 0 ; p < populations.size(); p++){
            samples[p] = populations.get(p).getSample_size();
        }
        return samples;
    }
    
    /**
     * 
     * @param name
     * @param s sample size
     * @throws PopulationException 
     */
    public void addSample(String name, int s) throws PopulationException{
        int i = getPosition(name);
        addSample(i,s);
    }
    /**
     * 
     * @param name
     * @param g
     * @throws PopulationException 
     */
    public void addGrowhtRate(String name, ParameterValueExponentialGrowth g) throws PopulationException{
        int i = getPosition(name);
        addGrowhtRate(i, g);
    }
    /**
     * Sets the growth rate for population i
     * @param i
     * @param g
     */
    public void addGrowhtRate(int i, ParameterValueExponentialGrowth g){
        populations.get(i).setGrowth_rates(g);
    }
    /**
     * 
     * @param i
     * @param t the sampling time
     * @param s sample size
     * @throws PopulationException 
     */
    public void addSampleWithTime(int i, int t, int s) throws PopulationException{
        if (s <0) throw new PopulationException ("sample of pop_"+i+" < 0");
        else if (t<0) throw new PopulationException ("Sampling time of pop_"+i+" < 0");
        else {
            populations.get(i).setSample_size(s);
            populations.get(i).setTime_sampling(t);
            // Any timed sample, even at time 0, marks the population as ancient.
            populations.get(i).setAncient_sample(true);
        }
    }
    
    
    /**
     * 
     * @param name
     * @param t the sampling time
     * @param s sample size
     * @throws PopulationException 
     */
    public void addSampleWithTime(String name, int t, int s) throws PopulationException{
        int i = getPosition(name);
        addSampleWithTime(i,t,s);
    }
    /**
     * 
     * @param name
     * @return The sampling of the population name, 0 if modern
     * @throws PopulationException
     */
    public int getTimeOfSample(String name) throws PopulationException{
        int i = getPosition(name);
        return populations.get(i).getTime_sampling();
    }
    
    
    
    /**
     * 
     * @param e
     * @throws ParameterException 
     */
    public void add_event(Event e) throws ParameterException{
        // Checks only that source and sink are in 0..n-1. Events added through the inherited add
        // skip these checks.
        int number_of_populations = populations.size();
        if (e.getSource()<0) throw new ParameterException("source < 0");
        if (e.getSource()>=number_of_populations) throw new ParameterException("source >= "+number_of_populations);
        if (e.getSink()<0) throw new ParameterException("sink < 0");
        if (e.getSink()>=number_of_populations) throw new ParameterException("sink >= "+number_of_populations);
        super.add(e);
    }
    
    
    
    
    /**
     * 
     * @return the fastsimcoal2 model of this demography
     * @throws soldetia.ParameterException
     */
    @Override
    public String getFastSimcoal2Model() throws ParameterException{
        // sort by time.
        Collections.sort(this);

        // take care of the event message
        // for each event you need to check if there is migration happening between the two events.
        // in case it is, you need to create a new migration. otherwise each time, 
        // the same migration matrix is "added" to get all the event sums 
        ArrayList<MigrationMatrix >migrations = new ArrayList<>();
        // first one is the one in the demography
        migrations.add(migration);
        int mig = 0 ;
   
        
        // see if there is any event that requires new migration matrix
        for (int event = 0 ; event < this.size(); event++){
            // check if it has migrants, if so, is it 1 and between different populations
            Event t = get(event);
            // there are two types of migration: EventParameter (simple migrations) and EventParameterMigration (more complicated ones)
            if (t instanceof EventParameter ){
                EventParameter e = (EventParameter)t;
                // An EventParameter with migrants 1 between different populations merges the
                // source into the sink. If either one still has migration in the latest matrix, a
                // copy is made with all of its rows and columns set to 0, so no migration goes to
                // a population that is gone.
                if (e.source!=e.sink){
                    double migrantsvalue = 0; 
                    // A missing migrants value is reported with the event's time name, so the bad
                    // event can be found.
                    try {migrantsvalue=e.getMigrants().getValue().doubleValue();}
                    catch(ParameterException ex){
                        throw new ParameterException (e.getTime().getName()+" "+ex.getMessage());
                    }
                    if (migrantsvalue == 1){
                        // check if there is already a migration from the source
                        int source = e.getSource();
                        int sink = e.getSink();

                        double migrantssource=0.0, migrantssink=0.0;
                        // Cells without a value throw NullPointerException and are treated as 0.
                        // The sum over both directions only decides whether a new matrix is
                        // needed.
                        for (int other = 0 ; other < migrations.get( migrations.size()-1).size() ; other++){
                            try{
                                migrantssource += migrations.get( migrations.size()-1).getMigration(source,other).getValue().doubleValue();
                            }catch(NullPointerException npe){
                            }catch(java.lang.ArrayIndexOutOfBoundsException ex){
                                throw ex;
                            }
                            try{
                                migrantssource += migrations.get( migrations.size()-1).getMigration(other,source).getValue().doubleValue();
                            }catch(NullPointerException npe){
                            }
                            // check if there is already a migration from the sink
                            try{
                                migrantssink += migrations.get( migrations.size()-1).getMigration(sink,other).getValue().doubleValue();
                            }catch(NullPointerException npe){
                            }
                            try{
                                migrantssink += migrations.get( migrations.size()-1).getMigration(other,sink).getValue().doubleValue();
                            }catch(NullPointerException npe){
                            }
                        }
                        // if the migrant to the popolation is not zero create a new matrix!
                        if (migrantssource>0.0 || migrantssink>0.0){
                            MigrationMatrix newMig = migrations.get( migrations.size()-1).copy();
                            migrations.add(newMig);
                            for (int other = 0 ; other < newMig.size(); other++){ 
                                // remove the migration from the source and from the sink, as it reached the end of time
                                newMig.addMigration(source,other,new Value (0));
                                newMig.addMigration(other,source,new Value (0));
                                newMig.addMigration(sink,other,new Value (0));
                                newMig.addMigration(other,sink,new Value (0));
                            }
                            mig++;
                        }
                    }
                }
                // whereever it is, all migration are taken careof
                e.setMigr_matrix(mig);
            }else {
                // Any event that is not an EventParameter is cast here, so an EventTime in the
                // list would throw ClassCastException.
                EventParameterMigration migrationEvent = (EventParameterMigration)t;
                MigrationMatrix newMig = migrations.get( migrations.size()-1);
                // extract the migrations involved

                // now look if there are other migration involved at the same time. If so, it changes the migration set at the same time.
                if (event > 0 && this.get(event-1) instanceof EventParameterMigration && t.time.getValue()==this.get(event-1).getTime().getValue()){
                    // not necessary to copy
                    // the source 
                    int source = migrationEvent.getSource();
                    int sink = migrationEvent.getSink();
                    // At the same time as a migration event before it, which made the current
                    // matrix, that matrix is changed in place and this event is hidden, so one
                    // matrix covers all changes at that time.
                    newMig.addMigration(source,sink,migrationEvent.getMigrationSourceToSink());
                    newMig.addMigration(sink,source,migrationEvent.getMigrationSinkToSource());
                    // mark the event as not printable
                    t.do_not_print_the_event_in_fastSimcoal2();
                }else{
                    // copy the matrix
                    newMig = newMig.copy();
                    migrations.add(newMig);
                    // the source 
                    int source = migrationEvent.getSource();
                    int sink = migrationEvent.getSink();
                    newMig.addMigration(source,sink,migrationEvent.getMigrationSourceToSink());
                    newMig.addMigration(sink,source,migrationEvent.getMigrationSinkToSource());
                    // at the end, just increase the number of matrix
                    mig++;
                    // Only this branch records the matrix index on the event and makes it
                    // printable, so that it switches to the new matrix.
                    migrationEvent.setMigr_matrix(mig);
                    migrationEvent.printEvent = true;
                }
            }
        }
        
        StringBuilder builder = new StringBuilder();
        /**
         * The population samples
         */
        builder.append("//Number of population samples (demes)");
        for (Population pop: populations){
            builder.append(" ").append(pop.getName());
        }
        builder.append("\n");
        builder.append(populations.size()).append("\n");
        /**
         * Population effective sizes
         */
        builder.append("//Population effective sizes (number of genes)").append("\n");
        for (Population pop: populations){
            // Every population needs a size before output; a missing one stops the whole model.
            if (pop.getEffective_population_size()==null)
                throw new ParameterException("effective_population_size "+pop.getName()+" <=0 or not defined");
            builder.append(pop.getEffective_population_size().getValue().intValue()).append("\n");
        }
        /**
         * sample sizes, followed by the sampling time when it is > 0
         */
        builder.append("//Sample sizes").append("\n");
        for (Population pop: populations){
            // The sampling time is written only when it is above 0; modern samples print just the
            // size.
            if (pop.getTime_sampling()>0){
                builder.append(pop.getSample_size()).append(" ").append(pop.getTime_sampling()).append("\n");
            }else {
                builder.append(pop.getSample_size()).append("\n");
            }
        }
        /**
         * growth rates
         */
        builder.append("//Growth rates	: negative growth implies population expansion").append("\n");
        for (Population pop: populations){
            // A growth rate that was never set is written as 0.
            builder.append(pop.getGrowth_rates()==null?0:pop.getGrowth_rates().getValue()).append("\n");
        }
        /**
         * migration matrix
         */
        builder.append("//Number of migration matrices : 0 implies no migration between demes").append("\n");
        builder.append(migrations.size()).append("\n");
        for (MigrationMatrix m: migrations){
            builder.append(m.getMigrationMatrixFastSimcoal2());
        }
        /**
         * events
         */
        builder.append("//historical event: time, source, sink, migrants, new size, new growth rate, migr. matrix").append("\n");
        // find the number of printable events
        
        int printable = 0 ; 
        // The count must match the number of event lines written below, so it uses the same
        // printable test.
        printable = this.stream().map(e-> (e.getPrintEvent()?1:0)).reduce(printable,Integer::sum);
        builder.append(printable).append(" historical event").append("\n");
        for (Event e:this){
            // print the event only if it is printable!
            if (e.getPrintEvent()){
                String eventModel = e.getFastSimcoal2Model();
                builder.append(eventModel);
            }
        }
        return builder.toString();
    }
    
    /**
     * 
     * @return true if the events make consistent the model, if false, then it is not possible to compute the model
     */
    public boolean modelIsConsistent(){
        // Sorts in place by ascending time. Each population starts active; a merge event (migrants
        // 1, source not sink) makes the source inactive. Any event that uses a population already
        // inactive makes the model invalid.
        Collections.sort(this);
        // check that on time 0 only one population is left
        // true if still active
        
        // the active arrays
        boolean [] active = new boolean[populations.size()];
        for (int i = 0 ; i < active.length; i++) active[i]=true;
        
        // Only EventParameter events are checked; migration events do not change which populations
        // are active.
        for (int e = 0 ; e < this.size(); e++){
            // check that the populations that should send and receive are not 0
            try{
                if (get(e) instanceof EventParameter){
                    EventParameter ye = (EventParameter)get(e);
                    // if a population receives another one, the other dies
                    double migr = ye.getMigrants().getValue().doubleValue();
                    if (migr==1 && get(e).getSource()!=get(e).getSink()){
                        // check that if a population is sending, it has not died
                        if (!active[get(e).getSource()] || !active[get(e).getSink()]){
                            System.out.println("trying to add "+active[get(e).getSource()]+" to "+active[get(e).getSink()]+" in event "+ye.getTime().getName());
                            return false;
                        }else{
                            // remove the source from the active chain!
                            active[get(e).getSource()]=false;
                        }
                    }else{
                        // check that if a population is sending, it has not died
                        if (!active[get(e).getSource()] || !active[get(e).getSink()]){
                            System.out.println("trying to send "+active[get(e).getSource()]+" to "+active[get(e).getSink()]+" in event "+ye.getTime().getName());
                            return false;
                        }
                    }
                }
            }catch (ParameterException ex){
                System.out.println("Parameters have not been initialized!");
                return false;
            }
            
        }
        // check that exactly one population is left active
        int count = 0 ;
        for (boolean b: active) if (b)count++;
        // The model is valid only when all merges leave exactly one population; for example, three
        // populations need exactly two merges.
        if (count!=1) {
            System.out.println("I am counting "+count+" active");
            return false;
        }
        return true;
    }
}
