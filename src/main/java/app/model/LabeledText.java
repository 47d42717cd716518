/*
 * Plain holder pairing a title with its text; both fields are public and mutable.
 */
package app.model;

public class LabeledText {

    public String title;
    public String text;

    public LabeledText(String title, String text) {
        this.title = title;
        this.text = text;
    }
}
