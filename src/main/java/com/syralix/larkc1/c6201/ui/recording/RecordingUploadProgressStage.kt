/*
 * Lists four upload stages, and their ordinal values follow the order in which they are declared.
 */
package com.syralix.larkc1.c6201.ui.recording

enum class RecordingUploadProgressStage {
    SIGN_KEY,
    UPLOAD_POLICY,
    OSS_UPLOAD,
    ASSOCIATE_FILE
}
