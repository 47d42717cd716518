package app.map.village.model;

/**
 * One saved capture, from a list_anh row: imageUri is the saved file's URI (shown, and deleted),
 * fileUri the shared copy's URI that other apps open.
 */
public class HistoryItem {

    public int id;
    public String imageUri;
    public String fileUri;

    public HistoryItem(int id, String imageUri, String fileUri) {
        this.id = id;
        this.imageUri = imageUri;
        this.fileUri = fileUri;
    }
}
