/*
 * Told when the ads or premium state may have changed, so a screen can show or hide its
 * upgrade entry.
 */
package unnamed;

public interface ActionListener {
    void onAdsStatusChanged();
}
