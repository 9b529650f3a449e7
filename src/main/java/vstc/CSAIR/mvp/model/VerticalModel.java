package vstc.CSAIR.mvp.model;

/**
 * MVP模式的Model
 */
public class VerticalModel {
}
