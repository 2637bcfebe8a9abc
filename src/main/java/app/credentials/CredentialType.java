package app.credentials;

/**
 * The secondary unlock methods a user can choose; stored by name in the Users table.
 */
public enum CredentialType {
    /**
     * Names are persisted, so renaming a constant breaks stored users.
     */
    SYSTEM_CREDENTIALS,
    MASTER_PIN
}
