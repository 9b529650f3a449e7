/*
 * Declares an empty class with no fields or methods.
 */
package vstc.CSAIR.push;

public class MyFirebaseInstanceIDService {}
