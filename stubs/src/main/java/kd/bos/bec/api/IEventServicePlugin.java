/* Stand-in for the host platform: a plug-in that the business event centre hands an event to. */
package kd.bos.bec.api;

import kd.bos.bec.model.KDBizEvent;

public interface IEventServicePlugin {

    Object handleEvent(KDBizEvent evt);
}
