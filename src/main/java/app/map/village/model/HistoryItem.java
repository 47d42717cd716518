package app.map.village.model;

/**
 * One saved capture, from a list_anh row: imageUri is the saved file's URI (shown, and deleted),
 * fileUri the content URI that other apps are given to open it.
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
