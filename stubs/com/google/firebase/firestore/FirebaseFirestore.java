// Stand-in for the Cloud Firestore client (firebase-firestore), with only the calls that
// app.backend.FirestoreClient makes. The cloud store is kept on this machine: one JSON file per
// document, <firestore.dir>/<collection>/<document id>.json (system property firestore.dir,
// default <java.io.tmpdir>/firestore).
package com.google.firebase.firestore;

import java.io.File;

public class FirebaseFirestore {

    public final File dir;

    FirebaseFirestore(File dir) {
        this.dir = dir;
    }

    public static FirebaseFirestore getInstance() {
        // New per call, unlike Firestore's single shared instance.
        return new FirebaseFirestore(new File(System.getProperty("firestore.dir",
                new File(System.getProperty("java.io.tmpdir"), "firestore").getPath())));
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(new File(dir, collectionPath));
    }
}
