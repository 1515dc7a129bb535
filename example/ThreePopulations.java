/*
 * Builds a three-deme model, prints the simulator input file it generates, then runs the simulator
 * twice from a temporary work folder and prints a site frequency spectrum summary and an LD
 * summary. main sets the callable fragments before defineModel, and both runners get the same
 * model. initializeModelParameters reads the demography that defineDemography stored and ties each
 * drawn parameter to it.
 */
import java.io.File;
import java.nio.file.Files;

import soldetia.FastSimcoalModel;
import soldetia.ParameterException;
import soldetia.data.FragmentList;
import soldetia.data.FragmentSoldeTia;
import soldetia.event.demography.Demography;
import soldetia.event.demography.EventParameter;
import soldetia.event.demography.EventParameterMigration;
import soldetia.event.demography.population.PopulationException;
import soldetia.parameter.ParameterValue;
import soldetia.parameter.Value;
import soldetia.parameter.distribution.DistributionUniformFromParameterValue;
import soldetia.parameter.distribution.DistributionUniformFromValue;
import soldetia.run.RunSimulationSFSModern;
import soldetia.run.RunSimulationSequence;
import soldetia.run.summary_statistic.StringRepresentationOfSimulationLD;
import soldetia.run.summary_statistic.StringRepresentationOfSimulationSFS;

/**
 * Three populations with one diploid sample each: B splits from A, C from the ancestor of A and
 * B, and A and C exchange migrants from a time before the first split. Run from the project's root
 * after the build: java -cp target/classes example/ThreePopulations.java
 */
public class ThreePopulations extends FastSimcoalModel {

    public static void main(String[] args) throws Exception {
        ThreePopulations model = new ThreePopulations();
        // Chromosome 1 spans 0 to 100000 and is callable throughout; chromosome 2 spans 0 to 50000
        // but only 0 to 40000 is callable, so, as the model tests check for such a gap, its
        // mutation rate is written scaled by 40000 / 50000 = 0.8.
        FragmentList first = new FragmentList(1, 0, 100000);
        first.add(new FragmentSoldeTia(0, 100000));
        FragmentList second = new FragmentList(2, 0, 50000);
        second.add(new FragmentSoldeTia(0, 40000));
        model.setCallable_fragments(new FragmentList[]{first, second});
        model.defineModel();
        System.out.println(model.generateInputFile());

        // The runners start the simulator in its own folder, so the paths are absolute.
        String simulator = new File("stubs/fsc").getAbsolutePath();
        String work = Files.createTempDirectory("soldetia").toString();
        // The simulator path is passed as the folder the run starts in, with fsc26 as the
        // program's name there.
        RunSimulationSFSModern sfs = new RunSimulationSFSModern(model, work, simulator, "fsc26", new StringRepresentationOfSimulationSFS());
        System.out.println("SFS: " + sfs.getRepresentationOfSimulation());
        RunSimulationSequence sequence = new RunSimulationSequence(model, work, simulator, "fsc26", new StringRepresentationOfSimulationLD(10000, 1000));
        System.out.println("LD: " + sequence.getRepresentationOfSimulation());
    }

    @Override
    public FastSimcoalModel generate_new_instance() {
        ThreePopulations model = new ThreePopulations();
        model.setCallable_fragments(callable_fragments);
        return model;
    }

    @Override
    public void defineDemography() throws ParameterException, PopulationException {
        setDemography(new Demography(new String[]{"A", "B", "C"}));
        for (String population : demography.getPopulation_names()) {
            demography.addSample(population, 2);
        }
    }

    @Override
    public void initializeModelParameters() throws ParameterException, PopulationException {
        // Each uniform call adds its parameter to the list as it is made, so this call order fixes
        // the order of loaded values and reported labels.
        ParameterValue NeA = uniform("NeA", 2000, 10000);
        ParameterValue NeB = uniform("NeB", 2000, 10000);
        ParameterValue NeC = uniform("NeC", 2000, 10000);
        ParameterValue NeAncestor = uniform("NeAncestor", 5000, 20000);
        ParameterValue T_migration = uniform("T_migration", 50, 400);
        ParameterValue T_AB = uniform("T_AB", 500, 2000);
        // The older split is drawn above the younger one.
        ParameterValue T_ABC = new ParameterValue("T_ABC", new DistributionUniformFromParameterValue(T_AB, new Value(8000)));
        parameters.add(T_ABC);
        demography.addEffectivePopulationSize("A", NeA);
        demography.addEffectivePopulationSize("B", NeB);
        demography.addEffectivePopulationSize("C", NeC);
        // T_migration is at most 400 and T_AB at least 500, so, going back in time, A and C start
        // exchanging migrants at 0.0002 each way before B joins A.
        demography.add_event(new EventParameterMigration(T_migration, 0, 2, new Value(0.0002), new Value(0.0002)));
        demography.add_event(new EventParameter(T_AB, 1, 0, new Value(1.0), NeA, NeA, new Value(0.0), 0));
        // Deme 2 moves wholly into deme 0; given NeA and NeAncestor, the new size is written
        // relative to NeA, as 8000 / 4000 = 2.0 in the model tests' input file.
        demography.add_event(new EventParameter(T_ABC, 2, 0, new Value(1.0), NeA, NeAncestor, new Value(0.0), 0));
    }

    private ParameterValue uniform(String name, int min, int max) {
        ParameterValue p = new ParameterValue(name, new DistributionUniformFromValue(new Value(min), new Value(max)));
        parameters.add(p);
        return p;
    }
}
