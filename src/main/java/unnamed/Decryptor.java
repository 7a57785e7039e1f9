package unnamed;

/**
 * Stands where the purchase number is decoded. The number stays hidden: nothing is decoded and the
 * value is handed on as it was given.
 */
public final class Decryptor {

    /**
     * The key is not kept; decrypt returns its argument unchanged.
     */
    public Decryptor(byte[] key) {
    }

    public static String decrypt(String value) {
        return value;
    }
}
