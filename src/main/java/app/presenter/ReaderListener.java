package app.presenter;

/**
 * The host of the catalogue, bookmark and note tabs: each tab asks it for its rows when shown.
 */
public interface ReaderListener {

    void loadChapters();

    void loadMarks();

    void loadNotes();
}
