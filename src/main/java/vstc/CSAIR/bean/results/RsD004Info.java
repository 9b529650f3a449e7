package vstc.CSAIR.bean.results;

import java.io.Serializable;

/**
 * The D004 cloud service state of a camera as the server returns it, handed to the cloud view.
 */
public class RsD004Info implements Serializable {
}
