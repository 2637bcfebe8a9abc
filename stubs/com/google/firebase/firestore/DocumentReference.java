// Stand-in for Firestore's DocumentReference (see FirebaseFirestore): one JSON file.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class DocumentReference {

    public final File file;

    DocumentReference(File file) {
        this.file = file;
    }

    // Replaces the document with data; the task fails when the file can't be written.
    public Task<Void> set(Object data) {
        try {
            Files.createDirectories(file.getParentFile().toPath());
            // Writes at once; Firestore's task completes asynchronously.
            Files.write(file.toPath(), new Gson().toJson(data).getBytes(StandardCharsets.UTF_8));
            return Tasks.forResult(null);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }
}
