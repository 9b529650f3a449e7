package vstc.CSAIR.bean.results;

/**
 * An item of information a dialog lists; the dialog only holds them.
 */
public class InfoBean {
}
