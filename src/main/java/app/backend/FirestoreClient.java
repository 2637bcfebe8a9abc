package app.backend;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;
import java.util.Map;

/**
 * Writes the ciphered key for a browser to the cloud store: collection "clients", one document per
 * client id, field "lastMessage".
 */
public class FirestoreClient {

    public void updateLastMessage(String ciphered, String clientId,
                                  OnSuccessListener<Void> onSuccess, OnFailureListener onFailure) {
        Map<String, Object> message = new HashMap<>();
        message.put("lastMessage", ciphered);
        // Without merge options, set replaces the whole document, so any other fields on it are
        // dropped. The listeners run once the write completes or fails.
        FirebaseFirestore.getInstance().collection("clients").document(clientId).set(message)
                .addOnSuccessListener(onSuccess)
                .addOnFailureListener(onFailure);
    }
}
