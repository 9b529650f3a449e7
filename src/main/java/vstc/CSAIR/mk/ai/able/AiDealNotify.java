/*
 * Callback interface through which an implementer is handed a NotifyAiBean.
 */
package vstc.CSAIR.mk.ai.able;

import vstc.CSAIR.mk.ai.data.NotifyAiBean;

public interface AiDealNotify {
    void notify(NotifyAiBean aiBean);
}
