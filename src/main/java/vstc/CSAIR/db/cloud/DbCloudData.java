/*
 * Declares an empty public class with no fields or methods.
 */
package vstc.CSAIR.db.cloud;

public class DbCloudData {
}
