/*
 * Memberless type; DeleteAccountListener casts it to HomeActivity.AccountAction.
 */
package f.d.h.dialog;

public interface AccountActionSource {
}
