/*
 * Stand-in for the store's billing service (billing is not rebuilt here). It answers that the
 * premium upgrade is not paid.
 */
package standin;

public class PremiumBilling {

    public static boolean isPremiumPurchased() {
        return false;
    }
}
