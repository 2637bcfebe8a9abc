// Stand-in for Firestore's CollectionReference (see FirebaseFirestore): a folder of documents.
package com.google.firebase.firestore;

import java.io.File;

public class CollectionReference {

    public final File dir;

    CollectionReference(File dir) {
        this.dir = dir;
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(new File(dir, documentPath + ".json"));
    }
}
