package unnamed;

/**
 * Something that holds resources until it is disposed.
 */
public interface Disposable {

    /**
     * Frees what the object holds; each implementation decides what that is.
     */
    public void dispose();
}
