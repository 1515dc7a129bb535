package soldetia.run;

import soldetia.FastSimcoalModel;
import soldetia.run.summary_statistic.StringRepresentationOfSimulation;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Class to run the simulation. It executes the terminal commands to the fastsimcoal2 program and retrieves the output. <p>
 * To specify the simulation model see {@link FastSimcoalModel}. <p>
 * To specify how to represent the output see {@link StringRepresentationOfSimulation}.
 */

public abstract class RunSimulation {

    protected BufferedReader br = null;
    protected ProcessBuilder builder;
    protected Process process;
    protected InputStream is;
    protected InputStreamReader isr;
    protected String folderFastSimcoal2;
    protected String folderToStoreResults;
    private final ArrayList<String> commandsToProgram = new ArrayList<String>();
    protected boolean delete_on_exit = true;
    protected FastSimcoalModel model;
    /**
     * Time limit in milliseconds for one fastsimcoal2 run; 240000 ms is 4 minutes.
     */
    protected int max_simulation_time = 240000; //4 min
    protected final StringRepresentationOfSimulation str;   

    public RunSimulation(FastSimcoalModel model, String folderWhereParIsCreated, String folderFastSimcoal2, String fastSimcoal2Name, StringRepresentationOfSimulation str) {
        this.str = str;
        setParameters(model, folderWhereParIsCreated, folderFastSimcoal2, fastSimcoal2Name);
    }

    public RunSimulation( String folderWhereParIsCreated, String folderFastSimcoal2, String fastSimcoal2Name, StringRepresentationOfSimulation str) {
        this.str = str;
        setParameters(null, folderWhereParIsCreated, folderFastSimcoal2, fastSimcoal2Name);
    }

    /**
     * Leaves the command list empty and the model null; setParameters must be called before
     * running.
     */
    public RunSimulation(StringRepresentationOfSimulation str) {
        this.str = str;
    }

    public void setMax_simulation_time(int max_simulation_time) {
        this.max_simulation_time = max_simulation_time;
    }

    public void setParameters(FastSimcoalModel model, String folderWhereParIsCreated, String folderFastSimcoal2, String fastSimcoal2Name) {
        this.folderToStoreResults = folderWhereParIsCreated;
        this.folderFastSimcoal2 = folderFastSimcoal2;
        // The command starts anew with the executable path and a -r seed below 1000000, so each
        // instance's runs differ.
        commandsToProgram.clear();
        commandsToProgram.add(folderFastSimcoal2 + File.separator + fastSimcoal2Name);
        commandsToProgram.add("-r");
        commandsToProgram.add(Integer.toString(ThreadLocalRandom.current().nextInt(1000000)));
        this.model = model;
    }

    public ArrayList<String> getCommandsToProgram() {
        // Returns the live list, so changes by the caller alter every later command.
        return commandsToProgram;
    }

    public void setModel(FastSimcoalModel model) {
        this.model = model;
    }

    /**
     * Specified if the output files have to be deleted after the program has finished. Notice that you can specify this to be false only if the simulator is run in one thread.
     *
     * @param delete_on_exit if true, simulation outputs will be deleted; if false, they will keep.
     */
    public void setDelete_on_exit(boolean delete_on_exit) {
        this.delete_on_exit = delete_on_exit;
    }

    /**
     *
     * @return the path to the folder where the fastsimcoal2 program is
     */
    public String getFolderFastSimcoal2() {
        return folderFastSimcoal2;
    }

    /**
     *
     * @return the folder where the parameter file have been saved
     */
    public String getFolderWhereParIsCreated() {
        return folderToStoreResults;
    }

    /**
     * It allows to directly access all information that is printed out to the terminal when fastsimcoal2 is run
     *
     * @return the buffer from the terminal
     */
    public BufferedReader getBuffer() {
        return br;
    }

    /**
     *
     * @return the current model for the simulator
     */
    public FastSimcoalModel getModel() {
        return model;
    }

    /**
     * Returns null once the process output ends.
     */
    protected String getNextLine() throws IOException {
        return br.readLine();
    }

    /**
     * Frees kernel resources from the fastsimcoal2 program.
     *
     * @throws IOException
     */
    public void closeAll() throws IOException {
        // Fails with a NullPointerException if called before a run has opened the streams.
        br.close();
        isr.close();
        is.close();
        process.destroy();
        builder = null;
    }
    
    /**
     * Generates and stores the simulation under the representation given by {@link StringRepresentationOfSimulation}.
     * @return
     * @throws Exception
     */
    public abstract String getRepresentationOfSimulation() throws Exception;

    public StringRepresentationOfSimulation getStringRepresentationOfSimulation(){
        return str;
    }
}
