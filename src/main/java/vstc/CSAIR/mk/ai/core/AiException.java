/*
 * Checked exception for AI operations, with an optional message.
 */
package vstc.CSAIR.mk.ai.core;

public class AiException extends Exception {
    private static final long serialVersionUID = 1L;

    public AiException() {
    }

    public AiException(String msg){
        super(msg);
    }
}
