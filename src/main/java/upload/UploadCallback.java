package upload;

import java.util.List;

/**
 * What QiniuUploader reports on the main thread.
 */
public interface UploadCallback {

    /**
     * @param oldPathList the local paths that were sent
     * @param hrefList    the keys the stored pictures go by, in the same order
     */
    void uploadSuccess(List<String> oldPathList, List<String> hrefList);

    void uploadFaild(int errorId);
}
