/*
 * Callback with one method, which takes no arguments and returns nothing.
 */
package vstc.CSAIR.service;

public interface UpdateInterface {
    public void ation();
}
