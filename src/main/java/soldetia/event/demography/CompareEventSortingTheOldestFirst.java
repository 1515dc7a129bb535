package soldetia.event.demography;

import soldetia.ParameterException;

import java.util.Comparator;

/**
 * This class used for sorting events according to time. It sorts the oldest events first.
 */
public class CompareEventSortingTheOldestFirst implements Comparator<Event>{

    
    /**
     * Reverses the natural time order so larger times come first; times are compared after
     * truncation to int, and a time that cannot be read compares as equal.
     */
    @Override
    public int compare(Event o1, Event o2) {
        try {
            return -Integer.compare(o1.getTime().getValue().intValue(), o2.getTime().getValue().intValue());
        } catch (ParameterException ex) {
            return 0;
        }
    }
    
}
