package app.presenter;

/**
 * What the local-import pages (UpLoadIndexFragment, UpLoadLocalFragment) ask of their host.
 */
public interface LocalListListener {

    /** Opens a folder in the folder page. */
    void onFolderClick(String path);

    /** A file was checked or unchecked. */
    void onSelectionChanged();

    /** The scan page wants its list: scan the storage for TXT and EPUB files. */
    void onLoadRequested();

    /** The folder page is empty: show the storage's root folder. */
    void onEmptyRequested();
}
