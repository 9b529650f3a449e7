/*
 * Empty class with no fields or methods, so it carries no data.
 */
package vstc.CSAIR.bean.affair;

public class RenderData {
}
