package app.map.model;

/**
 * One edge of the measured area: its label, such as "1 --> 2", and its length text.
 */
public class AreaRow {

    public String label;
    public String distance;
}
