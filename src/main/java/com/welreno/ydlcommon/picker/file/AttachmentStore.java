package com.welreno.ydlcommon.picker.file;

import java.io.File;

/**
 * Files of picked attachments.
 */
public final class AttachmentStore {

    private AttachmentStore() {
    }

    /**
     * Deletes the file at path; true when it is gone.
     */
    public static boolean delete(String path) {
        if (path == null) {
            return false;
        }
        File f = new File(path);
        return !f.exists() || f.delete();
    }
}
